/*
 * Lists ranked manga in RecyclerView rows that show a cover, a name and a status line.
 * onBindViewHolder delegates to the holder's bind, which fills the views and stores the manga. A
 * tap on the row reports that stored manga to the OnRankMangaClickListener, when one is set.
 * setMangas replaces the list and redraws every row.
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
import com.ng.mangazone.bean.discover.RankSectionListBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class RankSectionAdapter extends RecyclerView.Adapter<RankSectionAdapter.RankSectionViewHolder> {
    private Context context;
    /**
     * Package-private and indexed by position when binding. It must be non-null whenever the
     * RecyclerView counts or binds rows.
     */
    List<RankSectionListBean.Manga> mangas;
    public OnRankMangaClickListener listener;

    public RankSectionAdapter(Context context, List<RankSectionListBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    public void setListener(OnRankMangaClickListener listener){
        this.listener = listener;
    }

    @Override
    public RankSectionViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_discover_rank_section_list_item, viewGroup, false);
        return new RankSectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (RankSectionViewHolder rankSectionViewHolder, int i) {
        // The holder records the manga it shows, so onClick needs no position lookup.
        rankSectionViewHolder.bind(mangas.get(i));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    /**
     * Keeps the caller's list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound from the new list.
     */
    public void setMangas(List<RankSectionListBean.Manga> mangas){
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class RankSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView newestContent;
        /**
         * The manga from this holder's latest bind. It stays null until the first bind and is what
         * onClick reports.
         */
        RankSectionListBean.Manga manga;
        ImageView cover;

        public RankSectionViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_rank_list_pic);
            name = (TextView) itemView.findViewById(R.id.tv_rank_list_name);
            newestContent = (TextView) itemView.findViewById(R.id.tv_rank_list_newest_content);
            // The whole row view is the click target.
            itemView.setOnClickListener(this);
        }

        public void bind(RankSectionListBean.Manga manga) {
            this.manga = manga;
            name.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));
            // Only an isOver value of exactly 1 shows the completed label. Otherwise the line
            // reads the up_to text, a space, then the newest content.
            if (manga.getMangaIsOver() == 1){
                newestContent.setText(R.string.Completed);
            }else{
                newestContent.setText(context.getString(R.string.up_to)+" "+ StringUtils.toStringOrEmpty(manga.getMangaNewestContent()));
            }
            // The cover is reloaded on every bind, so a recycled holder's image is replaced by
            // this manga's URL.
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()), cover);
        }


        @Override
        public void onClick(View v) {
            if(listener != null){
                // Passes the whole manga object to the listener.
                listener.onMangaClick(manga);
            }
        }
    }

    public interface OnRankMangaClickListener {
        void onMangaClick(RankSectionListBean.Manga manga);
    }
}
