/*
 * Shows one manga's offline chapters in a grid and keeps each cell's download progress in step
 * with the download queue. onCreate reads the intent, builds the adapter and registers a queue
 * observer, and onDestroy removes that observer again. onResume reloads the chapters and the read
 * history each time the screen comes back. The adapter reports taps and emptiness back through the
 * listener methods. deleteMode is state shared by the title-bar toggle and every reload, and both
 * copy it onto the chapter beans. Queue updates arrive off the main thread and are applied to the
 * matching bean on the UI thread.
 */
package com.ng.mangazone.activity.download;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.adapter.download.OfflineDetailAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.read.OfflineDetailBean;
import com.ng.mangazone.common.download.DownQueueObserver;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

/**
 * 离线漫画详情：一部漫画已下载(或下载中)的章节
 * Opened with the manga's "id" and "mangaName" (and from the chapter picker also its
 * "mangaCover", the fallback cover). Shows the chapters as a grid with their download progress,
 * which follows the download queue; tapping a paused chapter queues it again. The title-bar
 * button switches delete mode, in which a tap removes the chapter.
 */
public class OfflineDetailActivity extends BaseTitleActivity implements OfflineDetailAdapter.OfflineDetailListener {

    /**
     * This is -1 when the intent has no "id" extra; queue updates are filtered against this value.
     */
    private int mangaId;
    private GridView gridView;
    private LinearLayout emptyView;
    private OfflineDetailAdapter adapter;
    /**
     * Copied onto every bean, so it must be applied again whenever the adapter gets new beans.
     */
    private boolean deleteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_detail);

        mangaId = getIntent().getIntExtra("id", -1);
        setTitle(StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaName")));
        setBackVisible(true);
        setForwardText("Edit");
        setForwardVisible(true);

        gridView = (GridView) findViewById(R.id.gv_offline_detail);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);

        adapter = new OfflineDetailAdapter(this, gridView);
        adapter.setFallbackCover(getIntent().getStringExtra("mangaCover"));
        adapter.setListener(this);
        gridView.setAdapter(adapter);

        // Registered once here and removed in onDestroy, so the observer keeps receiving queue
        // updates while the activity is paused.
        DownloadController.getInstance(MyApplication.getInstance()).addObserver(downloadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so chapters read or removed elsewhere show their new state.
        adapter.setReadHistory(ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), mangaId));
        List<OfflineDetailBean> details = SectionFacade.loadOfflineDetails(mangaId);
        // A null result leaves the previous items in place, and updateEmptyView still runs with
        // the old count.
        if (details != null) {
            // Freshly loaded beans do not carry the current mode, so without this loop a reload in
            // delete mode would drop the delete marks.
            for (OfflineDetailBean bean : details) {
                bean.setSelectDelect(deleteMode);
            }
            adapter.setItems(details);
        }
        updateEmptyView();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        deleteMode = !deleteMode;
        setForwardText(deleteMode ? "Done" : "Edit");
        // The beans are changed in place, and one notifyDataSetChanged redraws every cell.
        for (OfflineDetailBean bean : adapter.getItems()) {
            bean.setSelectDelect(deleteMode);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A paused chapter was tapped: it is queued again and shown as waiting.
     */
    @Override
    public void onItemAction(int position, OfflineDetailBean bean) {
        // The state changes only when enqueueSectionsIfOnline returns true; otherwise the bean
        // keeps its previous state.
        if (DownloadController.getInstance(MyApplication.getInstance())
                .enqueueSectionsIfOnline(bean.getMangaId(), bean.getSectionId())) {
            // No refresh is called here, so the cell shows the new state only when the adapter
            // next draws it, for example on a queue update for this chapter.
            bean.setOfflineState(4);
        }
    }

    @Override
    public void onPauseStateChanged() {
    }

    @Override
    public void onEmpty() {
        // The count is checked again when the adapter reports it has no items left.
        updateEmptyView();
    }

    private void updateEmptyView() {
        // For example, after the last chapter is deleted the count is 0 and the no-data layout
        // shows; any item at all hides it.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Queue updates come from the download threads; the matching chapter is updated on the main
     * thread.
     */
    private final DownQueueObserver downloadListener = new DownQueueObserver() {
        @Override
        public void onQueueBeanChanged(final DownloadManager.DownQueueBean queueItem) {
            // Updates for other manga, and a null item, end here before any thread switch.
            if (queueItem == null || queueItem.mangaId != mangaId) {
                return;
            }
            // The adapter's list and views may only be touched on the main thread, so the lookup
            // and the update are posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<OfflineDetailBean> items = adapter.getItems();
                    // This is a linear scan by section id. The first match is updated and the loop
                    // ends, and an update for a section not in the list is dropped.
                    for (int i = 0; i < items.size(); i++) {
                        OfflineDetailBean bean = items.get(i);
                        if (bean.getSectionId() == queueItem.sectionId) {
                            // For example, a queue item with doneSize 12 and downloadSize 40
                            // leaves the bean with offline count 40 and current count 12.
                            bean.setOfflineState(queueItem.downloadState);
                            bean.setOfflineCount(queueItem.downloadSize);
                            bean.setOfflineCurCount(queueItem.doneSize);
                            // Only this position is refreshed, not the whole grid.
                            adapter.refreshItem(i, bean);
                            return;
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the controller stops calling this activity's observer.
        DownloadController.getInstance(MyApplication.getInstance()).removeObserver(downloadListener);
        super.onDestroy();
    }
}
