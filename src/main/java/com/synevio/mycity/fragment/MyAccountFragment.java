package com.synevio.mycity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.static_content.StaticContent;

/**
 * Shows the user's name, e-mail id and mobile number as stored at login, above one tile per entry
 * of StaticContent.TopViewData. The tiles do nothing yet when tapped.
 */
public class MyAccountFragment extends Fragment {

    private View view;
    private Context mContext;
    private UserData userData;
    private TextView textNameMA;
    private TextView textEmailMA;
    private TextView textMobileMA;
    private LinearLayout linearTilesMA;

    public MyAccountFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_account, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        // Hides the dashboard filter menu.
        sendMessage();
        userData = new UserData(mContext);
        textNameMA = (TextView) view.findViewById(R.id.textNameMA);
        textEmailMA = (TextView) view.findViewById(R.id.textEmailMA);
        textMobileMA = (TextView) view.findViewById(R.id.textMobileMA);
        linearTilesMA = (LinearLayout) view.findViewById(R.id.linearTilesMA);

        textNameMA.setText(userData.getData(StaticContent.UserDetail.USER_FULL_NAME));
        textEmailMA.setText(userData.getData(StaticContent.UserDetail.USER_EMAIL_ID));
        textMobileMA.setText(userData.getData(StaticContent.UserDetail.MOBILE_NUMBER));
        addTiles();
    }

    private void addTiles() {
        // name and image are parallel arrays: tile i shows name[i] with image[i].
        linearTilesMA.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < StaticContent.TopViewData.name.length; i++) {
            View tile = inflater.inflate(R.layout.adapter_account_tile, linearTilesMA, false);
            ImageView imageTileMA = (ImageView) tile.findViewById(R.id.imageTileMA);
            TextView textTileMA = (TextView) tile.findViewById(R.id.textTileMA);
            imageTileMA.setImageResource(StaticContent.TopViewData.image[i]);
            textTileMA.setText(StaticContent.TopViewData.name[i]);
            linearTilesMA.addView(tile);
        }
    }

    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
