/*
 * Pages through a product's media, one page per VideoModel. Video entries show the YouTube
 * thumbnail for the id parsed from the entry's URL, along with a play icon, and a tap on the frame
 * opens YouTubePlayerActivity for that id. Other entries load the URL directly as an image. The
 * inflated view is both the page and its key object.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayer;
import com.synevio.mycity.R;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.model.VideoModel;
import com.synevio.mycity.youtube.Orientation;
import com.synevio.mycity.youtube.Quality;
import com.synevio.mycity.youtube.YouTubePlayerActivity;
import com.synevio.mycity.youtube.YouTubeThumbnail;
import com.synevio.mycity.youtube.YouTubeUrlParser;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends PagerAdapter {
    LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<VideoModel> arrayList;

    public ProductImagePagerAdapter(Context context, ArrayList<VideoModel> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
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
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new loader is built for every page instead of being kept in a field.
        ImageLoader imageLoader = new ImageLoader(mContext);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.product_image_view_pager, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageProductDescription);
        ImageView imagePlayPD = itemView.findViewById(R.id.imagePlayPD);
        FrameLayout imageFramePD = itemView.findViewById(R.id.imageFramePD);
        if (arrayList.get(position).isVideo()) {
            imagePlayPD.setVisibility(View.VISIBLE);
            // The stored URL is reduced to a video id, and that id to a high-quality thumbnail
            // URL, which is what gets loaded.
            imageLoader.DisplayImage(YouTubeThumbnail.getUrlFromVideoId(YouTubeUrlParser.getVideoId(arrayList.get(position).getImageURL()), Quality.HIGH), R.mipmap.ic_launcher, imageView, 400);
            imageFramePD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
                    // The id is parsed again at tap time from the same entry, so it matches the
                    // thumbnail shown.
                    intent.putExtra("video_id", YouTubeUrlParser.getVideoId(arrayList.get(position).getImageURL()));
                    intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                    intent.putExtra("orientation", Orientation.AUTO);
                    intent.putExtra("show_audio_ui", true);
                    intent.putExtra("handle_error", true);
                    // NEW_TASK lets the activity start even when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else {
            imagePlayPD.setVisibility(View.GONE);
            // A non-video entry is a plain image URL and its frame gets no click listener.
            imageLoader.DisplayImage(arrayList.get(position).getImageURL(), R.mipmap.ic_launcher, imageView, 300);
        }
        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key object.
        container.removeView((View) object);
    }
}
