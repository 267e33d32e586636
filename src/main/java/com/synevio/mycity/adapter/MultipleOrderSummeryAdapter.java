/*
 * Lists the products of an order summary with name, "new" badge, total, struck-through old price,
 * rating, image and a quantity spinner. Picking a quantity recomputes the row's total from its
 * hold price, stores the new quantity on the model, redraws the list and calls the
 * OnQuantityChangeNotifier with true. A flag on each model makes the spinner's first selection
 * callback count as setup rather than as a user choice. Models are edited in place, so the
 * caller's list sees every change.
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
import com.synevio.mycity.helper.OnQuantityChangeNotifier;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.interfaces.PaymentModeNotifierInterface;
import com.synevio.mycity.model.OrderSummeryModel;

import java.util.ArrayList;

public class MultipleOrderSummeryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<OrderSummeryModel> arrayList;
    private ImageLoader imageLoader;
    /**
     * Receives true after each user quantity change that alters a row's price.
     */
    private OnQuantityChangeNotifier onQuantityChangeNotifier;

    /**
     * The list is held by reference, so price and quantity edits made here land in the caller's
     * models.
     */
    public MultipleOrderSummeryAdapter(Context mContext, ArrayList<OrderSummeryModel> arrayList, PaymentModeNotifierInterface paymentModeNotifierInterface,
                                       OnQuantityChangeNotifier onQuantityChangeNotifier) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(mContext);
        this.onQuantityChangeNotifier = onQuantityChangeNotifier;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_summery_multiple_product, parent, false);
        return new Product(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Product product = (Product) holder;

        // The badge is set both ways so each bind reflects the model's current flag.
        if (arrayList.get(position).isMarkAsNew()) {
            product.textProductNewOSA.setVisibility(View.VISIBLE);
        } else {
            product.textProductNewOSA.setVisibility(View.GONE);
        }

        product.textProductNameOSA.setText(arrayList.get(position).getProductName());
        // Shows productPrice, which after a quantity change holds the hold price times the
        // quantity, not the unit price.
        product.textSellingPriceOSA.setText("Total Price : " + mContext.getResources().getString(R.string.Rs)
                + " " + arrayList.get(position).getProductPrice());
        product.textOldPriceOSA.setText(mContext.getResources().getString(R.string.Rs) + " "
                + arrayList.get(position).getProductOldPrice());
        // OR-ing in the strike-through flag keeps the TextView's other paint flags.
        product.textOldPriceOSA.setPaintFlags(product.textOldPriceOSA.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        product.ratingsOSA.setRating(arrayList.get(position).getRatings());

        imageLoader.DisplayImage(arrayList.get(position).getProductImage(), R.mipmap.ic_launcher, product.imageProductOSA, 200);

        // A new listener is installed on each bind, replacing the one from any earlier bind of
        // this holder.
        product.spinnerQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first selection is the spinner's initial callback, not a user change
                if (!arrayList.get(position).isFirstSelect()) {
                    // Example: a hold price of 150 and a selected item "3" give a price of 450.
                    // The selected item's text must be a whole number, or Integer.valueOf throws
                    // NumberFormatException.
                    int price = arrayList.get(position).getProductHoldPrice() * Integer.valueOf(product.spinnerQuantity.getSelectedItem().toString());
                    arrayList.get(position).setProductPrice(price);
                    arrayList.get(position).setQuantity(product.spinnerQuantity.getSelectedItem().toString());
                    // Redraws every row, not just this one, so the new total shows; the notifier
                    // is told only after that.
                    notifyDataSetChanged();
                    onQuantityChangeNotifier.getOnQuantityChange(true);
                } else {
                    // Consumes the flag, so later selections on this row are treated as user
                    // changes.
                    arrayList.get(position).setFirstSelect(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's holder is never reused for another
        // product.
        return position;
    }

    private class Product extends RecyclerView.ViewHolder {

        private TextView textProductNewOSA;
        private TextView textProductNameOSA;
        private TextView textSellingPriceOSA;
        private TextView textOldPriceOSA;
        private ImageView imageProductOSA;
        private RatingBar ratingsOSA;
        private Spinner spinnerQuantity;

        public Product(View itemView) {
            super(itemView);

            textProductNewOSA = itemView.findViewById(R.id.textProductNewOSA);
            textProductNameOSA = itemView.findViewById(R.id.textProductNameOSA);
            textSellingPriceOSA = itemView.findViewById(R.id.textSellingPriceOSA);
            textOldPriceOSA = itemView.findViewById(R.id.textOldPriceOSA);
            imageProductOSA = itemView.findViewById(R.id.imageProductOSA);
            ratingsOSA = itemView.findViewById(R.id.ratingsOSA);
            spinnerQuantity = itemView.findViewById(R.id.spinnerQuantity);

        }
    }

    /**
     * Stores the fragment in DashboardActivity's static mFragment, replaces the fragment container
     * and adds a back-stack entry; mContext must be a DashboardActivity for the cast to succeed.
     */
    private void callFragment(Fragment mFragment) {
        DashboardActivity.mFragment = mFragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }
}
