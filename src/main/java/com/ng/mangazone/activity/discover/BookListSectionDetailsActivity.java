/*
 * Shows one book list in detail: the launching Intent supplies its title and id, and every resume
 * requests that list's mangas and description by id. Results fill a horizontal RecyclerView
 * through BookListSectionAdapter, and the first manga's cover is loaded blurred as the background.
 * A "current/total" indicator is recalculated whenever the scroll state changes. initViews must
 * run before loadIntentData, because the latter writes into titleView.
 */
package com.ng.mangazone.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.BookListSectionAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.discover.BookListSectionListDetailsBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 书单 Section 的详情界面
 */
public class BookListSectionDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;
    private TextView contentView;
    private TextView positionView;
    private RecyclerView recyclerView;
    private ImageView backgroundView;
    /**
     * Starts as an empty list shared with the adapter; a successful load replaces it with the
     * response's list, and the indicator's total always reads this field's size.
     */
    private List<BookListSectionListDetailsBean.Manga> mangas;
    private BookListSectionAdapter adapter;
    /**
     * Falls back to 0 when the Intent has no "id" extra; it is the list id sent by loadDetails.
     */
    private int bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_discover_book_list_section_details);
        initViews();
        loadIntentData();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.tv_book_details_title);
        contentView = (TextView) findViewById(R.id.tv_book_details_content);
        positionView = (TextView) findViewById(R.id.tv_book_list_details_position);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_book_list_details);
        findViewById(R.id.iv_book_details_back).setOnClickListener(this);

        backgroundView = (ImageView) findViewById(R.id.iv_background);

        mangas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(manager);
        // Adds the spacing decoration only when the RecyclerView has none, so repeating this setup
        // does not stack extra gaps.
        if (recyclerView.getItemDecorationCount() < 1){
            recyclerView.addItemDecoration(new SpaceItemDecoration((int)getResources().
                    getDimension(R.dimen.space_15),0));
        }

        // The adapter starts with the empty list; loaded results reach it later through setMangas.
        adapter = new BookListSectionAdapter(this,mangas);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The callback parameter shadows the field, so the outer field is named
                // explicitly; both refer to the same view.
                LinearLayoutManager manager = (LinearLayoutManager)BookListSectionDetailsActivity.this.recyclerView.getLayoutManager();

                // 根据滑动位置更新 "当前/总数" 指示
                int lastPosition = manager.findFirstVisibleItemPosition();
                View lastView = manager.findViewByPosition(lastPosition);
                int itemWidth = lastView.getWidth();
                int itemVisibleRight = lastView.getRight();
                // Equals (p+1)*w - r for first visible index p, item width w and right edge r;
                // e.g. p=1, w=300, r=200 gives 400 pixels scrolled.
                int seeWidth = lastPosition * itemWidth - itemVisibleRight + itemWidth;
                // Counts up to the last visible item; if indexes 1 and 2 are on screen the text
                // becomes "3/n".
                int currentPosition = manager.findLastVisibleItemPosition() + 1;
                positionView.setText(currentPosition + "/" + mangas.size());

                // Near the start the indicator is forced to 1; at rest p=0 and r=w, so seeWidth is
                // 0.
                if (seeWidth <= 100)
                {
                    positionView.setText("1" + "/" + mangas.size());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * If there is no Intent, bookId stays 0 and the title stays empty.
     */
    private void loadIntentData(){
        if (getIntent() != null){
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            bookId = intent.getIntExtra("id",0);
            titleView.setText(StringUtils.toStringOrEmpty(title));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which covers both the first display after onCreate and
        // returning from another screen.
        loadDetails();
    }

    private void loadDetails(){
        ApiRequests.getBookListDetail(bookId, 0, new MHRCallbackListener<BookListSectionListDetailsBean>() {
            @Override
            public void onSuccess(BookListSectionListDetailsBean response, boolean resultFromCache) {
                // A null response or a null list leaves whatever is already shown.
                if (response == null){
                    return;
                }
                if (response.getMangas() == null){
                    return;
                }
                // Replaces the field's reference; the adapter receives the new list through
                // setMangas below.
                mangas = response.getMangas();
                if ( mangas != null && mangas.size() > 0){
                    String url = mangas.get(0).getMangaCoverimageUrl();
                    // Only the first manga's cover is used, and only when the list is non-empty.
                    new GlideImageHelper().loadBlurImage(BookListSectionDetailsActivity.this,url,backgroundView);
                }
                contentView.setText(StringUtils.toStringOrEmpty(response.getContent()));
                adapter.setMangas(mangas);
                // Resets the indicator to the first item; an empty list shows "1/0".
                positionView.setText("1" + "/" + mangas.size());
            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onCustomException(String errorType, String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon is the only view registered with this listener.
            case R.id.iv_book_details_back:
                finish();
                break;
        }
    }
}
