/*
 * Shows a scrolling list of manga the user has set to buy automatically, each row with a cover,
 * name, description and a cancel button. The adapter holds the context and the list.
 * RecyclerView's create and bind calls forward to createItemViewHolder and bindViewHolder, which
 * inflate the row and pass the matching list entry to the holder's bind. A tap on the cancel
 * button reports the bound manga's id through the optional listener, and the caller does the
 * actual cancelling.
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
import com.ng.mangazone.bean.pay.GetAutoPayedMangaBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class AutoPayAdapter extends RecyclerView.Adapter {

    /**
     * Used by the holders to inflate rows, read colors and load covers, so it must be set before
     * any row is created.
     */
    private Context context;
    /**
     * Must not be null while the adapter is attached, because getItemCount calls size on it.
     */
    private List<GetAutoPayedMangaBean.Mangas> mangas;

    public interface OnCancelAutoPayListener {
        void onCancelAutoPay(int mangaId);
    }

    /**
     * Optional; while it is null, cancel taps do nothing.
     */
    public OnCancelAutoPayListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds AutoPayViewHolder instances.
        bindViewHolder((AutoPayViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calls this class's own createItemViewHolder method, which inflates the auto-pay row.
        return createItemViewHolder(parent,viewType);
    }


    public void setOnCancelAutoPayListener(OnCancelAutoPayListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so it can reach the adapter's context and listener. It keeps the last bound manga
     * so the click handler knows which id to report.
     */
    class AutoPayViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        GetAutoPayedMangaBean.Mangas manga;

        private ImageView coverImage;
        private TextView mangaNameText, descriptionText;
        private TextView cancelButton;

        public AutoPayViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_manga_cover);

            mangaNameText = (TextView) itemView.findViewById(R.id.tv_manga_name);

            descriptionText = (TextView) itemView.findViewById(R.id.tv_manga_description);

            cancelButton =(TextView) itemView.findViewById(R.id.tv_cancel_auto_purchase);
            // Fill and stroke use the same violet, and the corners are rounded by the space_25
            // dimension.
            ShapeUtils.applyRoundedBackground(cancelButton, context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getDimension(R.dimen.space_25));

            cancelButton.setOnClickListener(this);
        }

        public void bind(GetAutoPayedMangaBean.Mangas manga) {
            this.manga = manga;

            GlideImageHelper helper = new GlideImageHelper();
            helper.loadImage(context, StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()),coverImage);

            mangaNameText.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));

            descriptionText.setText(StringUtils.toStringOrEmpty(manga.getMangaDescription()));
            
            // Only the values 1 and 0 change the button; any other value keeps whatever visibility
            // the recycled view had.
            if(manga.getIsAutoPay()==1){
                cancelButton.setVisibility(View.VISIBLE);
            }else  if(manga.getIsAutoPay()==0){
                cancelButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // Reports the id of the manga bound most recently to this holder.
                listener.onCancelAutoPay(manga.getMangaId());
            }
        }
    }

    public AutoPayAdapter(Context context, List<GetAutoPayedMangaBean.Mangas> mangas) {
        this.context = context;
        // The list is kept by reference, so later changes to it through clear show up in the
        // caller's list.
        this.mangas = mangas;
    }

    public AutoPayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pay_auto_purchase_item, parent, false);
        return new AutoPayViewHolder(view);
    }

    public void bindViewHolder(AutoPayViewHolder holder, int position) {
        holder.bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setMangas(List<GetAutoPayedMangaBean.Mangas> mangas) {
        // Replaces the list reference and redraws every row.
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Clears the list object itself, which is the same object the caller passed in. A null
        // list is skipped, but the redraw still runs.
        if (mangas != null) {
            mangas.clear();
        }
        notifyDataSetChanged();
    }
}
