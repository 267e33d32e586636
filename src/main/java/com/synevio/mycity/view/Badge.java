package com.synevio.mycity.view;

import android.view.View;

/**
 * A number shown over a corner of another view, such as the cart count on a bottom navigation
 * item. The setters return the badge so calls can be chained.
 */
public interface Badge {

    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /**
     * Moves the badge in from the target's top-right corner, in dp when isDpValue is true and in
     * pixels otherwise.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View target);

    void hide(boolean animate);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
