/*
 * Lets the user search products by name and shows the matches in a two-column staggered grid.
 * Tapping the search button or pressing Enter in the text field builds a GET request whose URL
 * ends in the encoded query, with the fragment itself as the reply listener. onTaskCompleted
 * parses the reply's "result" array into ProductThumbnailModel objects, then swaps in an adapter
 * built over that list. A reply with no items, or JSON that fails to parse, only shows a toast and
 * leaves the previous grid on screen.
 */
package com.synevio.mycity.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class SearchFragment extends Fragment implements VolleyCompleteListener {
    EditText editSearch;
    private View rootView;
    private Context mContext;
    private RecyclerView recyclerSearch;
    private ImageButton imagebtnSearch;
    private VolleyCompleteListener volleyCompleteListener;
    private ArrayList<ProductThumbnailModel> arrayList = new ArrayList<>();
    private ProductThumbnailModel productThumbnailModel;
    private ProductThumbnailGridAdapter adapter;

    /**
     * The caller supplies the context, which is later used for inflation, the request and toasts.
     * The fragment stores itself as the listener passed to every request, so replies come back to
     * onTaskCompleted.
     */
    public SearchFragment(Context mContext){
        this.mContext = mContext;
        volleyCompleteListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the stored context rather than the supplied inflater. attachToRoot is
        // false because the fragment framework adds the returned view to the container itself.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_search, container, false);
        initialize();
        return rootView;
    }

    /**
     * The views must be looked up before events() attaches listeners to them.
     */
    private void initialize() {
        imagebtnSearch = rootView.findViewById(R.id.imagebtnSearch);
        editSearch = rootView.findViewById(R.id.editSearch);
        recyclerSearch = rootView.findViewById(R.id.recyclerSearch);

        // Two vertical columns, where items of different heights fill each column independently.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerSearch.setLayoutManager(layoutManager);

        events();
    }

    private void events() {
        imagebtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query marks the field with an error and sends nothing. A non-empty
                // query clears the error before searching.
                if(editSearch.getText().toString().isEmpty()){
                    editSearch.setError("Enter text");
                }else{
                    editSearch.setError(null);
                    callSearchWS();
                }
            }
        });

        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on the main or numeric keypad searches with whatever the field holds.
                // Returning false lets the field still handle the key itself.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER){
                    callSearchWS();
                }
                return false;
            }
        });
    }

    private void callSearchWS() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Uri.encode percent-encodes the query so it stays a single path segment, e.g. "red shoes"
        // becomes "red%20shoes".
        hashMap.put("url", "http://shop.example/Search/ByProductName/"+Uri.encode(editSearch.getText().toString()));
        // The last argument routes the reply to this fragment, and ServerCode.SEARCH is the
        // request code that onTaskCompleted checks.
        new MyVolleyGetMethod(mContext,hashMap,ServerCode.SEARCH,true,volleyCompleteListener);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Replies carrying any other request code are ignored.
        if(requestCode == ServerCode.SEARCH){
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if(jsonArray.length() > 0){
                    // A new list, so the grid shown keeps its rows until the new adapter replaces it.
                    arrayList = new ArrayList<>();
                    // Every element must have all eight keys with the expected types. One missing
                    // or mistyped value throws JSONException, which abandons the whole reply,
                    // including items already parsed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String ProductId = jsonObject1.getString("ProductId");
                        String ProductName =  jsonObject1.getString("ProductName");
                        int ProductPrice =  jsonObject1.getInt("ProductPrice");
                        int ProductDiscountPrice =  jsonObject1.getInt("ProductDiscountPrice");
                        int InStock =  jsonObject1.getInt("InStock");
                        String ProductImage =  jsonObject1.getString("ProductImage");
                        boolean MarkAsNew = jsonObject1.getBoolean("MarkAsNew");
                        int Ratings = jsonObject1.getInt("Ratings");

                        productThumbnailModel = new ProductThumbnailModel();
                        productThumbnailModel.setProductId(ProductId);
                        productThumbnailModel.setProductName(ProductName);
                        productThumbnailModel.setProductPrice(ProductPrice);
                        productThumbnailModel.setProductDiscountPrice(ProductDiscountPrice);
                        productThumbnailModel.setInStock(InStock);
                        productThumbnailModel.setProductImage(ProductImage);
                        productThumbnailModel.setMarkAsNew(MarkAsNew);
                        productThumbnailModel.setRatings(Ratings);

                        arrayList.add(productThumbnailModel);
                    }
                    // A new adapter is built over the new list on every successful search.
                    adapter = new ProductThumbnailGridAdapter(mContext, arrayList,"search");
                    recyclerSearch.setAdapter(adapter);
                }else{
                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // The earlier grid stays visible because the adapter is replaced only after the
                // whole loop succeeds.
                e.printStackTrace();
                Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }
}
