package com.synevio.mycity.model;

import java.io.Serializable;

/**
 * One shipping address of the user. It is sent as an Intent extra, so it is Serializable.
 */
public class ShippingAddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The server's numeric address id, kept as a String.
	 */
	String Id;
	String FirstName;
	String EmailID;
	String PhoneNumber;
	String AddressA;
	String AddressB;
	String City;
	String State;
	String ZipCode;
	/**
	 * A label for the address, such as Home or Office.
	 */
	String Tag;
	/**
	 * True for the address selected for delivery.
	 */
	boolean Default;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getAddressA() {
		return AddressA;
	}

	public void setAddressA(String addressA) {
		AddressA = addressA;
	}

	public String getAddressB() {
		return AddressB;
	}

	public void setAddressB(String addressB) {
		AddressB = addressB;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public boolean isDefault() {
		return Default;
	}

	public void setDefault(boolean aDefault) {
		Default = aDefault;
	}

	/**
	 * The address as the order summaries show it, one part a line, as the product page builds it.
	 */
	public String getAddressText() {
		return FirstName + "\n" + PhoneNumber + "\n" + AddressA + "\n" + City + "\n" + State + "\n" + ZipCode + "\n";
	}
}
