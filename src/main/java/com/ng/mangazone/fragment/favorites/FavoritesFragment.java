/*
 * Shows the current user's favorites as a three-column grid, keeps a local copy in step with the
 * server, and lets the user filter, sort and remove entries in bulk. Loading starts in onResume or
 * onHiddenChanged: loadData reads a stored version, requestCollect can supply locally saved
 * entries through onAsyncPreRequest and chains further getCollect calls, and each non-empty result
 * goes to updateList, which splits the entries into category lists held in favoritesData before
 * showList sorts the active one into the adapter. When scrolling stops, loadDetailsRange fetches
 * cover and title details in batches of about twenty and writes the fields back into those same
 * entity objects. filterType, sortType, currentList and the adapter's edit mode are shared by the
 * popups, the click handler and the load callbacks, so a chosen filter or sort is applied again on
 * every later load.
 */
package com.ng.mangazone.fragment.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.favorites.CollectAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.read.GetBatchDetailBean;
import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.view.MangaShieldDialog;
import com.ng.mangazone.common.view.favoritedelete.FavoriteDeleteDialog;
import com.ng.mangazone.entity.collect.CollectList;
import com.ng.mangazone.entity.collect.CollectSorter;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.entity.read.CollectInfoEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.CollectCache;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.CollectSyncFacade;
import com.ng.mangazone.save.DownloadFacade;
import com.ng.mangazone.save.JsonStoreFacade;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏内容界面
 */
public class FavoritesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    /**
     * 收藏内容列表
     */
    private RecyclerView recyclerView;
    /**
     * 过滤
     */
    private ImageView filterIcon;
    /**
     * 过滤文字
     */
    private TextView filterStatusText;
    /**
     * 过滤入口
     */
    private LinearLayout filterRoot;
    /**
     * 编辑
     */
    private ImageView editIcon;
    /**
     * 排序
     */
    private LinearLayout sortByRoot;
    /**
     * 排序根据
     */
    private TextView sortByName;
    /**
     * 收藏个数
     */
    private TextView countText;
    /**
     * 无数据提示
     */
    private LinearLayout noDataView;
    /**
     * 分割线
     */
    private View lineView;
    /**
     * 底部选项view
     */
    private RelativeLayout bottomBar;
    /**
     * 全选
     */
    private TextView selectAllText;
    /**
     * 取消收藏
     */
    private TextView unFavoritesText;
    /**
     * MainActivity
     */
    private MainActivity mainActivity;
    /**
     * 收藏适配器
     */
    private CollectAdapter adapter;
    /**
     * 是否已全部加载
     */
    private boolean isAllLoaded = false;
    /**
     * 初始加载
     */
    private boolean isInitialized = true;
    /**
     * 排序类型
     */
    private int sortType = 10;
    /**
     * 过滤条件类型
     */
    private int filterType = 0;
    /**
     * layoutManager
     */
    private GridLayoutManager layoutManager;
    /**
     * 阅读提示弹窗
     */
    private MangaShieldDialog readPromptDialog;
    /**
     * 当前使用的列表
     */
    private List<ChangedCollectEntity> currentList;
    /**
     * 收藏数据
     */
    private CollectList favoritesData;

    /**
     * Only inflates the layout; view lookups and list setup wait for onViewCreated so that they
     * run against the finished view tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_favorites, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run before initRecyclerView, because initRecyclerView uses the
        // recyclerView field that bindViews assigns.
        super.onViewCreated(view, savedInstanceState);
        // 初始化view
        bindViews(view);
        // 初始化数据
        initRecyclerView();
    }

    /**
     * 初始化view
     * 
     * @param view
     */
    private void bindViews(View view) {
        // 根布局
        rootLayout = (LinearLayout) findView(view, R.id.ll_fragment_favorites_root);
        // 收藏内容列表
        recyclerView = (RecyclerView) findView(view, R.id.recycler_favorites);
        // 过滤
        filterIcon = (ImageView) findView(view, R.id.iv_favorites_filter);
        // 过滤入口view
        filterRoot = (LinearLayout) findView(view, R.id.ll_filter_root);
        // The header controls and the bottom bar all share this fragment as their listener, and
        // onClick tells them apart by view id.
        filterRoot.setOnClickListener(this);
        // 编辑
        editIcon = (ImageView) findView(view, R.id.iv_favorites_edit);
        editIcon.setOnClickListener(this);
        // 排序入口布局
        sortByRoot = (LinearLayout) findView(view, R.id.ll_sort_by);
        sortByRoot.setOnClickListener(this);
        // 排序根据文字
        sortByName = (TextView) findView(view, R.id.tv_sort_by_name);
        // 过滤状态文字
        filterStatusText = (TextView) findView(view, R.id.tv_favorites_filter_status);
        // 收藏个数
        countText = (TextView) findView(view, R.id.tv_favorites_count);
        // 无数据文字提示div
        noDataView = (LinearLayout) findView(view, R.id.ll_no_data_view);
        // 分割线
        lineView = findView(view, R.id.view_fragment_favorites_line);
        // 底部选项view
        bottomBar = (RelativeLayout) findView(view, R.id.rl_fragment_favorites_bottom);
        // 全选
        selectAllText = (TextView) findView(view, R.id.tv_favorites_select_all);
        selectAllText.setOnClickListener(this);
        // 取消收藏
        unFavoritesText = (TextView) findView(view, R.id.tv_favorites_un_favorites);
        unFavoritesText.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initRecyclerView() {
        // Cleared once the views exist, so onHiddenChanged() will reload on later visibility
        // changes.
        isInitialized = false;
        // 数据
        currentList = new ArrayList<>();
        // 设置layoutManager
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing decoration is added only while the list has none, so a second setup on the
        // same RecyclerView does not stack the 15dp gaps twice.
        if (recyclerView.getItemDecorationCount() < 1) {
            // 添加space decoration
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), (int) getResources().getDimension(R.dimen.space_15), true));
        }
        // 设置适配器
        adapter = new CollectAdapter(getActivity(), currentList);
        // Grid item clicks also land in this fragment's onClick, under the R.id.iv_pic case, which
        // reads the clicked entity from the view tag.
        adapter.setClickListener(this);
        // PageScrollListener
        recyclerView.setOnScrollListener(new PageScrollListener());
        // The scroll listener records the visible range and asks for item details each time
        // scrolling comes to rest.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets loadData run again on every resume, even after a full load has
        // already finished.
        isAllLoaded = false;
        // If the user left while editing, the edit button is clicked in code, which goes through
        // the onClick edit case and turns edit mode off before the new data arrives.
        if (editIcon != null && adapter != null && adapter.isEditMode()) {
            editIcon.performClick();
        }
        // 加载数据
        loadData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // isInitialized is true only until initRecyclerView runs, so a visibility change before
        // the views exist does nothing. After that, the list reloads on both hide and show,
        // because the flag passed in is not checked.
        if (!isInitialized) {
            isAllLoaded = false;
            loadData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求网络数据
     */
    private void loadData() {
        // Once the full list is in memory, repeated loads are skipped. onResume() and
        // onHiddenChanged() reset this flag before calling.
        if (isAllLoaded) {
            return;
        }
        // The loading overlay appears only when the grid is empty, so a refresh over entries
        // already shown does not cover them.
        if (adapter != null && adapter.getSize() <= 0) {
            getMainActivity().showLoading();
        }

        // 获取本地版本号
        String version = JsonStoreFacade.loadJson(11, UserSession.getCurrentUserId());
        // The first request is a network request that also asks for the local data; the rest of
        // the load chain is started from onSuccess.
        requestCollect(version, true, true);
    }

    /**
     * 请求收藏列表的数据
     */
    private void requestCollect(final String version, final boolean isNet, final boolean needLocalData) {
        // Runs a chain of up to three getCollect calls. The first call uses the stored version
        // with both flags set. If onSuccess reports a cache result with isAll 0, the chain asks
        // the network again with the returned version and no local data. If it reports a cache
        // result with isAll 1, it issues a non-network request with local data, loads the first
        // details and marks everything loaded.
        ApiRequests.getCollect(version, new MHRCallbackListener<GetCollectBean>() {
            @Override
            public GetCollectBean onAsyncPreRequest() {
                // When local data is wanted, the saved changed-collect entries for the current
                // user are wrapped in a GetCollectBean; returning null means no local bean is
                // offered.
                if (needLocalData) {
                    // 保存的收藏ids
                    ArrayList<ChangedCollectEntity> changedCollectEntities = CollectSyncFacade.loadChangedCollects(UserSession.getCurrentUserId());
                    GetCollectBean mangaCollectBean = new GetCollectBean();
                    mangaCollectBean.setChangedCollectEntityArr(changedCollectEntities);
                    return mangaCollectBean;
                }
                return null;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreSuccess(GetCollectBean data) {
                if (data != null) {
                    // An updateType of 0 merges the response into the stored collects, and 1
                    // clears the collector's records before syncing, so the result replaces them.
                    // Any other value skips both steps, but the version below is still saved.
                    if (data.getUpdateType() == 0) {
                        // 批量同步收藏
                        CollectSyncFacade.syncCollect(data, data.getCollectorId());
                    } else if (data.getUpdateType() == 1) {
                        // 全量更新：先清空再同步
                        CollectSyncFacade.clearCollect(data.getCollectorId());
                        CollectSyncFacade.syncCollect(data, data.getCollectorId());
                    }
                    // 保存版本号
                    JsonStoreFacade.saveJson(StringUtils.toStringOrEmpty(data.getVersion()),
                            11, data.getCollectorId());
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(GetCollectBean data, boolean isCache) {
                // A null bean stops here, before the list, the count text or the loading overlay
                // are changed.
                if (data == null) {
                    return;
                }

                if (adapter == null) {
                    updateEmptyState(adapter, noDataView);
                } else {
                    // 直接获取更新或者合并并返回的changedCollectEntities集合的数据
                    if (!StringUtils.isEmpty(data.getChangedCollectEntityArr())) {
                        // The adapter first gets the full list. updateList below then replaces it
                        // with the active filter's category, sorted by the current sortType.
                        adapter.replaceItems(data.getChangedCollectEntityArr());

                        // The empty-state views are updated only once isAllLoaded is set, so early
                        // partial results do not flash the no-data prompt.
                        if(isAllLoaded){
                            updateEmptyState(adapter, noDataView);
                        }

                        // 更新列表数据
                        updateList(data.getChangedCollectEntityArr());

                        getMainActivity().hideLoading();
                        // 更新收藏个数文字
                        updateCountText();
                    } else {
                        // 清空收藏的数据
                        if (getFavoritesData().getCollectList() != null) {
                            getFavoritesData().getCollectList().clear();
                        }
                        if (getFavoritesData().getFinishedList() != null) {
                            getFavoritesData().getFinishedList().clear();
                        }
                        if (getFavoritesData().getReadingList() != null) {
                            getFavoritesData().getReadingList().clear();
                        }
                        if (getFavoritesData().getPendingList() != null) {
                            getFavoritesData().getPendingList().clear();
                        }
                        if (getFavoritesData().getUnreadList() != null) {
                            getFavoritesData().getUnreadList().clear();
                        }
                        if (getFavoritesData().getHiddenList() != null) {
                            getFavoritesData().getHiddenList().clear();
                        }

                        // On a cache result the adapter keeps what it shows; only a non-cache
                        // empty result clears the grid and the count, and the empty prompt appears
                        // only after the full load.
                        if (!isCache) {
                            adapter.clearItems();
                            // 更新收藏个数文字
                            updateCountText();
                            if (isAllLoaded) {
                                // 显示无数据提示
                                updateEmptyState(adapter, noDataView);

                                getMainActivity().hideLoading();
                            }
                        }
                    }

                    // Example chain: loadData calls requestCollect(v, true, true); a cache result
                    // with isAll 0 triggers requestCollect(newV, true, false); a later cache
                    // result with isAll 1 triggers requestCollect(newV, false, true). Results with
                    // isCache false start no further request.
                    if (isCache && data.getIsAll() == 0) {
                        requestCollect(StringUtils.toStringOrEmpty(data.getVersion()), true, false);
                    } else if (isCache && data.getIsAll() == 1) {
                        requestCollect(StringUtils.toStringOrEmpty(data.getVersion()), false, true);

                        // 加载网络图片及详情
                        loadDetailsRange(0, 20);

                        // Setting the flag here makes later loadData calls return early until
                        // onResume or onHiddenChanged clears it again.
                        isAllLoaded = true;
                    }

                    // The edit icon's visibility is updated only under the All filter; under other
                    // filters it keeps whatever state updateEmptyState gave it.
                    if (filterType == 0) {
                        // 编辑可点击
                        editIcon.setVisibility(adapter.getSize() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Both failure callbacks refresh the grid from what the adapter already holds and
                // dismiss the loading overlay; no retry is made.
                onLoadError();
                getMainActivity().hideLoading();
            }

            @Override
            public void onFailure(HttpException ex) {
                onLoadError();
                getMainActivity().hideLoading();
            }
        });
    }

    /**
     * 展示请求的数据
     */
    private void updateEmptyState(CollectAdapter adapter, View noDataView) {
        // Does nothing when the adapter is null. With no items it hides the edit and sort controls
        // and shows the no-data prompt. The filter label is hidden only under the All filter, so
        // an empty result under another filter still shows which filter is active.
        if (adapter != null) {
            if (adapter.getSize() <= 0) {
                // 无数据
                if(filterType == 0){
                    // 过滤条件当前为“全部”
                    filterStatusText.setVisibility(View.GONE);
                }

                editIcon.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                // 排序不可见
                sortByRoot.setVisibility(View.GONE);
            } else {
                filterStatusText.setVisibility(View.VISIBLE);

                editIcon.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // 排序可见
                if(this.adapter != null && !this.adapter.isEditMode()){
                    sortByRoot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新收藏个数文字
     */
    private void updateCountText() {
        if (countText == null) {
            return;
        }
        if (adapter == null) {
            countText.setVisibility(View.GONE);
            return;
        }
        // With seven items the label reads "7  mangas", with two spaces; with zero items the label
        // is hidden instead of showing 0.
        if (adapter.getSize() > 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(adapter.getSize() + "  mangas");
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载后续的数据
     */
    private void loadDetailsRange(int firstVisibleItem, int lastVisibleItem) {
        if (adapter == null || StringUtils.isEmpty(adapter.getItems())) {
            return;
        }

        // The range is taken from a copy of the adapter's list, but the detail flags are set on
        // the entity objects themselves, so the marks are also seen through every category list.
        ArrayList<ChangedCollectEntity> detailBeanArr = getDetailRange(new ArrayList<ChangedCollectEntity>(adapter.getItems()), firstVisibleItem, lastVisibleItem);
        if (!StringUtils.isEmpty(detailBeanArr)) {
            // Passing null for the history list makes requestBatchDetail build its ids from the
            // collect entries.
            requestBatchDetail(null, detailBeanArr);
        }
    }

    /**
     * 批量请求阅读详情
     */
    private synchronized void requestBatchDetail(final ArrayList<ChangedReadhistoryEntity> changedReadhistoryArr,
                                                 final ArrayList<ChangedCollectEntity> changedCollectEntityArr) {
        ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {
            // 漫画ids字符串
            private String mangaIdsStr = "";
            // 轻网ids字符串
            private String bookIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                ArrayList<Integer> mangaIds = new ArrayList<>();
                ArrayList<Integer> bookIds = new ArrayList<>();
                // A non-empty history list takes priority, and the collect list is used only when
                // it is empty. Each entry adds either its manga id or its book id; an entry with
                // neither is skipped.
                if (!StringUtils.isEmpty(changedReadhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : changedReadhistoryArr) {
                        if (entity.getMangaReadhistory() != null) {
                            mangaIds.add(entity.getMangaReadhistory().getMangaId());
                        } else if (entity.getBookReadhistory() != null) {
                            bookIds.add(entity.getBookReadhistory().getBookId());
                        }
                    }
                } else if (!StringUtils.isEmpty(changedCollectEntityArr)) {
                    for (ChangedCollectEntity entity : changedCollectEntityArr) {
                        if (entity.getMangaCollectInfo() != null) {
                            mangaIds.add(entity.getMangaCollectInfo().getMangaId());
                        } else if (entity.getBookCollectInfo() != null) {
                            bookIds.add(entity.getBookCollectInfo().getBookId());
                        }
                    }
                }

                // ArrayList.toString gives the bracketed form, for example [12, 34], and [] when
                // there are no ids; the request sends that text as is.
                mangaIdsStr = mangaIds.toString();
                bookIdsStr = bookIds.toString();

                // Returning null means no local bean is offered, so the details come only from the
                // request.
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // The listener's default parameters are kept, and the two id lists are added to
                // them.
                Map<String, Object> map = super.onAsyncPreParams();

                map.put("mangaId", mangaIdsStr);
                map.put("bookId", bookIdsStr);

                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean data) {
                if (data == null) {
                    return;
                }
                // Details are saved and merged only on the collect path. Manga details go to
                // CollectFacade, book details go to CollectCache, and both are stored under the
                // current user.
                if (!StringUtils.isEmpty(changedCollectEntityArr)) {
                    CollectFacade.saveCollectDetails(data.getMangas(), UserSession.getCurrentUserId());
                    CollectCache.saveTxtDetails(data.getBooks(), UserSession.getCurrentUserId());

                    // 转换为MangaDetailBean中部分的信息
                    if (getFavoritesData().getCollectList() != null && !StringUtils.isEmpty(data.getMangas())) {

                        for (MangaDetailBean detailBean : data.getMangas()) {

                            if (getFavoritesData().getCollectList().size() > 0) {

                                for (ChangedCollectEntity changedCollectEntity : getFavoritesData().getCollectList()) {
                                    CollectInfoEntity mangaCollectInfo = changedCollectEntity.getMangaCollectInfo();
                                    if (mangaCollectInfo != null) {

                                        if (mangaCollectInfo.getMangaId() == detailBean.getMangaId()) {
                                            mangaCollectInfo.setMangaName(StringUtils.toStringOrEmpty(detailBean.getMangaName()));
                                            mangaCollectInfo.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(detailBean.getMangaCoverimageUrl()));
                                            mangaCollectInfo.setMangaNewsectionName(StringUtils.toStringOrEmpty(detailBean.getMangaNewsectionName()));
                                            mangaCollectInfo.setMangaNewsectionTitle(StringUtils.toStringOrEmpty(detailBean.getMangaNewsectionTitle()));
                                            // The newest-section time is turned into epoch
                                            // milliseconds and stored as decimal text, because the
                                            // later update checks and sorting read it from that
                                            // field.
                                            mangaCollectInfo.setMangaLastUpdatetime("" + DateUtils.parseDateTimeMillis(detailBean.getMangaNewestTime()));
                                            mangaCollectInfo.setMangaIsNewest(detailBean.getMangaIsNewest());
                                            mangaCollectInfo.setMangaHideReason(detailBean.getMangaHideReason());
                                            mangaCollectInfo.setMangaSectionType(detailBean.getMangaSectionType());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(GetBatchDetailBean data, boolean isCache) {
                // The list is rebuilt only for the network callback, which comes with the flag
                // true. onAsyncPreSuccess has already written the fresh fields into the entities.
                if (data == null || !isCache) {
                    return;
                }

                // Rebuilds every category from the full collect list, so entities whose fields
                // were just updated can move into other categories, such as Completed or Updated,
                // and the grid is re-sorted.
                if (!StringUtils.isEmpty(data.getMangas())) {
                    if (!StringUtils.isEmpty(changedCollectEntityArr)) {
                        updateList(getFavoritesData().getCollectList());
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Failure clears the detail flags set by getDetailRange, so the same entries are
                // requested again the next time scrolling stops over them.
                if (!StringUtils.isEmpty(changedReadhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : changedReadhistoryArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmpty(changedCollectEntityArr)) {
                    for (ChangedCollectEntity entity : changedCollectEntityArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (!StringUtils.isEmpty(changedReadhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : changedReadhistoryArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmpty(changedCollectEntityArr)) {
                    for (ChangedCollectEntity entity : changedCollectEntityArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * 错误
     */
    private void onLoadError() {
        // Refreshes the grid from the adapter's current items and then updates the empty state.
        // setSelectAll also calls this, outside of any failed request.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (filterType == 0) {
                editIcon.setVisibility(adapter.getSize() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        updateEmptyState(adapter, noDataView);
    }

    /**
     * 获取范围内的detail
     *
     * @param datas
     * @param firstVisible
     * @param lastVisible
     * @return
     */
    private ArrayList<ChangedCollectEntity> getDetailRange(ArrayList<ChangedCollectEntity> datas,
                                                           int firstVisible, int lastVisible) {
        // Picks the entries in the given positions that still need details, marks each one as
        // loaded before the request, and fills up to twenty. A null or empty list, or a negative
        // first position, gives null, which loadDetailsRange skips.
        if (StringUtils.isEmpty(datas)) {
            return null;
        }

        if (firstVisible < 0) {
            return null;
        }

        // The end is clamped to the last index. For example, with 8 items and an end of 20 the
        // loop stops at 7.
        if (lastVisible >= datas.size()) {
            lastVisible = datas.size() - 1;
        }

        ArrayList<ChangedCollectEntity> detailBeanArr = new ArrayList<>();

        // Every unloaded entry in the window is taken, however many there are. If the end is
        // smaller than the start, for example -1 when no item is fully visible, this loop adds
        // nothing and the fill-in below begins at the item after that end.
        for (int i = firstVisible; i <= lastVisible; i++) {
            ChangedCollectEntity item = datas.get(i);
            if (!item.isDetailLoadSuccess()) {
                detailBeanArr.add(item);
                item.setDetailLoadSuccess(true);
            }
        }

        // The limit of twenty is checked only after the visible window, so a window with twenty or
        // more unloaded entries is returned in full.
        if (detailBeanArr.size() >= 20) {
            return detailBeanArr;
        }

        // 向后补充，遇到已加载项即停止
        boolean isContinue = true;
        // Moves forward from the window and stops at the list end, at the first entry already
        // marked, or once twenty entries are collected. For example, a window of 0..5 gives 6
        // entries, and positions 6..19 add 14 more to reach 20.
        while (isContinue) {
            lastVisible++;
            if (lastVisible < datas.size() && !datas.get(lastVisible).isDetailLoadSuccess()) {
                detailBeanArr.add(datas.get(lastVisible));
                datas.get(lastVisible).setDetailLoadSuccess(true);

                if (detailBeanArr.size() < 20) {
                    continue;
                }
            }
            isContinue = false;
        }

        // 向前补充，遇到已加载项即停止
        isContinue = true;
        // Moves back from the window start under the same rules. Because it stops at the first
        // marked entry, it fills only up to the previous batch.
        while (isContinue) {
            firstVisible--;
            if (firstVisible >= 0 && !datas.get(firstVisible).isDetailLoadSuccess()) {
                detailBeanArr.add(datas.get(firstVisible));
                datas.get(firstVisible).setDetailLoadSuccess(true);

                if (detailBeanArr.size() < 20) {
                    continue;
                }
            }
            isContinue = false;
        }

        return detailBeanArr;
    }

    public MainActivity getMainActivity() {
        // The cast activity is cached once getActivity returns something. A null result is not
        // cached, so the next call tries again.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        return mainActivity;
    }

    /**
     * 页面跳转
     */
    private void openDetail(int mangaId) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // DetailActivity receives the manga id under the extra key "id".
        intent.putExtra("id", mangaId);
        startActivity(intent);
    }

    /**
     * 底部计数
     */
    private void updateSelectCount(int selectCount, boolean isEditMode) {
        // In select-all mode the argument is ignored, and the count is rebuilt by checking every
        // item's select flag. In single-toggle mode the argument is a change of +1 or -1 added to
        // the count stored in the button's tag.
        if (isEditMode) {
            if (adapter != null && adapter.getSize() > 0) {
                selectCount = 0;
                for (ChangedCollectEntity item : adapter.getItems()) {
                    if (item.isSelect()) {
                        selectCount++;
                    }
                }

                updateUnfavoriteButton(selectCount, unFavoritesText);
            } else {
                updateUnfavoriteButton(0, unFavoritesText);
            }
        } else {
            // With no tag yet, the change itself becomes the count. An earlier
            // updateUnfavoriteButton call always leaves an Integer tag, so later toggles add to
            // it.
            if (unFavoritesText.getTag() == null) {
                updateUnfavoriteButton(selectCount, unFavoritesText);
                return;
            } else {
                // Example: the tag holds 3 and an item is unselected, so 3 + (-1) = 2 is shown.
                selectCount = (int) unFavoritesText.getTag() + selectCount;
            }

            updateUnfavoriteButton(selectCount, unFavoritesText);

            if (adapter == null) {
                return;
            }

            // The select-all label switches to deselect only when the count equals the number of
            // items shown; with 5 items and 5 selected it reads deselect-all.
            if (selectCount == adapter.getSize()) {
                selectAllText.setSelected(true);
                selectAllText.setText(getResources().getString(R.string.de_select_all));
            } else {
                selectAllText.setSelected(false);
                selectAllText.setText(getResources().getString(R.string.select_all));
            }
        }
    }

    /**
     * 设置收藏按钮
     */
    private void updateUnfavoriteButton(int selectCount, TextView textView) {
        // The count is kept in the tag for updateSelectCount to build on. For example, 4 gives the
        // unfavorite label followed by (4) on the red background, and 0 or less gives the plain
        // label on gray with the tag reset to 0.
        if (selectCount > 0) {
            textView.setText(getResources().getString(R.string.unfavorites) + "(" + selectCount + ")");
            textView.setTag(selectCount);
            textView.setBackgroundResource(R.drawable.rectangle_red_ff5c8d_2dp);
        } else {
            textView.setText(getResources().getString(R.string.unfavorites));
            textView.setTag(0);
            textView.setBackgroundResource(R.drawable.rectangle_gray_dbdbdb_2dp);
        }
    }

    /**
     * 编辑状态设置
     */
    private void setEditMode(boolean isEditMode) {
        // Changes only the header controls. The adapter's flag, the bottom bar and the main tab
        // bar are handled by the callers, and the bottom tab is changed here only when leaving
        // edit mode.
        if (isEditMode) {
            // 编辑状态
            editIcon.setImageResource(R.mipmap.icon_book_edit_cancel);
            filterStatusText.setTextColor(getActivity().getResources().getColor(R.color.gray_E1E1E1));
            setFilterEnabled(false);
            sortByRoot.setVisibility(View.GONE);
        } else {
            // 恢复未编辑状态
            selectAllText.setSelected(false);
            editIcon.setImageResource(R.mipmap.ic_favorites_edit);
            getMainActivity().setBottomTabHidden(false);
            filterStatusText.setTextColor(getActivity().getResources().getColor(R.color.violet_D15CFF));
            setFilterEnabled(true);
            sortByRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否全选
     *
     * @param view
     * @param isSelect
     */
    private void setSelectAll(View view, boolean isSelect) {
        // The view passed in gets the selected state, but the label is always set on
        // selectAllText. The onClick edit case passes unFavoritesText here.
        view.setSelected(isSelect);
        selectAllText.setText(isSelect ? getResources().getString(R.string.de_select_all) : getResources().getString(R.string.select_all));

        // Changes the flags on every item, then refreshes the grid and the empty-state views
        // through onLoadError.
        selectAllItems(isSelect);

        if (adapter != null) {
            onLoadError();
        }
    }

    /**
     * 点击全选
     *
     * @param view
     */
    private void toggleSelectAll(View view) {
        // Reads the selected state of the view itself, so the select-all text works as a toggle.
        boolean isSelectAll = !view.isSelected();
        setSelectAll(view, isSelectAll);
    }

    /**
     * 选择所有收藏
     *
     * @param isSelect
     */
    private void selectAllItems(boolean isSelect) {
        if (adapter == null) {
            return;
        }

        // The select flag belongs to each entity object, so the change is also seen through
        // whichever category list holds the same entities.
        for (ChangedCollectEntity item : adapter.getItems()) {
            item.setSelect(isSelect);
        }
    }

    /**
     * 取消收藏点击事件
     */
    private void unfavoriteSelected() {
        // 选择删除
        if (adapter == null || StringUtils.isEmpty(adapter.getItems())) {
            return;
        }

        // Only checked entries are collected. If none are checked, showUnfavoriteConfirm returns
        // without doing anything.
        ArrayList<ChangedCollectEntity> temp = new ArrayList<>();
        for (ChangedCollectEntity item : adapter.getItems()) {
            if (item.isSelect()) {
                temp.add(item);
            }
        }

        showUnfavoriteConfirm(temp);
    }

    /**
     * 展示取消收藏确认
     *
     * @param entities
     */
    private void showUnfavoriteConfirm(final ArrayList<ChangedCollectEntity> entities) {
        // Stops if the activity is gone or finishing, so no dialog is shown on a closing screen.
        if (getActivity() == null || getActivity().isFinishing() || StringUtils.isEmpty(entities)) {
            return;
        }

        final ArrayList<Integer> mangaIds = new ArrayList<>();
        final ArrayList<Integer> bookIds = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (ChangedCollectEntity changedCollect : entities) {
            if (changedCollect.getMangaCollectInfo() != null) {
                mangaIds.add(changedCollect.getMangaCollectInfo().getMangaId());
            } else if (changedCollect.getBookCollectInfo() != null) {
                bookIds.add(changedCollect.getBookCollectInfo().getBookId());
            }
        }
        // The manga and book ids are checked together, so one downloaded item of either kind is
        // enough to bring up the three-way dialog.
        ids.addAll(mangaIds);
        ids.addAll(bookIds);

        // Without downloads the entries are removed straight away with no confirmation; with
        // downloads the user chooses whether the downloaded files go too.
        boolean isDownloaded = DownloadFacade.checkDownloaded(ids);
        if (isDownloaded) {
            final FavoriteDeleteDialog dialog = new FavoriteDeleteDialog(getActivity());
            dialog.setTitle(StringUtils.toStringOrEmpty(getResources().getString(R.string.unfavorite_manga)));
            // Removes the cached sections of the mangas, the downloaded books, and each manga in
            // the download controller, in that order, before removing the favorites.
            dialog.setRightButton(getString(R.string.str_delete_collect_down_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清除多章节缓存下载
                    SectionFacade.removeSections(mangaIds);
                    // 清除轻网和多章节下载
                    DownloadFacade.removeDownloads(bookIds);

                    for (Integer id : mangaIds) {
                        DownloadController.getInstance(MyApplication.getInstance()).removeManga(id.intValue());
                    }

                    removeCollects(entities);
                    dialog.dismiss();
                }
            });
            // Removes only the favorites and leaves any downloaded files in place.
            dialog.setLeftButton(getString(R.string.unfavorite), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCollects(entities);
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling clicks the edit button in code, which turns edit mode off again,
                    // so the selection is dropped as well.
                    if (editIcon != null) {
                        editIcon.performClick();
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            removeCollects(entities);
        }
    }

    /**
     * 移除收藏
     */
    private void removeCollects(ArrayList<ChangedCollectEntity> entities) {
        ArrayList<Integer> mangaIds = new ArrayList<>();
        ArrayList<Integer> bookIds = new ArrayList<>();
        for (ChangedCollectEntity changedCollect : entities) {
            if (changedCollect.getMangaCollectInfo() != null) {
                mangaIds.add(changedCollect.getMangaCollectInfo().getMangaId());
            } else if (changedCollect.getBookCollectInfo() != null) {
                bookIds.add(changedCollect.getBookCollectInfo().getBookId());
            }
            // Removal uses the entity's equals, one entity at a time, from the list that the
            // adapter returns.
            adapter.getItems().remove(changedCollect);
        }

        adapter.notifyDataSetChanged();
        updateEmptyState(adapter, noDataView);
        // 去除收藏漫画本地存储
        CollectFacade.updateCollectIds(UserSession.getCurrentUserId(), mangaIds);
        // 去除轻网缓存数据中收藏的id
        CollectCache.pushChangedCollectIds(UserSession.getCurrentUserId(), bookIds);

        SyncUtils.syncCollects();

        // When nothing is left, edit mode is toggled here, and resetEditMode just below then makes
        // sure the fragment ends up out of edit mode in either case.
        if (adapter.getSize() <= 0) {
            toggleEditMode();
        }

        updateCountText();

        resetEditMode();

        // 移除内存中对应数据
        removeFromData(entities);
    }

    /**
     * 点此按钮切换状态
     */
    private void toggleEditMode() {
        // Flips edit mode and updates the header controls, the bottom bar and the main tab bar
        // together. Leaving edit mode also clears every selection through setSelectAll.
        if (adapter == null) {
            return;
        }
        adapter.setEditMode(!adapter.isEditMode());

        adapter.notifyDataSetChanged();

        setEditMode(adapter.isEditMode());

        if (!adapter.isEditMode()) {
            // 收起
            bottomBar.setVisibility(View.GONE);
            getMainActivity().setBottomTabHidden(false);

            setSelectAll(selectAllText, false);
        } else {
            // 展开
            bottomBar.setVisibility(View.VISIBLE);
            getMainActivity().setBottomTabHidden(true);
        }
    }

    /**
     * 重置状态
     */
    private void resetEditMode() {
        // Forces non-edit mode no matter the current state and clears every selection. The sort
        // row comes back only if entries remain.
        adapter.setEditMode(false);

        selectAllItems(false);
        adapter.notifyDataSetChanged();
        selectAllText.setSelected(false);
        selectAllText.setText(getResources().getString(R.string.select_all));
        bottomBar.setVisibility(View.GONE);
        getMainActivity().setBottomTabHidden(false);
        editIcon.setImageResource(R.mipmap.ic_favorites_edit);
        setFilterEnabled(true);
        sortByRoot.setVisibility(adapter.getSize() > 0 ? View.VISIBLE : View.GONE);
    }

    // 过滤弹窗
    CustomPopupWindow filterPopup = null;
    private void showFilterPopup() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_fragment_favorites_layout, null);

        RelativeLayout rl_favorites_pup_root = (RelativeLayout)popView.findViewById(R.id.rl_favorites_pup_root);
        // Tapping the backdrop or the arrow closes the popup and turns the edit button back on,
        // after onClick turned it off when the popup opened.
        rl_favorites_pup_root.setOnClickListener((View v)->{
            filterPopup.onDismiss();
            setEditEnabled(true);
        });

        ImageView iv_filter_arrow = (ImageView)popView.findViewById(R.id.iv_filter_arrow);
        iv_filter_arrow.setOnClickListener((View v)->{
            filterPopup.onDismiss();
            setEditEnabled(true);
        });

        // 全部
        RelativeLayout filterAll = popView.findViewById(R.id.rl_filter_all);
        TextView allNumber = popView.findViewById(R.id.tv_filter_all_number);
        // 正在连载
        RelativeLayout filterOngoing = popView.findViewById(R.id.rl_filter_ongoing);
        TextView ongoingNumber = popView.findViewById(R.id.tv_filter_ongoing_number);
        // 已完结的
        RelativeLayout filterCompleted = popView.findViewById(R.id.rl_filter_completed);
        TextView completedNumber = popView.findViewById(R.id.tv_filter_completed_number);
        // 未读
        RelativeLayout filterUnread = popView.findViewById(R.id.rl_filter_unread);
        TextView unreadNumber = popView.findViewById(R.id.tv_rl_filter_unread_number);
        // 读过的
        RelativeLayout filterRead = popView.findViewById(R.id.rl_filter_read);
        TextView readNumber = popView.findViewById(R.id.tv_filter_read_number);
        // 已更新
        RelativeLayout filterUpdated = popView.findViewById(R.id.rl_filter_updated);
        TextView updatedNumber = popView.findViewById(R.id.tv_filter_updated_number);

        // 更新选中状态
        updateFilterSelection(filterAll, filterOngoing, filterCompleted, filterUnread, filterRead, filterUpdated);

        // 更新数量
        updateFilterCounts(allNumber, ongoingNumber, completedNumber, unreadNumber, readNumber, updatedNumber);

        RelativeLayout allItem = filterAll;
        RelativeLayout ongoingItem = filterOngoing;
        RelativeLayout completedItem = filterCompleted;
        RelativeLayout unreadItem = filterUnread;
        RelativeLayout readItem = filterRead;
        RelativeLayout updatedItem = filterUpdated;

        // Each filter row follows the same steps. Tapping the active filter only closes the popup.
        // Otherwise it records the choice, shows that category's list unsorted in the adapter,
        // updates the count and label, sets filterType and checks the empty state.
        filterAll.setOnClickListener((View v)->{
            // The filter icon is shown as selected for every filter except All.
            filterIcon.setSelected(false);
            if (filterType == 0) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            // The selection and highlight change before the adapter null check, so they are
            // updated even if the grid cannot be.
            getFavoritesData().setSortType(0);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);
            if (adapter == null) {
                return;
            }

            currentList = getFavoritesData().getCollectList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText("");
            filterType = 0;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });
        // Ongoing shows getReadingList, the manga entries whose MangaIsOver is not 1.
        filterOngoing.setOnClickListener((View v)->{
            filterIcon.setSelected(true);
            if (filterType == 1) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFavoritesData().setSortType(1);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);

            if (adapter == null) {
                return;
            }
            currentList = getFavoritesData().getReadingList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText(getActivity().getResources().getString(R.string.ongoing));
            filterType = 1;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });
        // Completed shows getFinishedList, the manga entries whose MangaIsOver is 1.
        filterCompleted.setOnClickListener((View v)->{
            filterIcon.setSelected(true);
            if (filterType == 2) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFavoritesData().setSortType(2);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);

            if (adapter == null) {
                return;
            }
            currentList = getFavoritesData().getFinishedList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText(getActivity().getResources().getString(R.string.completed));
            filterType = 2;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });
        // Unread shows getUnreadList, the manga entries with no read-history section or with the
        // translated "Unread" text.
        filterUnread.setOnClickListener((View v) -> {
            filterIcon.setSelected(true);
            if (filterType == 3) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFavoritesData().setSortType(3);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);

            if (adapter == null) {
                return;
            }
            currentList = getFavoritesData().getUnreadList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText(getActivity().getResources().getString(R.string.unread));
            filterType = 3;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });
        // Read shows getPendingList, the manga entries with any other read-history section.
        filterRead.setOnClickListener((View v) -> {
            filterIcon.setSelected(true);
            if (filterType == 4) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFavoritesData().setSortType(4);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);

            if (adapter == null) {
                return;
            }
            currentList = getFavoritesData().getPendingList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText(getActivity().getResources().getString(R.string.read));
            filterType = 4;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });
        // Updated shows getHiddenList, the manga entries that passed the newest-and-newer checks
        // in updateList.
        filterUpdated.setOnClickListener((View v) -> {
            filterIcon.setSelected(true);
            if (filterType == 5) {
                filterPopup.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFavoritesData().setSortType(5);
            updateFilterSelection(allItem, ongoingItem, completedItem, unreadItem, readItem, updatedItem);

            if (adapter == null) {
                return;
            }
            currentList = getFavoritesData().getHiddenList();
            adapter.replaceItems(currentList);
            updateCountText();
            filterPopup.onDismiss();
            filterStatusText.setText(getActivity().getResources().getString(R.string.updated));
            filterType = 5;
            setEditEnabled(true);
            // 判断是否有数据
            updateEmptyState(adapter, noDataView);
        });

        // The popup fills the screen, does not take focus, and drops below the divider line,
        // offset by the status bar height.
        filterPopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(popView)
                .setFocusable(false)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAsDropDown(lineView, 0, ScreenUtils.getStatusBarHeight(getActivity()));

    }

    /**
     * Sets the given list as the full collection and sorts it into categories. Only manga entries,
     * with collect type 0 and manga info, are sorted. Each one lands in exactly one of Finished or
     * Reading, exactly one of Pending or Unread, and optionally Hidden. Other entries appear only
     * under All.
     */
    private void updateList(ArrayList<ChangedCollectEntity> historyEntities) {
        getFavoritesData().setCollectList(historyEntities);
        getFavoritesData().setSortType(0);

        // With an empty list every category becomes null; showList then hands that null list to
        // the adapter for the active filter.
        if (StringUtils.isEmpty(historyEntities)) {
            getFavoritesData().setFinishedList(null);
            getFavoritesData().setReadingList(null);
            getFavoritesData().setPendingList(null);
            getFavoritesData().setUnreadList(null);
            getFavoritesData().setHiddenList(null);
        } else {
            // Existing category lists are cleared and reused instead of replaced, so a currentList
            // that points at one of them sees the new contents.
            if (getFavoritesData().getFinishedList() == null) {
                getFavoritesData().setFinishedList(new ArrayList<ChangedCollectEntity>());
            }
            if (getFavoritesData().getReadingList() == null) {
                getFavoritesData().setReadingList(new ArrayList<ChangedCollectEntity>());
            }
            if (getFavoritesData().getPendingList() == null) {
                getFavoritesData().setPendingList(new ArrayList<ChangedCollectEntity>());
            }
            if (getFavoritesData().getUnreadList() == null) {
                getFavoritesData().setUnreadList(new ArrayList<ChangedCollectEntity>());
            }
            if (getFavoritesData().getHiddenList() == null) {
                getFavoritesData().setHiddenList(new ArrayList<ChangedCollectEntity>());
            }

            getFavoritesData().getFinishedList().clear();
            getFavoritesData().getReadingList().clear();
            getFavoritesData().getPendingList().clear();
            getFavoritesData().getUnreadList().clear();
            getFavoritesData().getHiddenList().clear();

            for (ChangedCollectEntity entity : getFavoritesData().getCollectList()) {
                if (entity.getCollectType() == 0 && entity.getMangaCollectInfo() != null) {
                    if (entity.getMangaCollectInfo().getMangaIsOver() == 1) {
                        // 已完结
                        getFavoritesData().getFinishedList().add(entity);
                    } else {
                        // 未完结
                        getFavoritesData().getReadingList().add(entity);
                    }
                    // Example: a section value of "Ch. 3" puts the entry in Pending, while an
                    // empty value or the translated "Unread" text puts it in Unread.
                    if (!StringUtils.isEmpty(entity.getMangaCollectInfo().getReadHistorySection()) && !entity.getMangaCollectInfo().getReadHistorySection().equals(
                            LocaleUtils.translate("Unread"))) {
                        // 已读
                        getFavoritesData().getPendingList().add(entity);
                    } else {
                        // 未读
                        getFavoritesData().getUnreadList().add(entity);
                    }
                    // 已更新
                    // 是否是最新章节；收藏时间与最后一话发布时间；最后阅读时间与最后一话的发布时间
                    boolean isUpdateTime = DateUtils.isNewerThan(entity.getMangaCollectInfo().getMangaLastUpdatetime(),
                            entity.getMangaCollectInfo().getLastUpdatetime());
                    // An entry counts as updated only when MangaIsNewest is 1 and both
                    // DateUtils.isNewerThan checks pass. Both compare the manga's last update
                    // time, first against the record's LastUpdatetime and then against its
                    // MangaLastReadTime.
                    boolean isUpdateReadTime = DateUtils.isNewerThan(entity.getMangaCollectInfo().getMangaLastUpdatetime(),
                            entity.getMangaCollectInfo().getMangaLastReadTime());
                    if (entity.getMangaCollectInfo().getMangaIsNewest() == 1 && isUpdateTime && isUpdateReadTime) {
                        getFavoritesData().getHiddenList().add(entity);
                    }
                }
            }
        }

        // Shows the list for the active filter, with sortType set back to match filterType after
        // the reset to 0 above.
        if (filterType == 0) {
            getFavoritesData().setSortType(0);
            showList(getFavoritesData().getCollectList());
        } else if (filterType == 1) {
            getFavoritesData().setSortType(1);
            showList(getFavoritesData().getReadingList());
        } else if (filterType == 2) {
            getFavoritesData().setSortType(2);
            showList(getFavoritesData().getFinishedList());
        } else if (filterType == 3) {
            getFavoritesData().setSortType(3);
            showList(getFavoritesData().getUnreadList());
        } else if (filterType == 4) {
            getFavoritesData().setSortType(4);
            showList(getFavoritesData().getPendingList());
        } else if (filterType == 5) {
            getFavoritesData().setSortType(5);
            showList(getFavoritesData().getHiddenList());
        }
    }

    public CollectList getFavoritesData() {
        // Created on first use, so every caller can read the lists without a null check on the
        // holder; the lists inside it can still be null.
        if (favoritesData == null) {
            favoritesData = new CollectList();
        }
        return favoritesData;
    }

    private void removeFromData(ArrayList<ChangedCollectEntity> entities) {
        // Each entity is removed from every list that is not empty; the emptiness check also skips
        // lists that updateList left as null.
        if (StringUtils.isEmpty(entities)){
            return;
        }

        for (ChangedCollectEntity changedCollectEntity : entities) {
            if (!StringUtils.isEmpty(getFavoritesData().getCollectList())) {
                getFavoritesData().getCollectList().remove(changedCollectEntity);
            }

            if (!StringUtils.isEmpty(getFavoritesData().getFinishedList())) {
                getFavoritesData().getFinishedList().remove(changedCollectEntity);
            }

            if (!StringUtils.isEmpty(getFavoritesData().getReadingList())) {
                getFavoritesData().getReadingList().remove(changedCollectEntity);
            }

            if (!StringUtils.isEmpty(getFavoritesData().getUnreadList())) {
                getFavoritesData().getUnreadList().remove(changedCollectEntity);
            }

            if (!StringUtils.isEmpty(getFavoritesData().getPendingList())) {
                getFavoritesData().getPendingList().remove(changedCollectEntity);
            }

            if (!StringUtils.isEmpty(getFavoritesData().getHiddenList())) {
                getFavoritesData().getHiddenList().remove(changedCollectEntity);
            }
        }
    }

    /**
     * 更新选中状态
     *
     * @param filterAll
     * @param filterOngoing
     * @param filterCompleted
     * @param filterUnread
     * @param filterRead
     * @param filterUpdated
     */
    private void updateFilterSelection(RelativeLayout filterAll, RelativeLayout filterOngoing, RelativeLayout filterCompleted, RelativeLayout filterUnread, RelativeLayout filterRead, RelativeLayout filterUpdated) {
        // 选中状态重置
        filterAll.setSelected(false);
        filterOngoing.setSelected(false);
        filterCompleted.setSelected(false);
        filterUnread.setSelected(false);
        filterRead.setSelected(false);
        filterUpdated.setSelected(false);

        // 根据sortType设置当前项的选中状态
        if (getFavoritesData().getSortType() == 0) {
            filterAll.setSelected(true);
        } else if (getFavoritesData().getSortType() == 1) {
            filterOngoing.setSelected(true);
        } else if (getFavoritesData().getSortType() == 2) {
            filterCompleted.setSelected(true);
        } else if (getFavoritesData().getSortType() == 3) {
            filterUnread.setSelected(true);
        } else if (getFavoritesData().getSortType() == 4) {
            filterRead.setSelected(true);
        } else if (getFavoritesData().getSortType() == 5) {
            filterUpdated.setSelected(true);
        }
    }

    /**
     * 更新数量
     *
     * @param allNumber
     * @param ongoingNumber
     * @param completedNumber
     * @param unreadNumber
     * @param readNumber
     * @param updatedNumber
     */
    private void updateFilterCounts(TextView allNumber, TextView ongoingNumber, TextView completedNumber, TextView unreadNumber, TextView readNumber, TextView updatedNumber) {
        // The counts come from favoritesData as it is when the popup opens; they do not change
        // while the popup is showing.
        allNumber.setText(getFavoritesData().getCollectCount() + "");
        ongoingNumber.setText(getFavoritesData().getReadingCount() + "");
        completedNumber.setText(getFavoritesData().getFinishedCount() + "");
        unreadNumber.setText(getFavoritesData().getUnreadCount() + "");
        readNumber.setText(getFavoritesData().getPendingCount() + "");
        updatedNumber.setText(getFavoritesData().getHiddenCount() + "");
    }

    // 排序弹窗
    CustomPopupWindow sortPopup = null;
    private void showSortPopup() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_fragment_favorites_sort_by_layout, null);

        // 根布局
        RelativeLayout rl_sort_popup_root = popView.findViewById(R.id.rl_sort_popup_root);
        rl_sort_popup_root.setOnClickListener((View v) -> {
            sortPopup.onDismiss();
        });

        // 最后更新
        RelativeLayout rl_sort_last_update = popView.findViewById(R.id.rl_sort_last_update);
        ImageView iv_last_update_check = popView.findViewById(R.id.iv_last_update_check);
        // 取消
        TextView tv_sort_cancel = popView.findViewById(R.id.tv_sort_cancel);

        // 最后更新
        rl_sort_last_update.setOnClickListener((View v) -> {
            if (adapter == null) {
                return;
            }
            // Sort codes: 10 is last updated, 11 is alphabetical and 12 is last bookmarked. Each
            // choice is stored before resortCurrent, which reads it through sortList.
            sortType = 10;
            resortCurrent();

            sortByName.setText(getResources().getString(R.string.last_updated));
            sortPopup.onDismiss();
        });

        // 按字母
        RelativeLayout rl_sort_alphabetical = popView.findViewById(R.id.rl_sort_alphabetical);
        ImageView iv_alphabetical = popView.findViewById(R.id.iv_alphabetical);
        // 按字母
        rl_sort_alphabetical.setOnClickListener((View v) -> {
            if (adapter == null) {
                return;
            }
            sortType = 11;
            resortCurrent();
            sortByName.setText(getResources().getString(R.string.alphabetical));
            sortPopup.onDismiss();
        });

        // 最后收藏
        RelativeLayout rl_sort_last_bookmarked = popView.findViewById(R.id.rl_sort_last_bookmarked);
        ImageView iv_last_bookmarked = popView.findViewById(R.id.iv_last_bookmarked);
        // 最后收藏
        rl_sort_last_bookmarked.setOnClickListener((View v) -> {
            if (adapter == null) {
                return;
            }
            sortType = 12;
            resortCurrent();
            sortByName.setText(getResources().getString(R.string.last_book_marked));
            sortPopup.onDismiss();
        });

        // 取消
        tv_sort_cancel.setOnClickListener((View v) -> {
            sortPopup.onDismiss();
        });

        // The tick marks reflect the stored sortType before the popup is shown.
        updateSortSelection(iv_last_update_check, iv_alphabetical, iv_last_bookmarked);

        // Anchored to the bottom of the root layout at full size, raised by the status bar height.
        sortPopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(popView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getStatusBarHeight(getActivity()));

    }

    private void resortCurrent(){
        // Re-sorts and shows the category that matches the active filter, using the sortType just
        // chosen.
        if (filterType == 0) {
            showList(getFavoritesData().getCollectList());
        } else if (filterType == 1) {
            showList(getFavoritesData().getReadingList());
        } else if (filterType == 2) {
            showList(getFavoritesData().getFinishedList());
        } else if (filterType == 3) {
            showList(getFavoritesData().getUnreadList());
        } else if (filterType == 4) {
            showList(getFavoritesData().getPendingList());
        } else if (filterType == 5) {
            showList(getFavoritesData().getHiddenList());
        }
    }

    /**
     * 更新排序类型
     */
    private void updateSortSelection(ImageView iv_last_update_check, ImageView iv_alphabetical, ImageView iv_last_bookmarked) {
        iv_last_update_check.setVisibility(View.GONE);
        iv_alphabetical.setVisibility(View.GONE);
        iv_last_bookmarked.setVisibility(View.GONE);

        // Only the tick for the current sort code is shown; codes other than 10, 11 and 12 leave
        // all three hidden.
        if (sortType == 10) {
            iv_last_update_check.setVisibility(View.VISIBLE);
        } else if (sortType == 11) {
            iv_alphabetical.setVisibility(View.VISIBLE);
        } else if (sortType == 12) {
            iv_last_bookmarked.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示数据
     */
    private void showList(ArrayList<ChangedCollectEntity> list) {
        // An empty or null list is handed to the adapter unsorted, and currentList is pointed at
        // the active category.
        if (StringUtils.isEmpty(list)){
            if (filterType == 0) {
                currentList = getFavoritesData().getCollectList();
            } else if (filterType == 1) {
                currentList = getFavoritesData().getReadingList();
            } else if (filterType == 2) {
                currentList = getFavoritesData().getFinishedList();
            } else if (filterType == 3) {
                currentList = getFavoritesData().getUnreadList();
            } else if (filterType == 4) {
                currentList = getFavoritesData().getPendingList();
            } else if (filterType == 5) {
                currentList = getFavoritesData().getHiddenList();
            }
            adapter.replaceItems(currentList);
            updateEmptyState(adapter, noDataView);
            return;
        }

        // The category to sort is chosen again from filterType instead of using the argument;
        // every caller passes the list that matches filterType, so both name the same list.
        if (filterType == 0) {
            sortList(getFavoritesData().getCollectList());
        } else if (filterType == 1) {
            sortList(getFavoritesData().getReadingList());
        } else if (filterType == 2) {
            sortList(getFavoritesData().getFinishedList());
        } else if (filterType == 3) {
            sortList(getFavoritesData().getUnreadList());
        } else if (filterType == 4) {
            sortList(getFavoritesData().getPendingList());
        } else if (filterType == 5) {
            sortList(getFavoritesData().getHiddenList());
        }

        // 更新无数据状态
        if(isAllLoaded){
            updateEmptyState(adapter, noDataView);
        }
    }

    private void sortList(ArrayList<ChangedCollectEntity> list) {
        // 排序列表
        if (sortType == 10) {
            CollectSorter.sortByMangaLastUpdate(list);
        } else if (sortType == 11) {
            CollectSorter.sortByMangaName(list);
        } else if (sortType == 12) {
            CollectSorter.sortByLastUpdate(list);
        }
        adapter.replaceItems(list);
    }

    /**
     * 设置过滤enabled
     */
    private void setFilterEnabled(boolean isEnabled) {

        // Turning off clickability stops taps on the filter entry while edit mode is on; the icon
        // and label color show the disabled state.
        filterRoot.setClickable(isEnabled);

        if (isEnabled) {
            filterIcon.setImageResource(R.drawable.favorites_filter_selector);
            filterStatusText.setTextColor(getActivity().getResources().getColor(R.color.violet_D15CFF));
        } else {
            filterIcon.setImageResource(R.mipmap.ic_favorites_filter_btn_unselected_unclicked);
            filterStatusText.setTextColor(getActivity().getResources().getColor(R.color.gray_E1E1E1));
        }

    }

    /**
     * 设置编辑enabled
     */
    private void setEditEnabled(boolean isEnabled) {
        if (isEnabled) {
            // Turned off while the filter popup is open and turned back on by each path that
            // closes it.
            editIcon.setClickable(true);
            editIcon.setImageResource(R.mipmap.ic_favorites_edit);
        } else {
            editIcon.setClickable(false);
            editIcon.setImageResource(R.mipmap.ic_favorites_edit_unclicked);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 排序
            case R.id.ll_sort_by:
                showSortPopup();
                break;
            // 过滤
            case R.id.ll_filter_root:
                // The filter entry works as a toggle: it closes the popup if it is showing, and
                // otherwise builds a new popup and disables the edit button.
                if (filterPopup != null) {
                    if(filterPopup.isShowing()){
                        setEditEnabled(true);
                        filterPopup.onDismiss();
                    }else {
                        setEditEnabled(false);
                        showFilterPopup();
                    }
                }else {
                    setEditEnabled(false);
                    showFilterPopup();
                }

                break;
            // 编辑
            case R.id.iv_favorites_edit:
                if (adapter == null) {
                    return;
                }
                // Same steps as toggleEditMode, but when leaving edit mode the unfavorite button
                // is reset first and the selections are cleared through setSelectAll.
                adapter.setEditMode(!adapter.isEditMode());

                adapter.notifyDataSetChanged();

                setEditMode(adapter.isEditMode());

                if (!adapter.isEditMode()) {
                    // 收起
                    bottomBar.setVisibility(View.GONE);
                    getMainActivity().setBottomTabHidden(false);

                    updateUnfavoriteButton(0, unFavoritesText);
                    setSelectAll(unFavoritesText, false);
                } else {
                    // 展开
                    bottomBar.setVisibility(View.VISIBLE);
                    getMainActivity().setBottomTabHidden(true);
                }
                break;
            // 全选
            case R.id.tv_favorites_select_all:
                toggleSelectAll(selectAllText);
                // Recounts the selection from the item flags after the toggle, so the button shows
                // the full number.
                updateSelectCount(0, true);
                break;
            // 取消收藏
            case R.id.tv_favorites_un_favorites:
                unfavoriteSelected();
                // Resets the button right away, even when unfavoriteSelected has only opened the
                // confirm dialog.
                updateUnfavoriteButton(0, unFavoritesText);
                break;
            // 条目的点击事件
            case R.id.iv_pic:
                if (v.getTag() == null || adapter == null) {
                    return;
                }
                // The clicked view's tag is read as the entity it shows.
                ChangedCollectEntity selectItem = (ChangedCollectEntity) v.getTag();
                if (selectItem == null) {
                    return;
                }
                if (adapter.isEditMode()) {
                    // In edit mode a tap toggles the item's selection and passes +1 or -1 to the
                    // running count kept in the unfavorite button's tag.
                    selectItem.setSelect(!selectItem.isSelect());
                    adapter.notifyDataSetChanged();
                    updateSelectCount(selectItem.isSelect() ? 1 : -1, false);
                } else {
                    // 轻网不需要点击
                    if (selectItem.getCollectType() == 0 && selectItem.getMangaCollectInfo() != null) {
                        // Manga entries with section type 2 or 3 go through the reused
                        // MangaShieldDialog with the manga id as text; other manga entries open
                        // DetailActivity directly.
                        if (selectItem.getMangaCollectInfo().getMangaSectionType() == 2 || selectItem.getMangaCollectInfo().getMangaSectionType() == 3) {
                            // 多章节
                            if (readPromptDialog == null) {
                                readPromptDialog = new MangaShieldDialog(getActivity());
                            }

                            readPromptDialog.setMangaId(StringUtils.toStringOrEmpty(Integer.valueOf(selectItem.getMangaCollectInfo().getMangaId())));
                            readPromptDialog.reload();
                        } else {
                            // 打开详情
                            openDetail(selectItem.getMangaCollectInfo().getMangaId());
                        }
                    } else if (selectItem.getCollectType() == 1) {
                        // For collect type 1 the book info is read, but nothing opens.
                        selectItem.getBookCollectInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * RecyclerView中页面滚动监听器
     */
    private class PageScrollListener extends RecyclerView.OnScrollListener {

        /**
         * 第一个可视项
         */
        int firstVisibleItem = 0;
        /**
         * 最后一个可视项
         */
        int lastVisibleItem = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadDetailsRange(firstVisibleItem, lastVisibleItem);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // Only fully visible items count toward the end of the range; when none is fully
            // visible the value is RecyclerView.NO_POSITION, which getDetailRange then treats as a
            // window before the first item.
            lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        }

    }

}
