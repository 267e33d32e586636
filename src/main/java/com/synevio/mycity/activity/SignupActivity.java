/*
 * Runs the registration form. A Submit tap asks for storage permission through Dexter, then checks
 * name, email, a ten-character mobile number, password and a gender choice, and posts them to the
 * sign-up endpoint with MyVolleyPostMethod. The reply arrives in onTaskCompleted under SIGN_UP;
 * the returned CustomerId and the values still in the form are stored in UserData under the same
 * keys LoginActivity writes, and DashboardActivity opens. Back goes to a new LoginActivity, since
 * the login screen finished itself when it opened this one.
 */
package com.synevio.mycity.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity implements VolleyCompleteListener {

    private Button btnSubmit;
    private EditText editFirstName, editEmailId, editCreatePassword, editMobileNumber;
    private Spinner spinnerGender;
    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().hide();

        initialize();
    }

    private void initialize() {
        userData = new UserData(getApplicationContext());

        btnSubmit = findViewById(R.id.btnSubmit);

        editFirstName = findViewById(R.id.editFirstName);
        editEmailId = findViewById(R.id.editEmailId);
        editMobileNumber = findViewById(R.id.editMobileNumber);
        editCreatePassword = findViewById(R.id.editCreatePassword);

        spinnerGender = findViewById(R.id.spinnerGender);

        events();
    }

    private void events() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on the login screen, submission waits for the permission dialogs but goes
                // ahead whether or not they were granted.
                Dexter.withActivity(SignupActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (isValid()) {
                                    callSignupWS();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system dialog show without a
                                // custom rationale.
                                token.continuePermissionRequest();
                            }
                        })
                        .onSameThread()
                        .check();
            }
        });

        // On each selection the spinner's displayed view, its first child, is recoloured white.
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Gender is sent as the text of the selected spinner entry, read from the form when the
     * request is built.
     */
    private void callSignupWS() {
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("url", "https://backend.example/Customer/SignUp");
        hmParam.put("FullName", editFirstName.getText().toString());
        hmParam.put("Email", editEmailId.getText().toString());
        hmParam.put("Password", editCreatePassword.getText().toString());
        hmParam.put("Gender", spinnerGender.getSelectedItem().toString());
        hmParam.put("MobileNumber", editMobileNumber.getText().toString());
        // The SIGN_UP code routes the reply to the branch in onTaskCompleted.
        new MyVolleyPostMethod(SignupActivity.this, hmParam, ServerCode.SIGN_UP, true);
    }

    /**
     * Fields are checked top to bottom and the first failure stops the check, so only one problem
     * is reported at a time; a passing field has its earlier error cleared.
     */
    private boolean isValid() {

        if (editFirstName.getText().toString().isEmpty()) {
            editFirstName.setError("Enter Full Name");
            return false;
        } else {
            editFirstName.setError(null);
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(editEmailId.getText().toString()).matches()) {
            editEmailId.setError("Enter valid email id");
            return false;
        } else {
            editEmailId.setError(null);
        }

        // Only the character count is checked here: "98765" fails with five characters, and any
        // ten characters pass.
        if (editMobileNumber.getText().toString().isEmpty() || editMobileNumber.getText().toString().length() != 10) {
            editMobileNumber.setError("Enter Valid Mobile Number");
            return false;
        } else {
            editMobileNumber.setError(null);
        }

        if (editCreatePassword.getText().toString().isEmpty()) {
            editCreatePassword.setError("Enter Full Address");
            return false;
        } else {
            editCreatePassword.setError(null);
        }

        // Position 0 is rejected, so the first spinner entry acts as a placeholder. A Spinner has
        // no setError, so the problem is shown as a toast instead.
        if (spinnerGender.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Select Gender", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and a new login screen is then started in its
        // place.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        switch (request_code) {
            case ServerCode.SIGN_UP:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply missing "result" or "CustomerId" throws, and the error is only
                    // printed, so the user stays on the form with no message.
                    String result = jsonObject.getString("result");
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

                    Integer CustomerId = jsonObject.getInt("CustomerId");

                    // Unlike login, the id is not passed through checkNull, so a CustomerId of 0
                    // is stored as "0".
                    userData.setData("user-id", String.valueOf(CustomerId));
                    // Name, mobile number and email come from the form fields as they are when the
                    // reply arrives, not from the server.
                    userData.setData("user-name", editFirstName.getText().toString());
                    userData.setData("user-mobile-number", editMobileNumber.getText().toString());
                    userData.setData("user-email-id", editEmailId.getText().toString());
                    // A new account stores the literal text "null" for the image URL, the same
                    // value login stores when SystemName is empty.
                    userData.setData(
                            "user-profile-image-url",
                            "null"
                    );
                    // Finishing removes the form so back from the dashboard does not return to it.
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int request_code) {

    }
}
