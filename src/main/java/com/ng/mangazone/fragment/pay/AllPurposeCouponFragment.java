/*
 * Shows a paged list of reading coupons requested with coupon type 0, and opens a coupon's route
 * when it is tapped. onViewCreated binds the views and sets up the list and its load-more footer.
 * Each onResume starts a fresh load, and each pull-up on the footer appends the next page. Both
 * kinds of load go through loadData, whose callbacks append to items, pass the list to the
 * adapter, toggle the empty view and close the footer. The offset and version fields carry state
 * from one request to the next.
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
import com.ng.mangazone.adapter.pay.ReadingCouponAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetReadingCouponsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能券
 */
public class AllPurposeCouponFragment extends BaseFragment implements ReadingCouponAdapter.OnCouponClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetReadingCouponsBean.Item> items;
    private ReadingCouponAdapter adapter;
    /**
     * Index of the first item to request. A load-more sets it to the number of items already held,
     * so after two full pages of 18 the next request starts at 36.
     */
    private int offset = 0;
    private int pageSize = 18;
    /**
     * Taken from each successful response and sent back with the next request. A fresh load does
     * not reset it, so it sends the value from the last response.
     */
    private String version = "";
    private int couponType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_all_purpose_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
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
        adapter = new ReadingCouponAdapter(getActivity(), items);
        adapter.setOnCouponClickListener(this);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and auto load-more are both off. New pages arrive only when the user
        // pulls up on the footer, which is allowed even when the first page does not fill the
        // screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a coupon's route rebuilds the list from the
        // first page.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // A load-more continues where the held items end. A fresh load starts at 0, re-arms a
        // footer that an earlier empty page marked as finished, and empties the list and the
        // adapter before the request is sent.
        if (isLoadMore) {
            offset = items.size();
        } else {
            offset = 0;
            refreshLayout.setNoMoreData(false);
            items.clear();
            adapter.clear();
        }
        ApiRequests.getReadingCoupons(offset, pageSize, version, couponType, new MHRCallbackListener<GetReadingCouponsBean>() {
            public void onSuccess(GetReadingCouponsBean data, boolean hit) {
                super.onSuccess(data, hit);
                if (isLoadMore) {
                    // A null or empty page during load-more marks the end of the data, and the
                    // method returns without touching the list or the empty view.
                    if (data != null && data.getItems().size() > 0) {
                        version = data.getVersion();
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null response on a fresh load leaves the list that was cleared before the
                // request, so the adapter gets an empty list and the empty view appears.
                if (data == null) {
                    adapter.setCoupons(items);
                    updateEmptyView();
                    return;
                }

                version = data.getVersion();
                items.addAll(data.getItems());
                updateEmptyView();
                adapter.setCoupons(items);
            }

            public void onCustomException(String response, String errorMessage) {
                // Only a load-more has a footer still waiting to close, and false records that the
                // attempt failed. A failed fresh load only shows the message.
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

    @Override
    public void onCouponClick(GetReadingCouponsBean.Item item) {
        // Taps on a null item are ignored. Otherwise the route URL and parameters carried by the
        // item decide what opens.
        if (item == null) {
            return;
        }

        AppUtils.openRoute(getActivity(), item.getRouteUrl(), item.getRouteParams());
    }
}
