/*
 * Shows a non-cancelable confirmation dialog with no title, holding a message and OK and Cancel
 * buttons. OK reports confirmation for the given product id to the ConformationInterface, if one
 * was passed to the constructor, and then closes the dialog; Cancel only closes it. Both
 * constructors inflate the same layout and look up the same views, and the one-argument form
 * leaves the callback null.
 */
package com.synevio.mycity.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.interfaces.ConformationInterface;

public class ConformationDialog {
    private Context mContext;
    private Dialog dialog;
    private ConformationInterface conformationInterface;
    private Button btnCancelShippingDialog, btnOkShippingDialog;
    private EditText editAddressDialog;
    private TextView textMessageDialog;
    private EditText editPincodeDialog;
    private Button btnCancelConformationDialog;
    private Button btnOkConformationDialog;

    public ConformationDialog(Context mContext, ConformationInterface conformationInterface){
        this.mContext = mContext;
        dialog = new Dialog(mContext);
        this.conformationInterface = conformationInterface;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conformation);
        // Because it is not cancelable, back presses and outside touches don't close it; only the
        // two buttons do.
        dialog.setCancelable(false);
        btnCancelShippingDialog = dialog.findViewById(R.id.btnCancelShippingDialog);
        btnOkShippingDialog = dialog.findViewById(R.id.btnOkShippingDialog);
        textMessageDialog = dialog.findViewById(R.id.textMessageDialog);
        btnCancelConformationDialog = dialog.findViewById(R.id.btnCancelConformationDialog);
        btnOkConformationDialog = dialog.findViewById(R.id.btnOkConformationDialog);
    }
    public ConformationDialog(Context mContext){
        this.mContext = mContext;
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conformation);
        dialog.setCancelable(false);
        btnCancelShippingDialog = dialog.findViewById(R.id.btnCancelShippingDialog);
        btnOkShippingDialog = dialog.findViewById(R.id.btnOkShippingDialog);
        textMessageDialog = dialog.findViewById(R.id.textMessageDialog);
        btnCancelConformationDialog = dialog.findViewById(R.id.btnCancelConformationDialog);
        btnOkConformationDialog = dialog.findViewById(R.id.btnOkConformationDialog);
    }

    /**
     * Listeners are set again on every call, so the OK handler captures this call's product id. A
     * dialog reused for another product reports the newest id.
     */
    public void showDialog(String message, final String mProductId){
        textMessageDialog.setText(message);
        dialog.show();
        // The width is stretched to the screen after show(), once the window is on display with
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOkConformationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, OK just dismisses the dialog.
                if(conformationInterface != null) {
                    conformationInterface.getConformation(true, mProductId);
                }
                dialog.dismiss();
            }
        });
        btnCancelConformationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
