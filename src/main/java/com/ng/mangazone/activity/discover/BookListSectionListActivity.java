/*
 * Lists the book lists of one section vertically, 18 per request, with manual load-more through
 * SmartRefresh and pull-to-refresh turned off. loadBooks(false) clears and reloads from offset 0,
 * while loadBooks(true) uses the current count as the offset and appends. Book lists without manga
 * items are dropped before they are appended. Tapping a book list opens
 * BookListSectionDetailsActivity with its id and title, and tapping a manga opens DetailActivity
 * with the manga id.
 */
package com.ng.mangazone.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.BookListSectionAdapter2;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.discover.BookListSectionListBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单 Section 列表界面
 */
public class BookListSectionListActivity extends BaseTitleActivity implements BookListSectionAdapter2.OnBookSectionClickListener{

    private TextView titleView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private List<BookListSectionListBean.Book> books;
    private BookListSectionAdapter2 adapter;
    /**
     * sectionId comes from the Intent; offset is recomputed on each load; pageSize is the request
     * size.
     */
    private int sectionId,offset = 0,pageSize = 18;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_book_list_section_list);
        setBackVisible(true);
        initViews();
        initData();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.text_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_rank_list);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
    }

    private void initData(){
        // Load-more works even when the list does not fill the screen, but only fires on a user
        // drag, never automatically.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadBooks(true);
            }
        });
        if (getIntent() != null){
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            // Falls back to 0 when the Intent has no "id" extra.
            sectionId = intent.getIntExtra("id",0);
            titleView.setText(title);
        }
        books = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        if(recyclerView.getItemDecorationCount() < 1){
            recyclerView.addItemDecoration(new SpaceItemDecoration(0,(int)getResources().getDimension(R.dimen.space_15)));
        }
        adapter = new BookListSectionAdapter2(this,books);
        recyclerView.setAdapter(adapter);
        // Routes adapter clicks to onBookClick and onMangaClick below.
        adapter.setListener(this);
        loadBooks(false);
    }

    private void loadBooks(final boolean isLoadMore){
        if(isLoadMore){
            // For example, if a first page of 18 keeps 16 after filtering, the next request starts
            // at offset 16.
            offset = books.size();
        }else {
            offset = 0;
            // Cleared before the request so that a fresh first page is not appended after old
            // entries.
            books.clear();
        }
        ApiRequests.getBookList(sectionId, offset, pageSize, new MHRCallbackListener<BookListSectionListBean>() {
            @Override
            public void onSuccess(BookListSectionListBean response, boolean resultFromCache) {
                if (isLoadMore){
                    // An empty or missing page on load-more puts the footer into its no-more-data
                    // state, and nothing is appended.
                    if (response == null || response.getBooks() == null || response.getBooks().size() <= 0){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Only a first load reaches this point with a null response; it redraws the
                // current, just-cleared list.
                if (response == null){
                    adapter.setBooks(books);
                    return;
                }
                // The response's list is filtered and appended to the field, so the next load-more
                // offset counts all books held after filtering.
                List<BookListSectionListBean.Book> newBooks = response.getBooks();
                if (newBooks != null){
                    // 去掉没有漫画的书单
                    for (int i = 0; i < newBooks.size(); i++){
                        List<BookListSectionListBean.Book.MangaItem> items = newBooks.get(i).getMangaItems();
                        if (items == null || items.size() == 0){
                            // Removes entries from the response's own list; decrementing i makes
                            // the element that shifted into slot i get checked next, e.g. two
                            // empty entries at 0 and 1 are both removed.
                            newBooks.remove(i);
                            i--;
                        }
                    }
                    books.addAll(newBooks);
                }
                adapter.setBooks(books);
            }

            @Override
            public void onFailure(HttpException error) {
                if (isLoadMore){
                    // Ends the load-more footer as failed; a failed first load changes nothing on
                    // screen.
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onCustomException(String errorType, String errorMsg) {
                if (isLoadMore){
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onBookClick(String title, int id) {
        Intent intent = new Intent(this,BookListSectionDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    public void onMangaClick(int id) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
}
