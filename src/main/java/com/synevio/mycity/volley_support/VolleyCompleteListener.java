package com.synevio.mycity.volley_support;

/**
 * Receives the answer of a MyVolleyGetMethod or MyVolleyPostMethod request. Both methods are
 * called on the main thread with the request code the caller gave, so one listener can tell its
 * requests apart.
 */
public interface VolleyCompleteListener {

    void onTaskCompleted(String response, int code);

    void onTaskFailed(String response, int code);
}
