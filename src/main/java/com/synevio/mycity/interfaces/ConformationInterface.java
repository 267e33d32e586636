/*
 * Callback that delivers a yes/no outcome together with a string.
 */
package com.synevio.mycity.interfaces;

public interface ConformationInterface {
	void getConformation(boolean isOk, String data);
}
