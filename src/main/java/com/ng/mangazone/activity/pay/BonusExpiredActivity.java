/*
 * Lists gift-coin history entries fetched with request type 3 under the title "Bonus Expired", in
 * pages of 18. setupViews builds the shared giftCoins list and its adapter, sets up paging that
 * only loads on pull-up, and calls loadData(false) for the first page; each pull-up then calls
 * loadData(true). Paging uses a cursor rather than an offset: each further request carries the
 * timestamp of the last entry already held, and the response is appended to the list. An empty or
 * missing page during load-more marks the footer as having no more data.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.BonusExpiredAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.pay.GetGiftCoinsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BonusExpiredActivity extends BaseTitleActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetGiftCoinsBean.GiftCoinHistory> giftCoins;
    private BonusExpiredAdapter adapter;

    // params
    private String lastTimestamp = "";
    private int pageSize = 18;
    /**
     * Passed unchanged to getGiftCoins with every request.
     */
    private int type = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_bonus_expired);

        setTitle("Bonus Expired");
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
     * The list and adapter exist before loadData(false) runs, since its reset branch clears both.
     * Pull-up is the only trigger for later pages, and it works even when the list is shorter than
     * the screen.
     */
    private void setupViews() {
        giftCoins = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BonusExpiredAdapter(this, giftCoins);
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
            // With an empty list the cursor keeps its previous value, which after the initial
            // reset is the empty string, so the request is the same as the first-page one.
            if(giftCoins.size() > 0) {
                // For example, if the last held entry has timestamp T, the next request asks for
                // 18 entries with cursor T.
                lastTimestamp = giftCoins.get(giftCoins.size() - 1).getGetTimestamp();
            }
        }
        else {
            lastTimestamp = "";
            giftCoins.clear();
            adapter.clear();
        }

        ApiRequests.getGiftCoins(lastTimestamp, pageSize, type, new MHRCallbackListener<GetGiftCoinsBean>() {
            @Override
            public void onSuccess(GetGiftCoinsBean data, boolean cache) {
                super.onSuccess(data, cache);

                if(isLoadMore) {        // load more
                    // An empty page ends paging; nothing is appended.
                    if(data == null || data.getGiftCoins().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    refreshLayout.finishLoadMore();
                }
                // Null data arrives here only on the first load; the adapter gets the empty list
                // and the empty view is shown.
                if(data == null) {
                    adapter.setHistory(giftCoins);
                    updateEmptyView();
                    return;
                }
                giftCoins.addAll(data.getGiftCoins());
                updateEmptyView();
                adapter.setHistory(giftCoins);
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Marks the pull-up as failed so it can be retried, then shows the server's
                // message, or an empty string if there is none.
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
     * Called only from the success paths, so a failed first load leaves the empty view's
     * visibility as it was.
     */
    private void updateEmptyView() {
        if(giftCoins.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
