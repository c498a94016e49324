/*
 * Shows a list of image paths as cards inflated from layout_slider_card, loading each into its
 * ImageView with Glide. Every card forwards its clicks to one optional listener supplied at
 * construction. The list is held by reference, so its current size sets the item count.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ng.mangazone.R;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
    private final View.OnClickListener clickListener;
    private final List<String> images;
    private Context context;

    public SliderAdapter(Context context, List<String> images, View.OnClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sliderLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_slider_card, parent, false);
        // Without a listener the cards get no click handler. With one, the wrapper passes the
        // clicked card view through unchanged.
        if (clickListener != null)
            sliderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                }
            });

        return new SliderViewHolder(sliderLayout);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        // Positions past the end of the list are skipped, leaving the holder's previous image in
        // place.
        if (position < images.size())
            viewHolder.bindImage(images.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(SliderViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        public void bindImage(String imagePath, int position) {
            // Loads with the context given to the adapter rather than the card's own context.
            Glide.with(context).load(imagePath).into(imageView);
        }
    }

}
