/*
 * Sends a local broadcast each time its view is created, telling whatever listens for the
 * "dashboard" action that "show-filter-menu" is false.
 */
package com.synevio.mycity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synevio.mycity.R;

public class TermsPrivacyFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_privacy,container,false);
        initialization();
        return rootView;
    }

    private void initialization() {
        sendMessage();
    }

    private void sendMessage() {
        Intent filterIntent = new Intent("dashboard");
        filterIntent.putExtra("show-filter-menu",false);
        // LocalBroadcastManager delivers only within this app's process. getContext() is available
        // here because onCreateView runs while the fragment is attached.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(filterIntent);
    }
}
