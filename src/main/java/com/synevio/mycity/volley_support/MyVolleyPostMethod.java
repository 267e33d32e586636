package com.synevio.mycity.volley_support;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * Sends a POST request to params.get("url") as soon as it is created. Every other entry of params
 * goes as a form field. The answer goes to onTaskCompleted, or an error to onTaskFailed, with
 * requestCode. When showLoader is true a "Please wait..." dialog shows until the answer comes.
 */
public class MyVolleyPostMethod {

    private Context mContext;

    /**
     * context must itself be the VolleyCompleteListener that receives the answer.
     */
    public MyVolleyPostMethod(Context context, HashMap<String, String> params, int requestCode, boolean showLoader) {
        this(context, params, requestCode, showLoader, (VolleyCompleteListener) context);
    }

    public MyVolleyPostMethod(Context context, HashMap<String, String> params, int requestCode, boolean showLoader,
            VolleyCompleteListener listener) {
        mContext = context;
        VolleyRequestSender.send(mContext, Request.Method.POST, params, requestCode, showLoader, listener);
    }
}
