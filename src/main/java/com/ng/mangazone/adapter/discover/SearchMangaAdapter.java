/*
 * Lists manga search results with cover, name and author in each row, and reports a tapped result
 * to an optional listener. createHolder inflates a row, and the holder finds its views once.
 * bindHolder gives the holder the result at a position, and the holder stores it for its click
 * handler. setResults replaces the list and redraws every row; getItemCount reads the list's size,
 * so the list must be non-null while the view is attached.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.SearchMangaBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class SearchMangaAdapter extends RecyclerView.Adapter<SearchMangaAdapter.SearchMangaHolder> {

    private Context context;
    private List<SearchMangaBean.result> results;

    public SearchMangaAdapter(Context context,List<SearchMangaBean.result> results){
        this.context = context;
        this.results = results;
    }

    @Override
    public SearchMangaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(SearchMangaHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void setListener(OnSearchMangaClickListener listener){
        this.listener = listener;
    }

    /**
     * Inflated with attachToRoot false, because the RecyclerView adds the row to itself.
     */
    public SearchMangaHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.activity_discover_search_item,parent,false);
        return new SearchMangaHolder(view);
    }

    public void bindHolder(SearchMangaHolder holder, int position){
        holder.bind(results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public void setResults(List<SearchMangaBean.result> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    class SearchMangaHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView coverView;
        TextView nameView,authorView;
        /**
         * The most recently bound result; onClick passes it on, so after recycling the listener
         * gets the result the row now shows.
         */
        SearchMangaBean.result manga;

        public SearchMangaHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_discover_search_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_discover_search_name);
            // The view found here receives the author text in bind.
            authorView = (TextView)itemView.findViewById(R.id.tv_discover_search_time);

            itemView.setOnClickListener(this);
        }

        public void bind(SearchMangaBean.result manga){
            this.manga = manga;

            new GlideImageHelper().loadImage(context,StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()),coverView);

            nameView.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));

            authorView.setText(StringUtils.toStringOrEmpty(manga.getMangaAuthor()));
        }

        @Override
        public void onClick(View view) {
            // Without a listener, a tap does nothing.
            if(listener != null){
                listener.onSearchMangaClick(manga);
            }
        }
    }

    /**
     * Public and shared by all holders, so replacing it changes where taps go for rows already on
     * screen.
     */
    public OnSearchMangaClickListener listener;
    public interface OnSearchMangaClickListener{
        public void onSearchMangaClick(SearchMangaBean.result result);
    }
}
