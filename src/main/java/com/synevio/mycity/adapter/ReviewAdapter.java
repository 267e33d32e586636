/*
 * Binds review entries to list rows, each showing the customer name, the review text and a star
 * rating.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.model.ReviewModel;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is used as given and read on each bind, so rows follow whatever the caller puts in
     * it.
     */
    private ArrayList<ReviewModel> arrayList;
    private Context mContext;

    public ReviewAdapter(Context context, ArrayList<ReviewModel> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_review_list, viewGroup, false);
        return new Review(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Review holder = (Review) viewHolder;
        ReviewModel model = arrayList.get(position);
        holder.textNameARL.setText(model.getCustomerName());
        holder.textReviewARL.setText(model.getReviewText());
        // The rating is stored as a string and must hold a whole number. Something like "4.5" or
        // an empty string makes parseInt throw NumberFormatException during binding.
        holder.ratingARL.setRating(Integer.parseInt(model.getRatings()));
    }

    @Override
    public int getItemViewType(int position) {
        // Because the position is the view type, every row is its own type and RecyclerView never
        // recycles holders between positions.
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

    public class Review extends RecyclerView.ViewHolder {
        private RatingBar ratingARL;
        private TextView textNameARL;
        private TextView textReviewARL;

        public Review(View itemView) {
            super(itemView);
            ratingARL = itemView.findViewById(R.id.ratingARL);
            textNameARL = itemView.findViewById(R.id.textNameARL);
            textReviewARL = itemView.findViewById(R.id.textReviewARL);
        }
    }
}
