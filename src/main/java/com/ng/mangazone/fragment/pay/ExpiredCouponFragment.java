/*
 * Fetches expired reading coupons in pages of 18 and shows them in a list with a load-more footer,
 * with no tap handling. onViewCreated binds the views, and initViews builds the adapter,
 * configures the footer and issues the first request. Later pages come from footer pulls, each of
 * which calls loadData with isLoadMore set. The callbacks append to items, refresh the adapter and
 * the empty view, and carry the server's version into the next request.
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
import com.ng.mangazone.adapter.pay.ExpiredCouponAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetExpiredReadingCouponsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through expired coupons; unlike the other coupon lists, the first page loads straight from
 * initViews, not from onResume().
 */
public class ExpiredCouponFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetExpiredReadingCouponsBean.Item> items;
    private ExpiredCouponAdapter adapter;
    /**
     * Set from items.size() on load-more. For example, 18 items held means the next request starts
     * at 18.
     */
    private int offset = 0;
    private int pageSize = 18;
    /**
     * Replaced by each successful response and passed back with the next request.
     */
    private String version = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_expired_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Binding first is required, because initViews and the load it starts use the bound views.
        initViews();
    }

    private void bindViews(View view) {
        refreshLayout = (RefreshLayout) findView(view, R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(view, R.id.recyclerView);
        noDataView = (LinearLayout) findView(view, R.id.ll_no_data_view);
    }

    private void initViews() {
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpiredCouponAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // Refresh and auto load-more are disabled, so later pages load only when the user pulls up
        // the footer, even under a short first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        // Runs last, because loadData reads items and clears the adapter, and both must exist by
        // then.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            offset = items.size();
        } else {
            // A fresh load starts at offset 0 and empties both the list and the adapter before
            // requesting.
            offset = 0;
            items.clear();
            adapter.clear();
        }
        ApiRequests.getExpiredReadingCoupons(offset, pageSize, version, new MHRCallbackListener<GetExpiredReadingCouponsBean>() {
            public void onSuccess(GetExpiredReadingCouponsBean data, boolean hit) {
                super.onSuccess(data, hit);
                if (isLoadMore) {
                    // A null or empty load-more page closes the footer with no more data and
                    // returns, leaving the list as it was.
                    if (data != null && data.getItems().size() > 0) {
                        version = data.getVersion();
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null result on the first load gives the adapter the empty list and reveals the
                // no-data view.
                if (data == null) {
                    adapter.setItems(items);
                    updateEmptyView();
                    return;
                }

                version = data.getVersion();
                items.addAll(data.getItems());
                updateEmptyView();
                adapter.setItems(items);
            }

            public void onCustomException(String response, String errorMessage) {
                // Only a load-more leaves a footer waiting, and finishLoadMore(false) closes it as
                // failed. Either kind of load shows the error text.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            public void onFailure(HttpException exception) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                if (exception != null) {
                    showToast(StringUtils.toStringOrEmpty(exception.getErrorMessage()));
                }
            }
        });
    }

    private void updateEmptyView() {
        if (items.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
