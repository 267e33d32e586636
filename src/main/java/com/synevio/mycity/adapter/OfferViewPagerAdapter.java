/*
 * Feeds a ViewPager one image page per SliderModel. Each page is inflated, its category picture is
 * requested through the shared ImageLoader with the launcher icon as placeholder, and the page is
 * attached to the container. The page view itself is the key object, so isViewFromObject compares
 * identity and destroyItem removes that same view.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synevio.mycity.R;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.model.SliderModel;

import java.util.ArrayList;

public class OfferViewPagerAdapter extends PagerAdapter {
    LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<SliderModel> arrayList;
    /**
     * Static, so every instance shares one loader, and each constructor call replaces the one
     * earlier instances use.
     */
    static ImageLoader imageLoader;

    public OfferViewPagerAdapter(Context context, ArrayList<SliderModel> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for each page from the stored context.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.offer_view_pagger_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageVPI);
        imageLoader.DisplayImage(arrayList.get(position).getCategoryPictures(), R.mipmap.ic_launcher, imageView, 200);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views returned by instantiateItem come back here, so the cast to View holds.
        container.removeView((View) object);
    }
}
