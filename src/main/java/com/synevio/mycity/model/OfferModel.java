/*
 * Pairs an offer name with an offer id, both strings, exposed through plain accessors with no
 * checks or defaults.
 */
package com.synevio.mycity.model;

public class OfferModel {
	String mOfferName;
	String mOfferId;

	public String getmOfferName() {
		return mOfferName;
	}

	public void setmOfferName(String mOfferName) {
		this.mOfferName = mOfferName;
	}

	public String getmOfferId() {
		return mOfferId;
	}

	public void setmOfferId(String mOfferId) {
		this.mOfferId = mOfferId;
	}
}
