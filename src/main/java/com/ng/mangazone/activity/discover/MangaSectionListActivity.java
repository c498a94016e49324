/*
 * Shows one section's mangas in a three-column grid, 18 per request, with manual load-more and
 * pull-to-refresh off. sortType is sent with every request. Picking a sort in the bottom popup
 * clears the list, resets the no-more-data state and reloads from offset 0, while load-more
 * appends from the current count. Each response's total is shown in a count label. Tapping a manga
 * opens DetailActivity with its id.
 */
package com.ng.mangazone.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.MangaSectionAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.discover.MangaSectionListBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画 Section 列表界面
 */
public class MangaSectionListActivity extends BaseTitleActivity implements MangaSectionAdapter.OnMangaSectionClickListener{

    private TextView titleView;
    private TextView countView;
    private TextView sortView;
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private CustomPopupWindow sortPopup ;
    private List<MangaSectionListBean.Manga> mangas;
    private MangaSectionAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * sortType 0, 1 and 2 match the popup rows "Default", "Rank" and "Name"; 0 is used until the
     * user picks another.
     */
    private int sectionId,offset = 0,pageSize = 18,sortType = 0;
    /**
     * Cleared on the first successful response.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_manga_section_list);
        setBackVisible(true);
        initViews();
        initData();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.text_title);
        countView = (TextView)findViewById(R.id.tv_manga_list_count);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_manga_list_root);
        // The activity itself handles the sort row; onClick below calls the base class before
        // checking for this id.
        findViewById(R.id.ll_manga_list_sort).setOnClickListener(this);
        sortView = (TextView)findViewById(R.id.tv_manga_list_sort);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_manga_list);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
    }

    private void initData(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMangas(true);
            }
        });

        if (getIntent() != null){
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            sectionId = intent.getIntExtra("id",0);
            titleView.setText(title);
        }
        mangas = new ArrayList<>();
        // Three columns; the spacing decoration takes the same span count so its gaps line up with
        // the grid.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        if(recyclerView.getItemDecorationCount() < 1){
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(manager.getSpanCount(),(int)getResources()
                    .getDimension(R.dimen.space_15),true));
        }
        adapter = new MangaSectionAdapter(this,mangas);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        loadMangas(false);

    }

    private void loadMangas(final boolean isLoadMore){
        if (isLoadMore){
            // Load-more continues after every manga already held, e.g. offset 36 after two full
            // pages.
            offset = mangas.size();
        }else {
            offset = 0;
            mangas.clear();
            // Notifies at once so items from the previous sort order disappear while the new
            // request runs.
            adapter.notifyDataSetChanged();
        }
        ApiRequests.getSectionMangaList(sectionId, offset, pageSize, sortType, new MHRCallbackListener<MangaSectionListBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (firstLoad){
                }
            }

            @Override
            public void onSuccess(MangaSectionListBean response, boolean resultFromCache) {
                firstLoad = false;
                // Every outcome (success, failure, custom error) calls hideLoading.
                hideLoading();
                if (isLoadMore){
                    // An empty page on load-more puts the footer into its no-more-data state and
                    // appends nothing.
                    if (response == null || response.getMangas().size() <= 0){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Only a first load reaches this point with a null response; it redraws the
                // cleared list.
                if (response == null){
                    adapter.setMangas(mangas);
                    return;
                }
                mangas.addAll(response.getMangas());

                if (mangas.size()>0){
                    countView.setVisibility(View.VISIBLE);
                    // The label shows the server's total, not the number loaded; with a total of
                    // 120 and 18 held it reads "120 Manga".
                    countView.setText(StringUtils.toStringOrEmpty(response.getTotal()) + " Manga");
                }else {
                    // Hidden when nothing is held, e.g. when a reload after a sort change returns
                    // no mangas.
                    countView.setVisibility(View.GONE);
                }
                adapter.setMangas(mangas);
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(isLoadMore)
                    refreshLayout.finishLoadMore(false);
                // A toast appears only when an error object is delivered; load-more is ended as
                // failed before that.
                if (error != null)
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }

            @Override
            public void onCustomException(String errorType, String errorMsg) {
                hideLoading();
                if(isLoadMore)
                    refreshLayout.finishLoadMore(false);
                // Shows the custom error's message, or an empty toast text when it is null.
                showToast(StringUtils.toStringOrEmpty(errorMsg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_manga_list_sort:
                showSortPopup();
                break;
        }
    }

    private void applySort(String title,int type){
        // Dismisses first, then stores the new type before loadMangas(false), so the request
        // carries the new sortType.
        sortPopup.onDismiss();
        sortView.setText(title);
        sortType = type;
        loadMangas(false);
    }

    @Override
    public void onMangaClick(MangaSectionListBean.Manga data) {
        if (data == null){
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("id",data.getMangaId());
        startActivity(intent);
    }

    private void showSortPopup(){
        // A fresh view is inflated on every opening, so the check marks always reflect the current
        // sortType.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_discover_last_layout,null);
        contentView.findViewById(R.id.rl_sort_last_update).setOnClickListener(new SortClickListener());
        contentView.findViewById(R.id.rl_sort_rank).setOnClickListener(new SortClickListener());
        contentView.findViewById(R.id.rl_sort_name).setOnClickListener(new SortClickListener());
        contentView.findViewById(R.id.tv_sort_cancel).setOnClickListener(new SortClickListener());

        // Tapping the backdrop outside the rows closes the popup without changing the sort.
        contentView.findViewById(R.id.rl_sort_popup_root).setOnClickListener(new SortClickListener());

        ImageView lastUpdate = (ImageView)contentView.findViewById(R.id.iv_last_update_check);
        ImageView rank = (ImageView)contentView.findViewById(R.id.iv_rank_check);
        ImageView name = (ImageView)contentView.findViewById(R.id.iv_name_check);
        // Only the row for the current sortType gets its check mark made visible; the others keep
        // the layout's default visibility.
        if (sortType == 0){
            lastUpdate.setVisibility(View.VISIBLE);
        }else if (sortType == 1){
            rank.setVisibility(View.VISIBLE);
        }
        else if (sortType == 2){
            name.setVisibility(View.VISIBLE);
        }
        // The builder chain's result is kept in sortPopup so the click handlers can dismiss it;
        // the popup is full-screen and offset upward by the navigation bar height.
        sortPopup = new CustomPopupWindow.Builder(this)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(this));
    }

    /**
     * Handles every popup row through onDebouncedClick; cancel and backdrop only dismiss, while
     * the three sort rows apply a sort.
     */
    private class SortClickListener extends ThrottledClickListener{

        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()){
                case R.id.rl_sort_popup_root:
                    sortPopup.onDismiss();
                    break;
                case R.id.rl_sort_last_update:
                    // Clears the no-more-data state before reloading, so load-more works again
                    // after an earlier sort reached its end.
                    refreshLayout.setNoMoreData(false);
                    applySort("Default",0);
                    break;
                case R.id.rl_sort_rank:
                    refreshLayout.setNoMoreData(false);
                    applySort("Rank",1);
                    break;
                case R.id.rl_sort_name:
                    refreshLayout.setNoMoreData(false);
                    applySort("Name",2);
                    break;
                case R.id.tv_sort_cancel:
                    sortPopup.onDismiss();
                    break;
            }
        }
    }
}
