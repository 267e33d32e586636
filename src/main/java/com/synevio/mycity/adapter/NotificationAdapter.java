/*
 * Shows notifications as cards that expand on tap. A closed card shows its title and a "View" or
 * "Viewed" label, and an open one hides the label and loads the notification picture. Open and
 * viewed state are kept on the models, and a tap flips them and then rebinds just that row. The
 * first time an unviewed card is opened, its id is reported through the NotificationInterface
 * implemented by the context.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synevio.mycity.R;
import com.synevio.mycity.helper.NotificationInterface;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.model.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<NotificationModel> arrayList;
    private NotificationInterface notificationInterface;
    private ImageLoader imageLoader;

    public NotificationAdapter(ArrayList<NotificationModel> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        imageLoader = new ImageLoader(mContext);
        // The context must implement NotificationInterface; otherwise this cast throws
        // ClassCastException when the adapter is built.
        notificationInterface = (NotificationInterface) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_notification, parent, false);
        return new Notification(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Notification hold = (Notification) holder;
        final NotificationModel model = arrayList.get(position);

        hold.textTitleAN.setText(model.getTitle());

        // Besides the display, the label text tells the click handler whether the card had been
        // viewed before this tap.
        if (model.isViewed()) {
            hold.textViewAN.setText("Viewed");
        } else {
            hold.textViewAN.setText("View");
        }

        hold.cardAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!model.isOpen()) {
                    arrayList.get(position).setOpen(true);
                    arrayList.get(position).setViewed(true);
                    // Compares against the label as it was bound, before the flags changed, so
                    // notificationViewed fires only on the first open of an unviewed card. After
                    // notifyItemChanged the label reads "Viewed", and later taps skip the call.
                    if(hold.textViewAN.getText().equals("View")){
                        notificationInterface.notificationViewed(model.getId());

                    }
                } else {
                    arrayList.get(position).setOpen(false);
                }
                // Rebinding this row applies the new open state through the visibility block
                // below.
                notifyItemChanged(position);
            }
        });

        // An open card shows the picture in place of the label; a closed one hides the picture
        // again.
        if (model.isOpen()) {
            hold.textViewAN.setVisibility(View.GONE);
            imageLoader.DisplayImage(arrayList.get(position).getNotificationPictures(), R.mipmap.ic_launcher, hold.imageAN, 400);
            hold.imageAN.setVisibility(View.VISIBLE);
        } else {
            hold.textViewAN.setVisibility(View.VISIBLE);
            hold.imageAN.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each card's holder tied to that position only.
        return position;
    }

    private class Notification extends RecyclerView.ViewHolder {

        private TextView textTitleAN;
        private TextView textViewAN;
        private CardView cardAN;
        private ImageView imageAN;

        public Notification(View itemView) {
            super(itemView);

            textTitleAN = itemView.findViewById(R.id.textTitleAN);
            textViewAN = itemView.findViewById(R.id.textViewAN);
            cardAN = itemView.findViewById(R.id.cardAN);
            imageAN = itemView.findViewById(R.id.imageAN);
        }
    }

}
