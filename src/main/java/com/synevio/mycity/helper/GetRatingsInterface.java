/*
 * Callback through which RatingDialog hands back a product id, star count and comment, all as
 * strings.
 */
package com.synevio.mycity.helper;

public interface GetRatingsInterface {
    void getRatings(String productId, String rating, String comment);
}
