/*
 * Lists topic items as image tiles inflated from fragment_discover_for_u_topic_section_item.
 * Binding stores the item in its holder and loads its image URL through GlideImageHelper. A tap on
 * a tile reports the item last bound to that holder to the listener set with
 * setOnTopicClickListener.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class TopicSectionAdapter extends RecyclerView.Adapter<TopicSectionAdapter.TopicViewHolder> {
    /**
     * Optional; while it is null, taps are ignored.
     */
    public OnTopicClickListener listener;
    private Context context;
    private List<ForUBeanTopicSection.Items> items;

    public TopicSectionAdapter(Context context, List<ForUBeanTopicSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_topic_section_item, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        holder.bindTopic(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Serves as the click listener of its own item view, registered once at creation, so recycling
     * changes only which topic it reports.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView pictureView;
        ForUBeanTopicSection.Items topic;

        public TopicViewHolder(View view) {
            super(view);
            this.pictureView = (ImageView) view.findViewById(R.id.iv_topic_pic);
            view.setOnClickListener(this);
        }

        public void bindTopic(ForUBeanTopicSection.Items topic) {
            this.topic = topic;
            // The item is stored before the image loads, so a tap during loading already reports
            // this topic.
            new GlideImageHelper().loadImageWithTransform(context, StringUtils.toStringOrEmpty(topic.getImageUrl()), pictureView, 4);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(topic);
            }
        }
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopicClickListener {
        void onItemClick(ForUBeanTopicSection.Items topic);
    }
}
