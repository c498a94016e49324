/*
 * Shows the user's pay history as a list that grows page by page as the user pulls up the footer.
 * onViewCreated binds the views, and initViews sets up the list and footer and requests the first
 * page. Each later request sends the pay timestamp of the last item held as a cursor, together
 * with the page size and the page field. Response callbacks append histories to the shared items
 * list, pass it to the adapter and switch the empty view.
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
import com.ng.mangazone.adapter.pay.PayHistoryAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetPayHistoryBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费明细
 */
public class TransactionDetailExpendFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetPayHistoryBean.PayHistory> items;
    private PayHistoryAdapter adapter;
    /**
     * Cursor for getPayHistory. It is empty on a fresh load, and on load-more it is the last
     * item's pay timestamp turned into a string.
     */
    private String lastTimestamp = "";
    private int pageSize = 18;
    /**
     * Sent with every request next to the cursor and the page size.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_transaction_detail_income, container, false);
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
        adapter = new PayHistoryAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // Disabling refresh and auto load-more means later pages come only from an explicit pull
        // on the footer, even when the content is short.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        // Must follow the adapter's creation, since loadData clears the adapter and reads items.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // If the list is empty, the cursor keeps its previous value. For example, right after
            // a fresh load it is still the empty string.
            if (items.size() > 0) {
                lastTimestamp = String.valueOf(items.get(items.size() - 1).getPayTimestamp());
            }
        } else {
            lastTimestamp = "";
            items.clear();
            adapter.clear();
        }
        ApiRequests.getPayHistory(lastTimestamp, pageSize, page, new MHRCallbackListener<GetPayHistoryBean>() {
            public void onSuccess(GetPayHistoryBean data, boolean hit) {
                super.onSuccess(data, hit);
                if (isLoadMore) {
                    // A null response or zero histories during load-more ends paging and leaves
                    // the list unchanged.
                    if (data != null && data.getPayHistories().size() > 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // On a null first-page response the adapter gets the cleared list and the no-data
                // view is shown.
                if (data == null) {
                    adapter.setItems(items);
                    updateEmptyView();
                    return;
                }

                items.addAll(data.getPayHistories());
                updateEmptyView();
                adapter.setItems(items);
            }

            public void onCustomException(String response, String errorMessage) {
                // Only a load-more has a pending footer to close as failed. Every failure shows
                // the error text.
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
