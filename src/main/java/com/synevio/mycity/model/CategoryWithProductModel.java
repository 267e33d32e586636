/*
 * Pairs a category id and name with a list of ProductThumbnailModel entries. It has accessors
 * only; the list is stored and returned by reference, and every field stays null until it is set.
 */
package com.synevio.mycity.model;

import java.util.ArrayList;

public class CategoryWithProductModel {
	String CategoryId;
	String mCategoryName;
	ArrayList<ProductThumbnailModel> arrayList;

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getmCategoryName() {
		return mCategoryName;
	}

	public void setmCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public ArrayList<ProductThumbnailModel> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<ProductThumbnailModel> arrayList) {
		this.arrayList = arrayList;
	}
}
