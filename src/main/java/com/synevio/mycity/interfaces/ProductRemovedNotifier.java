/*
 * Callback with no arguments; it signals only that a product was removed.
 */
package com.synevio.mycity.interfaces;

public interface ProductRemovedNotifier {
	void productRemoved();

}
