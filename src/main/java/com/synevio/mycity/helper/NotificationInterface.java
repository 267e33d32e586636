package com.synevio.mycity.helper;

/**
 * Called with the id of a notification that was viewed.
 */
public interface NotificationInterface {
    void notificationViewed(String notificationId);
}
