/*
 * Binds recommended manga items to RecyclerView rows that show a cover, a name, a status line and
 * an optional colored badge. onBindViewHolder hands each item to the holder's bind, which fills
 * the views and remembers the item. A tap anywhere on the row then passes that remembered item to
 * the OnForUMangaClickListener, if one is set. The list is fixed at construction and indexed
 * directly by position.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUBeanMangaSectionAdapter extends RecyclerView.Adapter<ForUBeanMangaSectionAdapter.ForUMangaViewHolder> {
    private Context context;
    List<ForUBeanMangaSection.Items> items;
    public OnForUMangaClickListener listener;

    public ForUBeanMangaSectionAdapter(Context context, List<ForUBeanMangaSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnForUMangaClickListener listener){
        this.listener = listener;
    }

    @Override
    public ForUMangaViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_manga_section_item, viewGroup, false);
        return new ForUMangaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (ForUMangaViewHolder mangaSectionViewHolder, int i) {
        // Binding goes through the holder, so a later click reports the item stored by this bind
        // and needs no position lookup.
        mangaSectionViewHolder.bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ForUMangaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView newestContent;
        TextView discount;
        /**
         * The item from this holder's latest bind. It stays null until the first bind, and onClick
         * reports it unchanged.
         */
        ForUBeanMangaSection.Items item;
        ImageView cover;

        public ForUMangaViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_manga_section_pic);
            name = (TextView) itemView.findViewById(R.id.tv_manga_section_name);
            newestContent = (TextView) itemView.findViewById(R.id.tv_manga_section_newest_content);
            discount = (TextView) itemView.findViewById(R.id.tv_discount);
            // The whole row view is the click target; the cover and text views get no listeners of
            // their own.
            itemView.setOnClickListener(this);
        }

        public void bind(ForUBeanMangaSection.Items item) {
            this.item = item;
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(item.getMangaPicimageUrl()), cover);
            name.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
            // Only a mangaIsOver value of exactly 1 shows the completed label. Any other value
            // shows the up_to text, a space and the newest content; for example, newest content
            // "12" is shown as the up_to text followed by " 12".
            if (item.getMangaIsOver() == 1){
                newestContent.setText(R.string.Completed);
            }else{
                newestContent.setText(context.getString(R.string.up_to)+" "+ StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
            }
            // The badge's visibility is set on every path, so a recycled holder never keeps a
            // previous item's badge.
            if(item.getMangaLogo() != null){
                discount.setVisibility(View.VISIBLE);
                // A '#' is prefixed before Color.parseColor, so the color is expected as bare hex
                // digits; for example, FF5500 becomes #FF5500.
                String strColor = "#"+ StringUtils.toStringOrEmpty((Object) item.getMangaLogo().getColor());
                String logo = StringUtils.toStringOrEmpty((Object) item.getMangaLogo().getContent());
                try {
                    discount.setBackgroundColor(Color.parseColor(strColor));
                } catch (IllegalArgumentException e) {
                    discount.setVisibility(View.GONE);
                }
                discount.setText(logo);
            }else{
                discount.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(item);
            }
        }
    }

    public interface OnForUMangaClickListener {
        void onItemClick(ForUBeanMangaSection.Items item);
    }
}
