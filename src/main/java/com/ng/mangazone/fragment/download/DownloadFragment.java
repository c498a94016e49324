/*
 * Shows the user's offline downloads, both manga rows and book rows, in a list with an edit mode
 * for selecting and deleting several rows. Rows come from DownloadFacade. For rows in state 6, the
 * size of their cached chapter folders is summed on an IO thread and the list is redrawn on the
 * main thread. Names, covers and status flags are fetched in batches through
 * ApiRequests.getBatchDetail for the rows around the visible range once scrolling stops, and each
 * row's detail-loaded flag keeps a row out of later batches. While the fragment is resumed or
 * shown it listens to DownloadController, and a download reaching state 6 refreshes that row.
 */
package com.ng.mangazone.fragment.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.download.OfflineDetailActivity;
import com.ng.mangazone.adapter.download.DownloadMangaAdapter;
import com.ng.mangazone.adapter.read.ViewHolder;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.read.GetBatchDetailBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.download.DownQueueObserver;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.DownloadFacade;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so one onClick serves the edit, select-all and delete buttons, told
 * apart by view id.
 */
public class DownloadFragment extends BaseFragment implements View.OnClickListener {

    private  TextView selectAllButton;

    private  TextView deleteButton;

    private  RelativeLayout bottomBar;

    private  ListView listView;

    private  ImageView editButton;

    private  LinearLayout emptyView;

    /**
     * Holds the rows. reloadData replaces its items, deleteSelected removes from them, and the
     * background tasks and detail callbacks update its beans in place.
     */
    private DownloadMangaAdapter adapter;

    /**
     * Starts true so onHiddenChanged ignores visibility changes until initAdapter has built the
     * adapter.
     */
    private boolean isFirstLoad =true;

    /**
     * Filled lazily by getMainActivity and used to hide or show the main bottom tabs around edit
     * mode.
     */
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_down_load,viewGroup,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because reloadData, reached through initAdapter, sets the
        // visibility of editButton and emptyView.
        initViews(view);
        initAdapter();
    }

    private void initViews(View view) {
        listView = (ListView) findView(view, R.id.recycler_download);
        selectAllButton = (TextView) findView(view, R.id.tv_download_select_all);
        selectAllButton.setOnClickListener(this);
        deleteButton = (TextView) findView(view, R.id.tv_download_un_favorites);
        deleteButton.setOnClickListener(this);
        editButton = (ImageView) findView(view, R.id.iv_download_edit);
        editButton.setOnClickListener(this);
        emptyView = (LinearLayout) findView(view, R.id.ll_no_data_view);
        bottomBar = (RelativeLayout) findView(view, R.id.rl_fragment_download_bottom);
    }


    private void initAdapter() {
        // Cleared before the first load so that onHiddenChanged() reloads on later show and hide
        // events.
        isFirstLoad = false;
        adapter = new DownloadMangaAdapter();
        // The adapter is filled before it is attached, so the list's first layout already has the
        // stored downloads.
        reloadData();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        // Besides the first batch requested from reloadData, this listener is the only caller of
        // loadDetails.
        listView.setOnScrollListener(new ScrollListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while still in edit mode is taken out of it. performClick runs
        // onClick for the edit button, which flips edit mode off, clears selections and hides the
        // bottom bar.
        if (editButton != null && adapter != null && adapter.isEditMode()) {
            editButton.performClick();
        }
        // Paired with removeObserver in onPause(). onHiddenChanged() registers the same observer
        // again when the fragment is shown.
        DownloadController.getInstance(MyApplication.getInstance()).addObserver(downloadListener);
        // Reloaded on every resume so downloads added or removed while the fragment was paused
        // appear.
        reloadData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!isFirstLoad) {
            // Only the shown transition does work. Hiding does not remove the observer, which
            // stays registered until onPause.
            if (!hidden) {
                DownloadController.getInstance(MyApplication.getInstance()).addObserver(downloadListener);
                reloadData();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadController.getInstance(MyApplication.getInstance())
                .removeObserver(downloadListener);
    }

    /**
     * Reacts only to non-null queue entries in state 6. Every other state change is dropped, so
     * the list is not reloaded on each queue update.
     */
    DownQueueObserver downloadListener = new DownQueueObserver() {

        @Override
        public void onQueueBeanChanged(final DownloadManager.DownQueueBean downQueueBean) {
            if (downQueueBean == null) {
                return;
            }

            if (downQueueBean.downloadState != 6) {
                return;
            }

            final int mangaId = downQueueBean.mangaId;
            refreshItem(mangaId);
        }
    };

    /**
     * On an IO thread, finds the first row whose id matches, updates its download data from
     * SectionFacade and emits true. If the row is now in state 6, it then recomputes the folder
     * size and emits true again. Each true redraws the list on the main thread. When no row
     * matches, nothing is emitted and no redraw happens.
     */
    private void refreshItem(final int mangaId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                for (MangaDownloadBean bean : adapter.getItems()) {
                    if (bean != null && mangaId == bean.getMangaId()) {
                        MangaDownloadBean lstBean = SectionFacade.loadDownloadBean(mangaId);
                        // The bean already in the adapter is updated through setMangaDownladBean
                        // rather than replaced, so it keeps its position in the list.
                        bean.setMangaDownladBean(lstBean);
                        // Emitted before the size work so the row's new state shows without
                        // waiting for the folder scan.
                        e.onNext(true);
                        if (bean.getDownState() == 6 /*下载完成*/) {
                            computeFileSize(bean);
                            e.onNext(true);
                            e.onComplete();
                        }
                        // Stops at the first match, so a duplicate id further down the list is not
                        // refreshed.
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean downloadBean) {
                onResult(downloadBean);
            }

            public void onResult(Boolean downloadBean) {
                if (downloadBean) {
                    refreshList();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Sums FileUtil.getPathSize over the cache folder of every chapter URL stored for the manga
     * and stores the formatted total on the bean. A chapter whose size lookup throws is skipped
     * and adds nothing, and a manga with no stored chapters gets the formatted value of 0. In this
     * class it is called only from the IO-thread tasks in refreshItem and reloadData.
     */
    private void computeFileSize(MangaDownloadBean bean) {
        List<String> sections = SectionFacade.loadSectionUrls(bean.getMangaId());
        double dirDouble = 0.00d;
        for (String chapter : sections) {
            try {
                dirDouble = dirDouble + FileUtil.getPathSize(ChapterCachePaths.buildDir(chapter, bean.getMangaId()), 3);
            } catch (Exception e) {
            }
        }
        bean.setDownFileSize(FileUtil.formatDecimal(dirDouble));

    }


    /**
     * Redraws the rows, then re-evaluates the empty placeholder from the current count.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView(adapter, emptyView);
    }

    /**
     * A null adapter leaves the placeholder as it is. A count of zero or less shows it, and
     * anything else hides it.
     */
    private void updateEmptyView(ViewHolderListAdapter viewHolderListAdapter, View emptyView) {
        if (viewHolderListAdapter != null) {
            if (viewHolderListAdapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Replaces every row with DownloadFacade.loadDownloads() and updates the placeholder at once,
     * then computes the sizes of state-6 rows on an IO thread. The background task emits once:
     * true when at least one row was in state 6. Only then is the list redrawn and a first detail
     * batch requested, so a list with no rows in state 6 gets details only after a scroll comes to
     * rest.
     */
    private void reloadData() {
        if (adapter != null) {
            adapter.setItems(DownloadFacade.loadDownloads());
            updateEmptyView(adapter, emptyView);
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                // Set inside subscribe and emitted once at the end. It stays false when the list
                // is empty.
                boolean result = false;
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    for (MangaDownloadBean downloadBean : adapter.getItems()) {
                        if (downloadBean != null) {
                            if (downloadBean.getDownState() == 6 /*下载完成*/) {
                                computeFileSize(downloadBean);
                                result = true;
                            }
                        }
                    }
                    e.onNext(result);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean result) {
                    onResult(result);
                }

                public void onResult(Boolean result) {
                    if (result) {
                        refreshList();
                        // Passes 0 and 20, which pickPendingItems reads as an inclusive index
                        // range. On a list of 30 pending rows, rows 0 to 20 are picked, which is
                        // 21 rows.
                        loadDetails(0, 20);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

            // Runs right after subscribing, without waiting for the background work, and uses the
            // row count just loaded. An empty list hides the edit button.
            editButton.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both arguments go straight to pickPendingItems, where the second is an inclusive end index
     * rather than a count. The cast requires getItems() to return an ArrayList. Nothing is
     * requested when the adapter is missing, has no rows, or the pick comes back null or empty.
     */
    private void loadDetails(int firstVisibleItem, int visibleItemCount) {
        if (adapter == null || StringUtils.isEmpty(adapter.getItems())) {
            return;
        }

        ArrayList<MangaDownloadBean> netDownBeans = (ArrayList<MangaDownloadBean>) adapter.getItems();
        ArrayList<MangaDownloadBean> downArr = pickPendingItems(netDownBeans, firstVisibleItem, visibleItemCount);

        if (!StringUtils.isEmpty(downArr)) {
            loadBatchDetail(downArr);
        }
    }

    /**
     * 批量获取详情
     */
    private void loadBatchDetail(final ArrayList<MangaDownloadBean> downArr) {
        if (StringUtils.isEmpty(downArr)) {
            return;
        }
        // The callbacks share the two id strings below. onAsyncPreRequest fills them from downArr
        // and onAsyncPreParams puts them into the request parameters, so they hold their initial
        // values unless onAsyncPreRequest has run first.
        ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {
            String mangaIdsStr = "";
            String bookIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                ArrayList<Integer> mangaIdsArray = new ArrayList<Integer>();
                ArrayList<Integer> bookIdsArray = new ArrayList<Integer>();
                for (MangaDownloadBean bean : downArr) {
                    // Rows of offlineType 0 go to the manga id list and rows of type 1 to the book
                    // id list. Rows of any other type are left out of the request but keep the
                    // loaded flag that pickPendingItems set.
                    if (bean.getOfflineType() == 0) {
                        mangaIdsArray.add(bean.getMangaId());
                    } else if (bean.getOfflineType() == 1) {
                        bookIdsArray.add(bean.getMangaId());
                    }
                }
                // List.toString gives a bracketed, comma-separated form: ids 12 and 34 become
                // "[12, 34]", and an empty list becomes "[]".
                mangaIdsStr = mangaIdsArray.toString();
                bookIdsStr = bookIdsArray.toString();
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("mangaId", mangaIdsStr);
                params.put("bookId", bookIdsStr);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean response) {
                if (response == null) {
                    return;
                }
                if (!StringUtils.isEmpty(downArr)) {
                    // The details are saved through SectionFacade and DownloadFacade before the
                    // rows on screen are patched.
                    SectionFacade.saveDetails(response.getMangas());
                    DownloadFacade.saveTxtDetails(response.getBooks());
                    if (adapter != null) {
                        if (!StringUtils.isEmpty(response.getMangas())) {
                            for (MangaDetailBean bean : response.getMangas()) {
                                for (MangaDownloadBean downBean : adapter.getItems()) {
                                    // Book ids are also kept in getMangaId, so a row matches only
                                    // when both the id and offlineType 0 agree. The first match
                                    // ends the inner loop.
                                    if (bean.getMangaId() == downBean.getMangaId() && downBean.getOfflineType() == 0) {
                                        // A blank name or cover URL from the response does not
                                        // overwrite what the row already holds, while the finished
                                        // flag, section type and hide reason are always copied.
                                        if (!StringUtils.isBlank(bean.getMangaName())) {
                                            downBean.setMangaName(StringUtils.toStringOrEmpty(bean.getMangaName()));
                                        }
                                        if (!StringUtils.isBlank(bean.getMangaCoverimageUrl())) {
                                            downBean.setMangaPic(bean.getMangaCoverimageUrl());
                                        }
                                        downBean.setMangaIsOver(bean.getMangaIsOver());
                                        downBean.setMangaSectionType(bean.getMangaSectionType());
                                        downBean.setMangaHideReason(bean.getMangaHideReason());
                                        break;
                                    }
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(response.getBooks())) {
                            for (TxtDetailBean bean : response.getBooks()) {
                                for (MangaDownloadBean downBean : adapter.getItems()) {
                                    // Books match bookId against getMangaId for rows of
                                    // offlineType 1, and only the name, cover and finished flag
                                    // are copied.
                                    if (bean.getBookId() == downBean.getMangaId() && downBean.getOfflineType() == 1) {
                                        if (!StringUtils.isBlank(bean.getBookName())) {
                                            downBean.setMangaName(StringUtils.toStringOrEmpty(bean.getBookName()));
                                        }
                                        if (!StringUtils.isBlank(bean.getBookCoverimageUrl())) {
                                            downBean.setMangaPic(bean.getBookCoverimageUrl());
                                        }
                                        downBean.setMangaIsOver(bean.getBookIsOver());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(GetBatchDetailBean response, boolean cache) {
                // Redraws for a response that has mangas or books. Rows are already patched in
                // onAsyncPreSuccess.
                if (response == null) {
                    return;
                }
                if (!StringUtils.isEmpty(response.getMangas()) || !StringUtils.isEmpty(response.getBooks())) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errCode, String errText) {
                // Clearing the flag on every requested row makes those rows eligible again, so the
                // next idle scroll over them retries the request.
                if (!StringUtils.isEmpty(downArr)) {
                    for (MangaDownloadBean bean : downArr) {
                        bean.setIsDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // Same reset as onCustomException, applied when the request fails with an
                // HttpException.
                if (!StringUtils.isEmpty(downArr)) {
                    for (MangaDownloadBean bean : downArr) {
                        bean.setIsDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * Picks the items between firstVisibleItem and visibleItemCount whose details are not loaded yet,
     * then continues forward and backward from that range until 20 items are picked or a loaded item is reached.
     */
    private ArrayList<MangaDownloadBean> pickPendingItems(ArrayList<MangaDownloadBean> downQueueOrBeen, int firstVisibleItem, int visibleItemCount) {
        // Returns null for an empty list or a negative start, which loadDetails treats like an
        // empty pick.
        if (StringUtils.isEmpty(downQueueOrBeen) || firstVisibleItem < 0) {
            return null;
        }
        // The end index is inclusive and is clamped to the last row: an end of 20 on a 5-row list
        // becomes 4.
        if (visibleItemCount >= downQueueOrBeen.size()) {
            visibleItemCount = downQueueOrBeen.size() - 1;
        }

        ArrayList<MangaDownloadBean> pickedDownArr = new ArrayList<MangaDownloadBean>();
        int starIndex = firstVisibleItem;
        // Each picked row is marked as loaded at once, before any response arrives, so a later
        // scroll stop does not pick it again. loadBatchDetail clears the mark on failure.
        for (int i = starIndex; i <= visibleItemCount; i++) {
            MangaDownloadBean downManagaBean = downQueueOrBeen.get(i);
            if (!downManagaBean.isDetailLoadSuccess()) {
                pickedDownArr.add(downManagaBean);
                downManagaBean.setIsDetailLoadSuccess(true);
            }
        }
        // The visible range alone can already fill the batch, in which case it is returned without
        // extending.
        if (pickedDownArr.size() >= 20) {
            return pickedDownArr;
        }

        // Extends forward past the end of the range until the list ends, an already marked row is
        // met, or 20 rows are picked.
        boolean firstNext = true;
        int nextIndex = visibleItemCount;
        while (firstNext) {
            nextIndex++;
            if (nextIndex >= downQueueOrBeen.size()) {
                break;
            }
            if (downQueueOrBeen.get(nextIndex).isDetailLoadSuccess()) {
                break;
            }
            pickedDownArr.add(downQueueOrBeen.get(nextIndex));
            downQueueOrBeen.get(nextIndex).setIsDetailLoadSuccess(true);
            if (pickedDownArr.size() >= 20) {
                break;
            }
        }
        // Then extends backward from just before the start, stopping at index 0, at an already
        // marked row, or when the size check after an add reaches 20.
        boolean lastNext = true;
        int forIndex = starIndex;
        while (lastNext) {
            forIndex--;
            if (forIndex < 0) {
                break;
            }
            if (downQueueOrBeen.get(forIndex).isDetailLoadSuccess()) {
                break;
            }
            pickedDownArr.add(downQueueOrBeen.get(forIndex));
            downQueueOrBeen.get(forIndex).setIsDetailLoadSuccess(true);
            if (pickedDownArr.size() >= 20) {
                break;
            }
        }
        return pickedDownArr;
    }

    /**
     * Remembers the latest visible range from onScroll and requests details for it only when
     * scrolling comes to rest, so a fling does not fire a request on every scroll callback.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadDetails(firstVisibleItem, visibleItemCount);
            }
        }

        /**
         * Both start at 0, so an idle state before any onScroll asks for row 0 plus whatever the
         * forward pass adds.
         */
        int firstVisibleItem = 0;
        int visibleItemCount = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            // Stored as an end index, not a count. A first visible row of 10 with 8 visible stores
            // 18, and pickPendingItems then covers rows 10 to 18.
            this.visibleItemCount = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * 更新编辑删除按钮状态
     *
     * @param isSelect   true 选中更新菜单 false 反选
     */
    private void updateDeleteCount(int deleteSize, boolean isSelect) {

        if (isSelect) {
            //重新对比findcount，防止删除时不同步
            if (adapter == null || adapter.getCount() <= 0) {
                setDeleteButton(0, deleteButton);
            } else {
                // Recounts by scanning every row's selection flag, as after select-all, instead of
                // building on the stored count.
                int select = 0;
                for (MangaDownloadBean bean : adapter.getItems()) {
                    if(bean.isSelectDelect()){
                        select = select + 1;
                    }
                }
                setDeleteButton(select, deleteButton);
            }

        } else {

            // The incremental path adds deleteSize, +1 or -1 from a row click, to the count kept
            // in the delete button's tag. The tag is null only before setDeleteButton has first
            // run, and then deleteSize itself becomes the count.
            Object tag = deleteButton.getTag();
            if (tag == null) {
                setDeleteButton(deleteSize, deleteButton);
            } else {
                // The cast relies on setDeleteButton storing an Integer tag. With a tag of 3, a
                // deselect of -1 gives 2.
                int oldSize = (int) tag;
                int finalSize = oldSize + deleteSize;
                setDeleteButton(finalSize, deleteButton);
                if (adapter == null) {
                    return;
                }
                // When single clicks have selected every row, the select-all button switches to
                // its deselect label, and it switches back once a row is cleared.
                if (finalSize == adapter.getCount()) {
                    selectAllButton.setSelected(true);
                    selectAllButton.setText(getResources().getString(R.string.de_select_all));
                } else {
                    selectAllButton.setSelected(false);
                    selectAllButton.setText(getResources().getString(R.string.select_all));
                }
            }
        }
    }

    /**
     * A positive size shows the count in the label on a highlighted background. Zero or less shows
     * the plain label on a gray background and stores 0. The stored tag is the running count that
     * updateDeleteCount builds on.
     */
    private void setDeleteButton(int size, TextView delete) {
        if (size > 0) {
            delete.setText(getResources().getString(R.string.delete) + "(" + size + ")");
            delete.setTag(size);
            delete.setBackgroundResource(R.drawable.rectangle_red_ff5c8d_2dp);
        } else {
            delete.setText(getResources().getString(R.string.delete));
            delete.setTag(0);
            delete.setBackgroundResource(R.drawable.rectangle_gray_dbdbdb_2dp);
        }

    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (adapter == null || pos < 0 || pos > adapter.getCount()) {
                    return;
                }
                // Outside edit mode a click opens the item, and inside edit mode it toggles the
                // item's selection.
                if (!adapter.isEditMode()) {
                    MangaDownloadBean bean = adapter.getItem(pos);
                    if (bean == null) {
                        showToast(getString(R.string.str_n_download_failure));
                        return;
                    }
                    //隐藏的
                    if (bean.getMangaSectionType() == 2 || bean.getMangaSectionType() == 3) {
                        showToast(StringUtils.toStringOrEmpty(bean.getMangaHideReason()));
                        return;
                    }

                    // Only rows of offlineType 0 open OfflineDetailActivity, with the id and name
                    // as extras. Clicks on other types do nothing here.
                    if (bean.getOfflineType() == 0) {
                        Intent intent = new Intent(getActivity(), OfflineDetailActivity.class);
                        intent.putExtra("id", bean.getMangaId());
                        intent.putExtra("mangaName", bean.getMangaName());
                        getActivity().startActivity(intent);
                    }
                } else {
                    MangaDownloadBean downBean = adapter.getItem(pos);
                    if ( downBean == null) {
                        return;
                    }
                    // With a ViewHolder tag, the selection flips, and the row's select image and
                    // the delete count change by one without a full redraw. The other branches
                    // only redraw the list.
                    if (view.getTag() != null && view.getTag() instanceof ViewHolder) {
                        downBean.setSelectDelect(!downBean.isSelectDelect());
                        ImageView selectView = (ImageView) ((ViewHolder) view.getTag()).getView(R.id.iv_select_item);
                        if (selectView == null) {
                            refreshList();
                            return;
                        }
                        selectView.setSelected(downBean.isSelectDelect());
                        updateDeleteCount(downBean.isSelectDelect() ? 1 : -1, false);
                        return;
                    }
                    refreshList();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles edit mode. Leaving it clears all selections and restores the select-all
            // label, bottom bar, main tabs and delete count. Entering it shows the bottom bar and
            // hides the main tabs.
            case R.id.iv_download_edit:
                if (adapter == null) {
                    return;
                }
                adapter.setEditMode(!adapter.isEditMode());
                adapter.notifyDataSetChanged();
                selectAllButton.setSelected(false);

                setEditIcon(adapter.isEditMode());
                if (!adapter.isEditMode()) {
                    adapter.setAllSelected(false);
                    selectAllButton.setText(getResources().getString(R.string.select_all));
                    bottomBar.setVisibility(View.GONE);
                    getMainActivity().setBottomTabHidden(false);
                    setDeleteButton(0, deleteButton);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    getMainActivity().setBottomTabHidden(true);
                }
                break;
            case R.id.tv_download_select_all:
                // Selection flips for all rows first, then the delete count is recounted from the
                // rows rather than adjusted.
                toggleSelectAll(selectAllButton);
                updateDeleteCount(0, true);
                break;
            case R.id.tv_download_un_favorites:
                deleteSelected();
                // The delete label is reset even when nothing was selected, so it never keeps a
                // count after a delete click.
                setDeleteButton(0, deleteButton);
                break;
            default:
                break;
        }
    }

    private void toggleSelectAll(View view) {
        // The view's selected state is the select-all flag itself, and its new value drives the
        // label and every row's selection.
        view.setSelected(!view.isSelected());
        String title;
        if (view.isSelected()) {
            title = getResources().getString(R.string.de_select_all);
        } else {
            title = getResources().getString(R.string.select_all);
        }
        selectAllButton.setText(title);
        adapter.setAllSelected(view.isSelected());
        if (adapter != null) {
            refreshList();
        }
    }

    private void deleteSelected() {
        if (adapter == null) {
            return;
        }
        ArrayList<Integer> mangaIdsArray = new ArrayList<Integer>();
        ArrayList<Integer> bookIdsArray = new ArrayList<Integer>();
        // Walks backward so that remove(i) only shifts rows already visited.
        for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
            MangaDownloadBean downBean = adapter.getItems().get(i);
            if (downBean != null && downBean.isSelectDelect()) {
                if (downBean.getOfflineType() == 0) {
                    mangaIdsArray.add(downBean.getMangaId());
                    // Manga rows are also removed from the download controller. Book rows are only
                    // dropped from the list here and later from DownloadFacade.
                    DownloadController.getInstance(MyApplication.getInstance()).removeManga(downBean.getMangaId());
                    adapter.getItems().remove(i);
                } else if (downBean.getOfflineType() == 1) {
                    bookIdsArray.add(downBean.getMangaId());
                    adapter.getItems().remove(i);
                }
            }
        }

        // Nothing changes when no manga or book row was selected. Otherwise edit mode is left, and
        // the edit button becomes INVISIBLE, not GONE, when the list is now empty.
        if (mangaIdsArray.size() > 0 || bookIdsArray.size() > 0) {
            refreshList();
            showToast(getResources().getString(R.string.successfullydeleted));
            setEditIcon(false);
            if (adapter != null) {
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                editButton.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            bottomBar.setVisibility(View.GONE);
            // Stored records are removed after the list is updated: manga ids through
            // SectionFacade and book ids through DownloadFacade.
            SectionFacade.removeSections(mangaIdsArray);
            DownloadFacade.removeDownloads(bookIdsArray);
        }
    }

    private void setEditIcon(boolean isEditMode) {
        // Changes the edit icon and, when leaving edit mode, the main tabs. The bottom bar and the
        // adapter's mode are left to the callers.
        if (!isEditMode) {
            editButton.setImageResource(R.mipmap.ic_favorites_edit);
            // Leaving edit mode also calls setBottomTabHidden(false) on the main activity.
            getMainActivity().setBottomTabHidden(false);
        } else {
            editButton.setImageResource(R.mipmap.icon_book_edit_cancel);
        }
    }

    private MainActivity getMainActivity() {
        if (mainActivity == null) {
            // Cached on first use; getActivity() must already return a MainActivity at that point.
            mainActivity = (MainActivity) getActivity();
        }
        return mainActivity;
    }
}
