/*
 * Adapts recommended book-list items to RecyclerView rows that show a title, a content line and up
 * to three manga covers. The holder looks up its views once and handles taps on the three covers
 * and the root layout itself. onClick turns the tapped view id into either a manga index or the
 * whole entry, and reports it to an OnBookSectionItemClickListener. The items list is set only in
 * the constructor, and no method here replaces it or notifies the RecyclerView of changes.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUBeanBookListSectionAdapter extends RecyclerView.Adapter<ForUBeanBookListSectionAdapter.BookSectionItemViewHolder> {
    private Context context;
    /**
     * Indexed by position in both binding and clicks. It must be non-null when the RecyclerView
     * counts or binds rows.
     */
    private List<ForUBeanBookListSection.Items> items;
    /**
     * Public and read at click time, so assigning it directly or through setListener takes effect
     * for rows already shown.
     */
    public OnBookSectionItemClickListener listener;

    public ForUBeanBookListSectionAdapter(Context context, List<ForUBeanBookListSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnBookSectionItemClickListener listener){ this.listener = listener;}

    @Override
    public BookSectionItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false: the RecyclerView attaches the row itself, while viewGroup still
        // supplies the parent for the layout parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_book_list_section_item, viewGroup, false);
        return new BookSectionItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookSectionItemViewHolder bookSectionViewHolder, int i) {

        // Title and content are set on every bind, replacing whatever a recycled holder showed
        // before.
        bookSectionViewHolder.title.setText(StringUtils.toStringOrEmpty(items.get(i).getTitle()));
        bookSectionViewHolder.content.setText(StringUtils.toStringOrEmpty((Object) items.get(i).getContent()));

        // Each sized branch sets all three covers' visibility so that a recycled holder shows only
        // as many covers as the entry has. Sizes above three show the first three.
        if(items.get(i).getMangaItems() != null && items.get(i).getMangaItems().size() >= 3){
            // Cover URLs come from manga items 0, 1 and 2 in order. onClick uses the same indices,
            // so a tap on coverOne reports the manga whose image was loaded into it.
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) items.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) items.get(i).getMangaItems().get(1).getMangaCoverImageUrl()), bookSectionViewHolder.coverTwo);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) items.get(i).getMangaItems().get(2).getMangaCoverImageUrl()), bookSectionViewHolder.coverThree);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.VISIBLE);
        }else if(items.get(i).getMangaItems() != null && items.get(i).getMangaItems().size() == 2){
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(items.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(items.get(i).getMangaItems().get(1).getMangaCoverImageUrl()), bookSectionViewHolder.coverTwo);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.VISIBLE);
            // The missing third cover is made INVISIBLE, which keeps its space, so a two-cover row
            // has the same layout as a full one.
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }else if(items.get(i).getMangaItems() != null && items.get(i).getMangaItems().size() == 1){
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(items.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }else if(items.get(i).getMangaItems() == null || items.get(i).getMangaItems().size() == 0){
            // no covers to show; all three are hidden
            bookSectionViewHolder.coverOne.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the constructor-given list; the list must not be null here.
        return items.size();
    }


    /**
     * A non-static inner class, so it reaches the adapter's items and listener and looks up the
     * entry by getAdapterPosition() on each tap.
     */
    class BookSectionItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView content;
        ImageView coverOne;
        ImageView coverTwo;
        ImageView coverThree;
        LinearLayout rootLayout;

        public BookSectionItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_book_list_section_item_title);
            content = (TextView) itemView.findViewById(R.id.tv_book_list_section_content);
            coverOne = (ImageView) itemView.findViewById(R.id.iv_book_list_section_one);
            // Each cover and the root register this holder, and onClick tells them apart by view
            // id.
            coverOne.setOnClickListener(this);
            coverTwo = (ImageView) itemView.findViewById(R.id.iv_book_list_section_two);
            coverTwo.setOnClickListener(this);
            coverThree = (ImageView) itemView.findViewById(R.id.iv_book_list_section_three);
            coverThree.setOnClickListener(this);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_list_root);
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_book_list_section_one:
                    // Unlike BookListSectionAdapter2, getAdapterPosition() is not range-checked here, so it is used
                    // as an index as it stands; the size checks only guard the manga list.
                    if(listener != null && items.get(getAdapterPosition()).getMangaItems() != null && items.get(getAdapterPosition()).getMangaItems().size() >= 1){
                        // Reports the id of the first manga, the one whose cover was loaded into
                        // coverOne during bind.
                        listener.onMangaClick(items.get(getAdapterPosition()).getMangaItems().get(0).getMangaId());
                    }
                    break;

                case R.id.iv_book_list_section_two:
                    // Cover two needs at least two manga items, so on a one-item entry a tap on it
                    // reports nothing.
                    if(listener != null && items.get(getAdapterPosition()).getMangaItems() != null && items.get(getAdapterPosition()).getMangaItems().size() >= 2){
                        listener.onMangaClick(items.get(getAdapterPosition()).getMangaItems().get(1).getMangaId());
                    }
                    break;

                case R.id.iv_book_list_section_three:
                    if(listener != null && items.get(getAdapterPosition()).getMangaItems() != null && items.get(getAdapterPosition()).getMangaItems().size() >= 3){
                        // Index 2 matches the third cover URL loaded in onBindViewHolder; the
                        // guard above requires at least three items.
                        listener.onMangaClick(items.get(getAdapterPosition()).getMangaItems().get(2).getMangaId());
                    }
                    break;

                case R.id.ll_book_list_root:
                    if(listener != null){
                        // Passes the id first and the title second, matching onItemClick(int id,
                        // String title).
                        listener.onItemClick(items.get(getAdapterPosition()).getId(),items.get(getAdapterPosition()).getTitle());
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * onMangaClick gets the id of the manga under a tapped cover, and onItemClick gets the whole
     * entry's id and title.
     */
    public interface OnBookSectionItemClickListener {
        void onMangaClick(int mangaId);
        void onItemClick(int id, String title);
    }
}
