/*
 * Builds the home screen from two requests sent together when the view is created: an image slider
 * at the top and a vertical feed of categories, each followed by its advertisements when it has
 * any. onTaskCompleted tells the responses apart by request code. The slider response fills
 * sliderList and, when there are two or more images, starts a Timer that advances the pager on the
 * handler's thread. The feed response appends rows to a shared list of mixed row objects that
 * HomeAdapter renders. The slider timer is kept in a field and cancelled in onDestroyView.
 */
package com.synevio.mycity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.HomeAdapter;
import com.synevio.mycity.adapter.OfferViewPagerAdapter;
import com.synevio.mycity.model.AdvParent;
import com.synevio.mycity.model.AdverModel;
import com.synevio.mycity.model.CategoryWithProductModel;
import com.synevio.mycity.model.ProductThumbnailModel;
import com.synevio.mycity.model.SliderModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.static_content.StaticContent;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements VolleyCompleteListener {

    private View view;
    private Context mContext;
    private ViewPager viewPagerHF;
    private CircleIndicator indicatorHF;
    /**
     * Mixed feed rows in response order: a CategoryWithProductModel for each category, then an
     * AdvParent holding that category's advertisements when it has any.
     */
    private List<Object> list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ArrayList<ProductThumbnailModel> productThumbnailArrayList;
    private CategoryWithProductModel categoryWithProductModel;
    private ProductThumbnailModel productThumbnailModel;
    private RecyclerView recyclerHomeFragment;
    private ArrayList<SliderModel> sliderList = new ArrayList<>();
    /**
     * Index of the slider page last shown. Only the slider runnable changes it, and that runnable
     * runs on the handler's thread.
     */
    private int currentPage = 0;
    private VolleyCompleteListener volleyCompleteListener;
    private FrameLayout fragmentContainer;
    /**
     * Holds the slider timer only; onDestroyView cancels it.
     */
    private Timer timer;

    public HomeFragment(Context mContext) {
        this.mContext = mContext;
        volleyCompleteListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initialize();
        return view;
    }


    private void initialize() {

        sendMessage();

        // The fragment object can outlive its view, and the feed response appends rows without
        // clearing them. Rows from an earlier view are therefore removed here, before the new
        // request is sent.
        if (list.size() > 0) {
            list.clear();
        }

        indicatorHF = view.findViewById(R.id.indicatorHF);
        viewPagerHF = view.findViewById(R.id.viewPagerHF);
        recyclerHomeFragment = view.findViewById(R.id.recyclerHomeFragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Fixed size tells RecyclerView that adapter changes do not alter its own size. Disabling
        // nested scrolling stops it from dispatching nested scroll events to a parent.
        recyclerHomeFragment.setHasFixedSize(true);
        recyclerHomeFragment.setNestedScrollingEnabled(false);
        recyclerHomeFragment.setLayoutManager(linearLayoutManager);
        // Both requests are in flight together and may complete in either order; each response
        // updates only its own view.
        callSliderWS();
        callHomeWS();
        setData();
    }


    private void callSliderWS() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://shop-api.example/Products/HomeScreenSlider");
        new MyVolleyGetMethod(
                mContext,
                map,
                ServerCode.HOME_SLIDER,
                false,
                volleyCompleteListener);
    }

    private void callHomeWS() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://shop-api.example/Products/TopProductsByCats");
        new MyVolleyGetMethod(
                getContext(),
                map,
                ServerCode.HOME_PRODUCTS,
                true,
                volleyCompleteListener);
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {

        switch (requestCode) {
            case ServerCode.HOME_SLIDER:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    int sliderSize = jsonArray.length();
                    // An empty slider array leaves the pager without an adapter and shows no
                    // message, unlike the feed.
                    if (sliderSize > 0) {
                        // Cleared so that a repeated slider response replaces the images rather
                        // than adding to them.
                        sliderList.clear();
                        for (int x = 0; x < sliderSize; x++) {
                            String CategoryPictures = jsonArray.getJSONObject(x).getString("CategoryPictures");
                            SliderModel model = new SliderModel();
                            model.setCategoryPictures(CategoryPictures);
                            sliderList.add(model);
                        }
                        OfferViewPagerAdapter adapter = new OfferViewPagerAdapter(mContext, sliderList);
                        viewPagerHF.setAdapter(adapter);
                        viewPagerHF.setClipToPadding(false);
                        indicatorHF.setViewPager(viewPagerHF);
                        // A single image is not rotated. With 3 images, after a 7 second wait, the
                        // pages go 1, 2, 0, 1 and so on, every 7 seconds.
                        if (sliderList.size() > 1) {
                            callHandler(viewPagerHF, 7000, 7000);    //Int for Delay, Int for Period
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ServerCode.HOME_PRODUCTS:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Rows are appended per category. For category A with two ads and B with none,
                    // the list becomes [A products, A ads, B products].
                    if (jsonArray.length() > 0) {
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(x);
                            String categoryId = jsonObj.getString("CategoryId");
                            String categoryName = jsonObj.getString("CategoryName");
                            categoryWithProductModel = new CategoryWithProductModel();
                            JSONArray proJsonArray = jsonObj.getJSONArray("ProDetails");
                            JSONArray advJsonArray = jsonObj.getJSONArray("Advertisements");
                            // Each category gets a new product list, so each row keeps its own
                            // items. A category with an empty ProDetails still gets a row, with an
                            // empty list.
                            productThumbnailArrayList = new ArrayList<>();
                            if (proJsonArray.length() > 0) {
                                for (int x1 = 0; x1 < proJsonArray.length(); x1++) {
                                    JSONObject proObj = proJsonArray.getJSONObject(x1);
                                    String productId = proObj.getString("ProductId");
                                    String productName = proObj.getString("ProductName");
                                    int productPrice = proObj.getInt("ProductPrice");
                                    int productDiscPrice = proObj.getInt("ProductDiscountPrice");
                                    int inStock = proObj.getInt("InStock");
                                    String productImage = proObj.getString("ProductImage");
                                    String productType = proObj.getString("Type");
                                    boolean markAsNew = proObj.getBoolean("MarkAsNew");
                                    int ratings = proObj.getInt("Ratings");
                                    productThumbnailModel = new ProductThumbnailModel();
                                    productThumbnailModel.setProductId(productId);
                                    // Each product also carries the id of its enclosing category.
                                    productThumbnailModel.setmCategoryId(categoryId);
                                    productThumbnailModel.setProductName(productName);
                                    // Any Type other than StaticContent.IMAGE marks the product as
                                    // video.
                                    productThumbnailModel.setVideo(!productType.equals(StaticContent.IMAGE));
                                    productThumbnailModel.setProductPrice(productPrice);
                                    productThumbnailModel.setProductDiscountPrice(productDiscPrice);
                                    productThumbnailModel.setInStock(inStock);
                                    productThumbnailModel.setProductImage(productImage);
                                    productThumbnailModel.setMarkAsNew(markAsNew);
                                    productThumbnailModel.setRatings(ratings);
                                    productThumbnailArrayList.add(productThumbnailModel);
                                }
                            }
                            categoryWithProductModel.setmCategoryName(categoryName);
                            categoryWithProductModel.setCategoryId(categoryId);
                            categoryWithProductModel.setArrayList(productThumbnailArrayList);
                            list.add(categoryWithProductModel);

                            int advSize = advJsonArray.length();
                            if (advSize > 0) {
                                ArrayList<AdverModel> modelArrayList = new ArrayList<>();
                                for (int x2 = 0; x2 < advSize; x2++) {
                                    String AddsImage = advJsonArray.getJSONObject(x2).getString("AddsImage");
                                    AdverModel adverModel = new AdverModel();
                                    adverModel.setAddsImage(AddsImage);
                                    modelArrayList.add(adverModel);
                                }
                                AdvParent advParent = new AdvParent();
                                // Each advertisement row starts at position 0.
                                advParent.setmPosition(0);
                                advParent.setmCatName(categoryName);
                                advParent.setArrayList(modelArrayList);
                                list.add(advParent);
                            }
                        }
                        // The adapter is built only after all categories are parsed. A
                        // JSONException part-way leaves the rows added so far in list, sets no
                        // adapter and shows the toast.
                        homeAdapter = new HomeAdapter(mContext, list);
                        recyclerHomeFragment.setAdapter(homeAdapter);

                    } else {
                        Toast.makeText(mContext, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Data not found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        // false, as from the about and category list screens; among these fragments, only the
        // category product grid sends true.
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    // Rotates the advertisement shown in each AdvParent every 7 seconds
    private void callHomeHandler() {
        Timer timer = new Timer();
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                int size = list.size();
                if (size > 0) {
                    for (int x = 0; x < size; x++) {
                        if (list.get(x) instanceof AdvParent) {
                            AdvParent advParent = (AdvParent) list.get(x);
                            if (advParent.getmPosition() != advParent.getArrayList().size()) {
                                advParent.setmPosition(advParent.getmPosition() + 1);
                            } else {
                                advParent.setmPosition(0);
                            }
                        }
                    }
                    homeAdapter.notifyDataSetChanged();
                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This also posts to handler, because the timer thread must not change list rows or
                // call notifyDataSetChanged directly.
                handler.post(run);
            }
        };

        timer.schedule(timerTask, 7000, 7000);
    }

    /**
     * Called only from the slider response, and only when there are at least two images. The page
     * count is captured when the timer is scheduled, so a later change to sliderList does not move
     * this timer's wrap point.
     */
    private void callHandler(final ViewPager viewPager, int delay, int period) {
        timer = new Timer();
        final int pagerSize = sliderList.size();
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (pagerSize > 0) {
                    // Wraps to the first page after the last one. With pagerSize 3, currentPage 2
                    // becomes 0; otherwise it advances by one.
                    if (currentPage >= pagerSize - 1) {
                        currentPage = 0;
                    } else {
                        currentPage++;
                    }
                    // true animates the page change.
                    viewPager.setCurrentItem(currentPage, true);
                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own background thread, so the page change is posted
                // to handler. handler is bound to the looper of the thread that called callHandler.
                handler.post(run);
            }
        };

        timer.schedule(timerTask, delay, period);

    }


    private void setData() {

    }

    // The slider's timer goes with the view; a new view starts its own
    @Override
    public void onDestroyView() {
        // timer is still null if no slider with two or more images arrived before the view was
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
