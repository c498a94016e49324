/*
 * Shows ranking items in RecyclerView rows with a rank number, a name, tags and a cover.
 * onBindViewHolder passes both the item and its position to the holder's bind. bind takes the
 * displayed rank from the position and sizes the row to a fraction of the screen width. Tapping a
 * row reports the item stored by its latest bind to the OnForURankClickListener, when one is set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUBeanRankSectionAdapter extends RecyclerView.Adapter<ForUBeanRankSectionAdapter.ForURankViewHolder> {
    private Context context;
    private List<ForUBeanRankSection.Items> items;
    public OnForURankClickListener listener;

    public ForUBeanRankSectionAdapter(Context context, List<ForUBeanRankSection.Items> items) {
        this.context = context;
        this.items = items;
    }
    public void setListener(OnForURankClickListener listener){ this.listener = listener; }

    @Override
    public ForURankViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_rank_section_item, viewGroup, false);
        return new ForURankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (ForURankViewHolder rankSectionViewHolder, int i) { rankSectionViewHolder.bind(items.get(i),i); }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ForURankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView rankings;
        TextView name;
        TextView author;
        ImageView cover;
        /**
         * The item from the latest bind; onClick reports this item, not a lookup by position.
         */
        ForUBeanRankSection.Items item;
        RelativeLayout rootLayout;

        public ForURankViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_rank_section_pic);
            rankings = (TextView) itemView.findViewById(R.id.tv_rank_section_rankings);
            name = (TextView) itemView.findViewById(R.id.tv_rank_section_name);
            author = (TextView) itemView.findViewById(R.id.tv_tv_rank_section_author);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_rank_section_root);
            // The click target is the whole item view, not rootLayout, whose only role here is to
            // take the computed width.
            itemView.setOnClickListener(this);
        }

        public void bind(ForUBeanRankSection.Items item,int i) {
            this.item = item;
            // The row width is 90% of the screen width, computed in integer math with the
            // multiplication first. For example, a width of 1080 gives 1080*9/10 = 972.
            int screenWidth = ScreenSize.getWidth(context);
            rootLayout.getLayoutParams().width = screenWidth*9/10;
            // i+1 is evaluated before the string concatenation, so position 0 shows "1" and
            // position 9 shows "10".
            rankings.setText(i+1 + "");

            // Every row gets the same gray rank color, whatever its rank.
            rankings.setTextColor(context.getResources().getColor(R.color.gray_E1E1E1));
            name.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
            // The author view is filled from the item's tags.
            author.setText(StringUtils.toStringOrEmpty(item.getMangaTags()));
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(item.getMangaPicimageUrl()), cover);
        }
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(item);
            }
        }
    }

    public interface OnForURankClickListener {
        void onItemClick(ForUBeanRankSection.Items item);
    }
}
