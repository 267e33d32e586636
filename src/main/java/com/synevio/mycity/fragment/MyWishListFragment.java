/*
 * Shows the signed-in user's wish list as a two-column staggered grid of product thumbnails. When
 * the view is created, it registers a local broadcast receiver and requests the list from the
 * server using the user id stored in UserData. The JSON reply is parsed into ProductThumbnailModel
 * entries held in arrayList. A "removed-product" broadcast sets isRemoved and requests the list
 * again, and that flag then decides whether the reply only notifies the existing adapter or builds
 * a new one. The receiver stays registered from view creation until onDestroyView.
 */
package com.synevio.mycity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.ProductThumbnailGridAdapter;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.model.ProductThumbnailModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own VolleyCompleteListener, so every network reply it asks for comes back to
 * onTaskCompleted, told apart by its request code.
 */
public class MyWishListFragment extends Fragment implements VolleyCompleteListener {

    private RecyclerView recyclerMyWishList;
    private View rootView;
    private Context mContext;
    /**
     * Cleared and refilled in place on each non-empty reply rather than replaced; this same list
     * object is what the first reply passes to the adapter.
     */
    private ArrayList<ProductThumbnailModel> arrayList = new ArrayList<>();
    private ProductThumbnailModel productThumbnailModel;
    private ProductThumbnailGridAdapter adapter;
    private VolleyCompleteListener volleyCompleteListener;
    private UserData userData;
    /**
     * Written by each received broadcast. When true, the next reply notifies the existing adapter
     * instead of creating one.
     */
    private boolean isRemoved = false;

    /**
     * The context given here, not the attached one, is used for the receiver registration, the
     * requests, the adapter and the toasts.
     */
    public MyWishListFragment(Context mContext) {
        this.mContext = mContext;
        volleyCompleteListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_cart, container, false);
        initialize();
        return rootView;

    }

    private void initialize() {
        // A new view gets a new adapter, whatever an earlier removal left here.
        isRemoved = false;
        userData = new UserData(getContext());
        // Paired with the unregister in onDestroyView, so each created view adds one registration
        // and removes it again.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver ,
                new IntentFilter("removed-product"));
        recyclerMyWishList = rootView.findViewById(R.id.recyclerMyCart);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerMyWishList.setLayoutManager(staggeredGridLayoutManager);
        // The first load runs with isRemoved false, so its reply creates the adapter and attaches
        // it to the grid.
        callMyCartWS();

    }

    // Reloads the wish list when a product has been removed from it
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false. That also resets the flag, so a later reply would
            // build a fresh adapter rather than notify the old one.
            isRemoved = intent.getBooleanExtra("removed-product",false);
            if (isRemoved) {
                callMyCartWS();
            }
        }
    };

    private void callMyCartWS() {
        HashMap<String, String> params = new HashMap<>();
        // The stored "user-id" value is appended as the last path segment of the request URL.
        params.put("url", "http://mycity.example/Cart/GetWishListProducts/" + userData.getData("user-id"));
        new MyVolleyGetMethod(mContext, params, ServerCode.GET_WISH_LIST, true, volleyCompleteListener);
    }

    @Override
    public void onTaskCompleted(String results, int requestCode) {

        switch (requestCode) {
            case ServerCode.GET_WISH_LIST:
                try {
                    // The reply must be an object whose "result" key holds an array. A missing key
                    // or wrong type jumps to the catch, and the grid is left as it was.
                    JSONObject jsonObject = new JSONObject(results);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length()>0) {
                        // Cleared only after a non-empty array has arrived, so a reply that fails
                        // to parse keeps the previous items on screen.
                        arrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String productId = jsonObject1.getString("ProductId");
                            String productName = jsonObject1.getString("ProductName");
                            int productPrice = jsonObject1.getInt("ProductPrice");
                            int productDiscountPrice = jsonObject1.getInt("ProductDiscountPrice");
                            int instock = jsonObject1.getInt("InStock");
                            String productImage = jsonObject1.getString("ProductImage");
                            boolean markAsNew = jsonObject1.getBoolean("MarkAsNew");
                            int productRatings = jsonObject1.getInt("Ratings");

                            productThumbnailModel = new ProductThumbnailModel();
                            productThumbnailModel.setProductId(productId);
                            productThumbnailModel.setProductName(productName);
                            productThumbnailModel.setProductPrice(productPrice);
                            productThumbnailModel.setProductDiscountPrice(productDiscountPrice);
                            productThumbnailModel.setInStock(instock);
                            productThumbnailModel.setProductImage(productImage);
                            productThumbnailModel.setMarkAsNew(markAsNew);
                            productThumbnailModel.setRatings(productRatings);
                            arrayList.add(productThumbnailModel);
                        }
                        // After a removal the grid already has an adapter over this list, so a
                        // refresh is enough. Otherwise a new adapter is built in "wishlist" mode
                        // and set on the grid.
                        if (isRemoved) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new ProductThumbnailGridAdapter(mContext, arrayList, "wishlist");
                            recyclerMyWishList.setAdapter(adapter);
                        }
                    }else {
                        // An empty result after earlier items, such as when the last product is
                        // removed, empties the grid. If nothing was shown before, there is nothing
                        // to clear or notify.
                        if (arrayList.size()>0) {
                            arrayList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows the same message as an empty list.
                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String results, int requestCode) {

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops removal broadcasts from reaching a fragment whose view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();

    }
}
