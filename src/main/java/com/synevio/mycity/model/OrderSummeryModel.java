/*
 * Gathers what an order summary shows for one product: its name, image and string id, int current,
 * old and hold prices, an int shipping charge, a string quantity, an int rating, a shipping
 * address string, a VendorModel list and two flags. It has accessors only and computes no total,
 * so callers combine price, quantity and shipping themselves.
 */
package com.synevio.mycity.model;

import java.util.ArrayList;

public class OrderSummeryModel {
	String ProductImage;
	String ProductName;
	int ProductPrice;
	int ProductOldPrice;
	int ProductShippingCharges;
	boolean isFirstSelect;
	public boolean isFirstSelect() {
		return isFirstSelect;
	}
	public void setFirstSelect(boolean isFirstSelect) {
		this.isFirstSelect = isFirstSelect;
	}
	/**
	 * Stored by reference, so a caller that edits the list after setVendorList changes what
	 * getVendorList returns.
	 */
	ArrayList<VendorModel> vendorList;
	public ArrayList<VendorModel> getVendorList() {
		return vendorList;
	}
	public void setVendorList(ArrayList<VendorModel> vendorList) {
		this.vendorList = vendorList;
	}
	/**
	 * This accessor sits above the field it reads. Java allows fields to be declared later in the
	 * class body, as mProductId is below.
	 */
	public String getmProductId() {
		return mProductId;
	}
	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}
	String mShippingAddress;
	/**
	 * Kept as a string while the prices are ints, so arithmetic needs a parse first; for example,
	 * "3" becomes 3 before it is multiplied by ProductPrice.
	 */
	String quantity;

	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	String mProductId;
	int ProductHoldPrice;

	public int getProductHoldPrice() {
		return ProductHoldPrice;
	}
	public void setProductHoldPrice(int productHoldPrice) {
		ProductHoldPrice = productHoldPrice;
	}

	int Ratings;

	public int getRatings() {
		return Ratings;
	}
	public void setRatings(int ratings) {
		Ratings = ratings;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public int getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(int productPrice) {
		ProductPrice = productPrice;
	}
	public int getProductOldPrice() {
		return ProductOldPrice;
	}
	public void setProductOldPrice(int productOldPrice) {
		ProductOldPrice = productOldPrice;
	}
	public int getProductShippingCharges() {
		return ProductShippingCharges;
	}
	public void setProductShippingCharges(int productShippingCharges) {
		ProductShippingCharges = productShippingCharges;
	}
	public boolean isMarkAsNew() {
		return MarkAsNew;
	}
	public void setMarkAsNew(boolean markAsNew) {
		MarkAsNew = markAsNew;
	}
	boolean MarkAsNew;
	public String getmShippingAddress() {
		return mShippingAddress;
	}
	public void setmShippingAddress(String mShippingAddress) {
		this.mShippingAddress = mShippingAddress;
	}
}
