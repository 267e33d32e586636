/*
 * Supplies spinner rows for a list of vendors, each row showing only the vendor's name. Both the
 * closed spinner and its dropdown inflate the same layout, so they look alike.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.model.VendorModel;

import java.util.List;

public class VendorAdapter extends ArrayAdapter<VendorModel> {
    private Context mContext;

    /**
     * The resource id is passed to ArrayAdapter, but both row builders below inflate
     * adapter_vendor_spinner directly.
     */
    public VendorAdapter(Context context, int resource, List<VendorModel> objects) {
        super(context, resource, objects);
        this.mContext = context;
    }

    /**
     * Inflates a fresh row each call and ignores convertView. getItem returns the vendor at this
     * position from the list given to the constructor.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        VendorModel model = getItem(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vendor_spinner, parent, false);
        TextView nameTextView = view.findViewById(R.id.textVendorName);
        nameTextView.setText(model.getmName());
        return view;
    }

    /**
     * Same as getCustomView, but used for the open dropdown's rows.
     */
    public View getDropView(int position, View convertView, ViewGroup parent){
        VendorModel model = getItem(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vendor_spinner, parent, false);
        TextView nameTextView = view.findViewById(R.id.textVendorName);
        nameTextView.setText(model.getmName());
        return view;
    }

    /**
     * Sends dropdown rows through getDropView so that they show the vendor name instead of
     * ArrayAdapter's default text.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getDropView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return  getCustomView(position, convertView, parent);
    }
}
