/*
 * Runs the email-and-password sign-in screen. A Login tap first asks for storage read and write
 * permission through Dexter, then checks both fields and posts them to the login endpoint with
 * MyVolleyPostMethod. The reply comes back through onTaskCompleted, keyed by the ServerCode sent
 * with the request, which parses the JSON, stores the customer's id, name, contact, email and
 * profile image URL in UserData, and opens DashboardActivity. callSocialLogin posts to a separate
 * endpoint whose reply is handled the same way under SOCIAL_LOGIN.
 */
package com.synevio.mycity.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.synevio.mycity.R;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.ShowLoader;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both requests started here pass this activity as their VolleyCompleteListener, so their results
 * come back to onTaskCompleted and onTaskFailed below.
 */
public class LoginActivity extends AppCompatActivity implements VolleyCompleteListener {

    private Button btnSignup, btnLogin;
    private EditText editEmailId, editPassword;
    private UserData userData;

    private CardView cardGoogle, cardFacebook;
    private ShowLoader showLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        initialize();
    }

    private void initialize() {
        userData = new UserData(getApplicationContext());
        showLoader = new ShowLoader(this);

        btnSignup = findViewById(R.id.btnSignup);
        btnLogin = findViewById(R.id.btnLogin);

        editEmailId = findViewById(R.id.editEmailId);
        editPassword = findViewById(R.id.editPassword);

        cardGoogle = findViewById(R.id.cardGoogle);
        cardFacebook = findViewById(R.id.cardFacebook);

        events();
    }

    private void events() {

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                // Finishing here means this instance is gone; SignupActivity.onBackPressed starts
                // a new LoginActivity instead of returning to this one.
                finish();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check runs before any validation or network call, so login waits
                // until the permission dialogs are done.
                Dexter.withActivity(LoginActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The report is not inspected, so validation and login go ahead
                                // whether or not the permissions were granted.
                                if (isValid()) {
                                    callLoginWS();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system permission dialog appear
                                // without a custom rationale screen first.
                                token.continuePermissionRequest();
                            }
                        })
                        .onSameThread()
                        .check();
            }
        });
    }

    /**
     * The endpoint is carried in the same map as the form fields under the "url" key.
     */
    private void callLoginWS() {
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("url", "https://backend.example/Customer/Login");
        hmParam.put("Email", editEmailId.getText().toString());
        hmParam.put("Password", editPassword.getText().toString());
        // The LOGIN code passed here is the one onTaskCompleted switches on to pick the login
        // parsing branch.
        new MyVolleyPostMethod(LoginActivity.this, hmParam, ServerCode.LOGIN, true);
    }

    private boolean isValid() {
        if (!Patterns.EMAIL_ADDRESS.matcher(editEmailId.getText().toString()).matches()) {
            editEmailId.setError("Enter valid email id");
            return false;
        } else {
            editEmailId.setError(null);
        }

        // Only emptiness is checked, so a single space counts as a password.
        if (editPassword.getText().toString().isEmpty()) {
            editPassword.setError("Enter password");
            return false;
        } else {
            editPassword.setError(null);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes the activity, the whole process is ended rather
        // than just this screen.
        System.exit(0);
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        switch (request_code) {
            case ServerCode.LOGIN: {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "result" text is shown before the id is checked, so it appears
                    // whether or not login goes on.
                    String result = jsonObject.getString("result");
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

                    // getInt and getString throw JSONException when a key is absent, so a reply
                    // missing any of these five fields ends in the catch below and nothing is
                    // stored.
                    Integer CustomerId = jsonObject.getInt("CustomerId");
                    String Name = jsonObject.getString("Name");
                    String Contact = jsonObject.getString("Contact");
                    String Email = jsonObject.getString("Email");
                    String SystemName = jsonObject.getString("SystemName");

                    // A CustomerId of 0 becomes "0", which checkNull maps to "N/A", so the user
                    // stays on this screen with a toast.
                    if (checkNull(String.valueOf(CustomerId)).equals("N/A")) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Customer id not found",
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        // Empty name, contact or email values are stored as "N/A" by checkNull
                        // rather than as empty strings.
                        userData.setData("user-id", checkNull(String.valueOf(CustomerId)));
                        userData.setData("user-name", checkNull(Name));
                        userData.setData("user-mobile-number", checkNull(Contact));
                        userData.setData("user-email-id", checkNull(Email));
                        // An empty SystemName stores the literal text "null"; otherwise its first
                        // character is dropped and the rest is appended to the media base, so
                        // "xabc" becomes the base followed by "abc".
                        userData.setData(
                                "user-profile-image-url",
                                SystemName.isEmpty() ? "null" : "http://media.example" + SystemName.substring(1)
                        );
                        // Finishing after the dashboard starts keeps back from returning to the
                        // login form.
                        startActivity(new Intent(this, DashboardActivity.class));
                        finish();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    // Any parse error, including one missing key, gives the same "Login failed"
                    // toast.
                    Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Same parsing and storage as LOGIN, except that no "result" text is read, success
            // shows a fixed toast, and a parse error is only printed with no message to the user.
            case ServerCode.SOCIAL_LOGIN: {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Integer CustomerId = jsonObject.getInt("CustomerId");
                    String Name = jsonObject.getString("Name");
                    String Contact = jsonObject.getString("Contact");
                    String Email = jsonObject.getString("Email");
                    String SystemName = jsonObject.getString("SystemName");

                    if (checkNull(String.valueOf(CustomerId)).equals("N/A")) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Customer id not found",
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        userData.setData("user-id", checkNull(String.valueOf(CustomerId)));
                        userData.setData("user-name", checkNull(Name));
                        userData.setData("user-mobile-number", checkNull(Contact));
                        userData.setData("user-email-id", checkNull(Email));
                        userData.setData(
                                "user-profile-image-url",
                                SystemName.isEmpty() ? "null" : "http://media.example" + SystemName.substring(1)
                        );
                        Toast.makeText(getApplicationContext(), "Login successful", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, DashboardActivity.class));
                        finish();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Turns "0" and the empty string into "N/A" and returns anything else unchanged; callers treat
     * "N/A" as the missing-value marker. It calls equals on the argument, so it needs a non-null
     * string.
     */
    private String checkNull(String string) {
        if (string.equals("0") || string.isEmpty()) {
            return "N/A";
        }
        return string;
    }

    /**
     * Posts under SOCIAL_LOGIN, so its reply is handled by the second branch of onTaskCompleted.
     */
    private void callSocialLogin(String Email, String LastIpAddress, String FullName) {
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("url", "http://backend.example/Customer/SocialLogin");
        hmParam.put("Email", Email);
        hmParam.put("FullName", FullName);
        hmParam.put("LastIpAddress", LastIpAddress);
        new MyVolleyPostMethod(LoginActivity.this, hmParam, ServerCode.SOCIAL_LOGIN, true);
    }

    @Override
    public void onTaskFailed(String response, int request_code) {

    }
}
