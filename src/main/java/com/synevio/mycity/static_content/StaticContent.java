/*
 * Collects shared string and integer constants, grouped by nested class into intent keys and
 * values, local broadcast types, activity tags, payment modes, and preference and user-detail
 * keys, plus labels and drawables for a four-item top row. Code that compares these strings
 * matches on their text, not on field names. Most members are compile-time constants. The loose
 * fields at the bottom, apart from NA, are static but not final.
 */
package com.synevio.mycity.static_content;

import com.synevio.mycity.R;

public class StaticContent {

    public static class TopViewData{
        /**
         * name and image are parallel arrays: index i of one pairs with index i of the other, so
         * index 3 is "Wish list" with R.drawable.wishlist. Both must keep the same length and
         * order. The array references are final, but their elements can still be reassigned.
         */
        public static final String[] name = {"Order" , "Returns" , "Rewards" , "Wish list"};
        public static final int[] image = {R.drawable.order , R.drawable.return_icon , R.drawable.reward , R.drawable.wishlist};
    }

    public class ServerResponseValidator {
        public static final String MSG = "success";
        public static final String ERROR_CODE = "1";
    }

    /**
     * PRODUCT_DETAIL has the same text as IntentValue.PRODUCT_DETAIL, so that one string is both a
     * key and a value.
     */
    public class IntentKey {
        public static final String COMMON_INFO_ACTIVITY_NAME = "common-info-activity-name";
        public static final String COMMON_PRODUCT_LIST_TYPE = "common-product-list-type";
        public static final String PRODUCT_DETAIL = "product-detail";
        public static final String ERROR_CODE = "1";
        public static final String CLOSE_ACTIVITY = "close-activity";
    }

    public class LocalBroadcastIntentType {
        /**
         * A broadcast type only lines up with another when the texts are identical. Sender and
         * receiver stay in step through a change here only if both refer to this constant rather
         * than a copied literal.
         */
        public static final String FILTER_TYPE = "filter-type";
        public static final String REMOVE_PRODUCT = "removed-product";
        public static final String ADD_TO_CART = "add-to-cart";
        public static final String PROFILE_UPDATED = "profile-updated";
        public static final String GET_SHIPPING_ADDRESS = "get-shipping-address";
        public static final String SHIPPING_ADDRESS_EMPTY = "shipping-address-empty";
        public static final String GET_SHIPPING_ID = "get-shipping-id";
        public static final String SHOW_SHIPPING_DIALOG = "show-shipping-dialog";
        public static final String SHOW_SHIPPING_ADDRESS = "show-shipping-address";
        public static final String PRODUCT_DESCRIPTION = "product-description";
        public static final String SHARE_PRODUCT = "share-product";
        public static final String DASHBOARD = "dashboard";
        public static final String FILTER_HIGH_TO_LOW = "filter-high-to-low";
        public static final String FILTER_LOW_TO_HIGH = "filter-low-to-high";
        public static final String FILTER_NEW = "filter-type";
        public static final String SHOW_FILTER_MENU = "show-filter-menu";
        public static final String NOTIFICATION_UPDATED = "notification-updated";
        public static final String FILTER = "filter";
    }

    public class IntentValue {
        public static final String ABOUT_US = "About us";
        public static final String INFORMATION = "Information";
        public static final String PROFILE = "Profile";
        public static final String MY_CART = "My-cart";
        public static final String PRODUCT_DETAIL = "product-detail";
        public static final String ERROR_CODE = "1";
        public static final String ALL_PRODUCT = "All Product";
        /**
         * Unlike the other values here, these two are short numeric codes rather than readable
         * text.
         */
        public static final String RENTAL_PRODUCT = "2";
        public static final String SALES_PRODUCT = "1";
        public static final String REPAIRING_ISSUE = "Repairing Issue";
        public static final String RENTAL = "Rental";
        public static final String AMC = "AMC";
    }

    public class Activity {
        public static final String CATEGORY = "category";
        public static final String SEARCH = "search";
        public static final String WISH_LIST = "wishlist";
        public static final String CART = "cart";
        public static final String ORDER_HISTORY = "order-history";
    }

    public class PaymentMode {
        public static final String CASH_ON_DELIVERY = "Cash-on-delivery";
        public static final String ONLINE = "online";
    }

    public static class AppReferences {
        public static final String APP_PREF_NAME = "$Xarvia$";
    }

    public static class UserDetail {
        /**
         * Each key is its string value, not its field name: USER_FULL_NAME is the key "user-name".
         * All eight values are distinct, so no two keys collide.
         */
        public static final String USER_ID = "user-id";
        public static final String USER_FULL_NAME = "user-name";
        public static final String USER_EMAIL_ID = "user-email-id";
        public static final String USER_ADDRESS = "user-address";
        public static final String USER_PROFILE_IMAGE_URL = "user-profile-image-url";
        public static final String MOBILE_NUMBER = "user-mobile-number";
        public static final String DEFAULT_ADDRESS_SELECTED = "user-default-address-selected";
        public static final String USER_PINCODE = "user-pincode";
    }

    /**
     * Being non-final, this field and those below it are not compile-time constants. They cannot
     * be switch case labels, and a reassignment by any class is seen by every reader.
     */
    public static  String SHIPPING_ADDRESS_REMOVED = "Shipping Address Removed From List";
    public static final String NA = "N/A";
    /**
     * The distinct codes "2" and "1" let a comparison tell a wish-list addition from a cart
     * addition.
     */
    public static String ADD_WISH_LIST = "2";
    public static String ADD_TO_CART = "1";

    public static String HOME = "Home";
    public static String OFFICE = "Office";

    public static String VIDEO = "Video";
    public static String IMAGE = "Image";

    public static String ORDER_ID = "product-id";
    public static String PRODUCT_NAME = "product-name";

    public static String VIEWED = "Viewed";
}
