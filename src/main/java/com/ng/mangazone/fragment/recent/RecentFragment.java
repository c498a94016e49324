/*
 * Shows the signed-in user's reading history as a list grouped by day with header rows, and lets
 * the user filter it, select rows and remove them. Loading starts in loadData, which reads a
 * stored version string and calls requestHistory. The history callback saves server changes,
 * passes the result through groupByDay into setRecords, and may send a follow-up request of its
 * own; loadDetails then fills in titles and covers in batches as the list scrolls. setRecords
 * splits the history into two sub-lists kept in the shared ReadhistoryList, and the filter popup
 * switches the adapter between them. Edit mode, driven by onClick, keeps the select-all button,
 * the remove counter stored in a view tag and the bottom bar in step with the adapter's selection
 * flags.
 */
package com.ng.mangazone.fragment.recent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.adapter.history.ReadhistoryAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.read.GetBatchDetailBean;
import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.common.view.read.PinnedSectionListView;
import com.ng.mangazone.common.view.MangaShieldDialog;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.entity.readhistory.ReadhistoryList;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.JsonStoreFacade;
import com.ng.mangazone.save.ReadHistoryFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.TxtHistoryCache;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.MangaPayHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements OnClickListener to handle its own buttons, and is also handed to the adapter as its
 * item click listener, so taps on views inside rows arrive in onClick too.
 */
public class RecentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast and cached by getMainActivity; stays null until that method first finds
     * an attached activity.
     */
    private MainActivity activity;

    /**
     * Created in setupListView; methods reached from callbacks and lifecycle events check it for
     * null before use.
     */
    private ReadhistoryAdapter adapter;

    /**
     * Set to true once the request chain in onSuccess reaches the branch where isAll is 1. While
     * it is true, loadData does nothing, and onResume and onHiddenChanged clear it to force a
     * fresh load. It also gates the empty-state updates in setRecords and onSuccess, so the
     * no-data view is not shown before that point.
     */
    private boolean loadedAll = false;

    private PinnedSectionListView listView;

    /**
     * Stays true until setupListView runs, so onHiddenChanged ignores visibility changes that
     * arrive before the views are bound.
     */
    private boolean initializing = true;

    /**
     * Header area that opens the filter popup when tapped; setFavoriteControlsEnabled turns its
     * clickability off during edit mode.
     */
    private LinearLayout recentRootLayout;

    /**
     * Shows the name of the active filter and is blank for the unfiltered view; its colour is
     * grayed while editing.
     */
    private TextView filterStatusView;

    /**
     * Toggles edit mode; its image and clickability change with edit mode and while the filter
     * popup is open.
     */
    private ImageView editButton;

    /**
     * Bottom bar holding select-all and remove, visible only in edit mode.
     */
    private RelativeLayout bottomLayout;

    /**
     * Its selected state follows whether every non-title row is selected, and its label switches
     * between select and deselect.
     */
    private TextView selectAllView;

    /**
     * Remove button; its tag holds the current selected-row count as an Integer, written by
     * updateUnfavoritesButton and read by updateSelectionCount.
     */
    private TextView unfavoritesView;

    private LinearLayout noDataLayout;

    private RelativeLayout titleRootLayout;

    /**
     * Selected while a sub-list filter is active; hidden when the unfiltered view has no rows.
     */
    private ImageView filterIcon;

    /**
     * Filter values shared by filterType and the readType stored in ReadhistoryList; this one is
     * the unfiltered view that shows the whole history.
     */
    private static final int MHRFAVORITESTYPE = 0;

    /**
     * Filter for manga rows whose over flag is not 1, which are kept in the filter data's favorite
     * list.
     */
    private static final int ONGOINGTYPE = 1;

    /**
     * Filter for manga rows whose over flag is 1, which are kept in the download list.
     */
    private static final int COMPLETEDTYPE = 2;

    /**
     * The filter the user last picked; setRecords uses it to decide which list to show when new
     * data arrives.
     */
    private int filterType = MHRFAVORITESTYPE;

    /**
     * Created lazily by getFilterData; holds the full grouped history and both sub-lists, and its
     * readType records which of them the adapter shows.
     */
    private ReadhistoryList filterData;

    /**
     * Anchor view that the filter popup drops down from.
     */
    private View lineView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    /**
     * Views must be looked up first because setupListView attaches the adapter to listView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        setupListView();
    }

    /**
     * Caches view references and registers this fragment as the click listener of the header,
     * edit, select-all and remove views.
     */
    private void findViews(View view) {
        titleRootLayout = (RelativeLayout) findView(view, R.id.rl_title_root);
        recentRootLayout = (LinearLayout) findView(view, R.id.ll_recent_root);
        recentRootLayout.setOnClickListener(this);

        // 底部菜单
        bottomLayout = (RelativeLayout) findView(view, R.id.rl_fragment_recent_bottom);

        // 无数据状态
        noDataLayout = (LinearLayout) findView(view, R.id.ll_no_data_view);

        filterStatusView = (TextView) findView(view, R.id.tv_recent_filter_status);

        editButton = (ImageView) findView(view, R.id.iv_recent_edit);
        editButton.setOnClickListener(this);

        selectAllView = (TextView) findView(view, R.id.tv_recent_select_all);
        selectAllView.setOnClickListener(this);

        unfavoritesView = (TextView) findView(view, R.id.tv_recent_un_favorites);
        unfavoritesView.setOnClickListener(this);

        filterIcon = (ImageView) findView(view, R.id.iv_recent_filter);

        lineView = findView(view, R.id.view_fragment_recent_line);


        listView = (PinnedSectionListView) view.findViewById(R.id.lv_content);
    }

    /**
     * Clears initializing, then binds a new adapter; the scroll listener starts detail loading
     * each time scrolling stops.
     */
    private void setupListView() {
        initializing = false;
        adapter = new ReadhistoryAdapter();
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        listView.setOnItemClickListener(new ItemClickListener());

        listView.setOnScrollListener(new RecentFragment.ScrollListener());
    }

    /**
     * If edit mode is still on, leaves it by simulating a tap on the edit button, which runs the
     * iv_recent_edit case and toggles it off. It then clears loadedAll so loadData always restarts
     * the request chain.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadedAll = false;
        if (adapter != null && editButton != null) {
            if (adapter.isSelectMode()) {
                editButton.performClick();
            }
        }
        loadData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads when the fragment becomes visible again after being hidden, but only after the views
     * are set up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!initializing && !hidden) {
            loadedAll = false;
            loadData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The loading indicator is shown only when the list is empty, so refreshing over existing rows
     * stays quiet.
     */
    private void loadData() {
        if (loadedAll) {
            return;
        }

        if (adapter != null) {
            if (adapter.getCount() <= 0) {
                getMainActivity().showLoading();
            }
        }

        // The version is read from key 12 of the JSON store for the current user;
        // onAsyncPreSuccess writes each response's version to the same key.
        String version = JsonStoreFacade.loadJson(12, UserSession.getCurrentUserId());

        // 向服务器请求以验证版本号
        requestHistory(version, true, true);
    }

    /**
     * Sends one history request controlled by two flags: useNetwork is returned from
     * onAsyncIsNetWork, and needLocalData decides whether onAsyncPreRequest supplies the locally
     * stored changed history. loadData starts with both set to true. onSuccess may call this again
     * with the response's version and one of the flags turned off, so the isAll flag drives a
     * chain of requests.
     */
    private void requestHistory(String version, final boolean useNetwork, final boolean needLocalData) {
        ApiRequests.getReadHistory(version, new MHRCallbackListener<GetReadhistoryBean>() {
            @Override
            public GetReadhistoryBean onAsyncPreRequest() {
                // Wraps the stored changed-history rows in a bean; when needLocalData is false,
                // returning null supplies no local bean.
                if (needLocalData) {
                    ArrayList<ChangedReadhistoryEntity> localArr = ReadHistoryFacade.loadChangedReadHistory(UserSession.getCurrentUserId());
                    GetReadhistoryBean localBean = new GetReadhistoryBean();
                    localBean.setReadhistoryInfoEntityArr(localArr);
                    return localBean;
                }
                return null;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return useNetwork;
            }

            @Override
            public void onAsyncPreSuccess(GetReadhistoryBean bean) {
                // Update type 0 merges the response into stored history; type 1 first clears the
                // reader's stored history so it is fully replaced. Any other type stores nothing,
                // but the version below is still saved.
                if (bean != null) {
                    if (bean.getUpdateType() == 0) {
                        ReadHistoryFacade.syncReadHistory(bean, bean.getReaderId());
                    } else if (bean.getUpdateType() == 1) {
                        ReadHistoryFacade.clearReadHistory(bean.getReaderId());
                        ReadHistoryFacade.syncReadHistory(bean, bean.getReaderId());
                    }
                    // The next loadData reads this version back and sends it with its request.
                    JsonStoreFacade.saveJson(StringUtils.toStringOrEmpty(bean.getVersion()), 12, bean.getReaderId());
                }
                super.onAsyncPreSuccess(bean);
            }

            @Override
            public void onSuccess(GetReadhistoryBean bean, boolean isLocalData) {
                if (bean == null) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // Non-empty results are grouped into day sections and become the new history. The
                // loading indicator is hidden here, or in the cleared-list branch once loadedAll
                // is set.
                if (!StringUtils.isEmpty(bean.getReadhistoryInfoEntityArr())) {
                    ArrayList<ChangedReadhistoryEntity> data = groupByDay(bean.getReadhistoryInfoEntityArr(), false);
                    setRecords(data);
                    getMainActivity().hideLoading();
                }
                else if (!isLocalData) {
                    if (getFilterData().getHistoryList() != null) {
                        getFilterData().getHistoryList().clear();
                    }

                    if (getFilterData().getFavoriteList() != null) {
                        getFilterData().getFavoriteList().clear();
                    }

                    if (getFilterData().getDownloadList() != null) {
                        getFilterData().getDownloadList().clear();
                    }
                    adapter.clearItems();
                    // The no-data view is shown only once the whole chain has finished.
                    if (loadedAll) {
                        updateEmptyState(adapter, noDataLayout);
                        getMainActivity().hideLoading();
                    }
                }

                // Local data with isAll 0 leads to a follow-up with network on and no local data.
                // With isAll 1 the follow-up has network off and local data on; this branch also
                // starts loading details for rows 0 to 20 and marks the load complete, so loadData
                // will not restart the chain.
                if (isLocalData && bean.getIsAll() == 0) {
                    requestHistory(StringUtils.toStringOrEmpty(bean.getVersion()), true, false);
                }
                else if (isLocalData && bean.getIsAll() == 1) {
                    requestHistory(StringUtils.toStringOrEmpty(bean.getVersion()), false, true);

                    // 从头加载详情
                    loadDetails(0, 20);
                    loadedAll = true;
                }

                // In the unfiltered view the edit button is hidden, though it keeps its space,
                // when there are no rows.
                if (filterType == MHRFAVORITESTYPE) {
                    editButton.setVisibility(adapter.getCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }

            // Errors keep the rows already shown and only redraw them and update the empty state.
            @Override
            public void onCustomException(String e, String eMsg) {
                getMainActivity().hideLoading();
                refreshList();
            }

            @Override
            public void onFailure(HttpException error) {
                getMainActivity().hideLoading();
                refreshList();
            }
        });
    }


    /**
     * Builds a display list with header rows. Rows whose day difference is zero or less get a
     * Today header when the first row is one of them, and a single "1 days ago" header goes before
     * the first older row. The day difference is the server's current day number minus the row's
     * last-update day number. Example: rows updated 0, 0, 2 and 5 days ago give [Today, a, b, 1
     * days ago, c, d], with b marked last. The order of src is kept, so the headers only fit when
     * src is sorted newest first. Null or empty input returns null.
     */
    private ArrayList<ChangedReadhistoryEntity> groupByDay(ArrayList<ChangedReadhistoryEntity> src, boolean resetYesterday) {

        if (StringUtils.isEmpty(src)) {
            return null;
        }
        // Header rows (non-blank title) are removed from src itself, so regrouping an already
        // grouped list does not duplicate headers. The removal happens in a second pass because
        // removing inside a for-each over the same list would throw
        // ConcurrentModificationException.
        if (resetYesterday) {
            // 移除列表中原有的标题项
            ArrayList<ChangedReadhistoryEntity> tempArr = new ArrayList<>();
            for (ChangedReadhistoryEntity item : src) {
                if (!StringUtils.isBlank(item.getTitleView())) {
                    tempArr.add(item);
                }
            }

            if (!StringUtils.isEmpty(tempArr)) {
                for (ChangedReadhistoryEntity item : tempArr) {
                    src.remove(item);
                }
            }
        }


        ArrayList<ChangedReadhistoryEntity> dest = new ArrayList<>();
        // 是否还需要添加更早日期的标题
        boolean generalTitle = true;
        for (int i = 0; i < src.size(); i++) {
            ChangedReadhistoryEntity tempInfo = src.get(i);
            // A row with neither manga nor book history keeps 0 as its time, which gives a large
            // interval and places it in the older section.
            long lastUpdatetime = 0;
            if (tempInfo.getMangaReadhistory() != null) {
                lastUpdatetime = StringUtils.toLong(tempInfo.getMangaReadhistory().getLastUpdatetime());
            }
            else if (tempInfo.getBookReadhistory() != null) {
                lastUpdatetime = StringUtils.toLong(tempInfo.getBookReadhistory().getLastUpdateTimestamp());
            }

            // Milliseconds in one day; dividing timestamps by it turns them into whole day
            // numbers.
            long msNum = 86400000;

            long tempSrcDay = lastUpdatetime / msNum;
            long curDay = TimeSyncHelper.getCurrentServerTime() / msNum;
            int interval = (int)(curDay - tempSrcDay);

            // The Today header is added only when the first row is from today; a today row that
            // comes after older rows gets no header of its own.
            if (interval <= 0) {
                // 是否是第一个元素
                if (i == 0) {
                    // 添加今天标题
                    ChangedReadhistoryEntity title = new ChangedReadhistoryEntity();
                    title.setTitleView(getResources().getString(R.string.today));
                    title.setShowTitleSpace(true);
                    dest.add(title);
                }
                tempInfo.setLast(false);
            }
            else if (interval >= 1 && (generalTitle || i == 0)) {
                // 是否是第一个元素，
                if (i > 0) {
                    // Marks the row just before the older header as the last one of the today
                    // section.
                    ChangedReadhistoryEntity tempHis = dest.get(dest.size() - 1);
                    tempHis.setLast(true);
                }

                // 添加更早日期的标题
                ChangedReadhistoryEntity title = new ChangedReadhistoryEntity();
                title.setTitleView("1 " + getResources().getString(R.string.days_ago));
                // Only a header placed at the very top gets the extra space above it.
                if (i == 0) {
                    title.setShowTitleSpace(true);
                }
                dest.add(title);
                generalTitle = false;
            }

            dest.add(tempInfo);
        }
        return dest;
    }

    /**
     * 更新空白状态
     */
    private void updateEmptyState(com.ng.mangazone.adapter.read.ViewHolderListAdapter data, View emptyView) {
        if (data != null) {
            if (data.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);

                if (filterType == RecentFragment.MHRFAVORITESTYPE) {
                    filterIcon.setVisibility(View.GONE);
                }
            }
            else {
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 批量获取书的详情
     */
    private synchronized void loadDetails(int startPosition, int endPosition) {
        if (adapter == null) {
            return;
        }

        if (StringUtils.isEmpty(adapter.getItems())) {
            return;
        }

        // The cast relies on getItems returning an ArrayList.
        ArrayList<ChangedReadhistoryEntity> tempArr = selectUnloadedRange((ArrayList<ChangedReadhistoryEntity>) adapter.getItems(), startPosition, endPosition);
        if (!StringUtils.isEmpty(tempArr)) {
            loadDetailsBatch(tempArr, null);
        }
    }

    /**
     * 批量获取漫画详情
     */
    private synchronized void loadDetailsBatch(final ArrayList<ChangedReadhistoryEntity> readhistoryArr, final ArrayList<ChangedCollectEntity> collectArr) {
        ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {
            // Filled by onAsyncPreRequest and read by onAsyncPreParams, so the request carries ids
            // only if the former runs first.
            String mangaIdsStr = "";
            String bookIdsStr = "";
            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                ArrayList<Integer> mangaArr = new ArrayList<>();
                ArrayList<Integer> bookArr = new ArrayList<>();
                if (!StringUtils.isEmpty(readhistoryArr)) {
                    for (ChangedReadhistoryEntity item : readhistoryArr) {
                        if (item.getMangaReadhistory() != null) {
                            int mangaId = item.getMangaReadhistory().getMangaId();
                            mangaArr.add(mangaId);
                        }
                        else if (item.getBookReadhistory() != null) {
                            int bookId = item.getBookReadhistory().getBookId();
                            bookArr.add(bookId);
                        }
                    }
                }
                else if (!StringUtils.isEmpty(collectArr)) {
                    for (ChangedCollectEntity item : collectArr) {
                        if (item.getMangaCollectInfo() != null) {
                            int mangaId = item.getMangaCollectInfo().getMangaId();
                            mangaArr.add(mangaId);
                        }
                        else if (item.getBookCollectInfo() != null) {
                            int bookId = item.getBookCollectInfo().getBookId();
                            bookArr.add(bookId);
                        }
                    }
                }
                // ArrayList.toString gives bracketed, comma-separated lists such as [12, 40],
                // which are sent as the mangaId and bookId parameters; an empty list gives [].
                mangaIdsStr = mangaArr.toString();
                bookIdsStr = bookArr.toString();
                // Returns null, so no local result is supplied for this request.
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("mangaId", mangaIdsStr);
                map.put("bookId", bookIdsStr);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean bean) {
                if (bean == null) {
                    return;
                }

                // Responses for collect entries are neither cached nor applied to rows here.
                if (!StringUtils.isEmpty(readhistoryArr)) {
                    //缓存漫画详情
                    ReadhistoryCache.saveMangaDetails(bean.getMangas(), UserSession.getCurrentUserId());
                    //缓存书籍详情
                    TxtHistoryCache.saveTxtDetailList(bean.getBooks(), UserSession.getCurrentUserId());

                    if (adapter != null) {
                        if (!StringUtils.isEmpty(bean.getMangas())) {
                            // For each detail, scans the adapter rows and stops at the first row
                            // with the same id; later rows with that id are not updated.
                            for (MangaDetailBean detailInfo : bean.getMangas()) {
                                for (ChangedReadhistoryEntity item : adapter.getItems()) {
                                    if (item.getMangaReadhistory() != null) {
                                        if (item.getMangaReadhistory().getMangaId() == detailInfo.getMangaId()) {
                                            item.getMangaReadhistory().setMangaName(StringUtils.toStringOrEmpty(detailInfo.getMangaName()));
                                            item.getMangaReadhistory().setMangaCoverimageUrl(StringUtils.toStringOrEmpty(detailInfo.getMangaCoverimageUrl()));
                                            item.getMangaReadhistory().setMangaNewsectionName(StringUtils.toStringOrEmpty(detailInfo.getMangaNewsectionName()));
                                            item.getMangaReadhistory().setMangaNewsectionTitle(StringUtils.toStringOrEmpty(detailInfo.getMangaNewsectionTitle()));
                                            // The newest time is converted to milliseconds and
                                            // stored as a string.
                                            item.getMangaReadhistory().setMangaLastUpdatetime("" + DateUtils.parseDateTimeMillis(detailInfo.getMangaNewestTime()));
                                            item.getMangaReadhistory().setMangaIsNewest(detailInfo.getMangaIsNewest());
                                            item.getMangaReadhistory().setMangaHideReason(detailInfo.getMangaHideReason());
                                            item.getMangaReadhistory().setMangaSectionType(detailInfo.getMangaSectionType());
                                            item.getMangaReadhistory().setMangaIsOver(detailInfo.getMangaIsOver());
                                            item.getMangaReadhistory().setMangaAuthor(detailInfo.getMangaAuthor());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (!StringUtils.isEmpty(bean.getBooks())) {
                            for (TxtDetailBean detailInfo : bean.getBooks()) {
                                for (ChangedReadhistoryEntity item : adapter.getItems()) {
                                    if (item.getBookReadhistory() != null) {
                                        if (item.getBookReadhistory().getBookId() == detailInfo.getBookId()) {
                                            item.getBookReadhistory().setBookName(StringUtils.toStringOrEmpty(detailInfo.getBookName()));
                                            item.getBookReadhistory().setBookCoverimageUrl(StringUtils.toStringOrEmpty(detailInfo.getBookCoverimageUrl()));
                                            item.getBookReadhistory().setBookNewsectionName(StringUtils.toStringOrEmpty(detailInfo.getBookNewsectionName()));
                                            item.getBookReadhistory().setBookNewsectionTitle(StringUtils.toStringOrEmpty(detailInfo.getBookNewsectionTitle()));
                                            item.getBookReadhistory().setBookLastUpdateTime("" + DateUtils.parseDateTimeMillis(detailInfo.getBookNewestTime()));
                                            item.getBookReadhistory().setBookIsNewest(detailInfo.getBookIsNewest());
                                            item.getBookReadhistory().setBookHideReason(detailInfo.getBookHideReason());
                                            item.getBookReadhistory().setBookSectionType(detailInfo.getBookSectionType());
                                            item.getBookReadhistory().setBookIsOver(detailInfo.getBookIsOver());
                                            item.getBookReadhistory().setBookAuthor(detailInfo.getBookAuthor());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                super.onAsyncPreSuccess(bean);
            }

            @Override
            public void onSuccess(GetBatchDetailBean bean, boolean isNetSuc) {
                if (bean == null) {
                    return;
                }

                // The list is redrawn only for a network success that has at least one manga
                // detail; a response with only books updates rows without redrawing them here.
                if (!isNetSuc) {
                    return;
                }

                if (!StringUtils.isEmpty(bean.getMangas())) {
                    if (!StringUtils.isEmpty(readhistoryArr)) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String e, String eMsg) {
                // Clearing detailLoadSuccess lets selectUnloadedRange pick these rows again on the
                // next idle scroll, because they were marked loaded when chosen.
                if (!StringUtils.isEmpty(readhistoryArr)) {
                    for (ChangedReadhistoryEntity item : readhistoryArr) {
                        item.setDetailLoadSuccess(false);
                    }
                }
                else if (!StringUtils.isEmpty(collectArr)) {
                    for (ChangedCollectEntity item : collectArr) {
                        item.setDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (!StringUtils.isEmpty(readhistoryArr)) {
                    for (ChangedReadhistoryEntity item : readhistoryArr) {
                        item.setDetailLoadSuccess(false);
                    }
                }
                else if (!StringUtils.isEmpty(collectArr)) {
                    for (ChangedCollectEntity item : collectArr) {
                        item.setDetailLoadSuccess(false);
                    }
                }
            }
        });
    }


    /**
     * Collects non-title rows in [start, end] whose details are not loaded, and marks each one
     * loaded as it is picked so overlapping calls do not request it twice. The end is clamped to
     * the last index; a negative start or an empty list returns null. If fewer than 20 rows are
     * found, it keeps taking rows after end and then rows before start, each direction stopping at
     * a title row, an already loaded row or the list edge. Example: header at 0 and rows 1–30
     * unloaded, range 0..5: it picks rows 1–5, then 6–20 downward, and stops upward at -1.
     */
    private ArrayList<ChangedReadhistoryEntity> selectUnloadedRange(ArrayList<ChangedReadhistoryEntity> src, int startPosition, int endPosition) {
        if (StringUtils.isEmpty(src) || startPosition < 0) {
            return null;
        }

        if (endPosition >= src.size()) {
            endPosition = src.size() - 1;
        }

        ArrayList<ChangedReadhistoryEntity> arr = new ArrayList<>();
        for (int i = startPosition; i <= endPosition; i++) {
            ChangedReadhistoryEntity item = src.get(i);
            if (!item.isDetailLoadSuccess() && StringUtils.isBlank(item.getTitleView())) {
                arr.add(item);
                item.setDetailLoadSuccess(true);
            }
        }

        // The widening below stops adding in a direction once the batch reaches this size.
        int max = 20;
        if (arr.size() >= max) {
            return arr;
        }


        // 向下扩展，遇到不符合条件的项即停止
        boolean isDowndFlag = true;
        while (isDowndFlag) {
            endPosition += 1;
            if (endPosition < src.size() && !src.get(endPosition).isDetailLoadSuccess() && StringUtils.isBlank(src.get(endPosition).getTitleView())) {
                arr.add(src.get(endPosition));
                src.get(endPosition).setDetailLoadSuccess(true);
                if (arr.size() < max) {
                    continue;
                }
            }
            isDowndFlag = false;
        }

        // 向上扩展，遇到不符合条件的项即停止
        boolean isUpFlag = true;
        while (isUpFlag) {
            startPosition -= 1;
            if (startPosition >= 0 && !src.get(startPosition).isDetailLoadSuccess() && StringUtils.isBlank(src.get(startPosition).getTitleView())) {
                arr.add(src.get(startPosition));
                src.get(startPosition).setDetailLoadSuccess(true);
                if (arr.size() < max) {
                    continue;
                }
            }
            isUpFlag = false;
        }
        return arr;
    }

    /**
     * Redraws the rows and refreshes the edit button and empty view; used after errors and after
     * bulk selection changes.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (filterType == RecentFragment.MHRFAVORITESTYPE) {
                editButton.setVisibility(adapter.getCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }
        updateEmptyState(adapter, noDataLayout);
    }


    /**
     * Remembers the latest visible window and loads details for it when scrolling comes to rest.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        int firstVisibleItem = 0;
        int visibleItemCount = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadDetails(firstVisibleItem, visibleItemCount);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            // Stores one past the last visible position, which loadDetails treats as an inclusive
            // end; for example, first 10 with 8 visible gives the range 10 to 18.
            // selectUnloadedRange clamps it to the list size.
            this.visibleItemCount = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * 获取宿主 MainActivity
     */
    private MainActivity getMainActivity() {
        // A null from getActivity is not cached, so later calls try again.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        return activity;
    }

    /**
     * Only rows whose view tag is an ItemHolder react. In edit mode a tap flips the row's
     * selection and moves the counter by one. Otherwise a manga row (history type 0) opens its
     * detail page, unless its section type is 2 or 3, in which case its hide reason is shown
     * instead.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {

            if (adapter == null) {
                return;
            }

            if (convertView.getTag() instanceof ReadhistoryAdapter.ItemHolder) {
                if (adapter.isSelectMode()) {
                    if (adapter.getCount() > position) {
                        adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());

                        ReadhistoryAdapter.ItemHolder holder = (ReadhistoryAdapter.ItemHolder) convertView.getTag();
                        if (holder != null) {
                            holder.selectButton.setSelected(adapter.getItem(position).isSelect());
                        }
                        // The step is taken after the flip: a row that is now selected adds 1, and
                        // a row that is now cleared subtracts 1.
                        updateSelectionCount(!adapter.getItem(position).isSelect() ? -1 : 1, false);
                    }
                }
                else {
                    if (adapter.getCount() > position) {
                        ChangedReadhistoryEntity chrInfo = adapter.getItem(position);
                        if (chrInfo.getReadhistoryType() == 0) {
                            if (chrInfo.getMangaReadhistory() != null) {
                                if (chrInfo.getMangaReadhistory().getMangaSectionType() == 2 || chrInfo.getMangaReadhistory().getMangaSectionType() == 3) {
                                    showToast(StringUtils.toStringOrEmpty(chrInfo.getMangaReadhistory().getMangaHideReason()));
                                    return;
                                }
                                openDetail(chrInfo.getMangaReadhistory().getMangaId());
                            }

                        }
                        // Runs for every tapped row in normal mode except the hidden-manga case,
                        // which returns early; rows other than manga history rows reach only this
                        // hook.
                        FeatureHooks.onReadHistoryItemClick(getMainActivity());
                    }
                }
            }
        }
    }

    /**
     * 打开详情
     */
    private void openDetail(int mangaId) {
        // The manga id is passed under the extra key "id".
        Intent intent = new Intent(getMainActivity(), DetailActivity.class);
        intent.putExtra("id", mangaId);
        startActivity(intent);
    }

    /**
     * Created on first use and reused for later taps on hidden manga.
     */
    private MangaShieldDialog lockDialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A header tap toggles the filter popup, and the edit button stays disabled while the
            // popup is open.
            case R.id.ll_recent_root:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        setEditEnabled(true);
                        popupWindow.onDismiss();
                    } else {
                        setEditEnabled(false);
                        showFilterPopup();
                    }
                }
                else {
                    setEditEnabled(false);
                    showFilterPopup();
                }
                break;

            case R.id.iv_recent_edit: {

                if (adapter == null) {
                    return;
                }

                // 切换编辑模式
                adapter.setSelectMode(!adapter.isSelectMode());

                adapter.notifyDataSetChanged();
                updateEditMode(adapter.isSelectMode());

                if (!adapter.isSelectMode()) {
                    // 退出编辑模式
                    bottomLayout.setVisibility(View.GONE);
                    getMainActivity().setBottomTabHidden(false);
                    updateUnfavoritesButton(0, unfavoritesView);
                    setSelectAll(selectAllView, false);
                } else {
                    // 进入编辑模式
                    bottomLayout.setVisibility(View.VISIBLE);
                    getMainActivity().setBottomTabHidden(true);
                }

                break;
            }

            // Select-all first changes every row, then counts the selection from the rows
            // themselves instead of applying a step.
            case R.id.tv_recent_select_all:
                toggleSelectAll(selectAllView);
                updateSelectionCount(0, true);
                break;

            // Removal ends edit mode at once. If the list became empty, removeSelectedFavorites
            // has already toggled edit mode off, and exitEditMode sets the same off state again.
            case R.id.tv_recent_un_favorites:
                removeSelectedFavorites();
                exitEditMode();
                break;

            // The arrow's tag holds the row's entity. Hidden manga (section type 2 or 3) open the
            // shield dialog for that id instead of the reader.
            case R.id.iv_arrow:
                if (v.getTag() ==null){
                    return;
                }
                ChangedReadhistoryEntity chrInfo = (ChangedReadhistoryEntity) v.getTag();
                if(chrInfo.getMangaReadhistory() != null){
                    if (chrInfo.getMangaReadhistory().getMangaSectionType() == 2 || chrInfo.getMangaReadhistory().getMangaSectionType() == 3) {
                        if (lockDialog == null) {
                            lockDialog = new MangaShieldDialog(getActivity());
                        }
                        lockDialog.setMangaId(StringUtils.toStringOrEmpty(chrInfo.getMangaReadhistory().getMangaId()));
                        lockDialog.reload();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ReadActivity.class);
                    intent.putExtra("id", chrInfo.getMangaReadhistory().getMangaId());
                    intent.putExtra("mangaName", StringUtils.toStringOrEmpty(chrInfo.getMangaReadhistory().getMangaName()));
                    // The section id falls back to -1 and the page values fall back to 0.
                    intent.putExtra("sectionId", StringUtils.toIntOrDefault(chrInfo.getMangaReadhistory().getSectionId(), -1));
                    intent.putExtra("appReadPage", StringUtils.toIntOrDefault(chrInfo.getMangaReadhistory().getSectionApppage(), 0));
                    intent.putExtra("remoteReadPage", StringUtils.toIntOrDefault(chrInfo.getMangaReadhistory().getSectionPage(), 0));
                    intent.putExtra("clipPage", StringUtils.toIntOrDefault(chrInfo.getMangaReadhistory().getClippage(), 0));
                    intent.putExtra("isMustPay", MangaPayHelper.getMustPayFlag(chrInfo.getMangaReadhistory().getMangaId()));
                    startActivity(intent);
                }

                break;

        }
    }

    /**
     * 切换【全选】按钮的选择状态
     */
    private void toggleSelectAll(View selectButton) {

        // The new state is the opposite of the button's current selected state.
        boolean selected = !selectButton.isSelected();

        setSelectAll(selectButton, selected);
    }

    /**
     * 设置全选状态
     */
    private void setSelectAll(View bool, boolean selected) {

        // Sets the button state and label, applies the state to every non-title row and redraws.
        // The remove counter is left alone; callers update it themselves.
        bool.setSelected(selected);
        selectAllView.setText(selected ? getResources().getString(R.string.de_select_all) : getResources().getString(R.string.select_all));

        //调整所有元素的选择状态
        selectAllEntries(selected);

        if (adapter != null) {
            refreshList();
        }
    }

    /**
     * 全选或全不选
     */
    private void selectAllEntries(boolean selected) {

        // Header rows (non-blank title) are skipped, so they never count as selected.
        if (adapter == null) {
            return;
        }

        for (ChangedReadhistoryEntity item: adapter.getItems()) {
            if (StringUtils.isBlank(item.getTitleView())) {
                item.setSelect(selected);
            }
        }
    }

    /**
     * 删除已被选择的收藏项目
     */
    private void removeSelectedFavorites() {

        // Removes the selected rows from the adapter list and regroups the rest so the headers
        // match. It records the removed manga and book ids in their caches and starts a history
        // sync. Edit mode is toggled off if nothing is left, and the rows are also removed from
        // the three filter lists.
        if (adapter != null) {
            if (StringUtils.isEmpty(adapter.getItems())) {
                return;
            }

            // The removal list is built first because removing from the list while iterating over
            // it would fail.
            ArrayList<ChangedReadhistoryEntity> removeList = new ArrayList<>();
            for (ChangedReadhistoryEntity item : adapter.getItems()) {
                if (item.isSelect()) {
                    removeList.add(item);
                }
            }

            ArrayList<Integer> mangaIdArr = new ArrayList<>();
            ArrayList<Integer> bookIdArr = new ArrayList<>();

            for (ChangedReadhistoryEntity item : removeList) {
                if (item.getMangaReadhistory() != null) {
                    int mangaId = item.getMangaReadhistory().getMangaId();
                    mangaIdArr.add(mangaId);
                }
                else if (item.getBookReadhistory() != null) {
                    int bookId = item.getBookReadhistory().getBookId();
                    bookIdArr.add(bookId);
                }
                // Removes from the adapter's own list, which the regrouping below then reads.
                adapter.getItems().remove(item);

            }


            // 重新分组
            adapter.setItems(groupByDay((ArrayList<ChangedReadhistoryEntity>) adapter.getItems(), true));

            updateEmptyState(adapter, noDataLayout);

            //保存删除的数据,进行同步
            ReadhistoryCache.saveChangedReadhistoryIds(UserSession.getCurrentUserId(), mangaIdArr);
            TxtHistoryCache.pushChangedReadhistoryIds(UserSession.getCurrentUserId(), bookIdArr);
            SyncUtils.syncReadHistory();

            if (adapter.getCount() <= 0) {
                toggleEditMode();
            }

            removeFromFilters(removeList);
        }

    }

    /**
     * 【编辑按钮】切换编辑模式
     */
    private void toggleEditMode() {

        // Works like the iv_recent_edit case: flips select mode and updates the icons; when
        // leaving, it hides the bottom bar, shows the main tabs and clears the counter and
        // selection.
        if (adapter == null) {
            return;
        }

        adapter.setSelectMode(!adapter.isSelectMode());
        adapter.notifyDataSetChanged();

        updateEditMode(adapter.isSelectMode());

        if (!adapter.isSelectMode()) {
            bottomLayout.setVisibility(View.GONE);
            getMainActivity().setBottomTabHidden(false);
            updateUnfavoritesButton(0, unfavoritesView);
            setSelectAll(selectAllView, false);

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            getMainActivity().setBottomTabHidden(true);
        }
    }


    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Forces edit mode off whatever its current state, clearing all selections and the counter
        // and re-enabling the filter header.
        adapter.setSelectMode(false);
        selectAllEntries(false);
        adapter.notifyDataSetChanged();

        selectAllView.setSelected(false);
        selectAllView.setText(getResources().getString(R.string.select_all));
        updateUnfavoritesButton(0, unfavoritesView);
        bottomLayout.setVisibility(View.GONE);
        getMainActivity().setBottomTabHidden(false);

        editButton.setImageResource(R.mipmap.ic_favorites_edit);

        setFavoriteControlsEnabled(true);
    }



    private void updateEditMode(boolean editMode) {
        // Entering edit mode grays the filter label and makes the header unclickable, so the
        // filter popup cannot open while rows are being selected.
        if (editMode) {
            editButton.setImageResource(R.mipmap.icon_book_edit_cancel);
            filterStatusView.setTextColor(getActivity().getResources().getColor(R.color.gray_E1E1E1));
            setFavoriteControlsEnabled(false);
        }
        else {
            editButton.setImageResource(R.mipmap.ic_favorites_edit);
            getMainActivity().setBottomTabHidden(false);
            filterStatusView.setTextColor(getActivity().getResources().getColor(R.color.violet_D15CFF));
            setFavoriteControlsEnabled(true);
        }
    }

    /**
     * 统计被选项目并更新到按钮
     * increment 为增量，正值表示增加，负值表示减少
     */
    private void updateSelectionCount(int increment, boolean isSelectAll) {

        // With isSelectAll, counts the selected rows directly. Otherwise it adds the step to the
        // count in the remove button's tag; for example, tag 3 and step -1 give 2. It then
        // compares the result with the number of non-title rows, so with 5 rows a count of 5
        // switches select-all to its deselect label.
        if (isSelectAll == true) {
            if (adapter != null && adapter.getCount() > 0) {
                int count = 0;
                for (ChangedReadhistoryEntity item: adapter.getItems()) {
                    if (item.isSelect()) {
                        count++;
                    }
                }
                updateUnfavoritesButton(count, unfavoritesView);
            }
            else {
                updateUnfavoritesButton(0, unfavoritesView);
            }
        }

        else {
            // A missing tag means no count exists yet, so the step itself becomes the count; this
            // branch does not update select-all.
            if (unfavoritesView.getTag() == null) {
                updateUnfavoritesButton(increment, unfavoritesView);
            }
            else {
                int count = (Integer) unfavoritesView.getTag() + increment;
                updateUnfavoritesButton(count, unfavoritesView);

                if (adapter == null) {
                    return;
                }

                int itemCount = 0;
                for (ChangedReadhistoryEntity item : adapter.getItems()) {
                    if (StringUtils.isBlank(item.getTitleView())) {
                        ++ itemCount;
                    }
                }

                if (count == itemCount) {
                    selectAllView.setSelected(true);
                    selectAllView.setText(getResources().getString(R.string.de_select_all));
                }
                else {
                    selectAllView.setSelected(false);
                    selectAllView.setText(getResources().getString(R.string.select_all));
                }


            }
        }
    }

    /**
     * 更新【取消收藏】按钮上的数量
     */
    private void updateUnfavoritesButton(int count, TextView unfavoritesView) {

        // A positive count is shown in brackets, stored in the tag and given the red background.
        // Zero or a negative count resets to the plain label, tag 0 and the gray background. The
        // parameter shadows the field: text and tag go to the passed view and the background to
        // the field, and callers here pass the field, so all three reach the same view.
        if (count > 0) {
            unfavoritesView.setText(getResources().getString(R.string.unfavorites) + "(" + count + ")");
            unfavoritesView.setTag(count);
            this.unfavoritesView.setBackgroundResource(R.drawable.rectangle_red_ff5c8d_2dp);
        }
        else {
            unfavoritesView.setText(getResources().getString(R.string.unfavorites));
            unfavoritesView.setTag(0);
            this.unfavoritesView.setBackgroundResource(R.drawable.rectangle_gray_dbdbdb_2dp);
        }
    }


    /**
     * The most recent filter popup; null until the header is first tapped, and replaced by a new
     * one each time the popup opens.
     */
    CustomPopupWindow popupWindow = null;
    /**
     * 显示【过滤】菜单
     */
    private void showFilterPopup() {
        // Builds a new popup each time, with the three options and their counts, and highlights
        // the option matching readType.
        View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_fragment_recent_layout, null);
        RelativeLayout allRootLayout = (RelativeLayout) filterView.findViewById(R.id.rl_recent_pup_root);

        // Tapping the backdrop or the arrow closes the popup and re-enables the edit button.
        allRootLayout.setOnClickListener(v -> {
            popupWindow.onDismiss();
            setEditEnabled(true);
        });

        ImageView arrowIcon = (ImageView) filterView.findViewById(R.id.iv_filter_arrow);
        arrowIcon.setOnClickListener(v -> {
            popupWindow.onDismiss();
            setEditEnabled(true);
        });

        RelativeLayout allLayout = (RelativeLayout) filterView.findViewById(R.id.rl_filter_all);
        TextView allNumberView = (TextView) filterView.findViewById(R.id.tv_filter_all_number);

        RelativeLayout ongoingLayout = (RelativeLayout) filterView.findViewById(R.id.rl_filter_ongoing);
        TextView ongoingNumberView = (TextView) filterView.findViewById(R.id.tv_filter_ongoing_number);

        RelativeLayout completedLayout = (RelativeLayout) filterView.findViewById(R.id.rl_filter_completed);
        TextView completedNumberView = (TextView) filterView.findViewById(R.id.tv_filter_completed_number);

        updateFilterSelection(allLayout, ongoingLayout, completedLayout);
        updateFilterCounts(allNumberView, ongoingNumberView, completedNumberView);

        // If the history has no non-title rows, the all option shows the empty state and closes;
        // otherwise it restores the full grouped history.
        allLayout.setOnClickListener(v -> {

            filterStatusView.setText("");

            filterIcon.setSelected(false);

            filterType = MHRFAVORITESTYPE;

            if (getFilterData().countWithoutTitle() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                filterIcon.setVisibility(View.GONE);
                popupWindow.onDismiss();
                return;
            }

            adapter.setItems(getFilterData().getHistoryList());

            updateEmptyState(adapter, noDataLayout);

            // When the unfiltered view was already active, the popup just closes and the highlight
            // is left as it is.
            if (getFilterData().getReadType() == RecentFragment.MHRFAVORITESTYPE) {
                popupWindow.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFilterData().setReadType(RecentFragment.MHRFAVORITESTYPE);
            updateFilterSelection(allLayout, ongoingLayout, completedLayout);
            if (adapter == null) {
                return;
            }
            popupWindow.onDismiss();
            setEditEnabled(true);
        });

        // The ongoing option shows the favorite list. When this filter is already active, it
        // closes without touching the adapter.
        ongoingLayout.setOnClickListener(v -> {

            filterIcon.setSelected(true);

            filterType = ONGOINGTYPE;

            filterStatusView.setText(getActivity().getResources().getString(R.string.ongoing));

            if (getFilterData().getReadType() == RecentFragment.ONGOINGTYPE) {
                popupWindow.onDismiss();
                setEditEnabled(true);
                return;
            }

            getFilterData().setReadType(RecentFragment.ONGOINGTYPE);

            updateFilterSelection(allLayout, ongoingLayout, completedLayout);

            if (adapter == null) {
                return;
            }

            // Non-empty sub-lists are regrouped with fresh headers; empty or null ones are set as
            // they are.
            if (getFilterData().getFavoriteList() != null && getFilterData().getFavoriteList().size() > 0) {
                adapter.setItems(groupByDay(getFilterData().getFavoriteList(), true));
            }
            else {
                adapter.setItems(getFilterData().getFavoriteList());
            }
            popupWindow.onDismiss();
            setEditEnabled(true);

            updateEmptyState(adapter, noDataLayout);
        });

        // Works like the ongoing option, but uses the download list.
        completedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterIcon.setSelected(true);

                filterStatusView.setText(getActivity().getResources().getString(R.string.completed));

                filterType = COMPLETEDTYPE;

                if (getFilterData().getReadType() == RecentFragment.COMPLETEDTYPE) {
                    popupWindow.onDismiss();
                    setEditEnabled(true);
                    return;
                }

                getFilterData().setReadType(RecentFragment.COMPLETEDTYPE);

                updateFilterSelection(allLayout, ongoingLayout, completedLayout);

                if (adapter == null) {
                    return;
                }

                if(getFilterData().getDownloadList() != null && getFilterData().getDownloadList().size() > 0) {
                    adapter.setItems(groupByDay(getFilterData().getDownloadList(), true));
                }
                else {
                    adapter.setItems(getFilterData().getDownloadList());
                }

                updateEmptyState(adapter, noDataLayout);
                popupWindow.onDismiss();
                setEditEnabled(true);

            }
        });

        // The popup is not focusable, fills the screen and drops below the separator line, moved
        // down by the status bar height.
        popupWindow = new CustomPopupWindow.Builder(getActivity())
                .setContentView(filterView)
                .setFocusable(false)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAsDropDown(lineView, 0, ScreenUtils.getStatusBarHeight(getActivity()));
    }


    /**
     * 设置阅读记录数据
     */

    public void setRecords(ArrayList<ChangedReadhistoryEntity> newItems) {

        // Stores the grouped history, then rebuilds both sub-lists from its manga rows (history
        // type 0): an over flag of 1 puts a row in the download list, and any other value puts it
        // in the favorite list. Book rows and headers go to neither list, and an empty history
        // sets both lists to null. The adapter then shows whichever list matches filterType, so an
        // active filter stays in place after a reload.
        getFilterData().setHistoryList(newItems);
        getFilterData().setReadType(MHRFAVORITESTYPE);
        if (StringUtils.isEmpty(getFilterData().getHistoryList())) {
            getFilterData().setFavoriteList(null);
            getFilterData().setDownloadList(null);
        }
        else {
            if (getFilterData().getFavoriteList() == null) {
                getFilterData().setFavoriteList(new ArrayList<ChangedReadhistoryEntity>());
            }

            if (getFilterData().getDownloadList() == null) {
                getFilterData().setDownloadList(new ArrayList<ChangedReadhistoryEntity>());
            }

            // Existing lists are reused and cleared, and they hold the same entity objects as the
            // history list.
            getFilterData().getFavoriteList().clear();
            getFilterData().getDownloadList().clear();

            for (ChangedReadhistoryEntity item: getFilterData().getHistoryList()) {

                if (item.getReadhistoryType() == 0 && item.getMangaReadhistory() != null) {

                    if (item.getMangaReadhistory().getMangaIsOver() == 1) {

                        getFilterData().getDownloadList().add(item);
                    }
                    else {
                        getFilterData().getFavoriteList().add(item);
                    }
                }
            }
        }
        if (filterType == RecentFragment.MHRFAVORITESTYPE) {
            getFilterData().setReadType(MHRFAVORITESTYPE);
            adapter.setItems(getFilterData().getHistoryList());
        }
        else if (filterType == RecentFragment.ONGOINGTYPE) {
            getFilterData().setReadType(ONGOINGTYPE);
            adapter.setItems(getFilterData().getFavoriteList());
        }
        else if (filterType == RecentFragment.COMPLETEDTYPE) {
            getFilterData().setReadType(COMPLETEDTYPE);
            adapter.setItems(getFilterData().getDownloadList());
        }
        // The empty view is updated only after the whole load chain has finished.
        if (loadedAll) {
            updateEmptyState(adapter, noDataLayout);
        }
    }

    /**
     * Creates the holder on first call, so callers never receive null.
     */
    public ReadhistoryList getFilterData() {
        if (filterData == null) {
            filterData = new ReadhistoryList();
        }
        return filterData;
    }

    /**
     * 从【过滤器】中删除
     */
    private void removeFromFilters(ArrayList<ChangedReadhistoryEntity> items) {

        // ArrayList.remove(Object) drops the first element equal to the item from each list; null
        // or empty lists are skipped.
        if (StringUtils.isEmpty(items)) {
            return;
        }

        for (ChangedReadhistoryEntity item: items) {


            if (!StringUtils.isEmpty(getFilterData().getHistoryList())) {
                getFilterData().getHistoryList().remove(item);
            }

            if (!StringUtils.isEmpty(getFilterData().getDownloadList())) {
                getFilterData().getDownloadList().remove(item);
            }

            if (!StringUtils.isEmpty(getFilterData().getFavoriteList())) {
                getFilterData().getFavoriteList().remove(item);
            }
        }
    }

    /**
     * 更新过滤器中每项的选项状态
     */
    private void updateFilterSelection(RelativeLayout allLayout, RelativeLayout ongoingLayout, RelativeLayout completedLayout) {
        // Clears all three options, then selects the one matching readType; a readType outside the
        // three values leaves none selected.
        allLayout.setSelected(false);
        ongoingLayout.setSelected(false);
        completedLayout.setSelected(false);

        if (getFilterData().getReadType() == RecentFragment.MHRFAVORITESTYPE) {
            allLayout.setSelected(true);
        }
        else if (getFilterData().getReadType() == RecentFragment.ONGOINGTYPE) {
            ongoingLayout.setSelected(true);
        }
        else if (getFilterData().getReadType() == RecentFragment.COMPLETEDTYPE) {
            completedLayout.setSelected(true);
        }
    }

    /**
     * 更新各过滤器的项目总数
     */
    private void updateFilterCounts(TextView allView, TextView ongoingView, TextView completedView) {

        // The all count leaves out header rows.
        allView.setText("" + getFilterData().countWithoutTitle());
        ongoingView.setText("" + getFilterData().getFavoriteCount());
        completedView.setText("" + getFilterData().getDownloadCount());
    }

    private void setFavoriteControlsEnabled(boolean enabled) {
        // Besides header clickability, swaps the filter icon image and the colour of the filter
        // label.
        recentRootLayout.setClickable(enabled);
        if (enabled) {
            filterIcon.setImageResource(R.drawable.favorites_filter_selector);
            filterStatusView.setTextColor(getActivity().getResources().getColor(R.color.violet_D15CFF));
        }
        else {
            filterIcon.setImageResource(R.mipmap.ic_favorites_filter_btn_unselected_unclicked);
            filterStatusView.setTextColor(getActivity().getResources().getColor(R.color.gray_E1E1E1));
        }
    }

    private void setEditEnabled(boolean enabled) {
        // While the filter popup is open, the edit button ignores taps and shows its unclickable
        // image.
        if (enabled) {
            editButton.setClickable(true);
            editButton.setImageResource(R.mipmap.ic_favorites_edit);
        }
        else {
            editButton.setClickable(false);
            editButton.setImageResource(R.mipmap.ic_favorites_edit_unclicked);
        }
    }

}
