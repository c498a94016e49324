/*
 * Shows the user's auto-purchase manga list page by page and lets each entry be switched off.
 * setupViews wires a RefreshLayout that only loads more and an AutoPayAdapter over the shared
 * mangas list, then loadData(false) fetches the first page. Each pull-up calls loadData(true),
 * which asks for the next page using the current list size as the offset. The version string from
 * each response is sent back with the next page request. When the adapter reports a cancel,
 * modifyAutoPayed sends the change and, on status 0, clears version and reloads from the first
 * page.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.AutoPayAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.pay.GetAutoPayedMangaBean;
import com.ng.mangazone.bean.pay.ModifyMangaAutoPayedBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AutoPurchaseActivity extends BaseTitleActivity implements AutoPayAdapter.OnCancelAutoPayListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LinearLayout noDataView;
    /**
     * Shared with the adapter; its size doubles as the offset for the next page request, so pages
     * are appended here in the order they arrive.
     */
    private List<GetAutoPayedMangaBean.Mangas> mangas;
    private AutoPayAdapter adapter;

    // params
    private int offset = 0;
    /**
     * Entries asked for per request; when full pages arrive the offsets run 0, then 18, then 36.
     */
    private int pageSize = 18;
    /**
     * Sent with every page request and replaced by the value from each successful response;
     * cleared before the reload that follows a successful change.
     */
    private String version = "";
    /**
     * Limits the loading indicator to the first request; it turns false only on success, so after
     * a failed first load the next request shows the indicator again.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auto_purchase);
        setTitle("Auto Purchase");
        setBackVisible(true);

        initViews();
        setupViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    /**
     * Pull-down refresh and auto load-more are off, so new pages come only when the user pulls up,
     * even when the list does not fill the screen. The list and adapter are created before
     * loadData(false) because its reset branch clears both.
     */
    private void setupViews() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // loads the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        mangas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AutoPayAdapter(this, mangas);
        adapter.setOnCancelAutoPayListener(this);
        recyclerView.setAdapter(adapter);

        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // params
        if(isLoadMore) {
            // The offset equals the number of entries already held: with 18 loaded, the next
            // request starts at 18.
            offset = mangas.size();
        }
        else {
            offset = 0;
            // Re-enables pull-up after an earlier empty page switched the footer to no-more-data.
            refreshLayout.setNoMoreData(false);
            mangas.clear();
            adapter.clear();
        }

        ApiRequests.getAutoPayedManga(offset, pageSize, version, new MHRCallbackListener<GetAutoPayedMangaBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();

                if(isFirstLoad) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(GetAutoPayedMangaBean data, boolean cache) {
                isFirstLoad = false;
                hideLoading();

                // An empty or missing page ends paging: the footer shows no more data and nothing
                // is added.
                if(isLoadMore) {        // load more
                    if(data == null || data.getMangas().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    version = data.getVersion();
                    refreshLayout.finishLoadMore();
                }
                // Only the first-page path reaches here with null data; the cleared list is handed
                // back to the adapter and the empty view is shown.
                if(data == null) {
                    adapter.setMangas(mangas);
                    updateEmptyView();
                    return;
                }
                version = data.getVersion();
                mangas.addAll(data.getMangas());
                updateEmptyView();
                adapter.setMangas(mangas);
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();

                // Closes the pull-up as failed so the user can try again; the list keeps what it
                // had.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);     // load more failed
                }
                String message = StringUtils.toStringOrEmpty(msg);
                showToast(message);
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();

                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);     // load more failed
                }
                // With no exception object there is no message to show.
                if(e == null) {
                    return;
                }
                String message = StringUtils.toStringOrEmpty(e.getErrorMessage());
                showToast(message);
            }
        });
    }

    private void updateEmptyView() {
        if(mangas.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void modifyAutoPayed(int mangaId, int payType) {
        ApiRequests.modifyMangaAutoPayed(mangaId, payType, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {
            @Override
            public void onSuccess(ModifyMangaAutoPayedBean data, boolean cache) {
                super.onSuccess(data, cache);

                if(data == null) {
                    return;
                }

                // Status 0 is the only result acted on: version is reset and the list reloaded
                // from offset 0. Other statuses, and the empty error callbacks below, leave the
                // list as it is.
                if(data.getStatus() == 0) {
                    version = "";
                    loadData(false);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    @Override
    public void onCancelAutoPay(int mangaId) {
        // Negative ids are ignored; any other id is sent with payType 0.
        if(mangaId < 0) {
            return ;
        }

        modifyAutoPayed(mangaId, 0);
    }
}
