package com.synevio.mycity.model;

/**
 * A vendor offering a product. Only the name is kept.
 */
public class VendorModel {

	String mName;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}
}
