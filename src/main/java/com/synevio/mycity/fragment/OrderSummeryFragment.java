/*
 * Lists the product to order through OrderSummeryAdapter and places a single order for it when the
 * button is pressed. The adapter reports the chosen quantity and whether ordering is allowed by
 * calling enable, which stores the quantity and switches the button. The click posts the customer
 * id, the first list entry's product id, that quantity and the shipping address id. The server's
 * "result" text is then shown as a toast.
 */
package com.synevio.mycity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.OrderSummeryAdapter;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.interfaces.PaymentModeNotifierInterface;
import com.synevio.mycity.model.OrderSummeryModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order summary of the one product bought with Buy Now, shipped to the chosen address.
 */
public class OrderSummeryFragment extends Fragment implements VolleyCompleteListener, PaymentModeNotifierInterface {

    private Context mContext;
    private View view;
    private UserData userData;
    private Button btnOS;
    private RecyclerView recyclerOS;
    private ArrayList<OrderSummeryModel> arrayList;
    private String mShippingAddressID, mQuantity;

    /**
     * arrayList must hold at least one entry, since only the first entry's product id is ordered.
     * shippingAdID is sent unchanged as ShippingAddressId. c is used for the adapter, resources,
     * requests and toasts.
     */
    public OrderSummeryFragment(Context c, ArrayList<OrderSummeryModel> arrayList, String shippingAdID) {
        mContext = c;
        this.arrayList = arrayList;
        this.mShippingAddressID = shippingAdID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_summery, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        userData = new UserData(mContext);
        btnOS = view.findViewById(R.id.btnOS);
        recyclerOS = view.findViewById(R.id.recyclerOS);
        recyclerOS.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this fragment as its PaymentModeNotifierInterface, so its choices reach
        // enable and paymentMode.
        recyclerOS.setAdapter(new OrderSummeryAdapter(mContext, arrayList, this));
        btnOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "http://mycity.example/Order/Single");
                map.put("CustomerId", userData.getData("user-id"));
                map.put("ProductId", arrayList.get(0).getmProductId());
                // mQuantity stays null until the adapter has called enable.
                map.put("Quantity", mQuantity);
                map.put("ShippingAddressId", mShippingAddressID);
                // The listener is OrderSummeryFragment.this because plain this would be the click
                // listener; the answer arrives in onTaskCompleted with SINGLE_ORDER_PLACE.
                new MyVolleyPostMethod(mContext, map, ServerCode.SINGLE_ORDER_PLACE, true, OrderSummeryFragment.this);
            }
        });
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (requestCode == ServerCode.SINGLE_ORDER_PLACE) {
            try {
                // The answer must be a JSON object with a string "result"; otherwise the
                // JSONException is printed and no toast appears.
                Toast.makeText(mContext, new JSONObject(response).getString("result"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    @Override
    public void paymentMode(String mode) {

    }

    // The adapter enables ordering once a quantity and cash on delivery are chosen
    @Override
    public void enable(boolean isEnabled, String quantity) {
        // The quantity is stored even when isEnabled is false, and the button turns red when
        // enabled and grey when not.
        mQuantity = quantity;
        btnOS.setEnabled(isEnabled);
        btnOS.setBackground(mContext.getResources().getDrawable(isEnabled ? R.drawable.red_rounded : R.drawable.grey_rounded));
    }
}
