/*
 * Lists pay-history entries fetched with request type 2 under the title "Bonus Used", 18 at a
 * time. setupViews creates the shared payHistories list and BonusUsedAdapter, sets up paging that
 * only loads on pull-up, and loads the first page with loadData(false). Every pull-up runs
 * loadData(true), which uses the pay timestamp of the last held entry as the cursor for the next
 * request and appends what comes back. An empty or missing page ends paging by switching the
 * footer to no-more-data, and updateEmptyView toggles the placeholder from the list size.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.BonusUsedAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.pay.GetPayHistoryBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BonusUsedActivity extends BaseTitleActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetPayHistoryBean.PayHistory> payHistories;
    private BonusUsedAdapter adapter;

    // params
    private String lastTimestamp = "";
    private int pageSize = 18;
    /**
     * Sent unchanged to getPayHistory on every request.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_bonus_used);

        setTitle("Bonus Used");
        setBackVisible(true);

        initViews();
        setupViews();
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    /**
     * The list and adapter must exist before loadData(false), because its reset branch clears
     * them. Refresh is off and auto load-more is off, so further pages load only on an explicit
     * pull-up, even when the content does not fill the screen.
     */
    private void setupViews() {
        payHistories = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BonusUsedAdapter(this, payHistories);
        recyclerView.setAdapter(adapter);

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

        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // params
        if(isLoadMore) {
            // If nothing is held yet, the cursor stays at its last value, the empty string after
            // the reset, which repeats the first-page request.
            if(payHistories.size() > 0) {
                // String.valueOf turns the timestamp into the string form the request takes; for a
                // last entry at timestamp T the next call passes T with page size 18.
                lastTimestamp = String.valueOf(payHistories.get(payHistories.size() - 1)
                        .getPayTimestamp());
            }
        }
        else {
            lastTimestamp = "";
            payHistories.clear();
            adapter.clear();
        }

        ApiRequests.getPayHistory(lastTimestamp, pageSize, type, new MHRCallbackListener<GetPayHistoryBean>() {
            @Override
            public void onSuccess(GetPayHistoryBean data, boolean cache) {
                super.onSuccess(data, cache);

                if(isLoadMore) {        // load more
                    // An empty or missing page means no more history; the footer is switched to
                    // no-more-data and nothing is added.
                    if(data == null || data.getPayHistories().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    refreshLayout.finishLoadMore();
                }
                // Only a first load gets here with null data; the adapter receives the cleared
                // list and the placeholder becomes visible.
                if(data == null) {
                    adapter.setHistory(payHistories);
                    updateEmptyView();
                    return;
                }
                payHistories.addAll(data.getPayHistories());
                updateEmptyView();
                adapter.setHistory(payHistories);
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Closes the pull-up as failed so it can be retried, then shows the message, or an
                // empty string when msg is null.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);     // load more failed
                }
                String message = StringUtils.toStringOrEmpty(msg);
                showToast(message);
            }

            @Override
            public void onFailure(HttpException e) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);     // load more failed
                }
                if(e == null) {
                    return;
                }
                String message = StringUtils.toStringOrEmpty(e.getErrorMessage());
                showToast(message);
            }
        });
    }

    /**
     * Runs only after successful responses, so after a failed first load the placeholder keeps its
     * previous visibility.
     */
    private void updateEmptyView() {
        if(payHistories.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
