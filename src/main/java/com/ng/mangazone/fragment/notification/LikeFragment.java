/*
 * Lists like messages with pull-down refresh and pull-up paging. lastId is 0 for a fresh start, or
 * the id of the last row held when asking for the next page. The refresh and load-more gestures
 * and the first load all go through loadData, which fills the messages list that the adapter
 * shares. A tapped row's comment id is checked against the server's content status before the
 * comment detail screen opens, and a read mark goes out for the top row.
 */
package com.ng.mangazone.fragment.notification;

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
import com.ng.mangazone.activity.account.MyCommentsDetailsActivity;
import com.ng.mangazone.adapter.fragment.LikeMessageAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.notification.GetLikeMessageBean;
import com.ng.mangazone.bean.notification.MessageReadBean;
import com.ng.mangazone.bean.notification.getMessageContentStatusBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends BaseFragment implements LikeMessageAdapter.OnLikeMessageClickListener {
    private RecyclerView recyclerView;
    private List<GetLikeMessageBean.Message> messages;
    private LikeMessageAdapter adapter;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Cursor for the next page: reset to 0 on refresh, or taken from the last held message on load
     * more.
     */
    private int lastId = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_like, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Views are bound before initRefreshAndList, which needs refreshLayout and recyclerView
        // and immediately triggers the first load.
        initRefreshAndList();
    }

    private void initViews(View view) {
        recyclerView = findView(view, R.id.recycler_prise_list);
        emptyView = findView(view, R.id.ll_no_data);
        refreshLayout = findView(view, R.id.refreshLayout);
    }

    private void initRefreshAndList() {
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Paging is started only by the user pulling up, even when the list is shorter than the
        // screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> loadData(true, false));
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> loadData(false, true));

        // Created before the adapter and the first load, since the adapter receives this list and
        // the reset path clears it.
        messages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new LikeMessageAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnLikeMessageClickListener(this);

        loadData(false, false);
    }

    private void loadData(boolean isRefresh, boolean isLoadMore) {
        if (isLoadMore) {
            if (messages != null && messages.size() > 0) {
                // Example: with ten rows held and the last one at id 120, the request asks for the
                // page after 120.
                lastId = messages.get(messages.size() - 1).getId();
            }
        } else {
            lastId = 0;
            // Re-enables the footer after an earlier load more reported the end of the data.
            refreshLayout.setNoMoreData(false);
            messages.clear();
            adapter.notifyDataSetChanged();
        }

        ApiRequests.getLikeMessages(lastId, pageSize, new MHRCallbackListener<GetLikeMessageBean>() {
            @Override
            public void onSuccess(GetLikeMessageBean model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    // An empty or null result on load more ends paging with no-more-data and
                    // returns before the list or the empty view is touched.
                    if (model != null && model.getMessages().size() > 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null model after a reset leaves the cleared list, so the empty placeholder
                // appears.
                if (model == null) {
                    adapter.setMessages(messages);
                    updateEmptyView();
                    return;
                }

                messages.addAll(model.getMessages());
                adapter.setMessages(messages);
                updateEmptyView();
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Passing false reports the refresh or the load more as failed to the refresh
                // layout instead of as a success; the rows already shown are kept.
                if (isRefresh) refreshLayout.finishRefresh(false);
                if (isLoadMore) refreshLayout.finishLoadMore(false);
                updateEmptyView();
            }

            @Override
            public void onFailure(HttpException throwable) {
                if (isRefresh) refreshLayout.finishRefresh(false);
                if (isLoadMore) refreshLayout.finishLoadMore(false);
                updateEmptyView();
            }
        });
    }

    public void markFirstAsRead() {
        if (messages != null && messages.size() > 0) {
            // The message id goes in the second argument with 0 first, the reverse of the order
            // CommentFragment uses. The list must hold at least one row, and the reply status is
            // read but not acted on.
            ApiRequests.markMessageRead(0, messages.get(0).getId(), new MHRCallbackListener<MessageReadBean>() {
                @Override
                public void onSuccess(MessageReadBean readBean, boolean isFromCache) {
                    super.onSuccess(readBean, isFromCache);
                    if (readBean == null) return;
                    readBean.getStatus();
                }

                @Override
                public void onCustomException(String code, String msg) {
                }

                @Override
                public void onFailure(HttpException throwable) {
                }
            });
        }
    }

    /**
     * The same itemId is used for the status lookup and as the "commentId" extra. Status 1 sends
     * the read mark and opens the detail screen; any other status shows the removed toast; errors
     * and a null model are ignored.
     */
    private void openCommentDetail(int itemId) {
        ApiRequests.getMessageContentStatus(itemId, new MHRCallbackListener<getMessageContentStatusBean>() {
            @Override
            public void onSuccess(getMessageContentStatusBean model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (model == null) return;
                int status = model.getStatus();
                if (status == 1) {
                    markFirstAsRead();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyCommentsDetailsActivity.class);
                    intent.putExtra("commentId", itemId);
                    startActivity(intent);
                    return;
                }

                showToast(getString(R.string.this_comment_has_been_removed));
            }

            @Override
            public void onCustomException(String code, String msg) {
            }

            @Override
            public void onFailure(HttpException throwable) {
            }
        });
    }

    private void updateEmptyView() {
        // The placeholder is shown only while no like messages are held.
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLikeClick(GetLikeMessageBean.Message message) {
        // Null rows are skipped; the row's comment id feeds openCommentDetail.
        if (message == null) return;
        openCommentDetail(message.getCommentId());
    }
}
