/*
 * Shows the reading coupons the user has already used, as a list paged by offset through pull-up
 * load-more only. loadData(false) resets the offset and list for the first page; each later load
 * uses the number of coupons already held as the offset. Returned items are appended to the shared
 * coupons list, handed to the adapter, and the empty view follows the count. Request errors are
 * shown as toasts and close the load-more footer as failed.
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
import com.ng.mangazone.adapter.pay.UsedCouponAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetUseReadingCouponBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private UsedCouponAdapter adapter;
    /**
     * Same list instance that the adapter is built over; loadData clears and appends to it in
     * place.
     */
    private List<GetUseReadingCouponBean.Item> coupons;

    /**
     * Number of coupons to skip on the server. For example, after two full pages of 18, a
     * load-more sends offset 36.
     */
    private int offset = 0;
    private int pageSize = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_used_coupon, container, false);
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
        coupons = new ArrayList<>();
        // rv
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new UsedCouponAdapter(getActivity(), coupons);
        recyclerView.setAdapter(adapter);

        // refresh
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData(true);
            }
        });

        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // The offset comes from the count actually held, so a short page such as 18 + 7 gives
            // offset 25 on the next request.
            offset = coupons.size();
        } else {
            offset = 0;
            coupons.clear();
            adapter.notifyDataSetChanged();
        }

        ApiRequests.getUseReadingCoupon(offset, pageSize, new MHRCallbackListener<GetUseReadingCouponBean>() {

            @Override
            public void onSuccess(GetUseReadingCouponBean getUseReadingCouponBean, boolean isCache) {
                super.onSuccess(getUseReadingCouponBean, isCache);
                if (isLoadMore) {
                    // An empty or null page on load-more marks the footer as having no more data
                    // and returns before the list is changed.
                    if (getUseReadingCouponBean == null || getUseReadingCouponBean.getItems().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // A null result on the first load still shows the empty view over the cleared
                // list.
                if (getUseReadingCouponBean == null) {
                    adapter.setItems(coupons);
                    updateEmptyView();
                } else {
                    coupons.addAll(getUseReadingCouponBean.getItems());
                    updateEmptyView();
                    adapter.setItems(coupons);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                // toStringOrEmpty turns a null message into text the toast can show.
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException e) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                // Only shows a toast when an exception object is present; the footer is closed
                // either way.
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });


    }

    private void updateEmptyView() {
        if (coupons.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
