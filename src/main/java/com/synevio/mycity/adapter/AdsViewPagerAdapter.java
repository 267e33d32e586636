/*
 * Supplies one page per advert to a ViewPager. Each page inflates an image layout and hands the
 * advert's image address to ImageLoader, with the launcher icon as the placeholder. Pages are
 * added to the container when created and removed when destroyed, and the inflated view itself
 * serves as the page key.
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
import com.synevio.mycity.model.AdverModel;

import java.util.ArrayList;

public class AdsViewPagerAdapter extends PagerAdapter {

    private ArrayList<AdverModel> arrayList;
    private Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Static, so every new adapter replaces the loader that earlier instances also use.
     */
    private static ImageLoader imageLoader;

    public AdsViewPagerAdapter(Context mContext, ArrayList<AdverModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This test works because instantiateItem returns the page view itself as its key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.ads_view_pagger_item, container, false);
        ImageView imageVPI = itemView.findViewById(R.id.imageVPI);
        imageLoader.DisplayImage(arrayList.get(position).getAddsImage(),R.mipmap.ic_launcher,imageVPI,200);
        // The view must be attached here, since PagerAdapter does not add the returned page to the
        // container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
