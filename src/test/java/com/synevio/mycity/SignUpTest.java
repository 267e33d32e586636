package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.activity.LoginActivity;
import com.synevio.mycity.activity.SignupActivity;
import com.synevio.mycity.helper.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign up from the sign-in screen's Sign-up button. */
public class SignUpTest extends AppTest {

    private static final String LOGIN = "/Customer/Login?Email=ravi@example.com&Password=secret2";

    /** SignupActivity opened from the launcher and filled in, gender still at the prompt. */
    private static SignupActivity filledIn() {
        LoginActivity login = launch();
        click(login, R.id.btnSignup);
        SignupActivity signup = next(login, SignupActivity.class);
        type(signup, R.id.editFirstName, "Ravi Kumar");
        type(signup, R.id.editEmailId, "ravi@example.com");
        type(signup, R.id.editMobileNumber, "9123456780");
        type(signup, R.id.editCreatePassword, "secret2");
        return signup;
    }

    @Test
    public void aFilledInFormStoresTheCustomerAndOpensTheDashboard() throws Exception {
        SignupActivity signup = filledIn();
        ((Spinner) signup.findViewById(R.id.spinnerGender)).setSelection(1);
        click(signup, R.id.btnSubmit);
        DashboardActivity dashboard = next(signup, DashboardActivity.class);
        String id = String.valueOf(ask(LOGIN).getInt("CustomerId"));
        UserData userData = new UserData(dashboard);
        assertEquals("2", id);
        assertEquals(id, userData.getData("user-id"));
        assertEquals("Ravi Kumar", userData.getData("user-name"));
        assertEquals("ravi@example.com", userData.getData("user-email-id"));
        // the new pair signs in through the app; the stand-in has no picture of the new customer
        userData = new UserData(signIn("ravi@example.com", "secret2"));
        assertEquals(id, userData.getData("user-id"));
        assertEquals("null", userData.getData("user-profile-image-url"));
    }

    /** Storage refused at the permission question: sign-up does not need it and goes on. */
    @Test
    public void refusingStorageStillSignsUp() {
        SignupActivity signup = filledIn();
        ((Spinner) signup.findViewById(R.id.spinnerGender)).setSelection(1);
        submitRefusingStorage(signup);
        next(signup, DashboardActivity.class);
    }

    @Test
    public void genderLeftAtThePromptIsRefusedWithoutARequest() throws Exception {
        SignupActivity signup = filledIn();
        click(signup, R.id.btnSubmit);
        waitForToast("Select Gender");
        Thread.sleep(500);
        idle();
        // an answer would have been a second toast ("Registration successful")
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertFalse(ask(LOGIN).has("CustomerId"));
    }

    @Test
    public void backReturnsToSignIn() {
        SignupActivity signup = filledIn();
        signup.onBackPressed();
        next(signup, LoginActivity.class);
        assertTrue(signup.isFinishing());
    }
}
