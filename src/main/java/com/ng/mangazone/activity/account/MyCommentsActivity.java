/*
 * Lists the user's comments in pages and lets the user open or delete one. Paging follows the
 * server's end id. Each page reply carries an end id, the next load-more sends it as the offset,
 * and an end id of zero means there are no more pages. The adapter reports taps through two
 * callbacks. A plain tap opens MyCommentsDetailsActivity with the comment id. A delete action
 * saves the position and id, then shows a popup whose delete button sends the removal request. A
 * successful delete drops the item from the local list instead of reloading.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.adapter.account.MyCommentAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.DeleteCommentBean;
import com.ng.mangazone.bean.account.GetMyCommentBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description:我的评论界面
 */
public class MyCommentsActivity extends BaseTitleActivity implements MyCommentAdapter.OnCommentActionListener {

    private LinearLayout commentsLayout;
    private RecyclerView commentsRecyclerView;
    /**
     * Offset sent with each request: zero for a first load or a refresh, and the last end id for a
     * load-more.
     */
    private int offset = 0;
    /**
     * Each request asks for 18 comments.
     */
    private int pageSize = 18;
    private SmartRefreshLayout refreshLayout;
    private MyCommentAdapter commentAdapter;
    /**
     * The list the adapter is built on; setComments is passed this same instance after each
     * change.
     */
    private List<GetMyCommentBean.Comment> comments;
    /**
     * End id from the latest successful page; zero means the server reported no further page.
     */
    private int endId;
    /**
     * selectedCommentId and selectedPosition are set together in onDeleteComment and read by
     * deleteComment, so the popup acts on the comment chosen last.
     */
    private int selectedCommentId;
    private LinearLayout emptyView;
    /**
     * Replaced each time the menu is shown, and closed by the popup's click handler.
     */
    private CustomPopupWindow deletePopup;
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_my_comments);
        setTitle("My comments");
        setBackVisible(true);
        bindViews();
        setupList();
    }

    /**
     * Bind view components
     */
    private void bindViews() {
        commentsLayout = findViewById(R.id.ll_my_comments_root);
        commentsRecyclerView = findViewById(R.id.recycler_my_comments);
        emptyView = findViewById(R.id.ll_no_data);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * Setup the comments list
     */
    private void setupList() {
        // Auto load-more is off, so more pages load only when the user pulls up. Load-more is
        // allowed even when the list does not fill the screen.
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadComments(true, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadComments(false, true);
            }
        });
        // The list must exist before the adapter is built on it and before loadComments clears it.
        comments = new ArrayList<>();
        // Setup RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentsRecyclerView.setLayoutManager(layoutManager);
        // Setup adapter
        commentAdapter = new MyCommentAdapter(this, comments);
        commentsRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentActionListener(this);
        // The initial load is neither a refresh nor a load-more, so no indicator is finished when
        // it returns.
        loadComments(false, false);
    }

    /**
     * Render delete popup window
     **/
    private void showDeleteMenu() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_my_comments_layout, null);
        popupView.findViewById(R.id.tv_delete).setOnClickListener(new CommentsClickListener());
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new CommentsClickListener());
        popupView.findViewById(R.id.rl_my_comments_root).setOnClickListener(new CommentsClickListener());
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(this)
                .setContentView(popupView)
                .setSize(-1, -1);
        // Shown at the bottom of the comments root, offset by the status bar height.
        deletePopup = builder.build().showAtLocation(commentsLayout, Gravity.BOTTOM, 0, ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Load comments
     **/
    private void loadComments(boolean isRefresh, boolean isLoadMore) {
        // Example: the first load sends offset 0. If that reply's end id is 36, the next load-more
        // sends 36. If the end id is 0, the offset keeps its last value.
        if (isLoadMore) {
            if (endId != 0) {
                offset = endId;
            }
        } else {
            // A refresh or first load clears the list before the request is sent, so the list is
            // already empty while the request is in flight.
            offset = 0;
            comments.clear();
        }

        ApiRequests.getMyComment(offset, pageSize, 0, new MHRCallbackListener<GetMyCommentBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(GetMyCommentBean responseBean, boolean isExpiredData) {
                hideLoading();
                // A null reply changes nothing except the empty view.
                if (responseBean == null) {
                    if (comments.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    return;
                }

                endId = responseBean.getEndId();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    // On load-more, an end id of zero stops paging until a fresh load turns
                    // load-more back on.
                    if (endId == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // On a fresh load, load-more is allowed only when the server gives a non-zero
                    // end id, and the no-more-data state of an earlier end is cleared.
                    if (endId == 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setNoMoreData(false);
                    }
                }

                // New items are appended. After a fresh load, which cleared the list earlier, they
                // replace the old items; after a load-more they extend the list.
                comments.addAll(responseBean.getComments());
                commentAdapter.setComments(comments);
                if (comments.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideLoading();
                // On an error, only the indicator that was started is closed as failed, and the
                // end id keeps its earlier value.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Request removing the selected comment
     **/
    private void deleteComment() {
        // Uses the comment id captured in onDeleteComment.
        ApiRequests.deleteComment(selectedCommentId, new MHRCallbackListener<DeleteCommentBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(DeleteCommentBean responseBean, boolean isExpiredData) {
                hideLoading();
                if (responseBean == null) return;
                // delete success
                int issuccess = responseBean.getIssuccess();
                // A value of 1 removes the item at the saved position and refreshes the adapter,
                // and 0 shows a failure message. Any other value shows nothing.
                if (issuccess == 1) {
                    showToast("delete success");
                    // Removal uses the position saved when the popup opened; with an int argument,
                    // remove takes the index overload.
                    comments.remove(selectedPosition);
                    commentAdapter.setComments(comments);
                    if (comments.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // delete fail
                } else if (issuccess == 0) {
                    showToast("delete fail");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Action to open my comment details
     **/
    @Override
    public void onCommentClick(GetMyCommentBean.Comment commentClicked) {
        // A null comment is ignored.
        if (commentClicked == null) return;
        Intent intent = new Intent();
        intent.setClass(this, MyCommentsDetailsActivity.class);
        intent.putExtra("commentId", commentClicked.getCommentId());
        startActivity(intent);
    }

    /**
     * Show the delete popup for the selected comment
     **/
    @Override
    public void onDeleteComment(int position, GetMyCommentBean.Comment selectedComment) {
        // The position and id are stored before the popup opens, because the delete click runs
        // later and reads them.
        if (selectedComment == null) return;
        selectedPosition = position;
        selectedCommentId = selectedComment.getCommentId();
        showDeleteMenu();
    }

    /**
     * Click views for delete popup window
     **/
    private class CommentsClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View view) {
            // Tapping the root, cancel or delete closes the popup; only delete also sends the
            // request, after closing it.
            switch (view.getId()) {
                case R.id.rl_my_comments_root:
                    // Close pop up window when root view is clicked
                    deletePopup.onDismiss();
                    break;
                case R.id.tv_cancel:
                    // Close pop up window
                    deletePopup.onDismiss();
                    break;
                case R.id.tv_delete:
                    // Close pop up window and delete it
                    deletePopup.onDismiss();
                    deleteComment();
                    break;
                default:
                    break;
            }
        }
    }
}
