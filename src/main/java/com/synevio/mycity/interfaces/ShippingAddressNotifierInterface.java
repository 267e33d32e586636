package com.synevio.mycity.interfaces;

public interface ShippingAddressNotifierInterface {
	/**
	 * Every address part arrives as a separate argument. Note that postCode comes after isDefault.
	 */
	void getShippingAddress(String Id, String Name, String AddLine1, String AddLine2,
							String city, String state, boolean isDefault, String postCode);
}
