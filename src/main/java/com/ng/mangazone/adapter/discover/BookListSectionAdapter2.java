/*
 * Feeds a RecyclerView with book-list entries. Each row shows a title, a content line and up to
 * three manga covers. onCreateViewHolder inflates the row, and the holder looks up its views once
 * and registers itself as the click listener of the root layout and of all three covers.
 * onBindViewHolder fills the text and covers from books at the given position. onClick maps a tap
 * back to books through getAdapterPosition() and reports it to the OnBookSectionClickListener set
 * by setListener; with no listener, taps do nothing. setBooks swaps the backing list and redraws
 * every row.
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
import com.ng.mangazone.bean.discover.BookListSectionListBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class BookListSectionAdapter2 extends RecyclerView.Adapter<BookListSectionAdapter2.BookSectionViewHolder> {
    private Context context;
    /**
     * Package-private so the inner holder's onClick can index it by adapter position. It must be
     * non-null whenever the RecyclerView asks for the count or binds a row.
     */
    List<BookListSectionListBean.Book> books;
    /**
     * Read at click time rather than at bind time, so a listener set after rows are already on
     * screen still receives their clicks.
     */
    public OnBookSectionClickListener listener;

    public BookListSectionAdapter2(Context context, List<BookListSectionListBean.Book> books) {
        this.context = context;
        this.books = books;
    }

    public void setListener(OnBookSectionClickListener listener){
        this.listener = listener;
    }

    @Override
    public BookSectionViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing viewGroup
        // still lets the row layout's layout_ parameters be resolved against the list.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_discover_book_list_section_list_item, viewGroup, false);
        return new BookSectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (BookSectionViewHolder bookSectionViewHolder, int i) {
        // Both text views are rewritten on every bind, so a recycled holder never keeps the
        // previous entry's title or content.
        bookSectionViewHolder.title.setText(StringUtils.toStringOrEmpty(books.get(i).getTitle()));
        bookSectionViewHolder.content.setText(StringUtils.toStringOrEmpty((Object) books.get(i).getContent()));

        // Each branch sets the visibility of all three covers, so a holder recycled from a
        // three-cover entry does not keep stale images visible. Lists longer than three show
        // their first three covers.
        if(books.get(i).getMangaItems() != null && books.get(i).getMangaItems().size() >= 3){
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) books.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) books.get(i).getMangaItems().get(1).getMangaCoverImageUrl()), bookSectionViewHolder.coverTwo);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty((Object) books.get(i).getMangaItems().get(2).getMangaCoverImageUrl()), bookSectionViewHolder.coverThree);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.VISIBLE);
        }else if(books.get(i).getMangaItems() != null && books.get(i).getMangaItems().size() == 2){
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(books.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(books.get(i).getMangaItems().get(1).getMangaCoverImageUrl()), bookSectionViewHolder.coverTwo);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }else if(books.get(i).getMangaItems() != null && books.get(i).getMangaItems().size() == 1){
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(books.get(i).getMangaItems().get(0).getMangaCoverImageUrl()), bookSectionViewHolder.coverOne);
            bookSectionViewHolder.coverOne.setVisibility(View.VISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }else if(books.get(i).getMangaItems() == null || books.get(i).getMangaItems().size() == 0){
            bookSectionViewHolder.coverOne.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverTwo.setVisibility(View.INVISIBLE);
            bookSectionViewHolder.coverThree.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows whatever list books currently points to, so after setBooks the number
        // of rows changes on the next layout pass.
        return books.size();
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged, which rebinds every
     * visible row without item-level animations.
     */
    public void setBooks(List<BookListSectionListBean.Book> books){
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it reads the adapter's books and listener directly instead of
     * holding its own copy of the entry.
     */
    class BookSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView content;
        ImageView coverOne;
        ImageView coverTwo;
        ImageView coverThree;
        LinearLayout rootLayout;

        public BookSectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_book_list_title);
            content = (TextView) itemView.findViewById(R.id.book_list_content);
            coverOne = (ImageView) itemView.findViewById(R.id.iv_book_list_one);
            // The three covers and the root all share this holder as their listener; onClick tells
            // them apart by view id.
            coverOne.setOnClickListener(this);
            coverTwo = (ImageView) itemView.findViewById(R.id.iv_book_list_two);
            coverTwo.setOnClickListener(this);
            coverThree = (ImageView) itemView.findViewById(R.id.iv_book_list_three);
            coverThree.setOnClickListener(this);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_list_root);
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_book_list_root:
                    // getAdapterPosition() is checked against both ends of books before use, so a click that
                    // arrives while the row is detached or after the list has shrunk is dropped
                    // instead of throwing.
                    if(listener != null && books.size() > getAdapterPosition() && getAdapterPosition() >= 0){
                        // Reports the entry's title first and its id second, matching
                        // onBookClick(String title, int bookId).
                        listener.onBookClick(books.get(getAdapterPosition()).getTitle(),books.get(getAdapterPosition()).getId());
                    }
                    break;

                case R.id.iv_book_list_one:
                    // Besides the position bounds, the manga list must be non-null and hold at
                    // least one item before index 0 is read. Covers two and three below need at
                    // least two and three items respectively, so a tap on a cover with no manga
                    // behind it reports nothing.
                    if(listener != null && books.size() > getAdapterPosition() && getAdapterPosition() >= 0 && books.get(getAdapterPosition()).getMangaItems() != null && books.get(getAdapterPosition()).getMangaItems().size() >= 1){
                        listener.onMangaClick(books.get(getAdapterPosition()).getMangaItems().get(0).getMangaId());
                    }
                    break;

                case R.id.iv_book_list_two:
                    if(listener != null && books.size() > getAdapterPosition() && getAdapterPosition() >= 0 && books.get(getAdapterPosition()).getMangaItems() != null && books.get(getAdapterPosition()).getMangaItems().size() >= 2){
                        listener.onMangaClick(books.get(getAdapterPosition()).getMangaItems().get(1).getMangaId());
                    }
                    break;

                case R.id.iv_book_list_three:
                    if(listener != null && books.size() > getAdapterPosition() && getAdapterPosition() >= 0 && books.get(getAdapterPosition()).getMangaItems() != null && books.get(getAdapterPosition()).getMangaItems().size() >= 3){
                        listener.onMangaClick(books.get(getAdapterPosition()).getMangaItems().get(2).getMangaId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onMangaClick receives the id of the manga under a tapped cover, and onBookClick receives the
     * tapped entry's title and id.
     */
    public interface OnBookSectionClickListener {
        void onMangaClick(int mangaId);
        void onBookClick(String title, int bookId);
    }
}
