/*
 * Shows the user's recharge history as a list that grows only by pulling up to load more, since
 * pull-to-refresh is turned off. initData wires the RecyclerView and adapter over the shared items
 * list, then calls loadData(false) for the first page. Each load-more sends the timestamp of the
 * last record shown as the paging cursor, and the callback appends the returned records to items.
 * The empty view follows the item count. When the host is a TransactionHistoryActivity, its
 * loading indicator is shown before each request and hidden when the request ends.
 */
package com.ng.mangazone.fragment.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.pay.TransactionHistoryActivity;
import com.ng.mangazone.adapter.pay.RechargeHistoryAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetRechargeHistoryBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailIncomeFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private RechargeHistoryAdapter adapter;
    /**
     * The adapter is built over this same list and is given it again through setItems, so loadData
     * clears and appends to it in place rather than replacing it.
     */
    private List<GetRechargeHistoryBean.RechargeHistory> items;

    /**
     * Paging cursor sent to the server: empty for the first page, otherwise the recharge timestamp
     * of the last loaded record.
     */
    private String lastTimestamp = "";
    private int pageSize = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_transaction_detail_income, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) findView(view, R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(view, R.id.recyclerView);
        emptyView = (LinearLayout) findView(view, R.id.ll_no_data_view);
    }

    private void initData() {
        // data
        items = new ArrayList<>();
        // rv
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RechargeHistoryAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // refresh
        refreshLayout.setEnableRefresh(false);
        // Lets a short first page, for example 5 records that do not fill the screen, still show
        // the load-more footer; with auto load-more off, the user must pull up to trigger it.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData(true);
            }
        });

        // The first load passes false, so it resets the cursor and list and never calls
        // finishLoadMore, because no footer is open.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // With an empty list the cursor keeps its last value, which is "" after a reset, so
            // the request asks for the first page again.
            if (items.size() > 0) {
                lastTimestamp = items.get(items.size() - 1).getRechargeTimestamp();
            }
        } else {
            lastTimestamp = "";
            items.clear();
            adapter.notifyDataSetChanged();
        }

        ApiRequests.getRechargeHistory(lastTimestamp, pageSize, new MHRCallbackListener<GetRechargeHistoryBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The instanceof check is also false when the fragment is detached and
                // getActivity() returns null, so the cast never runs on null.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    ((TransactionHistoryActivity) getActivity()).showLoading();
                }
            }

            @Override
            public void onSuccess(GetRechargeHistoryBean rechargeHistoryBean, boolean isCache) {
                super.onSuccess(rechargeHistoryBean, isCache);
                if (getActivity() instanceof TransactionHistoryActivity) {
                    ((TransactionHistoryActivity) getActivity()).hideLoading();
                }

                if (isLoadMore) {
                    // An empty page ends paging: the footer switches to no-more-data and the list
                    // is left untouched. For example, 18 records followed by a page of 0 stops
                    // further load-more.
                    if (rechargeHistoryBean == null || rechargeHistoryBean.getRechargeHistories().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // A null response on the first load still refreshes the adapter and shows the
                // empty view over the cleared list.
                if (rechargeHistoryBean == null) {
                    adapter.setItems(items);
                    updateEmptyView();
                } else {
                    items.addAll(rechargeHistoryBean.getRechargeHistories());
                    updateEmptyView();
                    adapter.setItems(items);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (getActivity() instanceof TransactionHistoryActivity) {
                    ((TransactionHistoryActivity) getActivity()).hideLoading();
                }

                // Only a load-more leaves the footer open, so only then is it closed as failed,
                // which lets the user pull again to retry.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (getActivity() instanceof TransactionHistoryActivity) {
                    ((TransactionHistoryActivity) getActivity()).hideLoading();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    private void updateEmptyView() {
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
