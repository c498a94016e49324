/*
 * Shows the ranking list in a three-column grid, 18 per request, with manual load-more and
 * pull-to-refresh off. Unlike the section screens, the request carries no id, only offset, page
 * size and sortType. The Intent supplies only the title. Tapping a manga opens DetailActivity with
 * its id.
 */
package com.ng.mangazone.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.RankSectionAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.discover.RankSectionListBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行 Section 的列表界面
 */
public class RankSectionListActivity extends BaseTitleActivity implements RankSectionAdapter.OnRankMangaClickListener{

    private TextView titleView;
    private TextView countView;
    private RecyclerView recyclerView;
    private List<RankSectionListBean.Manga> mangas;
    private RankSectionAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Nothing in this class changes sortType, so every request sends 0.
     */
    private int offset = 0,pageSize = 18,sortType = 0;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_rank_section_list);
        setBackVisible(true);
        initViews();
        initData();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.text_title);
        countView = (TextView)findViewById(R.id.tv_rank_list_count);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_rank_list);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
    }

    private void initData(){
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMangas(true);
            }
        });

        if (getIntent() != null){
            // Only the title is read; the rank request needs no id.
            String title = getIntent().getStringExtra("title");
            titleView.setText(title);
        }
        mangas = new ArrayList<>();
        GridLayoutManager manager2 = new GridLayoutManager(this,3);
        // The decoration uses manager2's span count of 3 so its spacing matches the columns set
        // just below.
        if(recyclerView.getItemDecorationCount() < 1){
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(manager2.getSpanCount(),(int)getResources()
                    .getDimension(R.dimen.space_15),true));
        }
        recyclerView.setLayoutManager(manager2);
        adapter = new RankSectionAdapter(this,mangas);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        loadMangas(false);
    }

    private void loadMangas(final boolean isLoadMore){
        if (isLoadMore){
            // Load-more continues after every manga already held.
            offset = mangas.size();
        }else {
            offset = 0;
            // The cleared list reaches the adapter only when the response arrives, through
            // setMangas.
            mangas.clear();
        }
        ApiRequests.getRank(offset, pageSize, sortType, new MHRCallbackListener<RankSectionListBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (firstLoad){
                }
            }

            @Override
            public void onSuccess(RankSectionListBean response, boolean resultFromCache) {
                firstLoad = false;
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
                    // Shows the server's total rather than the loaded count, e.g. "200 Manga" with
                    // 18 held.
                    countView.setText(StringUtils.toStringOrEmpty(response.getTotal()) + " Manga");
                }else {
                    countView.setVisibility(View.GONE);
                }

                adapter.setMangas(mangas);
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(isLoadMore)
                    refreshLayout.finishLoadMore(false);
                // A toast appears only when an error object is delivered.
                if (error != null)
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }

            @Override
            public void onCustomException(String errorType, String errorMsg) {
                hideLoading();
                if(isLoadMore)
                    refreshLayout.finishLoadMore(false);
                showToast(StringUtils.toStringOrEmpty(errorMsg));
            }
        });
    }

    @Override
    public void onMangaClick(RankSectionListBean.Manga data) {
        // A null item is ignored, so no screen opens.
        if (data == null){
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("id",data.getMangaId());
        startActivity(intent);
    }
}
