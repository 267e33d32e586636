/*
 * Shows category names as a clickable list. Tapping a name opens CategoryAllProductFragment for
 * that category's id in the dashboard's fragment container and pushes the change onto the back
 * stack. The Context passed in must be a DashboardActivity, because the click path casts it to
 * one.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.model.CategoryModel;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> arrayList;

    public CategoryListAdapter(Context mContext, ArrayList<CategoryModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_list, parent, false);
        return new CategoryList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CategoryList categoryList = (CategoryList) holder;

        categoryList.textCLA.setText(arrayList.get(position).getCategoryName());

        categoryList.textCLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used, so the id is read from whatever list
                // entry sits at that index when the tap happens.
                callFragment(new CategoryAllProductFragment(mContext, arrayList.get(position).getCategoryId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    public class CategoryList extends RecyclerView.ViewHolder {

        private TextView textCLA;

        public CategoryList(View itemView) {
            super(itemView);

            textCLA = itemView.findViewById(R.id.textCLA);
        }
    }

    /**
     * Leaves the fragment in DashboardActivity's static mFragment as well as in the container,
     * then replaces fragmentContainer with an open transition and a back-stack entry so Back
     * undoes the switch.
     */
    private void callFragment(Fragment mFragment) {
        DashboardActivity.mFragment = mFragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }
}
