/*
 * Shows product thumbnails in a RecyclerView, one card per ProductThumbnailModel, with name,
 * rating and an optional new badge. For a video item, the card shows the YouTube thumbnail for the
 * id parsed from its image field with a play overlay, and a tap launches YouTubePlayerActivity.
 * For any other item, the card loads its image, and a tap swaps a ProductDescriptionFragment for
 * its product id into DashboardActivity's fragment container. Each bind sets the card's click
 * listener anew, so a view keeps only the action of the item last bound to it.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.ProductDescriptionFragment;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.model.ProductThumbnailModel;
import com.synevio.mycity.youtube.Orientation;
import com.synevio.mycity.youtube.Quality;
import com.synevio.mycity.youtube.YouTubePlayerActivity;
import com.synevio.mycity.youtube.YouTubeThumbnail;
import com.synevio.mycity.youtube.YouTubeUrlParser;

import java.util.ArrayList;

public class ProductThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ProductThumbnailModel> arrayList;
    /**
     * One loader per adapter, shared by every row.
     */
    private ImageLoader imageLoader;

    public ProductThumbnailAdapter(Context context, ArrayList<ProductThumbnailModel> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.adapter_product_thumblin, parent, false);
        return new Product(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Product product = (Product) viewHolder;
        if (arrayList.get(position).isMarkAsNew()) {
            product.textProductNewPTA.setVisibility(View.VISIBLE);
        } else
            product.textProductNewPTA.setVisibility(View.GONE);
        product.textProductNamePTA.setText(arrayList.get(position).getProductName());
        product.ratingsPTA.setRating(arrayList.get(position).getRatings());
        if (arrayList.get(position).isVideo()) {
            product.imagePlayPTA.setVisibility(View.VISIBLE);
            // For video items the image field holds a video URL, which is parsed to an id and then
            // turned into a high-quality thumbnail URL.
            imageLoader.DisplayImage(YouTubeThumbnail.getUrlFromVideoId(YouTubeUrlParser.getVideoId(arrayList.get(position).getProductImage()), Quality.HIGH), R.mipmap.ic_launcher, product.imageProductPTA, 400);
            product.cardProductThumbnailPTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
                    // The id is parsed again at tap time from the same item, so it matches the
                    // thumbnail shown.
                    intent.putExtra("video_id", YouTubeUrlParser.getVideoId(arrayList.get(position).getProductImage()));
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
            // Hidden in this branch so the overlay does not carry over from a video item.
            product.imagePlayPTA.setVisibility(View.GONE);
            // Plain images load straight from the field, with 200 rather than 400 passed to
            // DisplayImage.
            imageLoader.DisplayImage(arrayList.get(position).getProductImage(), R.mipmap.ic_launcher, product.imageProductPTA, 200);
            product.cardProductThumbnailPTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, so if the list changes without a
                    // rebind, the tap opens whatever item is now at that index.
                    callFragment(new ProductDescriptionFragment(arrayList.get(position).getProductId(), mContext));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so the recycled view pool never
        // hands one row's holder to another position; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }

    private void callFragment(Fragment mFragment) {
        // Keeps the fragment in DashboardActivity's static field, then replaces
        // fragmentContainer's content with it; addToBackStack(null) lets Back return to this list,
        // and mContext must be a DashboardActivity or the cast throws.
        DashboardActivity.mFragment = mFragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                DashboardActivity.mFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    /**
     * Holds the card's views, looked up once per inflated layout.
     */
    private class Product extends RecyclerView.ViewHolder {
        private TextView textProductNewPTA, textProductNamePTA;
        private ImageView imageProductPTA;
        private ImageView imagePlayPTA;
        private CardView cardProductThumbnailPTA;
        private RatingBar ratingsPTA;

        public Product(View itemView) {
            super(itemView);
            textProductNewPTA = itemView.findViewById(R.id.textProductNewPTA);
            textProductNamePTA = itemView.findViewById(R.id.textProductNamePTA);
            imageProductPTA = itemView.findViewById(R.id.imageProductPTA);
            imagePlayPTA = itemView.findViewById(R.id.imagePlayPTA);
            cardProductThumbnailPTA = itemView.findViewById(R.id.cardProductThumbnailPTA);
            ratingsPTA = itemView.findViewById(R.id.ratingsPTA);
        }
    }
}
