/*
 * Checks the dashboard that signing in opens: the toolbar title and the customer in the drawer
 * header, the cart badge and notification counts, the back-twice exit, rebuilding on rotation, and
 * logging out. Each test signs in first and then reads views by id or calls the activity's
 * handlers directly, in place of real taps. The counts arrive after the screen is built, so they
 * are polled until they appear, and the cart badge is compared with the cart the server returns.
 */
package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.activity.LoginActivity;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.fragment.HomeFragment;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.view.QBadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dashboard after sign-in, and log out from its drawer. */
public class DashboardTest extends AppTest {

    @Test
    public void showsTheTitleAndTheCustomerInTheDrawerHeader() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        assertEquals("My City", ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle().toString());
        // The header is the navigation view's first header view, and it holds the name and email
        // shown in the drawer.
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.textNameDrawer)).getText().toString());
        assertEquals("asha@example.com", ((TextView) header.findViewById(R.id.textEmailDrawer)).getText().toString());
    }

    @Test
    public void showsTheCartAndNotificationCountsOfTheStandIn() throws Exception {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        // A one-element array lets the lambda keep the badge it found, since a lambda cannot
        // assign a local variable.
        QBadgeView[] badge = new QBadgeView[1];
        // The badge is polled until it both exists and shows a non-zero count, which happens only
        // after the cart answer has come.
        waitFor(() -> (badge[0] = badge(dashboard)) != null && badge[0].getBadgeNumber() != 0);
        assertEquals(ask("/Cart/GetCartProducts/1").getJSONArray("result").length(), badge[0].getBadgeNumber());
        assertEquals(2, badge[0].getBadgeNumber());
        assertEquals(View.VISIBLE, badge[0].getVisibility());

        TextView drawerCount = (TextView) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_notification).getActionView();
        // The drawer's count is the text of the notification item's action view; contentEquals
        // compares it as a CharSequence.
        waitFor(() -> "2".contentEquals(drawerCount.getText()));
        MenuItem bell = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.toolbar_notification);
        assertNotNull(bell);
        assertNotNull(bell.getIcon());
    }

    @Test
    public void backTwiceFinishes() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        // The first back press only warns with a toast and leaves the activity open.
        dashboard.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    /** Turning the device rebuilds the dashboard over a category: it opens anew at Home. */
    @Test
    public void turningTheDeviceReopensHome() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        drawer(dashboard, R.id.nav_hospital);
        assertTrue(shown(dashboard) instanceof CategoryAllProductFragment);
        // "+land" adds the landscape qualifier to the current configuration, so the rebuilt
        // activity starts as if the device had turned.
        RuntimeEnvironment.setQualifiers("+land");
        DashboardActivity turned = (DashboardActivity) lastStarted.recreate().get();
        // The rebuilt instance shows Home, not the Hospital category that was open before.
        waitFor(() -> shown(turned) instanceof HomeFragment && turned.findViewById(R.id.recyclerHomeFragment) != null);
    }

    @Test
    public void logOutEmptiesUserDataAndOpensSignIn() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        MenuItem logout = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout);
        // Calling the drawer's handler directly stands for tapping Log out.
        dashboard.onNavigationItemSelected(logout);
        next(dashboard, LoginActivity.class);
        // Logging out leaves the stored id and name as empty strings.
        assertEquals("", new UserData(dashboard).getData("user-id"));
        assertEquals("", new UserData(dashboard).getData("user-name"));
    }
}
