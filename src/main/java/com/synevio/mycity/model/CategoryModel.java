/*
 * Pairs a category id with its name, both strings, through plain accessors with no checks.
 */
package com.synevio.mycity.model;

public class CategoryModel {
	String CategoryId;
	String CategoryName;

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
}
