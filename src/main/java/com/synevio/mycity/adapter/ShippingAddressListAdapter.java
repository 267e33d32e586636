/*
 * Lists shipping addresses as cards and highlights the one marked as default. Tapping an address
 * makes it the only default, redraws the list, broadcasts the choice to two local receivers and
 * collapses the bottom sheet. Removing goes from the remove link, through a confirmation dialog,
 * to a server GET request. A success reply deletes the row whose position was saved when the link
 * was tapped. If that empties the list, a "dashboard" broadcast reports it.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.helper.ConformationDialog;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.interfaces.ConformationInterface;
import com.synevio.mycity.model.ShippingAddressModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.static_content.StaticContent;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ConformationInterface, VolleyCompleteListener {
    private ArrayList<ShippingAddressModel> arrayList;
    private Context mContext;
    /**
     * A bottom sheet supplied by the caller; it is collapsed after an address is picked.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private ConformationInterface conformationInterface;
    private ConformationDialog conformationDialog;
    private UserData userData;
    private VolleyCompleteListener volleyCompleteListener;
    /**
     * Position of the row whose remove link was tapped last. onTaskCompleted reads it when the
     * server reply arrives, so it links the tap to the later removal.
     */
    private int mPosition;

    public ShippingAddressListAdapter(ArrayList<ShippingAddressModel> arrayList, Context context, BottomSheetBehavior bottomSheetBehavior) {
        this.arrayList = arrayList;
        mContext = context;
        this.bottomSheetBehavior = bottomSheetBehavior;
        conformationInterface = this;
        conformationDialog = new ConformationDialog(mContext, conformationInterface);
        userData = new UserData(mContext);
        volleyCompleteListener = this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shipping_address, viewGroup, false);
        return new ShippingAddress(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ShippingAddress holder = (ShippingAddress) viewHolder;
        // The colour is set in both branches because holders are recycled. Otherwise a reused card
        // could keep the blue of a row that used to be the default.
        if (arrayList.get(position).isDefault())
            holder.cardAA.setCardBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
        else
            holder.cardAA.setCardBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        holder.textTagAA.setText(arrayList.get(position).getTag());
        // Formats the address as six lines: name; "phone, email"; address line A; address line B;
        // "city, state"; zip code.
        holder.textAddressAA.setText(arrayList.get(position).getFirstName() + "\n"
                + arrayList.get(position).getPhoneNumber() + ", "
                + arrayList.get(position).getEmailID() + "\n"
                + arrayList.get(position).getAddressA() + "\n"
                + arrayList.get(position).getAddressB() + "\n"
                + arrayList.get(position).getCity() + ", "
                + arrayList.get(position).getState() + "\n"
                + arrayList.get(position).getZipCode());

        holder.textAddressAA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First clears the default flag on every item and then sets it only on this one,
                // so exactly one address is default afterwards. notifyDataSetChanged then rebinds
                // every card so the colours match the flags.
                holder.cardAA.setCardBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
                for (int i = 0; i < arrayList.size(); i++)
                    arrayList.get(i).setDefault(false);

                arrayList.get(position).setDefault(true);
                notifyDataSetChanged();
                // Runs after the flags are updated, so receivers get the model already marked as
                // default.
                showAddShippingAddressDialog(arrayList.get(position).getId(), arrayList.get(position));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        holder.textRemoveAA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id goes to the dialog and comes back in getConformation. The position is
                // kept separately because the server reply does not include it.
                conformationDialog.showDialog("Remove shipping address", arrayList.get(position).getId());
                mPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void getConformation(boolean isConform, String id) {
        // The id is the one the dialog received from the tapped row.
        callRemoveShippingAddress(id);
    }

    private void callRemoveShippingAddress(String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The path joins the stored "user-id" value and the address id.
        hashMap.put("url", "http://shop.example/Shipping/DeleteAddress/" + userData.getData("user-id") + "/" + id);
        new MyVolleyGetMethod(mContext, hashMap, ServerCode.REMOVE_SHIPPING_ADDRESS, true, volleyCompleteListener);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            if (requestCode == ServerCode.REMOVE_SHIPPING_ADDRESS) {
                JSONObject jsonObject = new JSONObject(response);
                // The item is removed only when the "result" field equals the removal constant;
                // any other result leaves the list unchanged. A missing "result" field throws
                // JSONException, which is caught below.
                if (jsonObject.getString("result").equals(StaticContent.SHIPPING_ADDRESS_REMOVED)) {
                    arrayList.remove(mPosition);
                    // Sends the empty-list broadcast before the refresh, and only once the last
                    // address is gone.
                    if (arrayList.isEmpty())
                        broadcastListEmpty();
                    notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same id and model under two actions, "product-description" and "removed-product",
     * so a receiver on either action gets the chosen address.
     */
    private void showAddShippingAddressDialog(String id, ShippingAddressModel model) {
        Intent intent = new Intent("product-description");
        Intent intent1 = new Intent("removed-product");

        intent.putExtra("get-shipping-id", id);
        intent1.putExtra("get-shipping-id", id);

        intent.putExtra("get-shipping-address", model);
        intent1.putExtra("get-shipping-address", model);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
    }

    private void broadcastListEmpty() {
        // Local broadcast on the "dashboard" action with a true "shipping-address-empty" extra.
        Intent localIntent = new Intent("dashboard");
        localIntent.putExtra("shipping-address-empty", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }

    public class ShippingAddress extends RecyclerView.ViewHolder {
        private CardView cardAA;
        private TextView textAddressAA;
        private TextView textTagAA;
        private TextView textRemoveAA;

        public ShippingAddress(View itemView) {
            super(itemView);
            cardAA = itemView.findViewById(R.id.cardAA);
            textAddressAA = itemView.findViewById(R.id.textAddressAA);
            textTagAA = itemView.findViewById(R.id.textTagAA);
            textRemoveAA = itemView.findViewById(R.id.textRemoveAA);
        }
    }
}
