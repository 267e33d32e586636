/*
 * Collects a shipping address in a non-cancelable dialog and hands it to a
 * ShippingAddressNotifierInterface. The address tag starts as Home. Tapping Home or Office picks
 * that tag and clears the free-text "other" field, while typing into that field greys both choices
 * and makes the typed text the tag. OK runs isValid() and, only if every field passes, sends name,
 * city, state, address, pin code, phone, the default-switch state and the tag, then dismisses.
 * Dismissal clears only the address and pin code fields.
 */
package com.synevio.mycity.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.interfaces.ShippingAddressNotifierInterface;
import com.synevio.mycity.static_content.StaticContent;

public class ShippingAddressDialog {
    private Context mContext;
    private Dialog dialog;
    private ShippingAddressNotifierInterface shippingAddressNotifierInterface;
    private Button btnCancelShippingDialog, btnOkShippingDialog;
    private EditText editAddressDialog;
    private EditText editPincodeDialog;
    private EditText editOtherDialog;
    /**
     * Mirrors the switch and is sent with the address as its default flag.
     */
    private boolean isDefault = false;
    private TextView textHomeDialog;
    private TextView textOfficeDialog;
    /**
     * Tag sent with the address: StaticContent.HOME, StaticContent.OFFICE, or the text typed into
     * the other field.
     */
    private String mTag = StaticContent.HOME;
    /**
     * Set when Office is tapped and cleared only by typing in the other field. It decides whether
     * emptying that field falls back to Home.
     */
    private boolean isOffice = false;
    private Switch switchDialog;
    private EditText editFullNameDialog;
    private EditText editCityDialog;
    private EditText editStateDialog;
    private EditText editPhoneNumberDialog;

    public ShippingAddressDialog(Context mContext, ShippingAddressNotifierInterface shippingAddressNotifierInterface){
       this.mContext = mContext;
        dialog = new Dialog(mContext);
        this.shippingAddressNotifierInterface = shippingAddressNotifierInterface;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shipping_address);
        dialog.setCancelable(false);
        btnCancelShippingDialog = dialog.findViewById(R.id.btnCancelShippingDialog);
        btnOkShippingDialog = dialog.findViewById(R.id.btnOkShippingDialog);
        editAddressDialog = dialog.findViewById(R.id.editAddressDialog);
        editPincodeDialog = dialog.findViewById(R.id.editPincodeDialog);
        editOtherDialog = dialog.findViewById(R.id.editOtherDialog);
        editFullNameDialog = dialog.findViewById(R.id.editFullNameDialog);
        editCityDialog = dialog.findViewById(R.id.editCityDialog);
        editStateDialog = dialog.findViewById(R.id.editStateDialog);
        editPhoneNumberDialog = dialog.findViewById(R.id.editPhoneNumberDialog);
        textHomeDialog = dialog.findViewById(R.id.textHomeDialog);
        textOfficeDialog = dialog.findViewById(R.id.textOfficeDialog);
        switchDialog = dialog.findViewById(R.id.switchDialog);
        // All other fields keep their values for the next show.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editAddressDialog.setText("");
                editPincodeDialog.setText("");
            }
        });
    }
    public void showDialog(){
        dialog.show();
        // Listeners are attached on every show, after the dialog is displayed.
        dialogEvent();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void dialogEvent() {
        editOtherDialog.addTextChangedListener(textWatcher);
        textHomeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textHomeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.red_border));
                textOfficeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.grey_border));
                // Clearing the other field runs the text watcher before mTag is set, so the
                // assignment below decides the final tag.
                editOtherDialog.setText("");
                mTag = StaticContent.HOME;
            }
        });

        textOfficeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping Home afterwards does not reset this flag.
                isOffice = true;
                textHomeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.grey_border));
                textOfficeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.red_border));
                editOtherDialog.setText("");
                mTag = StaticContent.OFFICE;
            }
        });

        switchDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });
        btnOkShippingDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isValid()) {
                    // The values are read before dismiss(), whose listener empties the address and
                    // pin code fields.
                    shippingAddressNotifierInterface.getShippingAddress(editFullNameDialog.getText().toString(),editCityDialog.getText().toString(),editStateDialog.getText().toString(),editAddressDialog.getText().toString(), editPincodeDialog.getText().toString(), editPhoneNumberDialog.getText().toString(), isDefault,mTag);
                    dialog.dismiss();
                }
            }
        });
        btnCancelShippingDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // A custom tag typed into the "other" field replaces the Home/Office choice
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trace: after Office is tapped the field is empty and isOffice is true, so the Office
            // choice stays. Typing "Gym" greys both choices, clears isOffice and sets the tag to
            // "Gym". Erasing it again then falls back to Home with its red border.
            if(editOtherDialog.getText().toString().isEmpty()){
                if (!isOffice) {
                    textHomeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.red_border));
                    mTag = StaticContent.HOME;
                }
            }else {
                textHomeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.grey_border));
                textOfficeDialog.setBackground(mContext.getResources().getDrawable(R.drawable.grey_border));
                isOffice = false;
                mTag = editOtherDialog.getText().toString();
            }
        }
    };
    /**
     * Checks the fields in order and stops at the first failure, so only that field shows an
     * error; fields checked before it have their errors cleared.
     */
    private boolean isValid() {
        if(editFullNameDialog.getText().toString().isEmpty()){
            editFullNameDialog.setError("Enter full name");
            return false;
        }else {
            editFullNameDialog.setError(null);
        }
        if(editCityDialog.getText().toString().isEmpty()){
            editCityDialog.setError("Enter city");
            return false;
        }else {
            editCityDialog.setError(null);
        }
        if(editStateDialog.getText().toString().isEmpty()){
            editStateDialog.setError("Enter state");
            return false;
        }else {
            editStateDialog.setError(null);
        }
        // Only the length is checked: exactly 10 characters, whatever they are.
        if(editPhoneNumberDialog.getText().toString().length() != 10){
            editPhoneNumberDialog.setError("Enter phone number");
            return false;
        }else {
            editPhoneNumberDialog.setError(null);
        }
        if(editAddressDialog.getText().toString().isEmpty()){
            editAddressDialog.setError("Enter address");
            return false;
        }else {
            editAddressDialog.setError(null);
        }
        // The pin code must be exactly 6 characters, so "12345" and "1234567" both fail.
        if(editPincodeDialog.getText().toString().isEmpty() || editPincodeDialog.getText().toString().length() != 6){
            editPincodeDialog.setError("Enter valid pin code");
            return false;
        }else {
            editPincodeDialog.setError(null);
        }
        return true;
    }
}
