package com.synevio.mycity.volley_support;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * Sends a GET request to params.get("url") as soon as it is created. The answer goes to
 * onTaskCompleted, or an error to onTaskFailed, with requestCode. When showLoader is true a
 * "Please wait..." dialog shows until the answer comes.
 */
public class MyVolleyGetMethod {

    private Context mContext;

    /**
     * context must itself be the VolleyCompleteListener that receives the answer.
     */
    public MyVolleyGetMethod(Context context, HashMap<String, String> params, int requestCode, boolean showLoader) {
        this(context, params, requestCode, showLoader, (VolleyCompleteListener) context);
    }

    public MyVolleyGetMethod(Context context, HashMap<String, String> params, int requestCode, boolean showLoader,
            VolleyCompleteListener listener) {
        mContext = context;
        VolleyRequestSender.send(mContext, Request.Method.GET, params, requestCode, showLoader, listener);
    }
}
