/*
 * Opens a product page from a category, or from the home feed for the video, and checks what the
 * page shows and what its actions do. Most tests start from the Bluetooth speaker, which is
 * reached through the Electronics drawer item. Stock decides whether Buy now and Add to cart are
 * enabled. The wish list and reviews are checked both on screen and through the server's answer.
 * Sharing is read off the chooser intent the activity starts, and the video off the YouTube player
 * activity that opens.
 */
package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.youtube.player.YouTubePlayerView;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.ProductDescriptionFragment;
import com.synevio.mycity.youtube.YouTubePlayerActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The product page, the wish list, rating, sharing and the product video. */
public class ProductPageTest extends CatalogueScreens {

    /**
     * Signs in and opens the speaker, which has two media pages, two colours and one review.
     */
    private DashboardActivity speaker() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        openProduct(dashboard, R.id.nav_electronics, "Bluetooth Speaker 10W");
        return dashboard;
    }

    /**
     * The view with id textRatingsPDF is a RatingBar that shows the average of the product's
     * reviews.
     */
    private static RatingBar stars(DashboardActivity dashboard) {
        return dashboard.findViewById(R.id.textRatingsPDF);
    }

    /** The product page shows name, media, colours, the short then long description, reviews and their average. */
    @Test
    public void productPageShowsTheProductAndItsReviews() {
        DashboardActivity dashboard = speaker();
        assertEquals(2, ((ViewPager) view(dashboard, R.id.viewPagerPDF)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) view(dashboard, R.id.recyclerColor)).getAdapter().getItemCount());
        // The short description is trimmed before comparing, so surrounding whitespace does not
        // matter.
        assertEquals("Portable speaker with 12 hours of playback.", text(dashboard.getWindow().getDecorView(), R.id.textDescriptionPDF).trim());
        // More replaces the short text with the long description, which begins with "Bluetooth
        // 5.0".
        click(dashboard, R.id.textMorePDF);
        assertTrue(text(dashboard.getWindow().getDecorView(), R.id.textDescriptionPDF).startsWith("Bluetooth 5.0"));
        assertEquals("Asha Rao", text(row(view(dashboard, R.id.recyclerPDF), 0), R.id.textNameARL));
        // With a single review rated 4, the average shown is 4.
        assertEquals(4f, stars(dashboard).getRating(), 0f);
        assertTrue(dashboard.findViewById(R.id.btnBuyNow).isEnabled());
        assertTrue(dashboard.findViewById(R.id.btnAddtoCart).isEnabled());
    }

    /** A product out of stock disables Buy now and Add to cart. */
    @Test
    public void outOfStockDisablesBothButtons() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        // The Digital BP Monitor is out of stock, unlike the speaker, so both buttons must be
        // disabled.
        openProduct(dashboard, R.id.nav_hospital, "Digital BP Monitor");
        assertFalse(dashboard.findViewById(R.id.btnBuyNow).isEnabled());
        assertFalse(dashboard.findViewById(R.id.btnAddtoCart).isEnabled());
    }

    /** Add to wish list tells the user and the server's wish list holds the product. */
    @Test
    public void addToWishListKeepsTheProduct() throws Exception {
        DashboardActivity dashboard = speaker();
        click(dashboard, R.id.textAddWishlist);
        waitForToast("Added to my favourite");
        // The wish list grows from one entry to two, and the speaker, with ProductId 461, is added
        // after the existing one.
        JSONArray wish = ask("/Cart/GetWishListProducts/1").getJSONArray("result");
        assertEquals(2, wish.length());
        assertEquals("461", wish.getJSONObject(1).getString("ProductId"));
    }

    /** Touching the stars opens the rating dialog; Submit posts the review, closes it and the list shows it. */
    @Test
    public void ratingAProductAddsTheReview() {
        DashboardActivity dashboard = speaker();
        // A single ACTION_DOWN at (10, 10) on the stars is enough to open the rating dialog.
        stars(dashboard).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratings)).setRating(2);
        ((EditText) dialog.findViewById(R.id.editComment)).setText("Too quiet outdoors.");
        // tap clicks Submit and then lets the main looper run, so the request and its answer can
        // take effect.
        tap(dialog.findViewById(R.id.textSubmit));
        waitForToast("Review Added");
        assertFalse(dialog.isShowing());
        RecyclerView reviews = view(dashboard, R.id.recyclerPDF);
        // The new review comes second, after the one that was already there.
        assertEquals("Too quiet outdoors.", text(row(reviews, 1), R.id.textReviewARL));
        assertEquals(3f, stars(dashboard).getRating(), 0f); // (4 + 2) / 2
    }

    /** A review answered after the user cancelled the dialog and left the page. */
    @Test
    public void aReviewAnsweredAfterThePageIsLeftIsTaken() {
        DashboardActivity dashboard = speaker();
        stars(dashboard).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratings)).setRating(2);
        // Submit and then Cancel run inside leaveBeforeTheAnswer with the product page's fragment
        // class; the toast checked after it must still appear.
        leaveBeforeTheAnswer(dashboard, () -> {
            tap(dialog.findViewById(R.id.textSubmit));
            tap(dialog.findViewById(R.id.textCancel));
        }, ProductDescriptionFragment.class);
        waitForToast("Review Added");
    }

    /** The product's share icon and the drawer's Share each offer a chooser of text/plain senders. */
    @Test
    public void shareOffersAChooserOfTextSenders() {
        DashboardActivity dashboard = speaker();
        click(dashboard, R.id.imageShareProduct);
        // sent takes the next started activity, so this call reads the product's share and the
        // later call reads the drawer's share.
        Intent send = sent(dashboard);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Bluetooth Speaker 10W"));
        drawer(dashboard, R.id.nav_share);
        // The drawer's share text names the app's package id, not a product.
        assertTrue(sent(dashboard).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.synevio.mycity"));
    }

    private static Intent sent(DashboardActivity dashboard) {
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT; the asserts below check the
        // action and the text/plain type.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    /** The video product's thumbnail plays the video id parsed from its YouTube link. */
    @Test
    public void videoThumbnailPlaysItsVideo() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        RecyclerView wedding = row(view(dashboard, R.id.recyclerHomeFragment), 0).findViewById(R.id.recyclerProductHA);
        // In the Wedding row, position 1 is the product whose media is a YouTube link.
        tap(row(wedding, 1).findViewById(R.id.cardProductThumbnailPTA));
        YouTubePlayerActivity player = next(dashboard, YouTubePlayerActivity.class);
        // The player receives only the id parsed from the link, under the extra "video_id".
        assertEquals("aqz-KE-bpKQ", player.getIntent().getStringExtra("video_id"));
        YouTubePlayerView video = (YouTubePlayerView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player view is the first child of the content view, and the test waits until that
        // view has loaded the same id.
        waitFor(() -> "aqz-KE-bpKQ".equals(video.getLoadedVideoId()));
    }
}
