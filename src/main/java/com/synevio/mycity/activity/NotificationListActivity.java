/*
 * Shows the signed-in customer's notifications in a RecyclerView and tells the server about each
 * one the user views. On creation it reads the stored user id from UserData and sends a GET for
 * that user's notifications; the JSON "result" array becomes NotificationModel items handed to
 * NotificationAdapter along with this activity as its NotificationInterface. When the adapter
 * calls notificationViewed, a POST marks the item viewed, and a parseable reply makes the activity
 * send a local "dashboard" broadcast so registered listeners can refresh.
 */
package com.synevio.mycity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.NotificationAdapter;
import com.synevio.mycity.helper.NotificationInterface;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.model.NotificationModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.static_content.StaticContent;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActivity
        extends AppCompatActivity
        implements VolleyCompleteListener, NotificationInterface {
    private RecyclerView recyclerNotification;
    private UserData userData;
    /**
     * One list is kept for the activity's lifetime and passed to the adapter; it is cleared before
     * each refill so a repeated response does not duplicate rows.
     */
    private ArrayList<NotificationModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initialization();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; returning true for every item marks all menu selections
        // as handled here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void initialization() {
        userData = new UserData(getApplicationContext());

        recyclerNotification = findViewById(R.id.recyclerNotification);

        // calling notification web service
        callNotificationWS();
    }

    /**
     * The user id is appended straight to the path. If anything in building or sending the request
     * throws, for example concat given null, the exception is only printed and the list stays
     * empty.
     */
    private void callNotificationWS() {
        HashMap<String, String> hmParam = new HashMap<>();
        try {
            hmParam.put(
                    "url",
                    "http://backend.example/Products/Notifications/"
                            .concat(userData.getData("user-id"))
            );
            // The NOTIFICATION_LIST code routes the reply to the list-building branch of
            // onTaskCompleted.
            new MyVolleyGetMethod(NotificationListActivity.this, hmParam, ServerCode.NOTIFICATION_LIST, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        switch (request_code) {
            case ServerCode.NOTIFICATION_LIST: {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a "result" array throws here and is only printed, so no
                    // toast or list appears.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    // With an empty array the old items and adapter are left as they were and only
                    // a toast is shown.
                    if (jsonArray.length() > 0) {
                        arrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // optString returns an empty string for a missing key, so a partial
                            // item still becomes a row instead of aborting the loop.
                            String Id = object.optString("Id");
                            String Title = object.optString("Title");
                            String Status = object.optString("Status");
                            String NotificationPictures = object.optString("NotificationPictures");

                            NotificationModel notificationModel = new NotificationModel();
                            notificationModel.setId(Id);
                            notificationModel.setTitle(Title);
                            notificationModel.setNotificationPictures(NotificationPictures);
                            // Each row starts collapsed; it counts as viewed only when Status
                            // exactly equals StaticContent.VIEWED, so a missing Status reads as
                            // not viewed.
                            notificationModel.setOpen(false);
                            notificationModel.setViewed(Status.equals(StaticContent.VIEWED));

                            arrayList.add(notificationModel);
                        }

                        // A new adapter is built for each successful response, with this activity
                        // as the callback for viewed events.
                        NotificationAdapter adapter = new NotificationAdapter(arrayList, this);
                        recyclerNotification.setAdapter(adapter);
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                "Notification not found",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case ServerCode.NOTIFICATION_VIEWED: {
                try {
                    // The reply is parsed only to confirm it is valid JSON; nothing is read from
                    // it, and a parse failure skips the broadcast.
                    new JSONObject(response);
                    // update notification
                    notifyDash();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this app registered
     * for the "dashboard" action get the flag.
     */
    private void notifyDash() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("notification-updated", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onTaskFailed(String response, int request_code) {

    }

    /**
     * Called by NotificationAdapter with the id of the item being viewed; the reply is handled
     * under NOTIFICATION_VIEWED above.
     */
    @Override
    public void notificationViewed(String notificationId) {
        HashMap<String, String> hmParam = new HashMap<>();
        hmParam.put("url", "http://backend.example/Products/NotificationViews");
        hmParam.put("CustomerId", userData.getData("user-id"));
        hmParam.put("NotificationId", notificationId);
        new MyVolleyPostMethod(this, hmParam, ServerCode.NOTIFICATION_VIEWED, false);
    }
}
