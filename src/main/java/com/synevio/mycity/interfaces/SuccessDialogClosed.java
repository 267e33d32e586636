/*
 * Callback reporting that a dialog closed and whether it was cancelled.
 */
package com.synevio.mycity.interfaces;

public interface SuccessDialogClosed {
	void dialogClosed(boolean isCancel);
}
