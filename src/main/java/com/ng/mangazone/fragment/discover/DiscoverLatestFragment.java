/*
 * Lists recently updated manga in a three-column grid, paged by offset through the update API,
 * with pull-to-refresh, load-more and three sort orders. loadMangas drives every load. A first
 * load or refresh starts at offset 0 and clears the list, while load-more continues from the
 * current list size. Only the first load offers the copy from CacheStore, and each non-null
 * response is saved back to it. The sort popup stores the chosen sortType and reloads from the
 * start; tapping a manga opens its detail screen by id.
 */
package com.ng.mangazone.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.LatestAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Latest界面
 */

public class DiscoverLatestFragment extends BaseFragment implements View.OnClickListener, LatestAdapter.OnLatestClickListener {
    // 请求参数
    private int start = 0; //起始位置
    /**
     * start is reset or recomputed by each loadMangas call, and limit asks for 18 items per page.
     */
    private int limit = 18; // 请求数量
    /**
     * Sent as "sorttype" and read by showSortPopup to tick the current choice. Only applySort
     * changes it.
     */
    private int sortType = 0;// 排序方式 0：最近更新 1：排名 2：名称(默认0)

    // 数据源
    private List<LatestBean.Manga> mangas;

    // 视图控件
    private RecyclerView recyclerView;
    private LatestAdapter adapter;
    private TextView sortLabel;
    private TextView updateCountLabel;
    /**
     * Replaced on every showSortPopup, so dismiss calls act on the most recently shown popup.
     */
    private CustomPopupWindow sortPopup;

    private RelativeLayout rootLayout;
    private RefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_latest, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must come before initRefresh, which uses the refreshLayout and recyclerView
        // that it assigns.
        initViews(view);
        initRefresh();
    }


    /**
     * 初始化
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) findView(view, R.id.recycler_discover_latest);

        findView(view, R.id.ll_latest_sort).setOnClickListener(this);
        rootLayout = (RelativeLayout) findView(view, R.id.rl_last_root);
        sortLabel = (TextView) findView(view, R.id.tv_latest_sort_by_content);
        updateCountLabel = (TextView) findView(view, R.id.tv_last_update_number);


        // 初始化列表控件
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The space_15 spacing decoration is added only when the RecyclerView has none, so running
        // this again on the same list does not stack the gaps.
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(),
                    (int) getResources().getDimension(R.dimen.space_15), true));
        }

        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (RefreshLayout) findView(view, R.id.refreshLayout);
    }


    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        refreshLayout.setEnableHeaderTranslationContent(true);
        // Load-more can start even when the grid does not fill the screen, but only from an
        // explicit pull, never automatically.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 刷新
                loadMangas(true, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 加载更多
                loadMangas(false, true);
            }
        });

        // The adapter receives this list instance. Loads change it in place and then call
        // adapter.setMangas.
        mangas = new ArrayList<>();
        adapter = new LatestAdapter(getActivity(), mangas);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // 加载数据
        loadMangas(false, false);
    }


    /**
     * 加载列表数据
     */
    private void loadMangas(final boolean isRefresh, final boolean isLoadMore) {
        // Load-more continues at the current size: with 36 items shown, start is 36 and limit 18
        // asks for items 36 to 53. Any other load restarts at 0, re-enables load-more after an
        // earlier no-more-data, and empties the grid at once.
        if (isLoadMore) {
            start = mangas.size();
        } else {
            start = 0;
            refreshLayout.setNoMoreData(false);
            mangas.clear();
            adapter.notifyDataSetChanged();
        }

        // Values are sent as strings under the keys start, limit and sorttype.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("sorttype", sortType + "");

        ApiRequests.getUpdate(params, new MHRCallbackListener<LatestBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public LatestBean onAsyncPreRequest() {
                // The cache is offered only for the plain first load; refresh and load-more skip
                // it.
                if (isRefresh || isLoadMore) {
                    return null;
                }

                return CacheStore.loadHomeLatest();
            }

            @Override
            public void onAsyncPreSuccess(LatestBean latestBean) {
                if (latestBean == null) {
                    return;
                }

                // Each non-null response becomes the cached copy.
                CacheStore.saveHomeLatest(latestBean);
            }

            @Override
            public void onSuccess(LatestBean latestBean, boolean isCacheData) {
                // Each kind of load ends only its own gesture.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    // A null or empty page marks the end of the data and leaves the list
                    // untouched. The next first load, refresh or sort change re-enables load-more.
                    if (latestBean == null || latestBean.getMangas().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // A null result on a first load or refresh rebinds the list that loadMangas
                // already cleared.
                if (latestBean == null) {
                    adapter.setMangas(mangas);
                    return;
                }

                // Results are appended; a first page replaces what the cache put there first, so a
                // cache hit followed by network data does not list items twice.
                if (!isLoadMore) {
                    mangas.clear();
                }
                mangas.addAll(latestBean.getMangas());
                adapter.setMangas(mangas);
            }

            @Override
            public void onCustomException(String errorCode, String msg) {
                // Ends whichever gesture started this load as failed, then shows the server's
                // message, or an empty string if there is none.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
                showToast(StringUtils.toStringOrEmpty(msg));
            }


            @Override
            public void onFailure(HttpException error) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }

                // The toast appears only when an exception object is passed.
                if (error != null) {
                    showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_latest_sort:
                showSortPopup();
                break;

            default:
                break;
        }
    }

    /**
     * 选择应用排序
     */
    private void applySort(String sortName, int sortType) {
        // The old list is cleared by loadMangas, which restarts at offset 0 with the new sortType.
        sortPopup.onDismiss();
        sortLabel.setText(sortName);
        this.sortType = sortType;

        // 重新加载
        loadMangas(false, false);
    }


    private class SortPopupClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                // A tap on the popup's root view, outside the options, closes it without changing
                // the sort.
                case R.id.rl_sort_popup_root:
                    sortPopup.onDismiss();
                    break;

                case R.id.rl_sort_last_update:
                    // The fixed English label is what sortLabel shows after the choice.
                    applySort("Last Updated", 0);
                    break;


                case R.id.rl_sort_rank:
                    applySort("Rank", 1);
                    break;

                case R.id.rl_sort_name:
                    applySort("Name", 2);
                    break;

                case R.id.tv_sort_cancel:
                    sortPopup.onDismiss();
                    break;
            }
        }
    }

    /**
     * 显示排序
     */
    private void showSortPopup() {
        // A fresh popup view is inflated on every open, so its check marks follow sortType at that
        // moment.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_last_layout, null);

        view.findViewById(R.id.rl_sort_last_update).setOnClickListener(new SortPopupClickListener());
        view.findViewById(R.id.rl_sort_rank).setOnClickListener(new SortPopupClickListener());
        view.findViewById(R.id.rl_sort_name).setOnClickListener(new SortPopupClickListener());
        view.findViewById(R.id.tv_sort_cancel).setOnClickListener(new SortPopupClickListener());
        view.findViewById(R.id.rl_sort_popup_root).setOnClickListener(new SortPopupClickListener());

        ImageView lastUpdateCheck = (ImageView) view.findViewById(R.id.iv_last_update_check);
        ImageView rankCheck = (ImageView) view.findViewById(R.id.iv_rank_check);
        ImageView nameCheck = (ImageView) view.findViewById(R.id.iv_name_check);

        // Only the current sort's check mark is made visible; the others keep the visibility set
        // in the layout.
        if (sortType == 0) {
            lastUpdateCheck.setVisibility(View.VISIBLE);
        } else if (sortType == 1) {
            rankCheck.setVisibility(View.VISIBLE);
        } else if (sortType == 2) {
            nameCheck.setVisibility(View.VISIBLE);
        }

        // 显示
        sortPopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(view)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(getActivity()));
    }


    @Override
    public void onLatestClick(LatestBean.Manga manga) {
        // A null manga is ignored; otherwise the detail screen receives the manga id under "id".
        if (manga == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("id", manga.getMangaId());
        startActivity(intent);
    }
}
