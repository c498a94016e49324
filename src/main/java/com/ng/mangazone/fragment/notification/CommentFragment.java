/*
 * Shows comment messages in a pull-to-refresh list that pages through the server with an id
 * cursor. onViewCreated binds the views, then initRefreshAndList wires the refresh and load-more
 * gestures to loadData and runs the first load. All three load paths share the messages list,
 * which the adapter is built on, and the lastId cursor. Tapping a row asks the server whether the
 * comment still exists before opening the detail screen and sending a read mark for the first
 * listed message.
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
import com.ng.mangazone.adapter.fragment.CommentMessageAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.notification.GetCommentMessage;
import com.ng.mangazone.bean.notification.MessageReadBean;
import com.ng.mangazone.bean.notification.getMessageContentStatusBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment implements CommentMessageAdapter.OnCommentMessageClickListener {
    private RecyclerView recyclerView;
    private List<GetCommentMessage.Message> messages;
    private CommentMessageAdapter adapter;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it is the id of
     * the last message already held, so the next page follows it.
     */
    private int lastId = 0;
    /**
     * Number of messages requested per page.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initRefreshAndList and the first load use recyclerView
        // and refreshLayout.
        initViews(view);
        initRefreshAndList();
    }

    private void initViews(View view) {
        recyclerView = findView(view, R.id.recycler_notification);
        emptyView = findView(view, R.id.ll_no_data);
        refreshLayout = findView(view, R.id.refreshLayout);
    }

    private void initRefreshAndList() {
        refreshLayout.setEnableHeaderTranslationContent(true);
        // Load more stays available even when a few rows do not fill the screen, and with auto
        // load-more off it starts only from an explicit pull-up.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> loadData(true, false));
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> loadData(false, true));

        // The list exists before the adapter and the first loadData call, because the reset branch
        // clears it and notifies the adapter.
        messages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new CommentMessageAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnCommentMessageClickListener(this);

        // The first load takes the reset path without a refresh header to close.
        loadData(false, false);
    }

    /**
     * Callers pass (false,false) for the first load, (true,false) for pull-down and (false,true)
     * for pull-up. Both non-load-more cases clear the list and restart at cursor 0, and each
     * callback finishes only the gesture that started the request.
     */
    private void loadData(boolean isRefresh, boolean isLoadMore) {
        if (isLoadMore) {
            if (messages != null && messages.size() > 0) {
                // Example: after a first page whose last message has id 57, the next request sends
                // lastId 57. With an empty list lastId keeps its value, which is 0 after any
                // reset.
                lastId = messages.get(messages.size() - 1).getId();
            }
        } else {
            lastId = 0;
            // Clears a no-more-data state left by an earlier exhausted load more, so pulling up
            // works again after a refresh.
            refreshLayout.setNoMoreData(false);
            messages.clear();
            adapter.notifyDataSetChanged();
        }

        ApiRequests.getCommentMessages(lastId, pageSize, new MHRCallbackListener<GetCommentMessage>() {
            @Override
            public void onSuccess(GetCommentMessage model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    // A load more that returns no rows or a null model marks the end of the data
                    // and returns early, leaving the list and the empty view unchanged.
                    if (model != null && model.getMessages().size() > 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // A null model on the first load or on a refresh still updates the empty view,
                // which then shows because the list was just cleared.
                if (model == null) {
                    adapter.setMessages(messages);
                    updateEmptyView();
                    return;
                }

                // New rows are appended in server order, so the last element stays the cursor for
                // the next page.
                messages.addAll(model.getMessages());
                adapter.setMessages(messages);
                updateEmptyView();
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Errors only close the active gesture; rows already shown stay, and the empty
                // view reflects what is left.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
                updateEmptyView();
            }

            @Override
            public void onFailure(HttpException throwable) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
                updateEmptyView();
            }
        });
    }

    /**
     * Sends a read mark for the message at index 0, passing its id first and 0 second. It does
     * nothing when the list is empty, and neither the reply nor an error is acted on.
     */
    public void markFirstAsRead() {
        if (messages != null && messages.size() > 0) {
            ApiRequests.markMessageRead(messages.get(0).getId(), 0, new MHRCallbackListener<MessageReadBean>() {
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
     * Checks the status of replyCommentId first. Only status 1 opens MyCommentsDetailsActivity
     * with commentId as the "commentId" extra; any other status shows the removed-comment toast,
     * and a null model or an error does nothing.
     */
    private void openCommentDetail(int replyCommentId, int commentId) {
        ApiRequests.getMessageContentStatus(replyCommentId, new MHRCallbackListener<getMessageContentStatusBean>() {
            @Override
            public void onSuccess(getMessageContentStatusBean model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (model == null) return;
                int status = model.getStatus();
                if (status == 1) {
                    markFirstAsRead();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyCommentsDetailsActivity.class);
                    intent.putExtra("commentId", commentId);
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

    /**
     * The empty placeholder is visible exactly when the message list holds no rows.
     */
    private void updateEmptyView() {
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageClick(GetCommentMessage.Message message) {
        // A null row is ignored; otherwise the reply comment id is the one checked, while the
        // parent comment id is what the detail screen receives.
        if (message == null) return;
        openCommentDetail(message.getReplycommentId(), message.getCommentId());
    }
}
