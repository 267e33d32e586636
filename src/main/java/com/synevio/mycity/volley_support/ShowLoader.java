package com.synevio.mycity.volley_support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "Please wait..." progress dialog that the user cannot cancel. The Volley request classes show
 * it while a request is out and dismiss it when the answer comes.
 */
public class ShowLoader {

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public ShowLoader(Context mContext) {
        this.mContext = mContext;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
    }

    public void show() {
        // A dialog needs a live window: an activity that is finishing (or a context that is not
        // an activity) cannot show one.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismiss() {
        if (mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window went away before the answer came.
                e.printStackTrace();
            }
        }
    }
}
