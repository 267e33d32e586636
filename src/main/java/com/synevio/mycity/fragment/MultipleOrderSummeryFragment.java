/*
 * Shows the user's cart as a multi-item order summary and places one order covering all of its
 * products. The constructor stores the shipping address and makes the fragment its own listener
 * for network results, payment-mode events and quantity events. onCreateView inflates the layout,
 * and initialize binds the views, requests the cart and wires the controls. The cart response
 * fills the shared list, builds the adapter and computes the totals, and later quantity changes
 * from the adapter recompute them. The order button is enabled only when the spinner's second
 * entry is selected, and it posts each item's quantity with the address id.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.MultipleOrderSummeryAdapter;
import com.synevio.mycity.helper.OnQuantityChangeNotifier;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.interfaces.PaymentModeNotifierInterface;
import com.synevio.mycity.model.OrderSummeryModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleOrderSummeryFragment extends Fragment implements VolleyCompleteListener, PaymentModeNotifierInterface, OnQuantityChangeNotifier{

    private Context mContext;
    private View view;
    private UserData userData;
    private TextView textTotalPriceMOS, textTotalItemMOS, textShippingMOS;
    private Spinner spinnerMOS;
    private Button btnMOS;
    private RecyclerView recyclerMOS;
    /**
     * The same list instance is handed to the adapter, so clearing it and notifying the adapter
     * empties the rows, and the order request reads quantities from it in row order.
     */
    private ArrayList<OrderSummeryModel> arrayList = new ArrayList<>();
    private OrderSummeryModel orderSummeryModel;
    private MultipleOrderSummeryAdapter adapter;
    private VolleyCompleteListener volleyCompleteListener;
    private PaymentModeNotifierInterface paymentModeNotifierInterface;
    private OnQuantityChangeNotifier quantityChangeNotifier;
    private String shippingAddress, mShippingAddressID;

    /**
     * The listener fields hold this so the anonymous click listener in events can pass the
     * fragment to the POST helper, because inside that anonymous class this means the click
     * listener.
     */
    public MultipleOrderSummeryFragment(Context c, String shippingAdID, String shippingAddress) {
        mContext = c;
        volleyCompleteListener = this;
        paymentModeNotifierInterface = this;
        this.quantityChangeNotifier = this;
        this.shippingAddress = shippingAddress;
        this.mShippingAddressID = shippingAdID;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_multiple_order_summery, container, false);
        // Must run after view is assigned, because initialize looks up every widget through view.
        initialize();
        return view;
    }


    private void initialize() {
        userData = new UserData(mContext);
        textTotalPriceMOS = view.findViewById(R.id.textTotalPriceMOS);
        textTotalItemMOS = view.findViewById(R.id.textTotalItemMOS);
        textShippingMOS = view.findViewById(R.id.textShippingMOS);
        // Fills the shipping text from the address given to the constructor, before any network
        // call.
        textShippingMOS.setText(shippingAddress);
        spinnerMOS = view.findViewById(R.id.spinnerMOS);
        btnMOS = view.findViewById(R.id.btnMOS);
        recyclerMOS = view.findViewById(R.id.recyclerMOS);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerMOS.setLayoutManager(llm);
        // The cart result comes back through onTaskCompleted under ServerCode.GET_CART, which
        // fills the list and the totals.
        callCartWS();
        events();
    }

    /**
     * Builds a JSON array with one entry per item in list order, so the server can pair the nth
     * quantity with the nth cart product.
     */
    private JSONArray getQuantityList(ArrayList<OrderSummeryModel> arrayList){
        List list = new ArrayList();
        for(int x=0; x<arrayList.size(); x++){
            list.add(arrayList.get(x).getQuantity());
        }
        return new JSONArray(list);
    }


    private void events() {
        btnMOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap map = new HashMap<>();
                // Billing and shipping both use the one id passed to the constructor.
                map.put("url", "https://shop.example/Order/Multiple");
                map.put("BillingAddressId", mShippingAddressID);
                map.put("ShippingAddressId", mShippingAddressID);
                // The array is sent as its JSON text in a single form field.
                map.put("Quantity", String.valueOf(getQuantityList(arrayList)));
                // Same "user-id" key that callCartWS puts in the cart URL.
                map.put("CustomerId", userData.getData("user-id"));
                new MyVolleyPostMethod(mContext, map,ServerCode.MULTIPLE_ORDERS,true, volleyCompleteListener);
            }
        });
        spinnerMOS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only position 1 enables the order button and turns it red; every other position,
                // including 0, disables it and turns it grey.
                if(i==1) {
                    btnMOS.setEnabled(true);
                    btnMOS.setBackground(mContext.getResources().getDrawable(R.drawable.red_rounded));
                }else{
                    btnMOS.setEnabled(false);
                    btnMOS.setBackground(mContext.getResources().getDrawable(R.drawable.grey_rounded));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void callCartWS() {
        HashMap map = new HashMap();
        // The customer id is appended to the path, so the request carries no body.
        map.put("url","https://shop.example/Cart/GetCartProducts/"+userData.getData("user-id"));
        new MyVolleyGetMethod(mContext,map,ServerCode.GET_CART,true,volleyCompleteListener);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        // Code 210 is the cart load from callCartWS.
        if(requestCode == ServerCode.GET_CART){
            try {
                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("result");
                // A non-empty result replaces the whole list rather than appending to it.
                if(jsonArray.length()>0){
                    arrayList.clear();
                    for(int x=0; x< jsonArray.length(); x++) {
                        JSONObject object = jsonArray.getJSONObject(x);
                        String productId = object.getString("ProductId");
                        String productName = object.getString("ProductName");
                        // ProductPrice is stored as the old price, while ProductDiscountPrice
                        // becomes both the current price and the hold price.
                        int oldPrice = object.getInt("ProductPrice");
                        int holdPrice = object.getInt("ProductDiscountPrice");
                        // The value is discarded, but getInt still throws if InStock is missing or
                        // not numeric, which sends the whole load to the catch below.
                        object.getInt("InStock");
                        String productImage = object.getString("ProductImage");
                        boolean markAsNew = object.getBoolean("MarkAsNew");
                        int ratings = object.getInt("Ratings");
                        orderSummeryModel = new OrderSummeryModel();
                        orderSummeryModel.setmProductId(productId);
                        orderSummeryModel.setProductName(productName);
                        orderSummeryModel.setProductPrice(holdPrice);
                        orderSummeryModel.setProductOldPrice(oldPrice);
                        orderSummeryModel.setProductImage(productImage);
                        orderSummeryModel.setMarkAsNew(markAsNew);
                        orderSummeryModel.setRatings(ratings);
                        // Every loaded item starts with quantity "1", whatever the cart held.
                        orderSummeryModel.setQuantity("1");
                        orderSummeryModel.setFirstSelect(true);
                        orderSummeryModel.setProductHoldPrice(holdPrice);
                        arrayList.add(orderSummeryModel);
                    }
                    // A fresh adapter is built on each load, all of them sharing the same list.
                    adapter = new MultipleOrderSummeryAdapter(mContext, arrayList, paymentModeNotifierInterface, quantityChangeNotifier);
                    recyclerMOS.setAdapter(adapter);
                    callPrice();
                }else
                {
                    // Rows are cleared only when earlier items are showing.
                    if(arrayList.size()>0){
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(mContext, "No product found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Any parse failure shows the same message as an empty cart.
                e.printStackTrace();
                Toast.makeText(mContext, "No product found", Toast.LENGTH_SHORT).show();
            }
        }
        else if(requestCode == ServerCode.MULTIPLE_ORDERS){
            try {
                jsonObject = new JSONObject(response);
                Toast.makeText(mContext, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds each item's current (discount) price once, regardless of its quantity. For items priced
     * 200 and 150 the total reads the Rs string, a space and 350, and the item count reads 2.
     */
    private void callPrice(){
        int total = 0;
        for(int x=0; x<arrayList.size(); x++){
            total = total + arrayList.get(x).getProductPrice();
        }
        textTotalPriceMOS.setText(mContext.getResources().getText(R.string.Rs)+" "+String.valueOf(total));
        textTotalItemMOS.setText(String.valueOf(arrayList.size()));
    }

    /**
     * Failed requests are ignored, so no message is shown and the list keeps its previous
     * contents.
     */
    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    @Override
    public void paymentMode(String mode) {

    }

    @Override
    public void enable(boolean isEnabled, String quantity) {

    }

    /**
     * Called by the adapter when a quantity changes. The resetPrice flag is not used, and the
     * totals are recomputed from the list.
     */
    @Override
    public void getOnQuantityChange(boolean resetPrice) {
        callPrice();
    }
}
