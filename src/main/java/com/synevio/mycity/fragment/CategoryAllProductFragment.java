/*
 * Shows the products of one category in a two-column staggered grid, and reloads them when a local
 * "filter" broadcast picks a sort order. Creating the view first broadcasts show-filter-menu=true
 * on the "dashboard" action, then registers the filter receiver, then requests the category's
 * products. The initial load and each filter reload use the PRODUCT_BY_CATEGORY_ID request code,
 * so every response goes through the same parsing in onTaskCompleted, which replaces the grid's
 * adapter. The receiver is registered once per created view and unregistered in onDestroyView, so
 * the two calls stay paired over the view's lifecycle.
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
import com.synevio.mycity.model.ProductThumbnailModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAllProductFragment extends Fragment implements VolleyCompleteListener {

    private View view;
    private Context mContext;
    private RecyclerView recyclerCatAllProduct;
    private ProductThumbnailGridAdapter adapter;
    private ProductThumbnailModel productThumbnailModel;
    private ArrayList<ProductThumbnailModel> arrayList = new ArrayList<>();
    /**
     * Appended to every request URL, both the category listing and each filter endpoint.
     */
    private String mCategoryId;
    /**
     * Holds this fragment, so request results come back to onTaskCompleted or onTaskFailed.
     */
    private VolleyCompleteListener volleyCompleteListener;

    public CategoryAllProductFragment(Context mContext, String mCategoryId) {
        this.mContext = mContext;
        this.mCategoryId = mCategoryId;
        volleyCompleteListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category_all_products, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        sendMessage();
        // The receiver is registered before the first request, so a filter broadcast sent during
        // the load is still received. It must stay matched by the unregister in onDestroyView, or
        // a recreated view would register the same receiver again.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadCastReceiver, new IntentFilter("filter"));
        recyclerCatAllProduct = view.findViewById(R.id.recyclerCatAllProduct);
        // Two columns with vertical scrolling; cells in a column may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerCatAllProduct.setLayoutManager(staggeredGridLayoutManager);
        callCatProductByCat();
    }


    private void callCatProductByCat() {
        HashMap<String, String> map = new HashMap<>();
        // For example, category id 12 requests .../AllProductsByCategoryId/12.
        map.put("url", "http://shop-api.example/Products/AllProductsByCategoryId/" + mCategoryId);
        new MyVolleyGetMethod(
                getContext(),
                map,
                ServerCode.PRODUCT_BY_CATEGORY_ID,
                true,
                volleyCompleteListener);
    }


    /**
     * A failed request changes nothing: the grid keeps its current adapter and no message is
     * shown.
     */
    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case ServerCode.PRODUCT_BY_CATEGORY_ID:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // An empty result keeps the previous items and adapter and only shows a toast.
                    // The list is cleared only when a non-empty result is about to replace it.
                    if (jsonArray.length() > 0) {
                        arrayList.clear();
                        // Each element must hold all eight keys with usable types. One missing or
                        // mistyped key throws JSONException, which ends the loop and skips the
                        // adapter update.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            String productId = jsonArray.getJSONObject(x).getString("ProductId");
                            String productName = jsonArray.getJSONObject(x).getString("ProductName");
                            int productPrice = jsonArray.getJSONObject(x).getInt("ProductPrice");
                            int productDiscPrice = jsonArray.getJSONObject(x).getInt("ProductDiscountPrice");
                            int inStock = jsonArray.getJSONObject(x).getInt("InStock");
                            String productImage = jsonArray.getJSONObject(x).getString("ProductImage");
                            boolean markAsNew = jsonArray.getJSONObject(x).getBoolean("MarkAsNew");
                            int ratings = jsonArray.getJSONObject(x).getInt("Ratings");
                            productThumbnailModel = new ProductThumbnailModel();
                            productThumbnailModel.setProductId(productId);
                            productThumbnailModel.setProductName(productName);
                            productThumbnailModel.setProductPrice(productPrice);
                            productThumbnailModel.setProductDiscountPrice(productDiscPrice);
                            productThumbnailModel.setInStock(inStock);
                            productThumbnailModel.setProductImage(productImage);
                            productThumbnailModel.setMarkAsNew(markAsNew);
                            productThumbnailModel.setRatings(ratings);
                            arrayList.add(productThumbnailModel);
                        }
                        // A fresh adapter over the refilled list is set for every response, so a
                        // filter reload redraws the whole grid. The "category" string is passed
                        // through to the adapter.
                        adapter = new ProductThumbnailGridAdapter(mContext, arrayList, "category");
                        recyclerCatAllProduct.setAdapter(adapter);
                    } else {
                        Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        // true here, and in no other fragment in this set.
        intent.putExtra("show-filter-menu", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter-type extra picks the endpoint; values that match none of the three cases
            // below are ignored.
            String msg = intent.getStringExtra("filter-type");

            switch (msg) {
                // The value "filter-type" itself selects the newest-first endpoint.
                case "filter-type":
                    callFilterWS("http://shop-api.example/Filter/ByNew/");
                    break;
                case "filter-low-to-high":
                    callFilterWS("http://shop-api.example/Filter/ByLowToHigh/");
                    break;
                case "filter-high-to-low":
                    callFilterWS("http://shop-api.example/Filter/ByHighToLow/");
                    break;
            }

        }
    };

    /**
     * This sends the same request code as the initial load, so the sorted response replaces the
     * grid through the same parsing path. For example, ByLowToHigh/ with category 12 requests
     * .../Filter/ByLowToHigh/12.
     */
    private void callFilterWS(String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url + mCategoryId);
        new MyVolleyGetMethod(
                getContext(),
                map,
                ServerCode.PRODUCT_BY_CATEGORY_ID,
                true,
                volleyCompleteListener);
    }


    @Override
    public void onDestroyView() {
        // The receiver is unregistered before super, so filter broadcasts stop reaching a fragment
        // whose grid view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadCastReceiver);
        super.onDestroyView();
    }
}
