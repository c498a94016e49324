/*
 * Shows keyword suggestions as text rows, each the manga name of a SearchKeywordBean.Item, and
 * hands the tapped item to an optional listener. RecyclerView's create and bind calls go through
 * createHolder and bindHolder. Every holder keeps its last bound item, so a tap reports what the
 * row shows. setItems swaps the list and redraws all rows; the list must be non-null while the
 * view is attached, since getItemCount reads its size.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.SearchKeywordBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class SearchKeywordAdapter extends RecyclerView.Adapter<SearchKeywordAdapter.SearchKeywordHolder> {

    private Context context;
    private List<SearchKeywordBean.Item> items;

    public SearchKeywordAdapter(Context context,List<SearchKeywordBean.Item> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public SearchKeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(SearchKeywordHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void setListener(OnKeywordClickListener listener){
        this.listener = listener;
    }

    public SearchKeywordHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.activity_discover_search_keywords_item,parent,false);
        return new SearchKeywordHolder(view);
    }

    public void bindHolder(SearchKeywordHolder holder, int position){
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SearchKeywordBean.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class SearchKeywordHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView keywordView;
        /**
         * Set on every bind and read by onClick, so a recycled row reports its current item.
         */
        SearchKeywordBean.Item keywordItem;

        public SearchKeywordHolder(View itemView) {
            super(itemView);

            keywordView = (TextView)itemView.findViewById(R.id.tv_search_keywords);

            itemView.setOnClickListener(this);
        }

        public void bind(SearchKeywordBean.Item Item){
            this.keywordItem = Item;

            keywordView.setText(StringUtils.toStringOrEmpty(Item.getMangaName()));
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are dropped without any effect.
            if(listener != null){
                listener.onKeywordClick(keywordItem);
            }
        }
    }

    /**
     * Declared public, so it can also be set without calling setListener.
     */
    public OnKeywordClickListener listener;
    public interface OnKeywordClickListener{
        public void onKeywordClick(SearchKeywordBean.Item item);
    }
}
