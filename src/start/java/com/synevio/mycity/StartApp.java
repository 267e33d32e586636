/*
 * Starts a ShopServer and points the app's requests at it through the mycity.server property. It
 * then builds whichever activity the manifest's launch intent names under Robolectric and saves a
 * PNG of its drawn window. The server and the property are always removed at the end, even when a
 * step throws.
 */
package com.synevio.mycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * Starts the app here: the shop server stand-in on loopback, then the launcher activity that the
 * manifest names (MAIN/LAUNCHER) under Robolectric, and writes its screen to target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        // VolleyRequestSender.serverUrl reads this property and replaces each request's scheme,
        // host and port with the server's base URL. It must therefore be set before the activity
        // sends anything.
        System.setProperty("mycity.server", server.baseUrl());
        try {
            // Picasso's content provider is set up by hand before any activity is built.
            Robolectric.setupContentProvider(PicassoProvider.class);
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            // The class is looked up by name from the launch intent, so the test follows the
            // manifest. asSubclass throws if that class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the tasks queued on the main looper during setup before the screen is drawn.
            // Answers that arrive later are not waited for.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + ": its screen is in target/start.png");
        } finally {
            // Runs from finally, so a failed step still frees the server and does not leave the
            // property set for other code in the same JVM.
            server.stop();
            System.clearProperty("mycity.server");
        }
    }
}
