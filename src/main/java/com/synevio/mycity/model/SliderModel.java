/*
 * Holds a single picture string, read and written through one getter and setter.
 */
package com.synevio.mycity.model;

public class SliderModel {
	String CategoryPictures;

	public String getCategoryPictures() {
		return CategoryPictures;
	}

	public void setCategoryPictures(String categoryPictures) {
		CategoryPictures = categoryPictures;
	}
}
