package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.activity.LoginActivity;
import com.synevio.mycity.fragment.ProductDescriptionFragment;
import com.synevio.mycity.view.BottomNavigationViewEx;
import com.synevio.mycity.view.QBadgeView;

import java.util.function.BooleanSupplier;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Starts the shop server stand-in and drives the app from its launcher, as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;
    /** The controller of the activity that {@link #next} started last. */
    protected static ActivityController<?> lastStarted;
    /** Every activity a test started, destroyed after it so that none of its receivers outlives it. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("mycity.server", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // what the user answers to the storage permission request at sign-in
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
        server.stop();
        System.clearProperty("mycity.server");
    }

    /** The activity that the manifest names as launcher, started. */
    protected static LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    protected static DashboardActivity signIn(String email, String password) {
        LoginActivity login = launch();
        type(login, R.id.editEmailId, email);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
        return next(login, DashboardActivity.class);
    }

    /** Waits for the activity that {@code from} starts and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        lastStarted = controller;
        STARTED.add(controller);
        idle();
        return controller.get();
    }

    /** Taps the form's button and refuses the storage permissions that Dexter's screen then asks for. */
    protected static void submitRefusingStorage(Activity from) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(from, from instanceof LoginActivity ? R.id.btnLogin : R.id.btnSubmit);
        DexterActivity ask = next(from, DexterActivity.class);
        shadowOf(ask).getNextStartedActivity(); // the system's permission screen, answered here
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, refused);
        idle();
    }

    /** Opens a drawer item, as a tap on it does. */
    protected static void drawer(DashboardActivity dashboard, int itemId) {
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        idle();
    }

    /** The item of a list whose text view {@code textId} reads {@code text}, once the list shows it. */
    protected static View item(Activity activity, int listId, int textId, String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(textId);
                if (text.equals(label.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens a category from the drawer and taps one of its products. */
    protected static void openProduct(DashboardActivity dashboard, int drawerItem, String name) {
        drawer(dashboard, drawerItem);
        item(dashboard, R.id.recyclerCatAllProduct, R.id.textProductNamePTA, name)
                .findViewById(R.id.cardProductThumbnailPTA).performClick();
        waitFor(() -> shown(dashboard) instanceof ProductDescriptionFragment
                && name.equals(((TextView) dashboard.findViewById(R.id.textNamePDF)).getText().toString()));
    }

    /** The cart badge on the bottom bar's Account item, once it is there. */
    protected static QBadgeView badge(DashboardActivity dashboard) {
        ViewGroup account = ((BottomNavigationViewEx) dashboard.findViewById(R.id.bottomDashboard))
                .getBottomNavigationItemView(2);
        for (int i = 0; i < account.getChildCount(); i++) {
            if (account.getChildAt(i) instanceof QBadgeView) {
                return (QBadgeView) account.getChildAt(i);
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Opens a screen and leaves it while the stand-in holds its answers back; returns the screen's view. */
    protected View leaveBeforeTheAnswer(DashboardActivity dashboard, Runnable open, Class<?> screen) {
        synchronized (server) { // the stand-in answers once the block ends
            open.run();
            waitFor(() -> screen.isInstance(shown(dashboard)));
            View left = shown(dashboard).getView();
            dashboard.onBackPressed();
            waitFor(() -> !screen.isInstance(shown(dashboard)));
            return left;
        }
    }

    protected static Fragment shown(DashboardActivity dashboard) {
        idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Volley answers on its own threads and delivers on the main looper: pump it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the stand-in directly, as a check from outside the app. */
    protected JSONObject ask(String path) throws Exception {
        return tell(path, null);
    }

    /** Posts a form to the stand-in directly, to set up a customer's state. */
    protected JSONObject tell(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
