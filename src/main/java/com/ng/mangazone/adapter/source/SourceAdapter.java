/*
 * Shows a fixed count of five rows from fragment_source_item with no per-row data, and reports the
 * tapped row's index to an optional listener. The index travels through the item view's tag:
 * binding writes the position there, and the click handler, created once per view, reads it back.
 */
package com.ng.mangazone.adapter.source;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ng.mangazone.R;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {
    private Context context;
    private OnSourceClickListener listener;

    public void setOnSourceClickListener(OnSourceClickListener listener) {
        this.listener = listener;
    }

    public interface OnSourceClickListener {
        void onSourceClick(int index);
    }

    public SourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_source_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is unboxed to int. Because onBindViewHolder sets it, it matches the
                    // position of the latest bind of that view.
                    listener.onSourceClick((int) v.getTag());
                }
            }
        });
        return new SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {
        public SourceViewHolder(View v) {
            super(v);
        }
    }

}
