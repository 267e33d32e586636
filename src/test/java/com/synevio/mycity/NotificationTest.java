package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.activity.NotificationListActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Notifications from the toolbar bell. */
public class NotificationTest extends CatalogueScreens {

    private static String count(DashboardActivity dashboard) {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        return ((TextView) drawer.getMenu().findItem(R.id.nav_notification).getActionView()).getText().toString();
    }

    /** Opens the bell's list and the first notification not yet viewed (the second). */
    private static RecyclerView openSecond(DashboardActivity dashboard) {
        waitFor(() -> count(dashboard).equals("2"));
        dashboard.onOptionsItemSelected(toolbar(dashboard, R.id.toolbar_notification));
        NotificationListActivity notifications = next(dashboard, NotificationListActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recyclerNotification);
        row(list, 2);
        tap(row(list, 1).findViewById(R.id.cardAN));
        return list;
    }

    /** The list shows View / Viewed; opening an unviewed one marks it viewed and the count drops; Up closes it. */
    @Test
    public void openingAnUnviewedNotificationLowersTheCount() throws Exception {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        RecyclerView list = openSecond(dashboard);
        assertEquals("Viewed", text(row(list, 0), R.id.textViewAN));
        assertEquals("View", text(row(list, 2), R.id.textViewAN));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imageAN).getVisibility());
        waitFor(() -> count(dashboard).equals("1"));
        assertEquals("Viewed", ask("/Products/Notifications/1").getJSONArray("result").getJSONObject(1).getString("Status"));
        // Up closes the list
        NotificationListActivity notifications = (NotificationListActivity) list.getContext();
        notifications.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(notifications.isFinishing());
    }

    /** A refreshed count rebuilds the toolbar menu: the category under it keeps its filter. */
    @Test
    public void aCategoryKeepsItsFilterWhenTheCountRefreshes() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        drawer(dashboard, R.id.nav_hospital);
        waitFor(() -> toolbar(dashboard, R.id.toolbar_filter).isVisible());
        openSecond(dashboard);
        waitFor(() -> count(dashboard).equals("1"));
        assertTrue(toolbar(dashboard, R.id.toolbar_filter).isVisible());
    }
}
