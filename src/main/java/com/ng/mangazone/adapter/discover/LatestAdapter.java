/*
 * Lists recently updated manga, each row showing cover, name, newest time and a status line, and
 * passes a tapped row's manga to an optional listener. Creating and binding rows go through
 * createHolder and bindHolder. Each holder stores its last bound item for its click handler.
 * setMangas swaps the list and redraws all rows; getItemCount reads the list's size, so the list
 * must be non-null while the view is attached.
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
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.LatestHolder> {

    private Context context;
    private List<LatestBean.Manga> mangas;

    public LatestAdapter(Context context,List<LatestBean.Manga> mangas){
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public LatestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(LatestHolder holder, int position) {
        bindHolder(holder,position);
    }

    /**
     * Taps made before a listener is set, or after it is set to null, are ignored.
     */
    public void setListener(OnLatestClickListener listener){
        this.listener = listener;
    }

    public LatestHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_latest_item,parent,false);
        return new LatestHolder(view);
    }

    public void bindHolder(LatestHolder holder, int position){
        holder.bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setMangas(List<LatestBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class LatestHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView coverView;
        TextView nameView,timeView,contentView;
        /**
         * Overwritten on each bind, so after recycling a tap reports the manga the row shows now.
         */
        LatestBean.Manga manga;

        public LatestHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_hot_updates_pic);
            nameView = (TextView)itemView.findViewById(R.id.tv_hot_updates_name);
            timeView = (TextView)itemView.findViewById(R.id.tv_hot_updates_time);
            contentView = (TextView)itemView.findViewById(R.id.tv_hot_updates_content);

            itemView.setOnClickListener(this);
        }

        public void bind(LatestBean.Manga manga){
            this.manga = manga;

            // Each bind starts a new GlideImageHelper load into the reused ImageView.
            new GlideImageHelper().loadImage(context,manga.getMangaCoverimageUrl(),coverView);

            nameView.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));

            timeView.setText(StringUtils.toStringOrEmpty(manga.getMangaNewestTime()));

            // 1 marks a finished series and shows Completed. Any other value, 0 included, shows
            // the up_to string, a space and the newest content.
            if(manga.getMangaIsOver() == 1){
                contentView.setText(R.string.Completed);
            }else {
                contentView.setText(context.getString(R.string.up_to) + " " +StringUtils.toStringOrEmpty(manga.getMangaNewestContent()));
            }
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onLatestClick(manga);
            }
        }
    }

    /**
     * Public field shared by all holders; assigning it directly has the same effect as
     * setListener.
     */
    public OnLatestClickListener listener;
    public interface OnLatestClickListener{
        public void onLatestClick(LatestBean.Manga manga);
    }
}
