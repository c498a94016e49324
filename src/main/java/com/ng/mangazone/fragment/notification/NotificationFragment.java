/*
 * Lists notifications in a pull-to-refresh view that pages by the last held id, with tap to open a
 * detail screen and long press to delete. loadData handles the first load, refresh and load more,
 * and all of them share the notifications list and the lastId cursor with the adapter. A long
 * press asks for confirmation in a ConfirmDialog. If the user confirms, deleteNotification sends
 * the id to the server, and a successful removal reloads the list from the first page.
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
import com.ng.mangazone.activity.notification.NotificationDetailActivity;
import com.ng.mangazone.adapter.fragment.NotificationAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.notification.MarkReadBean;
import com.ng.mangazone.bean.notification.NotificationBean;
import com.ng.mangazone.bean.notification.RemoveNotificationsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.widget.ConfirmDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment implements NotificationAdapter.OnNotificationClickListener {
    private RecyclerView recyclerView;
    private List<NotificationBean.NotificationDto> notifications;
    private NotificationAdapter adapter;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Paging cursor, kept as a long: 0 means the first page, otherwise it is the id of the last
     * notification held.
     */
    private long lastId = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews has to finish first; initRefreshAndList and the load it starts use the bound
        // views.
        initRefreshAndList();
    }

    private void initViews(View view) {
        recyclerView = findView(view, R.id.recycler_notification);
        emptyView = findView(view, R.id.ll_no_data);
        refreshLayout = findView(view, R.id.refreshLayout);
    }

    private void initRefreshAndList() {
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Load more runs only on a pull-up gesture, and is allowed even when the rows do not fill
        // the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> loadData(true, false));
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> loadData(false, true));

        // The list is built before the adapter and before loadData, which clears it on the reset
        // path.
        notifications = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(getActivity(), notifications);
        recyclerView.setAdapter(adapter);
        adapter.setOnNotificationClickListener(this);
        
        loadData(false, false);
    }

    private void loadData(boolean isRefresh, boolean isLoadMore) {
        if (isLoadMore) {
            if (notifications != null && notifications.size() > 0) {
                // Example: if the tenth notification held has id 300, the load-more request sends
                // lastId 300.
                lastId = notifications.get(notifications.size() - 1).getId();
            }
        } else {
            lastId = 0;
            // Clears any earlier no-more-data state so the footer accepts pull-up again after a
            // reset.
            refreshLayout.setNoMoreData(false);
            notifications.clear();
            adapter.notifyDataSetChanged();
        }

        ApiRequests.getNotifications(lastId, pageSize, new MHRCallbackListener<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    // No rows or a null model on load more marks the end of the data and returns,
                    // leaving the list as it was.
                    if (model != null && model.getNotifications().size() > 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                // After a reset the list is empty, so a null model leaves the empty placeholder
                // showing.
                if (model == null) {
                    adapter.setNotifications(notifications);
                    updateEmptyView();
                    return;
                }

                // Appending keeps server order, so the last element supplies the next cursor.
                notifications.addAll(model.getNotifications());
                adapter.setNotifications(notifications);
                updateEmptyView();
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Failures end only the gesture in progress and recheck the empty view; rows
                // already held remain.
                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
                updateEmptyView();
            }

            @Override
            public void onFailure(HttpException throwable) {
                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
                updateEmptyView();
            }
        });
    }

    /**
     * Sends a read mark for the notification at index 0. It does nothing on an empty list, and the
     * reply and any errors are not acted on.
     */
    public void markFirstAsRead() {
        if (notifications != null && notifications.size() > 0) {
            ApiRequests.markNotificationRead(notifications.get(0).getId(), new MHRCallbackListener<MarkReadBean>() {
                @Override
                public void onSuccess(MarkReadBean model, boolean isFromCache) {
                    super.onSuccess(model, isFromCache);
                    if (model == null) return;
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
     * Wraps the single id in a one-element array for the removal call. Only when the server
     * reports isOk does it reload from page one, which drops the deleted row and resets paging; a
     * null model or an error leaves the list untouched.
     */
    private void deleteNotification(long id) {
        ApiRequests.removeNotifications(new long[]{id}, new MHRCallbackListener<RemoveNotificationsBean>() {
            @Override
            public void onSuccess(RemoveNotificationsBean model, boolean isFromCache) {
                super.onSuccess(model, isFromCache);
                if (model == null) return;
                if (model.isOk()) {
                    loadData(false, false);
                }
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
        // The placeholder is visible only while no notifications are held.
        if (notifications.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotificationClick(NotificationBean.NotificationDto item) {
        if (item == null) return;
        Intent intent = new Intent();
        intent.setClass(getActivity(), NotificationDetailActivity.class);
        // The detail screen receives the id under the "notificationId" extra; this path sends no
        // read mark.
        intent.putExtra("notificationId", item.getId());
        startActivity(intent);
    }

    @Override
    public void onNotificationLongClick(NotificationBean.NotificationDto item) {
        if (item == null) return;
        // Cancel only dismisses the dialog; Continue dismisses it and then deletes this row.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "Delete", "", true);
        dialog.setButtonTexts("Cancel", "Continue");
        dialog.setButtonColors(getResources().getColor(R.color.gray_A6A6A6), getResources().getColor(R.color.violet_A52FFF));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            protected void onConfirm() {
                // The dialog closes before the request is sent; the list changes only after the
                // server confirms the removal.
                super.onConfirm();
                dialog.dismiss();
                //执行删除请求
                deleteNotification(item.getId());
            }
        });

        dialog.show();
    }
}
