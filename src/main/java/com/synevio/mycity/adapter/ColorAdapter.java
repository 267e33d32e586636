/*
 * Renders colour swatches as a single-choice list. Each card's background shows whether its model
 * is selected, and its image shows the model's type code parsed as a colour. A tap clears the
 * selected flag on every model, sets it on the tapped one and redraws the whole list.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synevio.mycity.R;
import com.synevio.mycity.model.ColorModel;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ColorModel> arrayList;

    public ColorAdapter(ArrayList<ColorModel> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_color, parent, false);
        return new Color(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Color color = (Color) holder;
        ColorModel model = arrayList.get(position);
        // Selection lives on the models, not the holders, so each bind repaints the card from its
        // model.
        if(model.isSelected()){
            color.cardCA.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            color.cardCA.setCardBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }
        color.cardCA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with swatch 0 selected, tapping swatch 2 sets all three flags false and
                // then sets 2 true; notifyDataSetChanged repaints 0 white and 2 in the primary
                // colour.
                for (int j =0;j<arrayList.size();j++){
                    arrayList.get(j).setSelected(false);
                }
                model.setSelected(true);
                notifyDataSetChanged();
            }
        });
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        color.imageCA.setBackgroundColor(android.graphics.Color.parseColor(model.getTypeCode()));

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
        return position;
    }

    /**
     * The holder is named Color, so the graphics class has to be written in full in
     * onBindViewHolder.
     */
    public class Color extends RecyclerView.ViewHolder {

        private ImageView imageCA;
        private CardView cardCA;

        public Color(View itemView) {
            super(itemView);

            imageCA = itemView.findViewById(R.id.imageCA);
            cardCA = itemView.findViewById(R.id.cardCA);
        }
    }
}
