/*
 * Holds an id and an image URL, both strings, plus an isVideo flag that stays false until
 * setVideo(true) is called.
 */
package com.synevio.mycity.model;

public class VideoModel {
	String Id;
	String imageURL;

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	boolean isVideo;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
