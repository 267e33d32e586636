/*
 * Holds a notification's id, title and picture string beside two flags, viewed and open. Both
 * flags start false and are set one at a time.
 */
package com.synevio.mycity.model;

/**
 * Model Class for Notifications
 */
public class NotificationModel {
	String Id;
	String Title;
	String NotificationPictures;
	boolean isViewed;

	/**
	 * Independent of isViewed; setting one flag leaves the other unchanged.
	 */
	boolean isOpen;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getNotificationPictures() {
		return NotificationPictures;
	}

	public void setNotificationPictures(String notificationPictures) {
		NotificationPictures = notificationPictures;
	}

	public boolean isViewed() {
		return isViewed;
	}

	public void setViewed(boolean isViewed) {
		this.isViewed = isViewed;
	}
}
