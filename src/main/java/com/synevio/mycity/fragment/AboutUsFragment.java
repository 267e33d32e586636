/*
 * Inflates the about-us layout and, on each view creation, broadcasts a local "dashboard" intent
 * with show-filter-menu set to false.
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

public class AboutUsFragment extends Fragment {

    private View rootView;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        initialization();
        return rootView;
    }

    private void initialization() {
        sendMessage();
    }


    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        // The other fragments send this same action and extra: the category list and home screens
        // send false, and only the category product grid sends true.
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

}
