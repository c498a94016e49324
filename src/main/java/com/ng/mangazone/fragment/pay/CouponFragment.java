/*
 * Shows a paged list of reading coupons requested with coupon type 1, and opens a manga's detail
 * screen when the adapter reports a manga tap. Views are bound and configured once in
 * onViewCreated, and every onResume reloads the first page. Pulling up on the footer calls
 * loadData with isLoadMore set, which appends the next page. The shared items list, the offset and
 * the version returned by the server connect one request to the next.
 */
package com.ng.mangazone.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.pay.CouponAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetReadingCouponsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements CouponAdapter.CouponClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetReadingCouponsBean.Item> items;
    private CouponAdapter adapter;
    /**
     * Start index for the request. On load-more it equals the current item count, so with 18 items
     * held the next call asks from 18.
     */
    private int offset = 0;
    private int pageSize = 18;
    /**
     * Echoed from the most recent response into the next request. It survives fresh loads, because
     * only responses change it.
     */
    private String version = "";
    /**
     * Sent unchanged as the coupon type argument of getReadingCoupons.
     */
    private int couponType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initViews configures the views it looks up.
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
        adapter = new CouponAdapter(getActivity(), items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // With refresh and auto load-more off, only an explicit pull on the footer fetches more,
        // even on a short first page.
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
        // Every resume clears the list and fetches the first page again.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            offset = items.size();
        } else {
            // setNoMoreData(false) lets the footer load again after an earlier empty page had
            // marked it finished. The list and the adapter are emptied before the request goes
            // out.
            offset = 0;
            refreshLayout.setNoMoreData(false);
            items.clear();
            adapter.clear();
        }

        ApiRequests.getReadingCoupons(offset, pageSize, version, couponType, new MHRCallbackListener<GetReadingCouponsBean>() {
            @Override
            public void onSuccess(GetReadingCouponsBean data, boolean hit) {
                super.onSuccess(data, hit);
                if (isLoadMore) {
                    // During load-more, a null or zero-length page closes the footer as having no
                    // more data and stops here, leaving the list untouched.
                    if (data != null && data.getItems().size() > 0) {
                        version = data.getVersion();
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null result on a fresh load still hands the adapter the now-empty list and
                // shows the no-data view.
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

            @Override
            public void onCustomException(String response, String errorMessage) {
                // Closes a pending load-more footer as failed. A fresh load has no footer to close
                // and only gets the toast.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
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
    public void onMangaClick(int mangaId) {
        // Ids of zero or below are ignored. A valid id goes to DetailActivity in the "id" extra.
        if (mangaId <= 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("id", mangaId);
        startActivity(intent);
    }
}
