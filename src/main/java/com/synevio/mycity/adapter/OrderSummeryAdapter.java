/*
 * Lists order items in a RecyclerView, one row per OrderSummeryModel, showing name, total,
 * struck-through old price, shipping address, rating, image and a new badge. Each row's payment
 * and quantity spinners write into selection fields held by the adapter, not by the row. After
 * every change, enableCondition reports to the PaymentModeNotifierInterface whether to enable,
 * passing the selected quantity text. Picking a quantity above index 0 also rewrites that item's
 * price as hold price times quantity, then rebinds the list.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.interfaces.PaymentModeNotifierInterface;
import com.synevio.mycity.model.OrderSummeryModel;

import java.util.ArrayList;

public class OrderSummeryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<OrderSummeryModel> arrayList;
    private OrderSummeryModel orderSummeryModel;
    private ImageLoader imageLoader;
    private PaymentModeNotifierInterface paymentModeNotifierInterface;
    private int mVendorPosition = 0;
    /**
     * Index last picked in any row's quantity spinner, shared by all rows; 0 means no quantity is
     * chosen.
     */
    private int mQuantityposition = 0;
    /**
     * Index last picked in any row's payment spinner, shared by all rows; a selection at index 0
     * leaves it unchanged.
     */
    private int mpaymentPosition = 0;

    public OrderSummeryAdapter(Context context, ArrayList<OrderSummeryModel> arrayList, PaymentModeNotifierInterface paymentModeNotifierInterface) {
        this.mContext = context;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(context);
        this.paymentModeNotifierInterface = paymentModeNotifierInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.adapter_order_summery_single_product, parent, false);
        return new Product(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Product product = (Product) viewHolder;
        if (arrayList.get(position).isMarkAsNew())
            product.textProductNewOSA.setVisibility(View.VISIBLE);
        else
            product.textProductNewOSA.setVisibility(View.GONE);
        product.textProductNameOSA.setText(arrayList.get(position).getProductName());
        // Shows getProductPrice, which the quantity listener overwrites, so after a quantity
        // change this is the hold price times the quantity.
        product.textSellingPriceOSA.setText("Total Price : " + mContext.getResources().getString(R.string.Rs) + " " + arrayList.get(position).getProductPrice());
        product.textOldPriceOSA.setText(mContext.getResources().getString(R.string.Rs) + " " + arrayList.get(position).getProductOldPrice());
        // OR-ing adds strike-through while keeping the view's other paint flags.
        product.textOldPriceOSA.setPaintFlags(product.textOldPriceOSA.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        product.textShippingAddressOSA.setText(arrayList.get(position).getmShippingAddress());
        product.ratingsOSA.setRating(arrayList.get(position).getRatings());
        imageLoader.DisplayImage(arrayList.get(position).getProductImage(), R.mipmap.ic_launcher, product.imageProductOSA, 200);
        // A bind shows the payment mode last chosen, index 1 until one is.
        product.spinnerPaymentMode.setSelection(mpaymentPosition > 0 ? mpaymentPosition : 1);
        product.spinnerPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                // Index 0 is skipped, so a payment pick never sets mpaymentPosition back to 0;
                // both branches store the index and recheck the condition.
                if (position1 > 0) {
                    if(position1 == 1){
                        mpaymentPosition = position1;
                        // The quantity text comes from this row's spinner, while the enable test
                        // reads only the shared indices.
                        enableCondition(product.spinnerQuantity.getSelectedItem().toString());
                    }else {
                        mpaymentPosition = position1;
                        enableCondition(product.spinnerQuantity.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        product.spinnerQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                if (position1 > 0) {
                    mQuantityposition = position1;
                    enableCondition(product.spinnerQuantity.getSelectedItem().toString());
                    // Example: hold price 150 with entry "3" sets the price to 450.
                    // Integer.valueOf throws NumberFormatException if the entry text is not a
                    // whole number.
                    arrayList.get(position).setProductPrice(arrayList.get(position).getProductHoldPrice() * Integer.valueOf(product.spinnerQuantity.getSelectedItem().toString()));
                    // Rebinds every row; each keeps the payment mode chosen.
                    notifyDataSetChanged();
                }else{
                    // Index 0 clears the quantity choice, so enableCondition will report false.
                    mQuantityposition = position1;
                    enableCondition(product.spinnerQuantity.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Enabled only when a quantity and a payment mode other than the first and third entries are selected
    private void enableCondition(String quantity) {
        // Example: payment 1 with quantity 2 enables; payment 2, or either index at 0, disables.
        if(mpaymentPosition!=0 && mQuantityposition!=0 && mpaymentPosition!=2) {
            paymentModeNotifierInterface.enable(true, quantity);
        }else{
            paymentModeNotifierInterface.enable(false, quantity);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so the recycled view pool never
        // hands one row's holder to another position; onCreateViewHolder ignores the type and
        // inflates the same layout.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }

    private void callFragment(Fragment mFragment) {
        // The fragment is stored in DashboardActivity's static field, then replaces
        // fragmentContainer with the step added to the back stack; mContext must be a
        // DashboardActivity or the cast throws.
        DashboardActivity.mFragment = mFragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                DashboardActivity.mFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    private class Product extends RecyclerView.ViewHolder {
        private TextView textProductNewOSA, textProductNameOSA, textSellingPriceOSA, textOldPriceOSA, textShippingAddressOSA;
        private ImageView imageProductOSA;
        private Spinner spinnerPaymentMode, spinnerVendar, spinnerQuantity;
        private RatingBar ratingsOSA;

        public Product(View itemView) {
            super(itemView);
            textProductNewOSA = itemView.findViewById(R.id.textProductNewOSA);
            textProductNameOSA = itemView.findViewById(R.id.textProductNameOSA);
            textSellingPriceOSA = itemView.findViewById(R.id.textSellingPriceOSA);
            textOldPriceOSA = itemView.findViewById(R.id.textOldPriceOSA);
            textShippingAddressOSA = itemView.findViewById(R.id.textShippingAddressOSA);
            imageProductOSA = itemView.findViewById(R.id.imageProductOSA);
            ratingsOSA = itemView.findViewById(R.id.ratingsOSA);
            spinnerPaymentMode = itemView.findViewById(R.id.spinnerPaymentMode);
            spinnerVendar = itemView.findViewById(R.id.spinnerVendar);
            spinnerQuantity = itemView.findViewById(R.id.spinnerQuantity);
        }
    }
}
