package com.synevio.mycity.volley_support;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * The part MyVolleyGetMethod and MyVolleyPostMethod share: the one app-wide request queue, the
 * server setting, the loader and the delivery of the answer to the listener.
 */
final class VolleyRequestSender {

    /**
     * System property naming the shop server, e.g. http://127.0.0.1:8080. When it is set, the
     * scheme, host and port of every request are replaced by it (path and query are kept). When it
     * is unset, each URL goes as written.
     */
    static final String SERVER_PROPERTY = "mycity.server";

    /**
     * One try with a 10 second timeout: a POST that timed out is not sent a second time.
     */
    private static final int TIMEOUT_MS = 10000;

    private static RequestQueue sRequestQueue;

    private VolleyRequestSender() {
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            Context appContext = context.getApplicationContext();
            sRequestQueue = Volley.newRequestQueue(appContext != null ? appContext : context);
        }
        return sRequestQueue;
    }

    /**
     * Returns url with its scheme, host and port replaced by the server property, or url itself
     * when the property is not set.
     */
    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.length();
        for (int i = hostStart + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String rest = url.substring(pathStart);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return server + rest;
    }

    /**
     * Sends params.get("url") at once. For a POST every other entry of params goes as a form
     * field. The answer goes to listener with requestCode.
     */
    static void send(Context context, int method, HashMap<String, String> params, final int requestCode,
                     boolean showLoader, final VolleyCompleteListener listener) {
        final ShowLoader loader = showLoader ? new ShowLoader(context) : null;
        final Map<String, String> formFields;
        if (method == Request.Method.POST) {
            formFields = new HashMap<>(params);
            formFields.remove("url");
        } else {
            formFields = null;
        }

        StringRequest request = new StringRequest(method, serverUrl(params.get("url")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (loader != null) {
                            loader.dismiss();
                        }
                        listener.onTaskCompleted(response, requestCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loader != null) {
                            loader.dismiss();
                        }
                        String message = error.getMessage() != null ? error.getMessage() : error.toString();
                        listener.onTaskFailed(message, requestCode);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return formFields != null ? formFields : super.getParams();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (loader != null) {
            loader.show();
        }
        getRequestQueue(context).add(request);
    }
}
