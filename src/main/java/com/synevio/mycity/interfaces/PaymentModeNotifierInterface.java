package com.synevio.mycity.interfaces;

public interface PaymentModeNotifierInterface {
	/**
	 * Receives the chosen payment type as a plain string.
	 */
	void payentMode(String paymentType);
	/**
	 * Reports whether COD applies, with an error string alongside.
	 */
	void enable(boolean isCOD,String error);
}
