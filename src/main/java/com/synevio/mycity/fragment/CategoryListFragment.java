/*
 * Fetches the category list once per created view and shows it as a vertical list. Creating the
 * view broadcasts show-filter-menu=false on the local "dashboard" action, sets up the list, then
 * sends a single CATEGORY_LIST request. Its response is parsed in onTaskCompleted into one model
 * per category, and a new adapter is installed.
 */
package com.synevio.mycity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.CategoryListAdapter;
import com.synevio.mycity.model.CategoryModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends Fragment implements VolleyCompleteListener {

    private View view;
    private Context mContext;
    private RecyclerView recyclerCategoryList;
    private CategoryListAdapter adapter;
    private CategoryModel model;
    private ArrayList<CategoryModel> arrayList = new ArrayList<>();
    /**
     * Points at this fragment, so the request reports back to onTaskCompleted or onTaskFailed.
     */
    private VolleyCompleteListener volleyCompleteListener;

    public CategoryListFragment(Context mContext) {
        this.mContext = mContext;
        volleyCompleteListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category_list, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        sendMessage();
        recyclerCategoryList = view.findViewById(R.id.recyclerCategoryList);
        // The layout manager uses getContext() from the attached host, while the broadcast, toasts
        // and adapter use the context passed to the constructor.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerCategoryList.setLayoutManager(linearLayoutManager);
        callCategoryListWS();
    }


    private void callCategoryListWS() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://shop-api.example/Products/Categories");
        new MyVolleyGetMethod(
                getContext(),
                map,
                ServerCode.CATEGORY_LIST,
                true,
                volleyCompleteListener);
    }

    /**
     * A failure leaves the list as it was and shows no message.
     */
    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case ServerCode.CATEGORY_LIST:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // An empty result keeps any previous items and shows a toast instead of
                    // clearing the list.
                    if (jsonArray.length() > 0) {
                        arrayList.clear();
                        // CategoryId and CategoryName are both required in each element. A missing
                        // key throws JSONException, and the catch shows the same toast as an empty
                        // result.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            String categoryId = jsonArray.getJSONObject(x).getString("CategoryId");
                            String categoryName = jsonArray.getJSONObject(x).getString("CategoryName");
                            model = new CategoryModel();
                            model.setCategoryId(categoryId);
                            model.setCategoryName(categoryName);
                            arrayList.add(model);
                        }
                        // The adapter is rebuilt on every successful response rather than
                        // notified, so the list shows the last non-empty result.
                        adapter = new CategoryListAdapter(mContext, arrayList);
                        recyclerCategoryList.setAdapter(adapter);
                    } else {
                        Toast.makeText(mContext, "Category list not found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Category list not found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        // false here; among these fragments, only the category product grid sends true.
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
