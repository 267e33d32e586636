/*
 * Drives the signed-in dashboard through its catalogue screens and checks what they show against
 * the data the server answers with. Each test signs in afresh, finds a screen's view by id, and
 * reads it through row and names, which wait until the list's adapter has built the row asked for,
 * so a check never runs against a half-loaded list. Moving between screens is done through the
 * bottom bar, the drawer, the toolbar items or a tap on a row, and each move is followed by a look
 * at which fragment is shown. The timer test compares live threads named "Timer-" before and after
 * several Home visits.
 */
package com.synevio.mycity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.AboutUsFragment;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.fragment.SearchFragment;
import com.synevio.mycity.fragment.TermsPrivacyFragment;
import com.synevio.mycity.view.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/** The catalogue through the app: home feed, categories, a category's products, search, about and terms. */
public class CatalogueTest extends CatalogueScreens {

    /** The home feed shows the slider, a row per category with an ad row after those with ads; More opens the category. */
    @Test
    public void homeFeedShowsSliderCategoryRowsAndAdsAndMoreOpensTheCategory() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        ViewPager slider = view(dashboard, R.id.viewPagerHF);
        waitFor(() -> slider.getAdapter() != null);
        assertEquals(3, slider.getAdapter().getCount());
        RecyclerView feed = view(dashboard, R.id.recyclerHomeFragment);
        // Wedding, its ads, Hospital, Fashion, Electronics, its ad, Home service, Gifts (no products)
        assertEquals("Wedding", text(row(feed, 0), R.id.textCatTitleHA));
        // Position 1 is the advert row that follows Wedding; its own pager holds that category's
        // two adverts.
        assertEquals(2, ((ViewPager) row(feed, 1).findViewById(R.id.viewPagerAA)).getAdapter().getCount());
        assertEquals("Hospital", text(row(feed, 2), R.id.textCatTitleHA));
        // names walks every row of the nested product list inside the Hospital row, so this also
        // fixes the order the products come in.
        assertEquals(asList("Full Body Health Check-up", "Home Nurse Visit (per day)", "Digital BP Monitor"),
                names(row(feed, 2).findViewById(R.id.recyclerProductHA)));
        // Position 5 is the advert row after Electronics at position 4, and it carries one advert.
        assertEquals(1, ((ViewPager) row(feed, 5).findViewById(R.id.viewPagerAA)).getAdapter().getCount());
        // Eight rows are six category rows plus two advert rows, which matches the six categories
        // the Categories screen lists.
        assertEquals(8, feed.getAdapter().getItemCount());
        assertEquals("Gifts", text(row(feed, 7), R.id.textCatTitleHA));
        // A category with no products still gets its title row, with an empty nested list.
        assertEquals(0, ((RecyclerView) row(feed, 7).findViewById(R.id.recyclerProductHA)).getAdapter().getItemCount());

        // Position 4 is Electronics, so the grid that opens must hold Electronics products and no
        // others.
        tap(row(feed, 4).findViewById(R.id.textCatMore));
        assertTrue(shown(dashboard) instanceof CategoryAllProductFragment);
        assertEquals(asList("Bluetooth Speaker 10W", "Smart LED TV 43 inch", "Mixer Grinder 750W"),
                names(view(dashboard, R.id.recyclerCatAllProduct)));
    }

    /** Leaving Home and coming back leaves no slider or advert timer of the old screen running. */
    @Test
    public void homeOpenedAgainLeavesNoTimerBehind() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        BottomNavigationViewEx bar = view(dashboard, R.id.bottomDashboard);
        homeLoaded(dashboard);
        // The baseline is taken after the first Home has loaded, so timers that this Home started
        // are counted as allowed.
        int timers = timers();
        for (int i = 0; i < 2; i++) {
            bar.setSelectedItemId(R.id.bottom_navigation_categories);
            // Waiting for the first category row makes sure Categories really replaced Home before
            // switching back.
            row(view(dashboard, R.id.recyclerCategoryList), 0);
            bar.setSelectedItemId(R.id.bottom_navigation_home);
            homeLoaded(dashboard);
        }
        // The count is polled rather than read once, so the test passes as soon as the count is
        // back at or below the baseline.
        waitFor(() -> timers() <= timers);
    }

    private static void homeLoaded(DashboardActivity dashboard) {
        // The view is looked up anew each time because coming back to Home builds a new screen,
        // and it may not be attached yet.
        waitFor(() -> dashboard.findViewById(R.id.viewPagerHF) != null
                && ((ViewPager) dashboard.findViewById(R.id.viewPagerHF)).getAdapter() != null);
        // Row 1 only exists once the feed holds at least two rows.
        row(view(dashboard, R.id.recyclerHomeFragment), 1);
    }

    /** The timer threads alive. */
    private static int timers() {
        int n = 0;
        // The keys are every thread in the process, so any java.util.Timer thread counts, which
        // are named "Timer-" followed by a number by default.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            n += thread.isAlive() && thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return n;
    }

    /** The bottom bar's Categories lists the categories; a tap opens that category's products. */
    @Test
    public void categoriesListOpensATappedCategory() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        ((BottomNavigationViewEx) view(dashboard, R.id.bottomDashboard)).setSelectedItemId(R.id.bottom_navigation_categories);
        RecyclerView list = view(dashboard, R.id.recyclerCategoryList);
        row(list, 0);
        // Six categories here against the home feed's eight rows, which include two advert rows.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Fashion", text(row(list, 2), R.id.textCLA));

        tap(row(list, 2).findViewById(R.id.textCLA));
        assertTrue(shown(dashboard) instanceof CategoryAllProductFragment);
        assertEquals(asList("Cotton Kurta for Men", "Banarasi Silk Saree", "Kolhapuri Leather Chappal"),
                names(view(dashboard, R.id.recyclerCatAllProduct)));
    }

    /** A drawer category shows a two-column grid, shows the filter, and Low to high reloads it in that order. */
    @Test
    public void categoryGridShowsTheFilterAndLowToHighReordersIt() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        drawer(dashboard, R.id.nav_hospital);
        RecyclerView grid = view(dashboard, R.id.recyclerCatAllProduct);
        // Opening Hospital from the drawer gives the same three products in the same order as the
        // home feed's Hospital row.
        assertEquals(asList("Full Body Health Check-up", "Home Nurse Visit (per day)", "Digital BP Monitor"), names(grid));
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // toolbar looks the item up again on each poll, because the menu is built anew and an item
        // fetched earlier could belong to an older menu.
        waitFor(() -> toolbar(dashboard, R.id.toolbar_filter).isVisible());

        dashboard.onOptionsItemSelected(toolbar(dashboard, R.id.toolbar_filter));
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly, standing for a tap on Low to high.
        shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().findItem(R.id.filter_low_to_high));
        // The reload is asynchronous, so the test waits for the new first name before it compares
        // the whole list.
        waitFor(() -> names(grid).get(0).equals("Home Nurse Visit (per day)"));
        assertEquals(asList("Home Nurse Visit (per day)", "Digital BP Monitor", "Full Body Health Check-up"), names(grid));
    }

    /** Search: empty text is refused without a request, a word fills the grid, no match says so. */
    @Test
    public void searchRefusesEmptyTextFindsAWordAndTellsOfNoMatch() throws Exception {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        dashboard.onOptionsItemSelected(toolbar(dashboard, R.id.toolbar_search));
        assertTrue(shown(dashboard) instanceof SearchFragment);
        RecyclerView grid = view(dashboard, R.id.recyclerSearch);

        click(dashboard, R.id.imagebtnSearch);
        // The pause gives any request time to come back before the test checks that nothing was
        // loaded.
        Thread.sleep(500);
        idle();
        assertEquals("Enter text", ((EditText) dashboard.findViewById(R.id.editSearch)).getError().toString());
        assertNull(grid.getAdapter()); // a request for "" would have listed every product

        // Both products whose names contain Home are returned, in this order.
        type(dashboard, R.id.editSearch, "home");
        click(dashboard, R.id.imagebtnSearch);
        assertEquals(asList("Home Nurse Visit (per day)", "Home Deep Cleaning (2 BHK)"), names(grid));

        type(dashboard, R.id.editSearch, "zzz");
        click(dashboard, R.id.imagebtnSearch);
        waitForToast("No data found");
    }

    /** About us and Terms and privacy show their screens and hide the filter a category showed. */
    @Test
    public void aboutAndPrivacyShowTheirScreensWithoutTheFilter() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        for (int item : new int[] {R.id.nav_about, R.id.nav_privacy}) {
            // Electronics is opened first on each pass, so the filter is visible just before About
            // us or Terms is chosen and its hiding is really tested both times.
            drawer(dashboard, R.id.nav_electronics);
            waitFor(() -> toolbar(dashboard, R.id.toolbar_filter).isVisible());
            drawer(dashboard, item);
            assertTrue(shown(dashboard) instanceof AboutUsFragment || shown(dashboard) instanceof TermsPrivacyFragment);
            assertFalse(toolbar(dashboard, R.id.toolbar_filter).isVisible());
        }
        // The loop ends on Terms and privacy, so that screen is the one left showing.
        assertTrue(shown(dashboard) instanceof TermsPrivacyFragment);
    }
}
