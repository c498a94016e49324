/*
 * Lets the user pick sections of one manga (chapters, volumes and extras, each in its own tab) and
 * send them to the offline download queue. loadSections fills the tabs from a cached or fetched
 * list. On the first result it builds one adapter and list per section type. Later results,
 * started from onResume, swap in fresh items and keep pending selections. The download button
 * passes through a login gate, a storage permission request and a mobile-data confirmation before
 * startDownload either asks the server for a cost or queues the selection directly. A queue
 * observer, registered in onResume and removed in onStop, copies progress back into the rows.
 */
package com.ng.mangazone.activity.download;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.adapter.download.DownloadSectionAdapter;
import com.ng.mangazone.adapter.download.JumpSectionAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.pay.GetMoreDownChapterNeedCostBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.JumpSectionBean;
import com.ng.mangazone.bean.read.PurchaseChapterBean;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.common.download.DownQueueObserver;
import com.ng.mangazone.common.pay.PayManager;
import com.ng.mangazone.common.view.download.BookDescriptor;
import com.ng.mangazone.common.view.download.DownloadBookView;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.ChapterIndexFacade;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.widget.ConfirmDialog;
import com.ng.mangazone.widget.CustomDialog;
import com.ng.mangazone.widget.DownloadPurchaseDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All screen state lives in the maps keyed by section type (0, 1 or 2) and in tabIndexes. Those
 * maps stay null until the first successful load reaches buildTabs, so most handlers check for
 * null or an empty tabIndexes and return before touching them.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Taken from the "id" intent extra, or -1 when it is absent. It keys the section fetch, the
     * caches and the queue calls, and queue events for any other manga are ignored.
     */
    private int mangaId;

    /**
     * Empty string when the extra is missing. It is only passed on to OfflineDetailActivity.
     */
    private String mangaCover;

    /**
     * Passed to OfflineDetailActivity and to SectionFacade.saveSections when sections are queued.
     */
    private String mangaTitle;

    private ImageView backButton;
    private ImageView downloadedButton;
    private TextView titleView;
    private TextView selectAllView;

    private TextView selectCountView;
    private ImageView reverseSortButton;
    private TextView jumpView;
    private TextView confirmButton;

    private TextView chapterTypeView;

    private GridView jumpGrid;

    private View jumpLine;

    private View shadeView;

    /**
     * True when every adapter list is in the reverse of the order the loader delivered. The jump
     * math and the refresh path in loadSections both read it to stay in step with what is shown.
     */
    private boolean reversed;

    private DownloadBookView bookView;

    /**
     * Section type for each book tab position, in the order the tabs were added. For example, when
     * only volumes and extras exist the list is [0, 2], so tab position 1 maps to type 2.
     */
    private ArrayList<Integer> tabIndexes;

    /**
     * Stays true until the first load ends in any way, success or failure. While it is true,
     * onResume does not start a second load on top of the one begun in initViews.
     */
    private boolean firstLoad = true;

    /**
     * One adapter per section type. The reverse toggle, markDownloaded and the queue observer walk
     * every entry, while selection code only uses the current tab's entry.
     */
    private HashMap<Integer, DownloadSectionAdapter> sectionAdapters;

    /**
     * Holds only the types whose list has more than 50 sections, because buildJumpSections returns
     * null otherwise. A missing key therefore means the tab has no jump grid.
     */
    private HashMap<Integer, JumpSectionAdapter> jumpSections = null;

    /**
     * List view for each section type. Jump clicks scroll it and refreshJumpGrid reads its first
     * visible row.
     */
    private HashMap<Integer, ListView> tabListViews = null;

    /**
     * Latest converted load result. setupTab reads its promotion list, and the refresh path reads
     * its three section lists.
     */
    private GetSectionsEntity sectionsEntity;

    /**
     * Created on first need and reused for both dialog statuses in requestPayCost, with fresh data
     * bound each time.
     */
    DownloadPurchaseDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and listeners are bound only
        // after every field has been assigned.
        setContentView(R.layout.activity_download);
        initStatusBar();
        initViews();
        bindListeners();
    }

    private void initStatusBar() {
        // The status bar is made translucent, and padding is then added so content does not sit
        // under it.
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setStatusBarPadding(this);
    }

    @SuppressWarnings("deprecation")
    protected void initViews() {
        backButton = findViewById(R.id.iv_left);
        downloadedButton = findViewById(R.id.iv_right);
        // The right-hand toolbar icon is reused as the entry to the already-downloaded screen
        // handled by openOfflineDetail.
        downloadedButton.setVisibility(View.VISIBLE);
        downloadedButton.setImageResource(R.mipmap.d_icon_downloaded);
        titleView = findViewById(R.id.tv_title);
        selectAllView = findViewById(R.id.dtv_select);
        selectCountView = findViewById(R.id.tv_select_count);
        confirmButton = findViewById(R.id.dtv_confirm_download);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.add_to_download));
        selectAllView.setText(getResources().getString(R.string.select_all));
        // Starts at zero. refreshSelectionCount and resetDownloadButton rewrite this text later.
        selectCountView.setText("0 " + getResources().getString(R.string.selected));
        confirmButton.setText(getResources().getString(R.string.download));

        backButton.setImageResource(R.mipmap.ic_back_icon);
        chapterTypeView = findViewById(R.id.tv_chapter_type);
        reverseSortButton = findViewById(R.id.iv_reverse_sort);
        jumpView = findViewById(R.id.tv_jump);
        jumpGrid = findViewById(R.id.gv_jump);
        jumpLine = findViewById(R.id.v_jump_line);
        shadeView = findViewById(R.id.iv_shade);

        bookView = findViewById(R.id.bk_label);
        // The book view must be initialised before buildTabs asks it for a descriptor.
        bookView.init();

        mangaId = getIntent().getIntExtra("id", -1);
        mangaCover = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaCover"));
        mangaTitle = StringUtils.toStringOrEmpty(getIntent().getStringExtra("title"));

        // Passing true makes the result build the tabs instead of refreshing adapters that do not
        // exist yet.
        loadSections(mangaId, true);
    }

    /**
     * Adds one tab per non-empty group, in the fixed order chapters, volumes, extras. It creates
     * fresh maps each time, so calling it again drops the earlier adapters. The labels and views
     * are then handed to the book view, and the jump label is set for the starting tab.
     */
    private void buildTabs() {
        if (sectionsEntity != null) {
            jumpSections = new HashMap<>();
            sectionAdapters = new HashMap<>();
            tabListViews = new HashMap<>();
            tabIndexes = new ArrayList<>();

            // The descriptor is taken from the view, filled with labels and views, then set back
            // and the labels redrawn.
            BookDescriptor bookDescriptor = bookView.getDescriptor();
            ArrayList<String> titleList = new ArrayList<>();
            ArrayList<View> viewList = new ArrayList<>();

            if (!StringUtils.isEmpty(sectionsEntity.getMangaWords())) {
                titleList.add(getResources().getString(R.string.chapters));
                // Each group gets its own freshly inflated list, so no tab shares a ListView with
                // another.
                JumpTab jumpTab = new JumpTab().inflate();
                View view = jumpTab.getView();
                setupTab(jumpTab.getListView(), 1, sectionsEntity.getMangaWords());
                viewList.add(view);
                // Every group that is present overwrites this text, so the last present group
                // wins. With chapters and volumes both present it ends up showing the volume
                // label.
                chapterTypeView.setText(getResources().getString(R.string.chapters));
            }

            if (!StringUtils.isEmpty(sectionsEntity.getMangaRolls())) {
                titleList.add(getResources().getString(R.string.vol));
                JumpTab jumpTab = new JumpTab().inflate();
                View view = jumpTab.getView();
                setupTab(jumpTab.getListView(), 0, sectionsEntity.getMangaRolls());
                viewList.add(view);
                chapterTypeView.setText(getResources().getString(R.string.vol));
            }

            if (!StringUtils.isEmpty(sectionsEntity.getMangaEpisode())) {
                titleList.add(getResources().getString(R.string.gaiden));
                JumpTab jumpTab = new JumpTab().inflate();
                View view = jumpTab.getView();
                setupTab(jumpTab.getListView(), 2, sectionsEntity.getMangaEpisode());
                viewList.add(view);
                chapterTypeView.setText(getResources().getString(R.string.gaiden));
            }

            // When chapters are the only group, the lone tab and the type text are relabelled by
            // status: getMangaIsOver() equal to 1 gives the completed label, and any other value
            // gives the ongoing label.
            if (titleList.size() == 1 && StringUtils.isEqual(titleList.get(0), getResources().getString(R.string.chapters))) {
                titleList.clear();
                if (sectionsEntity.getMangaIsOver() == 1) {
                    titleList.add(getResources().getString(R.string.completed));
                    chapterTypeView.setText(getResources().getString(R.string.completed));
                } else {
                    titleList.add(getResources().getString(R.string.ongoing));
                    chapterTypeView.setText(getResources().getString(R.string.ongoing));
                }
            }

            // titleList and viewList were filled in the same order as tabIndexes, so a tab
            // position indexes all three consistently.
            bookDescriptor.setLabels(titleList);
            bookDescriptor.setViews(viewList);
            bookView.setDescriptor(bookDescriptor);
            bookView.updateLabels();

            // Sets the jump button for the tab the book view starts on, which may hide it when
            // that tab has no blocks.
            updateJumpLabel();
        }
    }

    /**
     * Wires one tab: a new adapter, its jump blocks when there are more than 50 sections, its list
     * view and its click and select callbacks, all stored under sectionType.
     */
    private void setupTab(ListView tab, int sectionType, ArrayList<MangaSectionEntity> sections) {
        DownloadSectionAdapter adapter = new DownloadSectionAdapter(sectionType, mangaId, sectionsEntity.getPromotionList());
        // Added in the same call order as the views in buildTabs, which keeps positions and types
        // aligned.
        tabIndexes.add(sectionType);

        ArrayList<JumpSectionBean> jumps = buildJumpSections(sections);
        if (!StringUtils.isEmpty(jumps)) {
            JumpSectionAdapter jumpAdapter = new JumpSectionAdapter();
            jumpAdapter.setItems(jumps);
            jumpSections.put(sectionType, jumpAdapter);
        }

        tabListViews.put(sectionType, tab);

        sectionAdapters.put(sectionType, adapter);
        adapter.setListener(new DownloadSectionAdapter.SectionListener() {
            @Override
            public void onSectionClick(MangaSectionEntity section) {
                // A row click queues that single section right away. Only when the controller
                // accepts it is the row set to state 7 and redrawn; otherwise the row is left
                // unchanged.
                if (DownloadController.getInstance(MyApplication.getInstance())
                        .saveAndQueueSections(mangaId, section.getSectionId())) {
                    section.setOfflineState(7);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSelectChanged(boolean selected) {
                // Any checkbox change recomputes the count, the select-all label and the button
                // state.
                refreshSelectionCount();
            }
        });

        // Stamps the type on every section before the adapter gets them, so each entity carries
        // its tab's type.
        setSectionType(sections, sectionType);

        adapter.addItems(sections);
        tab.setAdapter(adapter);
    }

    /**
     * Splits the list into blocks of 50 positions, with the last block cut short. For example, 120
     * sections give size 2, left 20 and count 3, so the blocks are [0,49], [50,99] and [100,119].
     * Exactly 100 give two full blocks. An empty list or one of 50 or fewer gives null, and the
     * tab then gets no jump grid.
     */
    private ArrayList<JumpSectionBean> buildJumpSections(ArrayList<MangaSectionEntity> sections) {
        if (!StringUtils.isEmpty(sections) && sections.size() > 50) {
            ArrayList<JumpSectionBean> beans = new ArrayList<>();
            int size = sections.size() / 50;
            int left = sections.size() % 50;
            int count = size + (left > 0 ? 1 : 0);

            for (int i = 0; i < count; i++) {
                JumpSectionBean jumpSectionBean = new JumpSectionBean();
                if (left > 0 && i == (count - 1)) {
                    jumpSectionBean.setStartPos(i * 50);
                    jumpSectionBean.setEndPos(sections.size() - 1);
                } else {
                    jumpSectionBean.setStartPos(i * 50);
                    jumpSectionBean.setEndPos((i + 1) * 50 - 1);
                }
                beans.add(jumpSectionBean);
            }
            return beans;
        }
        return null;
    }

    /*
     * Data
     */
    private void loadSections(final int mangaId, final boolean isFirst) {
        // Each call builds a new callback. The cached sections, the network check, the raw-JSON
        // save and the conversion below together decide what reaches onCustomData.
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // Supplies the locally cached sections for this manga.
                return SectionsCache.getSectionsWithNewest(mangaId);
            }

            @Override
            public boolean onAsyncIsNetWork() {
                long lastTime = SettingsStore.getSectionLastUpdateTime(mangaId);
                long current = System.currentTimeMillis();
                // A fetch is wanted once more than an hour has passed since the stored update
                // time. Math.abs also fires when the stored time is over an hour ahead of the
                // clock. For example, 30 minutes ago gives false and 2 hours ago gives true.
                return Math.abs(current - lastTime) > DateUtils.HOUR_IN_MILLIS;
            }

            @Override
            public void onAsyncPreOriginal(String jsonData) {
                // Stores the raw JSON together with the time, so the one-hour check above measures
                // from this save.
                SectionsCache.saveSectionsJson(mangaId, jsonData);
                SettingsStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean bean, boolean fromNetwork) {
                if (bean == null) {
                    return null;
                }

                // Only network data replaces the paid-chapter cache and the current user's chapter
                // index. Cached beans leave both as they are.
                if (fromNetwork && bean.getPayedList() != null) {
                    ChapterPayHelper.saveCache(bean.getPayedList(), mangaId);
                    ChapterIndexFacade.replaceChapterIndex(UserSession.getCurrentUserId(), mangaId, bean.getPayedList());
                }

                return SectionFacade.createSectionsEntity(mangaId, bean);
            }

            @Override
            public void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(GetSectionsBean bean) {
                // A reply with no data reaches no onCustomData, so the load ends here.
                if (bean == null) {
                    hideLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onCustomData(Object object, boolean fromNetwork) {
                if (object == null) {
                    return;
                }
                sectionsEntity = (GetSectionsEntity) object;

                // The tabs are rebuilt on the first load or while no adapters exist. Otherwise the
                // existing adapters are refreshed in place, so the tab set stays as it was first
                // built.
                if (isFirst || firstLoad || sectionAdapters == null) {
                    buildTabs();
                    resetDownloadButton();
                } else {
                    if (sectionsEntity != null && sectionAdapters != null) {
                        // The chapter adapter is stored under type 1. Its old items pass their
                        // pending selections to the new list before being cleared.
                        DownloadSectionAdapter chapterAdapter = sectionAdapters.get(1);
                        if (chapterAdapter != null) {
                            ArrayList<MangaSectionEntity> chapterSections = (ArrayList<MangaSectionEntity>) chapterAdapter.getItems();
                            keepSelection(chapterSections, sectionsEntity.getMangaWords());
                            chapterAdapter.clearItems();
                            setSectionType(sectionsEntity.getMangaWords(), 1);
                            chapterAdapter.addItems(sectionsEntity.getMangaWords());

                            // New items arrive in the delivered order, so they are reversed again
                            // when the user has flipped the order.
                            reverseIfDescending(chapterAdapter);
                        }
                        // The volume adapter is stored under type 0 and is refreshed the same way.
                        DownloadSectionAdapter volunAdapter = sectionAdapters.get(0);
                        if (volunAdapter != null) {
                            ArrayList<MangaSectionEntity> volunSections = (ArrayList<MangaSectionEntity>) volunAdapter.getItems();
                            keepSelection(volunSections, sectionsEntity.getMangaRolls());
                            volunAdapter.clearItems();
                            volunAdapter.addItems(sectionsEntity.getMangaRolls());

                            reverseIfDescending(volunAdapter);
                        }
                        // The extras adapter is stored under type 2 and is refreshed the same way.
                        DownloadSectionAdapter epiduAdapter = sectionAdapters.get(2);
                        if (epiduAdapter != null) {
                            ArrayList<MangaSectionEntity> epiduSections = (ArrayList<MangaSectionEntity>) epiduAdapter.getItems();
                            keepSelection(epiduSections, sectionsEntity.getMangaEpisode());
                            epiduAdapter.clearItems();
                            setSectionType(sectionsEntity.getMangaEpisode(), 2);
                            epiduAdapter.addItems(sectionsEntity.getMangaEpisode());

                            reverseIfDescending(epiduAdapter);
                        }
                    }
                }
                // Reached even when the tabs were rebuilt. Clearing firstLoad here lets later
                // onResume calls reload.
                hideLoading();
                firstLoad = false;
            }

            @Override
            public void onCustomException(String code, String msg) {
                // A failed first load also clears firstLoad, so the next onResume tries again.
                firstLoad = false;
                hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                firstLoad = false;
                hideLoading();
            }
        });
    }

    /**
     * Reverses the list in place, and only when the global order flag is set.
     */
    private void reverseIfDescending(DownloadSectionAdapter adapter) {
        if (reversed) {
            Collections.reverse(adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only sections that are in state 7 and selected carry their checkmark over, matched by
     * section id. For example, old section 12 in state 7 and selected makes new section 12
     * selected. Sections missing from either list are skipped, and nothing is deselected.
     */
    private void keepSelection(ArrayList<MangaSectionEntity> sections, ArrayList<MangaSectionEntity> newSections) {
        HashMap<Integer, Boolean> curSelection = new HashMap<>();
        for (MangaSectionEntity section : sections) {
            if (section != null &&
                    section.getOfflineState() == 7
                    && section.isSelect()) {
                curSelection.put(section.getSectionId(), true);
            }
        }
        if (curSelection.size() > 0) {
            for (MangaSectionEntity newSection : newSections) {
                if (curSelection.get(newSection.getSectionId()) != null) {
                    newSection.setIsSelect(curSelection.get(newSection.getSectionId()));
                }
            }
        }
    }

    /**
     * A null list is ignored. Otherwise every entry is overwritten with the given type.
     */
    private void setSectionType(ArrayList<MangaSectionEntity> sections, int type) {
        if (sections != null) {
            for (MangaSectionEntity section : sections) {
                section.setSectionType(type);
            }
        }
    }

    protected void bindListeners() {
        // On a tab switch the jump grid closes, the button resets at once, and the newly shown
        // tab's selection is cleared 200 ms later on the view's message queue.
        bookView.setLabelListener(position -> {
            updateJumpLabel();
            bookView.postDelayed(this::clearSelection, 200);
            resetDownloadButton();
        });
        // One new dispatcher is created for each view, and each one branches on the clicked view's
        // id.
        backButton.setOnClickListener(createClickListener());
        downloadedButton.setOnClickListener(createClickListener());
        reverseSortButton.setOnClickListener(createClickListener());
        jumpView.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
        selectAllView.setOnClickListener(createClickListener());
        // Turns a tapped block into a scroll position in the current tab. When the order is not
        // reversed, block positions count from the end of the list. For example, with 120 rows and
        // block [50,99], pos = 120 - 99 - 1 = 20. Block [100,119] gives 0, and negative results
        // are clamped to 0. When reversed, startPos is used as is.
        jumpGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
                return;
            }
            // The position was bounds-checked above, so the lookup cannot go past tabIndexes.
            int tabType = tabIndexes.get(bookView.getPosition());

            // 非空
            if (jumpSections == null || jumpSections.size() <= 0 || (!jumpSections.containsKey(tabType))) {
                return;
            }

            // 非空
            if (tabListViews == null || tabListViews.size() <= 0 || !tabListViews.containsKey(tabType)) {
                return;
            }

            // Both maps were checked for this type above, so neither lookup is null.
            ListView view1 = tabListViews.get(tabType);
            JumpSectionAdapter adapter = jumpSections.get(tabType);
            JumpSectionBean bean = adapter.getItem(i);

            if (bean == null) {
                return;
            }
            if (!reversed) {
                int pos = view1.getAdapter().getCount() - bean.getEndPos() - 1;
                view1.setSelection(pos < 0 ? 0 : pos);
            } else {
                view1.setSelection(bean.getStartPos());
            }

            // The grid is closed after a jump, which also clears the jump button's selected state.
            setJumpVisibility(View.GONE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only after the first load has ended, so cache or network changes and new
        // download states show up when returning to the screen.
        if (!firstLoad) {
            loadSections(mangaId, false);
        }

        // Registered on every resume and removed in onStop, so progress events arrive only while
        // the screen is visible.
        DownloadController.getInstance(MyApplication.getInstance()).addObserver(downloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadController.getInstance(MyApplication.getInstance()).removeObserver(downloadListener);
    }

    private View.OnClickListener createClickListener() {
        return v -> {
            int id = v.getId();
            if (id == R.id.iv_left) {
                finish();
            } else if (id == R.id.iv_right) {
                openOfflineDetail();
            } else if (id == R.id.dtv_select) {
                // The label text itself acts as the toggle state. While it reads "select all", a
                // tap selects and switches the label; any other text clears the selection and
                // resets the button.
                if (StringUtils.isEqual(getResources().getString(R.string.select_all), selectAllView.getText())) {
                    selectAllView.setText(getResources().getString(R.string.unselect_all));
                    setDrawableLeft(selectAllView, R.mipmap.ic_download_selected);
                    selectAll();
                    refreshSelectionCount();
                } else {
                    clearSelection();
                    resetDownloadButton();
                }
            } else if (id == R.id.dtv_confirm_download) {
                // The gate applies only when a global config exists and its value is exactly 1. A
                // user id of -1 then gets a dialog that can open sign-in instead of downloading.
                boolean onlyLoginDl = MyApplication.getInstance().globalConfig != null && MyApplication.getInstance().globalConfig.getGlobalConfig() != null && 1 ==
                        MyApplication.getInstance().globalConfig.getGlobalConfig().getOnlyLoginDownload();
                if (onlyLoginDl && UserSession.getCurrentUserId() == -1) {
                    ConfirmDialog dialog =
                            new ConfirmDialog(this, getResources().getString(R.string.no_account),
                                    getResources().getString(R.string.account_needed_prompt), true);
                    dialog.setButtonTexts("Cancel", "Continue");
                    dialog.setButtonColors(getResources().getColor(R.color.gray_A6A6A6), getResources().getColor(R.color.violet_A52FFF));
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        protected void onConfirm() {
                            super.onConfirm();
                            dialog.dismiss();
                            startActivity(new Intent(DownloadActivity.this, SignInActivity.class));
                        }
                    });
                    dialog.show();
                } else if (AppUtils.isSdCardMounted()) {
                    if (ContextCompat.checkSelfPermission(DownloadActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DownloadActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {
                        checkWifiThen(this::startDownload);
                    }
                } else {
                    checkWifiThen(this::startDownload);
                }
            } else if (id == R.id.iv_reverse_sort) {
                // Does nothing before the first load has built adapters.
                if (sectionAdapters == null) {
                    return;
                }
                reversed = !reversed;
                if (reversed) {
                    reverseSortButton.setImageResource(R.mipmap.ic_details_order_up);
                } else {
                    reverseSortButton.setImageResource(R.mipmap.ic_details_order_down);
                }

                // Every tab is reversed, not just the visible one, so all lists always match the
                // single reversed flag.
                for (Map.Entry<Integer, DownloadSectionAdapter> entry : sectionAdapters.entrySet()) {
                    DownloadSectionAdapter adapter = entry.getValue();
                    if (adapter != null) {
                        Collections.reverse(adapter.getItems());
                        adapter.notifyDataSetChanged();
                    }
                }

                setJumpVisibility(View.GONE);
            } else if (id == R.id.tv_jump) {
                // The jump toggle works only when the current tab has jump blocks.
                if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
                    return;
                }
                int tabType = tabIndexes.get(bookView.getPosition());

                // 非空
                if (jumpSections == null || jumpSections.size() <= 0 || (!jumpSections.containsKey(tabType))) {
                    return;
                }

                // The selected state flips first, and the grid visibility then follows it.
                // refreshJumpGrid runs on both opening and closing.
                v.setSelected(!v.isSelected());
                setJumpVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
                refreshJumpGrid(tabType);
            }
        };
    }

    /**
     * Keeps the grid, its divider, the shade and the button's selected state in step.
     */
    private void setJumpVisibility(int visibility) {
        jumpGrid.setVisibility(visibility);
        jumpLine.setVisibility(visibility);
        shadeView.setVisibility(visibility);
        jumpView.setSelected(visibility == View.VISIBLE);
    }

    /**
     * Always closes the grid first, because jumpView is deselected right before its state is read.
     * The button is made INVISIBLE, keeping its layout space, when the current tab has no blocks.
     */
    private void updateJumpLabel() {
        jumpView.setSelected(false);
        setJumpVisibility(jumpView.isSelected() ? View.VISIBLE : View.GONE);
        if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
            return;
        }
        int tabType = tabIndexes.get(bookView.getPosition());
        if (jumpSections == null) {
            return;
        }
        jumpView.setVisibility(jumpSections.containsKey(tabType) ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Highlights the block that holds the list's top visible row and sizes the grid. Not reversed,
     * 120 rows and first visible 30 give pos = 89, so block [50,99] is marked. Reversed, the same
     * row gives pos 30, so block [0,49] is marked.
     */
    private void refreshJumpGrid(int contentType) {
        // 此处可能为空！
        if (jumpSections == null || jumpSections.size() <= 0 || (!jumpSections.containsKey(contentType))) {
            return;
        }
        if (tabListViews == null || tabListViews.size() <= 0 || !tabListViews.containsKey(contentType)) {
            return;
        }

        ListView view1 = tabListViews.get(contentType);

        int firstVisiblePosition = view1.getFirstVisiblePosition();
        int pos = reversed ? firstVisiblePosition : view1.getAdapter().getCount() - firstVisiblePosition - 1;
        for (JumpSectionBean jumpSectionBean : jumpSections.get(contentType).getItems()) {
            if (pos >= jumpSectionBean.getStartPos() && pos <= jumpSectionBean.getEndPos()) {
                jumpSectionBean.setSelect(true);
            } else {
                jumpSectionBean.setSelect(false);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumpGrid.getLayoutParams();
        // Height is computed for four items per row and is capped at four rows once there are more
        // than 16 blocks. For example, 7 blocks give 7/4 + 1 = 2 rows of space_55.
        if (jumpSections.get(contentType).getCount() > 16) {
            layoutParams.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * 4;
        } else {
            int rows = jumpSections.get(contentType).getCount() / 4 + (jumpSections.get(contentType).getCount() % 4 > 0 ? 1 : 0);
            layoutParams.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * rows;
        }
        jumpGrid.setLayoutParams(layoutParams);
        // The adapter is set after the select flags change, so the grid draws the new highlight.
        jumpGrid.setAdapter(jumpSections.get(contentType));
    }

    /**
     * Refreshes the shared network type, then asks for confirmation only when the download setting
     * is on and the network is neither wifi nor none. Continue sets mobileDownloadConfirmed and
     * runs the action, while Cancel drops it. Wifi or no network runs the action at once.
     */
    private void checkWifiThen(Runnable action) {
        AppConfig.networkType = AppUtils.getNetworkType(this);
        if (ReadConfig.isDownloadConfig() && (AppConfig.networkType != AppUtils.NETWORK_WIFI && AppConfig.networkType != AppUtils.NETWORK_NONE)) {
            ConfirmDialog dialog =
                    new ConfirmDialog(this, getResources().getString(R.string.not_connected_to_wifi), "", true);
            dialog.setButtonTexts("Cancel", "Continue");
            dialog.setButtonColors(getResources().getColor(R.color.black_2D2D2D), getResources().getColor(R.color.violet_A52FFF));
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                protected void onConfirm() {
                    super.onConfirm();
                    dialog.dismiss();
                    AppConfig.mobileDownloadConfirmed = true;
                    action.run();
                }
            });
            dialog.show();
        } else {
            action.run();
        }
    }

    /**
     * Activity type 1 together with the id, name and cover opens the downloaded view for this
     * manga.
     */
    private void openOfflineDetail() {
        Intent intent = new Intent(DownloadActivity.this, OfflineDetailActivity.class);
        intent.putExtra("activityType", 1);
        intent.putExtra("id", mangaId);
        intent.putExtra("mangaName", mangaTitle);
        intent.putExtra("mangaCover", mangaCover);
        startActivity(intent);
    }

    /**
     * Works only on the current tab. Sections in states 6, 5 or 4 are skipped even when ticked.
     */
    private void startDownload() {
        if (sectionAdapters == null) {
            return;
        }
        final ArrayList<MangaSectionEntity> selectedSections = new ArrayList<>();

        if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
            return;
        }
        int tabType = tabIndexes.get(bookView.getPosition());

        List<MangaSectionEntity> sections = sectionAdapters.get(tabType).getItems();
        for (MangaSectionEntity section : sections) {
            if (section.isSelect()) {
                if (section.getOfflineState() != 6 &&
                        section.getOfflineState() != 5 &&
                        section.getOfflineState() != 4) {
                    selectedSections.add(section);
                }
            }
        }

        ArrayList<Integer> sectionsIds = new ArrayList<>();
        boolean containNeedPurchase = false;
        for (MangaSectionEntity section : selectedSections) {
            // One section with the low authority bit set sends the whole batch, including free
            // ids, through the cost request.
            if ((section.getAuthority() & 0x1) == 1) {
                containNeedPurchase = true;
            }
            sectionsIds.add(section.getSectionId());
        }

        if (containNeedPurchase) {
            // A user id of -1 gets the login sheet, and nothing is queued.
            if (UserSession.getCurrentUserId() == -1) {
                showLoginPrompt(this);
                return;
            }
            requestPayCost(mangaId, sectionsIds, new PaySuccessListener() {
                boolean payInProgress = false;

                @Override
                public void onPaySuccess() {
                    // After payment the screen clears, the sections are queued with canPay true so
                    // paid ones are marked purchased, and the downloaded view opens.
                    clearSelection();
                    resetDownloadButton();
                    markDownloaded(true, selectedSections);
                    openOfflineDetail();
                }

                @Override
                public void onPayCancel() {
                    if (payInProgress) {
                        payInProgress = false;
                        resetDownloadButton();
                        openOfflineDetail();
                    }
                }

                @Override
                public void onPartialPay(int couponType) {
                    // Reuses this same listener, so the purchase result returns here through
                    // onPaySuccess or onPayCancel.
                    purchaseChapters(mangaId, sectionsIds, this, couponType);
                }

                @Override
                public void onPayRecharge() {
                    // Opens the coin shop with an empty listener, so nothing here reacts when it
                    // closes.
                    PayManager.openCoinsShop(DownloadActivity.this, new PayManager.PayListener() {
                    });
                }
            });
        } else {
            // With no paid section the batch is queued directly and the downloaded view opens.
            clearSelection();
            resetDownloadButton();
            markDownloaded(false, selectedSections);
            openOfflineDetail();
        }
    }

    /**
     * 计算支付所需书币数量
     */
    private void requestPayCost(int mangaId, ArrayList<Integer> chapterIds, PaySuccessListener iPaySuccess) {
        // The server receives every selected id, not just the paid ones.
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId);
        params.put("chapterIds", chapterIds);
        ApiRequests.getMoreDownChapterNeedCost(params, new MHRCallbackListener<GetMoreDownChapterNeedCostBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public void onSuccess(GetMoreDownChapterNeedCostBean bean) {
                // Loading is hidden before the checks, so it also ends when the reply lacks
                // account or chapter data.
                hideLoading();
                if (bean == null ||
                        bean.getUserAccountInfo() == null ||
                        bean.getDownpaychapter() == null) {
                    return;
                }
                int status = bean.getUserAccountInfo().getStatus();

                //支付成功
                if (4 == status) {
                    ToastUtils.show(getResources().getString(R.string.str_dialog_pay_success));
                }
                // Statuses 0, 1 and 4 count as success, and 4 also shows a toast. 2 and 3 open the
                // purchase dialog with the flag true or false. -1 shows a server error toast. Any
                // other value does nothing.
                if (1 == status || 4 == status || 0 == status) {
                    if (iPaySuccess != null) {
                        iPaySuccess.onPaySuccess();
                    }
                } else if (2 == status) {
                    if (payDialog == null) {
                        payDialog = new DownloadPurchaseDialog(DownloadActivity.this);
                    }
                    // New data is bound on every reply, so the reused dialog shows this request's
                    // chapter count and costs.
                    payDialog.bindData(chapterIds.size(), true, bean);
                    payDialog.setCallback(iPaySuccess);

                    payDialog.show();
                } else if (3 == status) {
                    //弹出支付框

                    if (payDialog == null) {
                        payDialog = new DownloadPurchaseDialog(DownloadActivity.this);
                    }
                    payDialog.bindData(chapterIds.size(), false, bean);
                    payDialog.setCallback(iPaySuccess);

                    payDialog.show();
                } else if (-1 == status) {
                    //服务器异常
                    ToastUtils.show(getResources().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();
            }
        });
    }

    public void purchaseChapters(
            final int mangaId, ArrayList<Integer> sectionIds, final PaySuccessListener iPaySuccess, final int useReadingCouponType) {
        // The ids list is turned into an array for the request.
        Integer[] ids = sectionIds.toArray(new Integer[sectionIds.size()]);
        ApiRequests.purchaseChapter(mangaId, ids, useReadingCouponType, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean bean) {
                if (bean == null) {
                    payCancel();
                    return;
                }
                //余额不足
                if (bean.getStatus() == 0) {
                    ToastUtils.show(getResources().getString(R.string.str_dialog_pay_no_coin));
                    payCancel();
                    PayManager.openCoinsShop(DownloadActivity.this, new PayManager.PayListener() {
                    });
                } else if (bean.getStatus() == 1) {
                    //支付成功
                    ToastUtils.show(getResources().getString(R.string.str_dialog_pay_success));
                    if (iPaySuccess != null) {
                        iPaySuccess.onPaySuccess();
                    }
                } else if (bean.getStatus() == 2) {
                    // 服务器异常
                    ToastUtils.show(getResources().getString(R.string.str_dialog_pay_service_error));
                    payCancel();
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                ToastUtils.show(getResources().getString(R.string.failure_to_buy));
                payCancel();
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show(getResources().getString(R.string.failure_to_buy));
                payCancel();
            }

            // Forwards to onPayCancel only when a listener was given.
            private void payCancel() {
                if (iPaySuccess != null) {
                    iPaySuccess.onPayCancel();
                }
            }
        });
    }

    /**
     * For each section: mark it purchased when canPay is set and its low authority bit is on,
     * queue it, untick it and set state 5. Those sections are then excluded by startDownload,
     * selectAll and countSelected.
     */
    private void markDownloaded(boolean canPay, ArrayList<MangaSectionEntity> section) {
        for (MangaSectionEntity entity : section) {
            if (canPay && (entity.getAuthority() & 0x1) == 1) {
                ChapterPayHelper.markPurchased(mangaId, entity.getSectionId());
            }
            DownloadController.getInstance(MyApplication.getInstance()).enqueueSections(mangaId, entity.getSectionId());
            entity.setIsSelect(false);
            entity.setOfflineState(5);
        }
        // The save runs on the RxJava io scheduler, so the disk work stays off the main thread.
        Observable.create(e -> SectionFacade.saveSections(mangaId, mangaTitle, "", section))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
        if (sectionAdapters == null) {
            return;
        }
        // Every adapter is redrawn, even though the sections came from the current tab.
        for (DownloadSectionAdapter adapter : sectionAdapters.values()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unticks every section in the current tab only. Other tabs keep their ticks.
     */
    private void clearSelection() {
        if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
            return;
        }

        int tabType = tabIndexes.get(bookView.getPosition());
        DownloadSectionAdapter adapter = sectionAdapters.get(tabType);

        for (MangaSectionEntity section : adapter.getItems()) {
            section.setIsSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ticks every eligible section in the current tab. Blocked sections are unticked and show a
     * toast each time one is met. Sections in states 6, 5 or 4 keep their current tick.
     */
    private void selectAll() {
        if (sectionAdapters == null) {
            return;
        }

        if (StringUtils.isEmpty(tabIndexes) || bookView.getPosition() >= tabIndexes.size()) {
            return;
        }

        int tabType = tabIndexes.get(bookView.getPosition());
        DownloadSectionAdapter adapter = sectionAdapters.get(tabType);
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            MangaSectionEntity section = adapter.getItem(i);
            // 某些不可下载
            if (isDownloadBlocked(section)) {
                showDownloadUnsupported();
                section.setIsSelect(false);
                continue;
            }
            if (section.getOfflineState() == 6 ||
                    section.getOfflineState() == 5 ||
                    section.getOfflineState() == 4) {
                continue;
            }
            // 选择所有
            section.setIsSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void setDrawableLeft(TextView view, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * A null section is never blocked. A paid-cache entry of 1 under this manga and this section
     * id (as a string) overrides the no-download flag. For example, an entry "345" equal to 1
     * allows section 345 even when getIsNoAllowDownload() is 1.
     */
    private boolean isDownloadBlocked(MangaSectionEntity section) {
        if (section == null) {
            return false;
        }
        if (ChapterPayHelper.getCache() == null) {
            return section.getIsNoAllowDownload() == 1;
        } else {
            HashMap<String, Integer> chapterIndex = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
            if (chapterIndex != null && chapterIndex.get("" + section.getSectionId()) != null
                    && 1 == chapterIndex.get("" + section.getSectionId())) {
                return false;
            } else {
                return section.getIsNoAllowDownload() == 1;
            }
        }
    }

    private void showDownloadUnsupported() {
        showToast("Download is not supported");
    }

    /**
     * Counts ticks in the current tab. A count above zero enables the violet button; zero calls
     * resetDownloadButton.
     */
    private void refreshSelectionCount() {
        if (sectionAdapters == null) {
            return;
        }
        int selectCount = 0;
        if (!StringUtils.isEmpty(tabIndexes) && bookView.getPosition() < tabIndexes.size()) {
            int chapterType = tabIndexes.get(bookView.getPosition());

            selectCount = countSelected(selectCount, chapterType);
        }

        selectCountView.setText(selectCount + " " + getResources().getString(R.string.selected));
        if (selectCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.color.violet_D15CFF);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            resetDownloadButton();
        }
    }

    /**
     * Adds to the given start value only for sections outside states 6, 4 and 5. When none of
     * those is left unticked, the label flips to "unselect all". If every section is excluded the
     * count stays 0, so the caller's resetDownloadButton puts "select all" back.
     */
    private int countSelected(int selectCount, int chapterType) {
        if (sectionAdapters.get(chapterType) != null) {
            int unselectedCount = 0;

            for (MangaSectionEntity section : sectionAdapters.get(chapterType).getItems()) {
                if (section.getOfflineState() != 6 &&
                        section.getOfflineState() != 4 &&
                        section.getOfflineState() != 5) {
                    if (section.isSelect()) {
                        selectCount++;
                    } else {
                        unselectedCount++;
                    }
                }
            }

            if (unselectedCount == 0) {
                selectAllView.setText(getResources().getString(R.string.unselect_all));
                setDrawableLeft(selectAllView, R.mipmap.ic_download_selected);
            } else {
                selectAllView.setText(getResources().getString(R.string.select_all));
                setDrawableLeft(selectAllView, R.mipmap.icon_select_all_gary);
            }
        }

        return selectCount;
    }

    private void resetDownloadButton() {
        // Resets only the labels and the button. The ticks on sections are left as they are.
        selectCountView.setText("0 " + getResources().getString(R.string.selected));
        selectAllView.setText(getResources().getString(R.string.select_all));
        setDrawableLeft(selectAllView, R.mipmap.icon_select_all_gary);
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.color.gray_E8E8E8);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in the click handler. Only the first result, the write
        // permission, decides whether the download goes ahead.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkWifiThen(this::startDownload);
            } else {
                showToast("No Auth No Download");
            }
        }
    }

    /**
     * Static, so it uses only the given activity. loginFromPurchase is set before the sign-in
     * screen starts.
     */
    private static void showLoginPrompt(final Activity activity) {
        final CustomDialog dialog = new CustomDialog.Builder(activity)
                .setContentView2(R.layout.dialog_pay_buy_unlogged)
                .setGravity(Gravity.BOTTOM)
                .build();

        TextView tvLogin = dialog.findView(R.id.tv_log_in);
        ShapeUtils.applyRoundedBackground(tvLogin, activity.getResources().getColor(R.color.violet_D15CFF), activity.getResources().getColor(R.color.violet_D15CFF),
                activity.getResources().getDimension(R.dimen.space_4));
        tvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConfig.loginFromPurchase = true;
                Intent intent = new Intent(activity, SignInActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Callbacks shared by requestPayCost, purchaseChapters and the purchase dialog for one
     * purchase attempt.
     */
    public interface PaySuccessListener {

        void onPaySuccess();

        void onPartialPay(int couponType);

        void onPayCancel();

        void onPayRecharge();
    }

    /**
     * Holds one tab's inflated layout and list. inflate must run before either getter, and it
     * returns this so calls can be chained.
     */
    private class JumpTab {
        private View contentView;
        private ListView listView;

        public View getView() {
            return contentView;
        }

        public ListView getListView() {
            return listView;
        }

        public DownloadActivity.JumpTab inflate() {
            contentView = RelativeLayout.inflate(DownloadActivity.this, R.layout.ll_download_item, null);
            listView = contentView.findViewById(R.id.lv_content);
            return this;
        }
    }

    /**
     * Ignores events for other manga and events that arrive before the adapters exist. Only states
     * 6, 7 and 8 update a row.
     */
    DownQueueObserver downloadListener = new DownQueueObserver() {

        @Override
        public void onQueueBeanChanged(DownloadManager.DownQueueBean bean) {
            if (bean == null) {
                return;
            }

            int tMangaId = bean.mangaId;
            if (mangaId != tMangaId || sectionAdapters == null) {
                return;
            }
            int sectionId = bean.sectionId;
            int loadState = bean.downloadState;
            int picCount = bean.downloadSize;
            int curCount = bean.doneSize;

            // The first row with a matching section id, across all adapters, gets the total, state
            // and done counts, and only that adapter is redrawn.
            if (loadState == 6 ||
                    loadState == 7 ||
                    loadState == 8) {
                // 通知刷新
                Iterator<Map.Entry<Integer, DownloadSectionAdapter>> iterator = sectionAdapters.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, DownloadSectionAdapter> next = iterator.next();
                    DownloadSectionAdapter adapter = next.getValue();
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            MangaSectionEntity section = adapter.getItem(i);
                            if (sectionId != section.getSectionId()) {
                                continue;
                            }
                            section.setCount(picCount);
                            section.setOfflineState(loadState);
                            section.setCurCount(curCount);
                            adapter.notifyDataSetChanged();
                            // Returning here ends the whole callback, so at most one row is
                            // updated per event.
                            return;
                        }
                    }
                }
            }
        }
    };
}
