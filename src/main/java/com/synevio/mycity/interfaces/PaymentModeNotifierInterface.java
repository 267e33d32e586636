package com.synevio.mycity.interfaces;

public interface PaymentModeNotifierInterface {
	/**
	 * Receives the chosen payment type as a plain string.
	 */
	void paymentMode(String paymentType);
	/**
	 * Reports whether the order can go ahead, with the quantity chosen.
	 */
	void enable(boolean isEnabled,String quantity);
}
