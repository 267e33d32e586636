package com.synevio.mycity.helper;

/**
 * Called with the order id of a notification that was viewed.
 */
public interface NotificationInterface {
    void notificationViewed(String orderID);
}
