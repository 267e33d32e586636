/*
 * Starts the app at its sign-in screen and checks what each way through sign-in leads to. The
 * email field is checked before any request, so a malformed address only sets an error and leaves
 * no toast. A correct pair stores the customer's id and name in UserData and opens the dashboard,
 * even when storage permission is refused. A wrong password shows the failure toast, starts no
 * activity and stores no id.
 */
package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.activity.LoginActivity;
import com.synevio.mycity.helper.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in from the launcher. */
public class SignInTest extends AppTest {

    @Test
    public void launcherShowsTheSignInFields() {
        LoginActivity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.editEmailId).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.editPassword).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void anEmailThatIsNotOneIsRefusedWithoutARequest() throws Exception {
        LoginActivity login = launch();
        // The address has no "@", so it must be refused by the field check.
        type(login, R.id.editEmailId, "asha.example.com");
        type(login, R.id.editPassword, "secret1");
        click(login, R.id.btnLogin);
        // The pause lets any request come back before the test checks that none was made.
        Thread.sleep(500);
        idle();
        assertEquals("Enter valid email id", ((EditText) login.findViewById(R.id.editEmailId)).getError().toString());
        // a request would have been answered with a toast ("Login failed")
        assertNull(ShadowToast.getLatestToast());
        // No activity starts when the check fails.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredCustomerOpensTheDashboard() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        UserData userData = new UserData(dashboard);
        // The signed-in customer is stored with id "1" and that customer's name.
        assertEquals("1", userData.getData("user-id"));
        assertEquals("Asha Rao", userData.getData("user-name"));
        assertTrue(shown(dashboard) != null);
    }

    /** Storage refused at the permission question: sign-in does not need it and goes on. */
    @Test
    public void refusingStorageStillSignsIn() {
        LoginActivity login = launch();
        type(login, R.id.editEmailId, "asha@example.com");
        type(login, R.id.editPassword, "secret1");
        // Sign-in goes ahead without the storage permission and still opens the dashboard.
        submitRefusingStorage(login);
        next(login, DashboardActivity.class);
    }

    /** A wrong password: the stand-in refuses, the app says "Login failed" and stays. */
    @Test
    public void aWrongPasswordSaysLoginFailedAndStays() {
        LoginActivity login = launch();
        type(login, R.id.editEmailId, "asha@example.com");
        type(login, R.id.editPassword, "secret2");
        click(login, R.id.btnLogin);
        waitForToast("Login failed");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The stored user id stays empty, so nothing of the customer was saved.
        assertEquals("", new UserData(login).getData("user-id"));
    }
}
