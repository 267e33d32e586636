/*
 * Shows products as a grid of thumbnail cards whose behaviour depends on a mode string: in "cart"
 * or "wishlist" mode each card also gets a remove icon. Removing an item goes from the icon,
 * through a confirmation dialog, to getConformation, which sends a GET request. The network
 * callback then shows a toast and sends a local "removed-product" broadcast; the adapter never
 * deletes the item from its own list. Video products show a YouTube thumbnail and open a player
 * activity. Every other product opens a description fragment inside the hosting DashboardActivity.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.card.MaterialCardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.ProductDescriptionFragment;
import com.synevio.mycity.helper.ConformationDialog;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.interfaces.ConformationInterface;
import com.synevio.mycity.model.ProductThumbnailModel;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;
import com.synevio.mycity.youtube.Orientation;
import com.synevio.mycity.youtube.Quality;
import com.synevio.mycity.youtube.YouTubePlayerActivity;
import com.synevio.mycity.youtube.YouTubeThumbnail;
import com.synevio.mycity.youtube.YouTubeUrlParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductThumbnailGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VolleyCompleteListener,
        ConformationInterface {
    /**
     * Held by reference, not copied, so later changes the caller makes to this list appear on the
     * next rebind.
     */
    private ArrayList<ProductThumbnailModel> arrayList;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Mode string, compared against "cart" and "wishlist"; any other value gives a plain grid with
     * no remove icon.
     */
    private String mActivity;
    private VolleyCompleteListener volleyCompleteListener;
    private ConformationInterface conformationInterface;
    private UserData userData;
    private ConformationDialog conformationDialog;

    /**
     * The activity string must not be null, because equals is called on it straight away.
     */
    public ProductThumbnailGridAdapter(Context mContext, ArrayList<ProductThumbnailModel> arrayList, String activity) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        imageLoader = new ImageLoader(mContext);
        this.mActivity = activity;
        volleyCompleteListener = this;
        conformationInterface = this;
        userData = new UserData(mContext);
        // The dialog is only created in cart or wishlist mode and stays null otherwise. That is
        // harmless only because the close icon is hidden in the other modes.
        if (activity.equals("cart") || activity.equals("wishlist"))
            conformationDialog = new ConformationDialog(mContext, conformationInterface);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_thumblin_grid, viewGroup, false);
        return new Product(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Product holder = (Product) viewHolder;
        if (arrayList.get(position).isMarkAsNew())
            holder.textProductNewPTA.setVisibility(View.VISIBLE);
        else
            holder.textProductNewPTA.setVisibility(View.GONE);

        // The visibility is set in both branches because holders are reused, so an old value must
        // never carry over to a new row.
        if (mActivity.equals("cart") || mActivity.equals("wishlist")) {
            holder.imageClose.setVisibility(View.VISIBLE);
        } else
            holder.imageClose.setVisibility(View.GONE);

        // The listener is attached in every mode but can only be reached where the icon is
        // visible. It uses the position captured at bind time, not the holder's current position.
        holder.imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the product id to the dialog, which later returns it as the id argument of
                // getConformation.
                if (mActivity.equals("wishlist"))
                    conformationDialog.showDialog("Remove item from My Favourite", arrayList.get(position).getProductId());
                if (mActivity.equals("cart"))
                    conformationDialog.showDialog("Remove item from My Cart", arrayList.get(position).getProductId());
            }
        });

        holder.textProductNamePTA.setText(arrayList.get(position).getProductName());
        holder.ratingsPTA.setRating(arrayList.get(position).getRatings());

        // For video products the image field holds a YouTube URL rather than an image. The video
        // id is pulled from it both for the thumbnail and for the player.
        if (arrayList.get(position).isVideo()) {
            holder.imagePlayPTA.setVisibility(View.VISIBLE);
            // Builds a high-quality thumbnail URL from the parsed video id, with the launcher icon
            // as placeholder. It passes 400 where the non-video branch passes 200.
            imageLoader.DisplayImage(YouTubeThumbnail.getUrlFromVideoId(YouTubeUrlParser.getVideoId(arrayList.get(position).getProductImage()),
                    Quality.HIGH),
                    R.mipmap.ic_launcher, holder.imageProductPTA, 400);

            holder.cardProductThumbnailPTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
                    intent.putExtra("video_id", YouTubeUrlParser.getVideoId(arrayList.get(position).getProductImage()));
                    intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                    intent.putExtra("orientation", Orientation.AUTO);
                    intent.putExtra("show_audio_ui", true);
                    intent.putExtra("handle_error", true);
                    // This flag is needed because mContext may not be an Activity; without it,
                    // starting an activity from a non-Activity context throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.imagePlayPTA.setVisibility(View.GONE);
            imageLoader.DisplayImage(arrayList.get(position).getProductImage(), R.mipmap.ic_launcher, holder.imageProductPTA, 200);

            holder.cardProductThumbnailPTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the product's description screen inside the dashboard, passing the
                    // product id.
                    callFragment(new ProductDescriptionFragment(arrayList.get(position).getProductId(), mContext));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position has its own view type, RecyclerView never reuses a holder across
        // different positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // 215 is the request code used in callDeletelistWS, so this branch handles only delete
        // replies.
        if (requestCode == 215) {
            try {
                // The response is parsed only to check that it is valid JSON. A JSONException
                // skips both the toast and the broadcast.
                new JSONObject(response);
                Toast.makeText(mContext, "Removed", Toast.LENGTH_SHORT).show();
                sendMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the full URL in the map under the "url" key. The true flag and this adapter as
     * listener go to MyVolleyGetMethod, which reports back through onTaskCompleted.
     */
    private void callDeletelistWS(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", url);
        new MyVolleyGetMethod(mContext, hashMap, 215, true, volleyCompleteListener);
    }

    /**
     * Sends a local broadcast with action "removed-product" and a true extra, leaving any list
     * refresh to whoever listens.
     */
    private void sendMessage() {
        Intent localIntent = new Intent("removed-product");
        localIntent.putExtra("removed-product", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
    }

    private class Product extends RecyclerView.ViewHolder {
        private TextView textProductNewPTA;
        private TextView textProductNamePTA;
        private ImageView imageProductPTA;
        private ImageView imagePlayPTA;
        private ImageView imageClose;
        private MaterialCardView cardProductThumbnailPTA;
        private RatingBar ratingsPTA;

        public Product(View itemView) {
            super(itemView);
            textProductNewPTA = itemView.findViewById(R.id.textProductNewPTA);
            textProductNamePTA = itemView.findViewById(R.id.textProductNamePTA);
            imageProductPTA = itemView.findViewById(R.id.imageProductPTA);
            imagePlayPTA = itemView.findViewById(R.id.imagePlayPTA);
            imageClose = itemView.findViewById(R.id.imageClose);
            cardProductThumbnailPTA = itemView.findViewById(R.id.cardProductThumbnailPTA);
            ratingsPTA = itemView.findViewById(R.id.ratingsPTA);
        }
    }

    @Override
    public void getConformation(boolean isYes, String id) {
        if (mActivity.equals("wishlist")) {
            // The request path joins the stored "user-id" value and the product id, for example
            // .../DeleteWishList/<user>/<product>.
            callDeletelistWS("http://shop.example/Cart/DeleteWishList/"+userData.getData("user-id")+"/"+id);
        }
        if (mActivity.equals("cart")) {
            callDeletelistWS("http://shop.example/Cart/DeleteCart/"+userData.getData("user-id")+"/"+id);
        }
    }

    /**
     * The context must be a DashboardActivity or this cast throws ClassCastException. The new
     * fragment is also stored in the static DashboardActivity.mFragment. Adding it to the back
     * stack makes Back return to this grid.
     */
    private void callFragment(Fragment fragment) {
        DashboardActivity.mFragment = fragment;
        ((DashboardActivity) mContext).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {

    }
}
