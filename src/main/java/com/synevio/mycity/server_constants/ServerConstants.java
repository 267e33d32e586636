/*
 * Holds the server endpoints and the integer codes that tag each server call, all as compile-time
 * constants in two nested classes. ServerUrl builds each endpoint by appending a path to BASE_URL,
 * and ServerCode gives most of those endpoints a distinct code from 201 to 229.
 */
package com.synevio.mycity.server_constants;

public class ServerConstants {
    public static final String URL = "url";

    //All Url endpoint are declare here
    public class ServerUrl {
        public static final String BASE_URL = "https://shop.example/";
        /**
         * Unlike BASE_URL this has no trailing slash, so a relative image path appended to it has
         * to begin with "/".
         */
        public static final String IMAGE_BASE_URL = "https://images.example";

        public static final String LOGIN = BASE_URL + "Customer/Login";
        public static final String SIGN_UP = BASE_URL + "Customer/SignUp";
        public static final String SOCIAL_LOGIN = BASE_URL + "Customer/SocialLogin";
        public static final String PRODUCT_BY_CATEGORY_ID = BASE_URL + "Products/AllProductsByCategoryId/";
        public static final String PRODUCT_DESCRIPTION = BASE_URL + "Products/ProductsDescriptionsByProductId/";
        /**
         * ServerCode has no code named after this entry.
         */
        public static final String POST_MY_CART = BASE_URL + "ws-get-add-to-cart";
        /**
         * No ServerCode entry has this name; the closest are ADD_TO_CART and ADD_TO_WISH.
         */
        public static final String ADD_TO_CART_WISH = BASE_URL + "Cart/AddToCart";
        public static final String ADD_RATINGS = BASE_URL + "Cart/Ratings";
        public static final String GET_REVIEW = BASE_URL + "Cart/GetProductsRatings/";
        public static final String GET_WISH_LIST = BASE_URL + "Cart/GetWishListProducts/";
        public static final String GET_CART = BASE_URL + "Cart/GetCartProducts/";
        public static final String REMOVE_FROM_WISHLIST = BASE_URL + "Cart/DeleteWishList/";
        public static final String REMOVE_FROM_CART = BASE_URL + "Cart/DeleteCart/";
        public static final String UPDATE_PROFILE = BASE_URL + "Customer/Update/";
        public static final String CATEGORY_LIST = BASE_URL + "Products/Categories";
        public static final String HOME_PRODUCTS = BASE_URL + "Products/TopProductsByCats";
        public static final String ADD_SHIPPING_ADDRESS = BASE_URL + "Shipping/Address";
        public static final String GET_SHIPPING_ADDRESS = BASE_URL + "Shipping/GetAddress/";
        public static final String REMOVE_SHIPPING_ADDRESS = BASE_URL + "Shipping/DeleteAddress/";
        public static final String ORDER_HISTORY = BASE_URL + "Order/History/";
        public static final String ORDER_STATUS = BASE_URL + "Order/Status/";
        public static final String SINGLE_ORDER_PLACE = BASE_URL + "Order/Single";
        public static final String MULTIPLE_ORDERS = BASE_URL + "Order/Multiple";
        public static final String CANCEL_ORDER = BASE_URL + "Order/Cancelled";
        public static final String SEARCH = BASE_URL + "Search/ByProductName/";
        /**
         * The three filter paths take an appended value like the other slash-ended paths, and none
         * has a ServerCode counterpart.
         */
        public static final String FILTER_HIGH_TO_LOW = BASE_URL + "Filter/ByHighToLow/";
        public static final String FILTER_LOW_TO_HIGH = BASE_URL + "Filter/ByLowToHigh/";
        public static final String FILTER_NEW = BASE_URL + "Filter/ByNew/";
        public static final String HOME_SLIDER = BASE_URL + "Products/HomeScreenSlider";
        public static final String NOTIFICATION_COUNT = BASE_URL + "Products/NotificationsCounts/";
        public static final String NOTIFICATION_LIST = BASE_URL + "Products/Notifications/";
        public static final String NOTIFICATION_VIEWED = BASE_URL + "Products/NotificationViews";



    }

    //Request codes identifying each server call
    public class ServerCode {

        /**
         * A code only identifies a call if no other call shares it, so values must stay distinct.
         * They fill 201 to 229 with no gaps, though 203 and 204 are listed out of order. Most
         * names mirror a ServerUrl entry.
         */
        public static final int LOGIN = 201;
        public static final int SIGN_UP = 202;
        public static final int SOCIAL_LOGIN = 204;
        public static final int PRODUCT_BY_CATEGORY_ID = 203;
        public static final int PRODUCT_DESCRIPTION = 205;
        public static final int HOME_PRODUCTS = 206;
        public static final int CATEGORY_LIST = 207;
        /**
         * Neither ADD_TO_WISH nor ADD_TO_CART has a ServerUrl entry of the same name.
         */
        public static final int ADD_TO_WISH = 208;
        public static final int ADD_TO_CART = 209;
        public static final int GET_CART = 210;
        public static final int GET_WISH_LIST = 211;
        public static final int SEARCH = 212;
        public static final int SINGLE_ORDER_PLACE = 213;
        public static final int REMOVE_FROM_WISHLIST = 214;
        public static final int REMOVE_FROM_CART = 215;
        public static final int ORDER_HISTORY = 216;
        public static final int UPDATE_PROFILE = 217;
        public static final int ADD_SHIPPING_ADDRESS = 218;
        public static final int GET_SHIPPING_ADDRESS = 219;
        public static final int REMOVE_SHIPPING_ADDRESS = 220;
        public static final int ORDER_STATUS = 221;
        public static final int ADD_RATINGS = 222;
        public static final int MULTIPLE_ORDERS = 223;
        public static final int CANCEL_ORDER = 224;
        public static final int HOME_SLIDER = 225;
        public static final int GET_REVIEW = 226;
        public static final int NOTIFICATION_COUNT = 227;
        public static final int NOTIFICATION_LIST = 228;
        public static final int NOTIFICATION_VIEWED = 229;

    }
}
