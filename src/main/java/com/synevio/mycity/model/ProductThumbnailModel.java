/*
 * Describes one product tile: a string id, name, image and category id, an int price, discount
 * price, stock count and rating, and new-item and video flags. Accessors store and return values
 * as given and derive nothing from them.
 */
package com.synevio.mycity.model;

public class ProductThumbnailModel {

	String ProductId;
	String ProductName;
	int ProductPrice;
	int ProductDiscountPrice;
	/**
	 * An int rather than a boolean, so it can carry a count; it is 0 until set.
	 */
	int InStock;
	String ProductImage;
	boolean MarkAsNew;

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	/**
	 * The accessors for mCategoryId and isVideo appear before those fields are declared. Java
	 * permits this, so moving the declarations changes nothing.
	 */
	public String getmCategoryId() {
		return mCategoryId;
	}

	public void setmCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	String mCategoryId;

	int Ratings;

	public int getRatings() {
		return Ratings;
	}

	public void setRatings(int ratings) {
		Ratings = ratings;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public int getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(int productPrice) {
		ProductPrice = productPrice;
	}

	public int getProductDiscountPrice() {
		return ProductDiscountPrice;
	}

	public void setProductDiscountPrice(int productDiscountPrice) {
		ProductDiscountPrice = productDiscountPrice;
	}

	public int getInStock() {
		return InStock;
	}

	public void setInStock(int inStock) {
		InStock = inStock;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public boolean isMarkAsNew() {
		return MarkAsNew;
	}

	public void setMarkAsNew(boolean markAsNew) {
		MarkAsNew = markAsNew;
	}
	boolean isVideo;
}
