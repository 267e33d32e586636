package com.synevio.mycity.interfaces;

public interface ShippingAddressNotifierInterface {
	/**
	 * Every address part arrives as a separate argument; tag labels the address, such as Home or Office.
	 */
	void getShippingAddress(String name, String city, String state, String address,
							String zipCode, String phoneNumber, boolean isDefault, String tag);
}
