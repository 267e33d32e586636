/*
 * Fills the account screen with the user data saved at login and a row of tiles, then runs
 * checkout through the dashboard using local broadcasts. Tapping the first tile sends
 * "show-shipping-address" on the "dashboard" action. broadcastReceiver then either opens the
 * add-address dialog or takes the chosen address to the multiple-order summary. An entered address
 * is posted to the server, and on success the sheet is asked for again. The receiver is registered
 * in each onCreateView and removed in onDestroyView.
 */
package com.synevio.mycity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.helper.ShippingAddressDialog;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.interfaces.ShippingAddressNotifierInterface;
import com.synevio.mycity.model.ShippingAddressModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.static_content.StaticContent;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.HashMap;

/**
 * Shows the user's name, e-mail id and mobile number as stored at login, above one tile per entry
 * of StaticContent.TopViewData. "Order" checks out the cart through the dashboard's shipping-address
 * sheet, "Wish list" opens the wish list; "Returns" and "Rewards" have nothing behind them.
 */
public class MyAccountFragment extends Fragment implements VolleyCompleteListener, ShippingAddressNotifierInterface {

    private View view;
    private Context mContext;
    private UserData userData;
    private TextView textNameMA;
    private TextView textEmailMA;
    private TextView textMobileMA;
    private LinearLayout linearTilesMA;
    private ShippingAddressDialog shippingAddressDialog;

    /**
     * mContext must be the DashboardActivity, because callFragment casts it to one; it also serves
     * as the context for the dialog, the broadcasts and the requests.
     */
    public MyAccountFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_account, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        // Hides the dashboard filter menu.
        sendMessage();
        userData = new UserData(mContext);
        // Passing this makes the dialog report an entered address back through getShippingAddress.
        shippingAddressDialog = new ShippingAddressDialog(mContext, this);
        // This runs on every onCreateView, so each registration is matched by the unregister in
        // onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver,
                new IntentFilter("removed-product"));
        textNameMA = view.findViewById(R.id.textNameMA);
        textEmailMA = view.findViewById(R.id.textEmailMA);
        textMobileMA = view.findViewById(R.id.textMobileMA);
        linearTilesMA = view.findViewById(R.id.linearTilesMA);

        // The three texts are the values UserData holds for the logged-in user.
        textNameMA.setText(userData.getData(StaticContent.UserDetail.USER_FULL_NAME));
        textEmailMA.setText(userData.getData(StaticContent.UserDetail.USER_EMAIL_ID));
        textMobileMA.setText(userData.getData(StaticContent.UserDetail.MOBILE_NUMBER));
        addTiles();
    }

    private void addTiles() {
        // name and image are parallel arrays: tile i shows name[i] with image[i].
        linearTilesMA.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The loop runs to name.length, so image must have at least as many entries as name.
        for (int i = 0; i < StaticContent.TopViewData.name.length; i++) {
            View tile = inflater.inflate(R.layout.adapter_account_tile, linearTilesMA, false);
            ImageView imageTileMA = tile.findViewById(R.id.imageTileMA);
            TextView textTileMA = tile.findViewById(R.id.textTileMA);
            imageTileMA.setImageResource(StaticContent.TopViewData.image[i]);
            textTileMA.setText(StaticContent.TopViewData.name[i]);
            // A final copy lets the click listener keep this tile's index rather than the loop
            // variable.
            final int position = i;
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles are matched by index: 0 starts checkout, 3 opens the wish list, and
                    // any other index does nothing, so reordering TopViewData changes what each
                    // tile does.
                    switch (position) {
                        case 0:
                            showShippingAddress();
                            break;
                        case 3:
                            callFragment(new MyWishListFragment(mContext));
                            break;
                    }
                }
            });
            linearTilesMA.addView(tile);
        }
    }

    // Receives the "removed-product" broadcasts of the dashboard's shipping-address sheet
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are checked, so a single intent could open the dialog and also navigate.
            if (intent.getBooleanExtra("show-shipping-dialog", false)) {
                shippingAddressDialog.showDialog();
            }
            // A non-null shipping id means an address was chosen. The intent must then also carry
            // the ShippingAddressModel under "get-shipping-address", whose text goes with the id
            // to the summary.
            if (intent.getStringExtra("get-shipping-id") != null) {
                ShippingAddressModel model = (ShippingAddressModel) intent.getSerializableExtra("get-shipping-address");
                callFragment(new MultipleOrderSummeryFragment(mContext, intent.getStringExtra("get-shipping-id"), model.getAddressText()));
            }
        }
    };

    /**
     * ShippingAddressDialog calls this with the typed fields, and it posts them as a new address
     * for the logged-in customer. The "url" entry is the endpoint and every other entry is a form
     * field. The single address line goes as both Address1 and Address2, and isDefault is sent as
     * StateProvinceId "1" or "0".
     */
    @Override
    public void getShippingAddress(String strName, String strCity, String strState, String strAddress, String strZipCode, String strPhNo, boolean isDefault, String customAttributes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Shipping/Address");
        params.put("FirstName", strName);
        params.put("CustomerId", userData.getData("user-id"));
        params.put("Email", userData.getData("user-email-id"));
        params.put("State", strState);
        params.put("City", strCity);
        params.put("Address1", strAddress);
        params.put("Address2", strAddress);
        params.put("ZipPostalCode", strZipCode);
        params.put("PhoneNumber", strPhNo);
        params.put("StateProvinceId", isDefault ? "1" : "0");
        params.put("CustomAttributes", customAttributes);
        new MyVolleyPostMethod(mContext, params, ServerCode.ADD_SHIPPING_ADDRESS, true, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // The response body is not read; a completed ADD_SHIPPING_ADDRESS request only asks the
        // dashboard to show the address sheet again.
        if (requestCode == ServerCode.ADD_SHIPPING_ADDRESS) {
            showShippingAddress();
        }
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    /**
     * This uses the same "dashboard" broadcast action as sendMessage, and the sheet's answer comes
     * back to broadcastReceiver.
     */
    private void showShippingAddress() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("show-shipping-address", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * The fragment is stored in DashboardActivity's static mFragment before the container is
     * replaced, and the back stack entry lets Back return to this screen.
     */
    private void callFragment(Fragment fragment) {
        DashboardActivity.mFragment = fragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    @Override
    public void onDestroyView() {
        // Without this, the receiver registered in initialize would keep reacting to the sheet's
        // broadcasts after the view is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
