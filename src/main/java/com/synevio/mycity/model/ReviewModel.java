/*
 * Holds one review: a customer id and name, a product name, a rating and the review text. The
 * rating is a string here, unlike the int Ratings in the product models, so numeric use needs a
 * parse, such as "4" to 4.
 */
package com.synevio.mycity.model;

public class ReviewModel {
	String CustId;
	String CustomerName;
	String Ratings;
	String ReviewText;

	String ProductName;

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getRatings() {
		return Ratings;
	}

	public void setRatings(String ratings) {
		Ratings = ratings;
	}

	public String getReviewText() {
		return ReviewText;
	}

	public void setReviewText(String reviewText) {
		ReviewText = reviewText;
	}
}
