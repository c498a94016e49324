/*
 * Shows purchased manga in a RecyclerView and reports taps back by manga id. Each inflated row
 * gets a rounded violet read button and registers its holder as the row's click listener. bind
 * loads the cover through GlideImageHelper and fills the order time, name and description from the
 * manga at that position. A tap reads the manga last bound to that holder and passes its id to the
 * MangaClickListener, if one is set. setMangas and clear change the list and redraw all rows.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetPayedMangaBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class PurchasedMangaAdapter extends RecyclerView.Adapter<PurchasedMangaAdapter.PurchasedMangaViewHolder> {

    private Context context;
    private List<GetPayedMangaBean.Mangas> mangas;
    /**
     * May stay null; onClick checks for null, so taps do nothing until setListener is called.
     */
    public MangaClickListener listener;

    public void setListener(MangaClickListener listener) {
        this.listener = listener;
    }

    public PurchasedMangaAdapter(Context context, List<GetPayedMangaBean.Mangas> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public PurchasedMangaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_purchased_items_item, parent, false);
        PurchasedMangaViewHolder viewHolder = new PurchasedMangaViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PurchasedMangaViewHolder holder, int position) {
        holder.bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setMangas(List<GetPayedMangaBean.Mangas> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class PurchasedMangaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView coverImage;
        private TextView orderTimeText;
        private TextView nameText;
        private TextView descriptionText;
        private TextView readButton;
        GetPayedMangaBean.Mangas manga;

        public PurchasedMangaViewHolder(View itemView) {
            super(itemView);

            readButton = (TextView) itemView.findViewById(R.id.tv_read);
            // Styling is applied once per inflated row, in the constructor rather than in bind,
            // because it does not depend on the manga and stays correct when the row is recycled.
            ShapeUtils.applyRoundedBackground(readButton, context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getDimension(R.dimen.space_25));
            coverImage = (ImageView) itemView.findViewById(R.id.iv_manga_cover);
            orderTimeText = (TextView) itemView.findViewById(R.id.tv_manga_order_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_manga_description);

            // The whole row, not only the read button, is the click target, and the holder itself
            // handles the click.
            itemView.setOnClickListener(this);
        }

        public void bind(GetPayedMangaBean.Mangas manga) {
            // onClick uses this field to know which manga the row shows when it is tapped, so it
            // must be updated on every bind.
            this.manga = manga;
            // A new helper is created on every bind, and the cover URL passes through
            // toStringOrEmpty before it is loaded into this row's ImageView.
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()), coverImage);
            orderTimeText.setText(StringUtils.toStringOrEmpty(manga.getMangaOrderTime()));
            nameText.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));
            descriptionText.setText(StringUtils.toStringOrEmpty(manga.getMangaDescription()));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes only the id, so the listener must look up anything else it needs.
                listener.onMangaClick(manga.getMangaId());
            }
        }
    }

    /**
     * Callback for row taps, which receives the mangaId of the tapped row.
     */
    public interface MangaClickListener {
        void onMangaClick(int mangaID);
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Empties the list object in place, so the list handed to the constructor or setMangas is
        // emptied too.
        if (mangas != null) {
            mangas.clear();
        }
        notifyDataSetChanged();
    }
}
