/*
 * Lists manga in RecyclerView rows that show a cover, a name and a status line. Each bind stores
 * its manga in the holder, and a tap on the row passes that stored manga to the
 * OnMangaSectionClickListener, when one is set. setMangas replaces the list and redraws every row,
 * so the count and the bound data both come from the current list.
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
import com.ng.mangazone.bean.discover.MangaSectionListBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class MangaSectionAdapter extends RecyclerView.Adapter<MangaSectionAdapter.MangaSectionViewHolder> {
    private Context context;
    /**
     * Package-private and indexed by position in onBindViewHolder. It must be non-null whenever
     * the RecyclerView counts or binds rows.
     */
    List<MangaSectionListBean.Manga> mangas;
    public OnMangaSectionClickListener listener;

    public MangaSectionAdapter(Context context, List<MangaSectionListBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    public void setListener(OnMangaSectionClickListener listener){
        this.listener = listener;
    }

    @Override
    public MangaSectionViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_discover_manga_section_list_item, viewGroup, false);
        return new MangaSectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (MangaSectionViewHolder mangaSectionViewHolder, int i) {
        // The holder keeps the bound manga, so a click reports exactly what this bind displayed.
        mangaSectionViewHolder.bind(mangas.get(i));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged, which rebinds all visible
     * rows without item-level animations.
     */
    public void setMangas(List<MangaSectionListBean.Manga> mangas){
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class MangaSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView newestContent;
        /**
         * The manga from this holder's latest bind. It stays null until the first bind.
         */
        MangaSectionListBean.Manga manga;
        ImageView cover;

        public MangaSectionViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_manga_list_pic);
            name = (TextView) itemView.findViewById(R.id.tv_manga_list_name);
            newestContent = (TextView) itemView.findViewById(R.id.tv_rank_manga_newest_content);
            itemView.setOnClickListener(this);
        }

        public void bind(MangaSectionListBean.Manga manga) {
            this.manga = manga;
            // Name, status and cover are all rewritten on each bind, so nothing carries over in a
            // recycled holder.
            name.setText(manga.getMangaName());
            // Only an isOver value of exactly 1 shows the completed label. Any other value shows
            // the up_to text, a space and the newest content.
            if (manga.getMangaIsOver() == 1){
                newestContent.setText(R.string.Completed);
            }else{
                newestContent.setText(context.getString(R.string.up_to)+" "+ StringUtils.toStringOrEmpty(manga.getMangaNewestContent()));
            }
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()), cover);
        }


        @Override
        public void onClick(View v) {
            if(listener != null){
                // Reports the stored manga object rather than an id, leaving the lookup of its
                // fields to the listener.
                listener.onMangaClick(manga);
            }
        }
    }

    public interface OnMangaSectionClickListener {
        void onMangaClick(MangaSectionListBean.Manga manga);
    }
}
