/*
 * Shows a paged history of gift coins and holds two links that open the expired-bonus and
 * used-bonus screens. onViewCreated binds the views and their click handlers, then initViews sets
 * up the list and footer and loads the first page. Paging uses a timestamp cursor instead of an
 * offset: each load-more sends the timestamp of the last item held. Responses are appended to the
 * shared items list, which is handed to the adapter, and the empty view follows the item count.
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
import com.ng.mangazone.activity.pay.BonusExpiredActivity;
import com.ng.mangazone.activity.pay.BonusUsedActivity;
import com.ng.mangazone.adapter.pay.GiftCoinAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.pay.GetGiftCoinsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailBonusFragment extends BaseFragment implements View.OnClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private List<GetGiftCoinsBean.GiftCoinHistory> items;
    private GiftCoinAdapter adapter;
    /**
     * Cursor sent to getGiftCoins. It is empty for the first page, and on load-more it is the
     * timestamp of the last item already shown.
     */
    private String lastTimestamp = "";
    private int pageSize = 18;
    /**
     * Passed unchanged as the type argument of getGiftCoins.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_transaction_detail_bonus, container, false);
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
        // Both links are routed to this fragment's onClick, which tells them apart by view id.
        findView(view, R.id.tv_bonus_expired).setOnClickListener(this);
        findView(view, R.id.tv_bonus_used).setOnClickListener(this);
    }

    private void initViews() {
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftCoinAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and auto load-more are off, so more history is fetched only by pulling
        // the footer, which stays possible under a short first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        // Called after the adapter is built, because loadData clears it and reads items.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // With nothing held, the cursor keeps its current value, which after a fresh load is
            // the empty string, so the first page is requested again.
            if (items.size() > 0) {
                lastTimestamp = items.get(items.size() - 1).getGetTimestamp();
            }
        } else {
            // A fresh load resets the cursor and empties the list and the adapter before the
            // request.
            lastTimestamp = "";
            items.clear();
            adapter.clear();
        }
        ApiRequests.getGiftCoins(lastTimestamp, pageSize, type, new MHRCallbackListener<GetGiftCoinsBean>() {
            public void onSuccess(GetGiftCoinsBean data, boolean hit) {
                super.onSuccess(data, hit);
                if (isLoadMore) {
                    // On load-more, a null response or an empty giftCoins list ends paging on the
                    // footer and returns without changing the list.
                    if (data != null && data.getGiftCoins().size() > 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null first-page result leaves the list empty, and the adapter and the no-data
                // view are updated to match.
                if (data == null) {
                    adapter.setItems(items);
                    updateEmptyView();
                    return;
                }

                items.addAll(data.getGiftCoins());
                updateEmptyView();
                adapter.setItems(items);
            }

            public void onCustomException(String response, String errorMessage) {
                // A footer is pending only during load-more, so only then is it closed as failed.
                // Both cases show the error text.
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
    public void onClick(View v) {
        // Each link opens its own activity, and clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_bonus_expired:
                Intent intent1 = new Intent(getActivity(), BonusExpiredActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_bonus_used:
                Intent intent2 = new Intent(getActivity(), BonusUsedActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
