/*
 * Shows a list of manga in a RecyclerView, one row per AllGetCategoryBean.Manga with cover, name
 * and a status line, and forwards row taps to an optional listener. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createHolder and bindHolder. Each
 * holder keeps the manga it last bound, so its click handler reports that item. setMangas swaps
 * the whole list and redraws every row; the list must be non-null while the view is attached,
 * because getItemCount reads its size.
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
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class AllMangaAdapter extends RecyclerView.Adapter<AllMangaAdapter.AllMangaHolder> {
private Context context;
    private List<AllGetCategoryBean.Manga> mangas;

    public AllMangaAdapter(Context context,List<AllGetCategoryBean.Manga> mangas){
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public AllMangaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AllMangaHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void setListener(OnAllMangaClickListener listener){
        this.listener = listener;
    }

    public AllMangaHolder createHolder(ViewGroup parent, int viewType){
        // Inflated with attachToRoot false, because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_all_item,parent,false);
        return new AllMangaHolder(view);
    }

    public void bindHolder(AllMangaHolder holder, int position){
        holder.bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setMangas(List<AllGetCategoryBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class AllMangaHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView coverView;
        TextView nameView,timeView;
        /**
         * Overwritten on every bind, so after a holder is recycled a tap reports the manga the row
         * shows now, not an earlier one.
         */
        AllGetCategoryBean.Manga manga;

        public AllMangaHolder(View itemView) {
            super(itemView);

            coverView = (ImageView)itemView.findViewById(R.id.iv_discover_all_pic);
            nameView = (TextView)itemView.findViewById(R.id.tv_discover_all_name);
            timeView = (TextView)itemView.findViewById(R.id.tv_discover_all_time);

            itemView.setOnClickListener(this);
        }

        public void bind(AllGetCategoryBean.Manga manga){
            this.manga = manga;

            new GlideImageHelper().loadImage(context,StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()),coverView);

            nameView.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));

            // A value of 1 marks a finished series and shows the Completed label. Any other value,
            // 0 included, shows the up_to string, a space and the newest content.
            if(manga.getMangaIsOver() == 1){
                timeView.setText(R.string.Completed);
            }else{
                timeView.setText(context.getString(R.string.up_to) + " " +StringUtils.toStringOrEmpty(manga.getMangaNewestContent()));
            }
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onMangaClick(manga);
            }
        }
    }

    /**
     * Public and shared by every holder, so replacing it changes where taps go for rows already on
     * screen.
     */
    public OnAllMangaClickListener listener;
    public interface OnAllMangaClickListener{
        public void onMangaClick(AllGetCategoryBean.Manga manga);
    }
}
