/*
 * Shows a non-cancelable dialog built from the shipping-address layout, with OK and Cancel buttons
 * and a RecyclerView looked up by id. showDialog displays it, attaches the button listeners and
 * then stretches its width to the screen. Cancel closes the dialog.
 */
package com.synevio.mycity.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.synevio.mycity.R;
import com.synevio.mycity.interfaces.ShippingAddressNotifierInterface;

public class ShippingAddressListDialog {
    private Context mContext;
    private Dialog dialog;
    private Button btnCancelAddressListDialog;
    private Button btnOkAddressListDialog;
    private RecyclerView recyclerAddressListDialog;
    private boolean isDefault = false;

    public ShippingAddressListDialog(Context mContext, ShippingAddressNotifierInterface shippingAddressNotifierInterface){
       this.mContext = mContext;
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shipping_address);
        dialog.setCancelable(false);
        // These buttons are bound to the shipping-address dialog's button ids, since both dialogs
        // use that layout.
        btnCancelAddressListDialog = dialog.findViewById(R.id.btnCancelShippingDialog);
        btnOkAddressListDialog = dialog.findViewById(R.id.btnOkShippingDialog);
        recyclerAddressListDialog = dialog.findViewById(R.id.recyclerAddressListDialog);
    }
    /**
     * The button listeners are attached again each time the dialog is shown.
     */
    public void showDialog(){
        dialog.show();
        dialogEvent();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void dialogEvent() {
        btnOkAddressListDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnCancelAddressListDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
