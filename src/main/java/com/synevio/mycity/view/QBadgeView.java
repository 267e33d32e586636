package com.synevio.mycity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Draws the badge number in white inside a small red circle at the top-right corner of the view it
 * is bound to. It lays itself over the target as a full-size child, so the target must be a
 * ViewGroup (a BottomNavigationItemView is a FrameLayout). It cannot be dragged away: a drag
 * listener is only kept.
 */
public class QBadgeView extends View implements Badge {

    private static final int BADGE_COLOR = 0xFFE84E40;

    private int mBadgeNumber;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private OnDragStateChangedListener mDragStateChangedListener;
    private Paint mBadgePaint;
    private Paint mTextPaint;
    private float mPadding;

    public QBadgeView(Context context) {
        super(context);
        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setStyle(Paint.Style.FILL);
        mBadgePaint.setColor(BADGE_COLOR);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mPadding = dpToPx(3);
        setVisibility(GONE);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 0 hides the badge. Any other number shows it; numbers over 99 show as "99+".
     */
    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dpToPx(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dpToPx(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /**
     * Adds this view over target, once. Bound again to another target, it moves there.
     */
    @Override
    public Badge bindTarget(View target) {
        ViewParent parent = getParent();
        if (parent != target) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).addView(this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return this;
    }

    /**
     * Hides the badge at once (there is no animation); the number is kept.
     */
    @Override
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        mDragStateChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeNumber == 0) {
            return;
        }
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float radius = Math.max(mTextPaint.measureText(text), textHeight) / 2 + mPadding;
        float centerX = getWidth() - mGravityOffsetX - radius;
        float centerY = mGravityOffsetY + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);
        canvas.drawText(text, centerX, centerY - (fontMetrics.ascent + fontMetrics.descent) / 2, mTextPaint);
    }
}
