/*
 * Collects a star rating and a comment for one product in a non-cancelable dialog.
 * showRatingsDialog shows the dialog and wires Cancel and Submit. Submit passes the product id,
 * whole-star count and comment to the given callback but leaves the dialog open, so the caller
 * closes it with dismissDialog after handling the rating. Every dismissal resets the stars to
 * zero.
 */
package com.synevio.mycity.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.synevio.mycity.R;

public class RatingDialog {
    private Context mContext;
    private Dialog dialog;
    private RatingBar ratings;
    private Button textSubmit;
    private Button textCancel;
    private GetRatingsInterface getRatingsInterface;
    private String mProductId;
    private EditText editComment;

    public RatingDialog(Context mContext){
        this.mContext = mContext;
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_post_dialog);
        dialog.setCancelable(false);
        ratings = dialog.findViewById(R.id.ratings);
        textSubmit = dialog.findViewById(R.id.textSubmit);
        textCancel = dialog.findViewById(R.id.textCancel);
        editComment = dialog.findViewById(R.id.editComment);

    }

    public void showRatingsDialog(final String mProductId, final GetRatingsInterface getRatingsInterface){
        this.getRatingsInterface = getRatingsInterface;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resets the stars however the dialog is closed, including Cancel, so the next show starts
        // unrated.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ratings.setRating(0);
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The float rating is truncated, e.g. 3.5 stars is sent as "3".
                int star = (int) ratings.getRating();
                getRatingsInterface.getRatings(mProductId,String.valueOf(star),editComment.getText().toString());
            }
        });
    }

    /**
     * Lets the caller close the dialog after Submit, with the stars cleared for the next use.
     */
    public void dismissDialog(){
        ratings.setRating(0);
        dialog.dismiss();
    }
}
