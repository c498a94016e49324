/*
 * Shows a manga's chapter list by placing a DSectionListView inside the layout container and
 * driving it through its ReadPageState descriptor. onCreate copies the launch extras into the
 * descriptor. Each onResume reloads the newest read history for chapterId, writes it into the
 * descriptor and calls loadSections(true). loadSections asks ApiRequests for section data through
 * a callback that can supply cached sections first, stores raw responses and paid-chapter data,
 * and merges word, roll and episode lists into the detail entity before resetting the list. The
 * fields chapterId, readSectionId and detailEntity carry state between these steps.
 */
package com.ng.mangazone.activity.read;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.common.ReadPageState;
import com.ng.mangazone.common.view.DSectionListView;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.ChapterIndexFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;

/**
 * 章节列表
 */
public class DetailChaptersActivity extends BaseActivity {
    private DSectionListView sectionListView;//章节列表

    private LinearLayout chapterListLayout;

    /**
     * Set only inside onAsyncCustomData from the descriptor's detail, and read later in
     * onCustomData; the same-named local in initData does not assign it.
     */
    private GetDetailEntity detailEntity;

    /**
     * Section id of the latest read history; -1 means no history has been found.
     */
    int readSectionId = -1;
    /**
     * Taken from the extras (default -1) and used as the key for read history, caches, stored
     * settings and the sections request.
     */
    private int chapterId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_chapters);
        // initView must run first because initData adds the list view to chapterListLayout.
        initView();
        initData();
    }

    private void initView() {
        chapterListLayout = (LinearLayout) findViewById(R.id.ll_chapter_list);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without the "chapterInfo" bundle, sectionListView stays null, so onResume skips both
        // refresh and loading.
        Bundle extras = getIntent().getBundleExtra("chapterInfo");
        if (extras == null) {
            return;
        }

        chapterId = extras.getInt("id", -1);
        GetDetailEntity detailEntity = (GetDetailEntity) extras.getSerializable("detailEntity");
        boolean isNewWork = extras.getBoolean("isNewWork", false);
        int hadReadSectionId = extras.getInt("hadReadSectionId", -1);

        //加载阅读记录信息

        ReadhistoryInfoEntity readhistoryInfoEntity = (ReadhistoryInfoEntity) extras.getSerializable("readhistoryInfoEntity");

        //加载章节排序方式
        int order = extras.getInt("order", 1);

        // The descriptor is filled from the extras before setDescriptor and reset so that the
        // first draw uses this state.
        sectionListView = new DSectionListView(this);
        ReadPageState descriptor = sectionListView.getDescriptor();
        descriptor.setId(chapterId);
        descriptor.setDetail(detailEntity);
        descriptor.setNewWork(isNewWork);
        descriptor.setHadReadSectionId(hadReadSectionId);
        descriptor.setReadHistory(readhistoryInfoEntity);
        descriptor.setOrder(order);
        if (readSectionId != -1) {
            descriptor.setHadRead(true);
        }
        sectionListView.setDescriptor(descriptor);
        sectionListView.reset();
        // Clearing the container first keeps exactly one list view in it if initData runs again.
        chapterListLayout.removeAllViews();
        chapterListLayout.addView(sectionListView);
        // The order icon depends only on whether a read history entity was passed in.
        sectionListView.applyOrderIcon(readhistoryInfoEntity != null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guards against the early return in initData, which leaves no list view to refresh.
        if (sectionListView != null) {
            // Refresh runs before loading so the list marks the newest read section.
            refreshDescriptor();
            loadSections(true);
        }
    }

    /**
     * 刷新描述符
     */
    private void refreshDescriptor() {
        //newest read history
        ReadhistoryInfoEntity readhistoryInfoEntity = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), chapterId);
        // With no stored history, readSectionId keeps its previous value and the descriptor's
        // history becomes null below.
        if (readhistoryInfoEntity != null) {
            this.readSectionId = readhistoryInfoEntity.getSectionId();
        }

        if (sectionListView == null) {
            return;
        }

        // Detail, new-work flag and order are written back unchanged; only the id, read section
        // and history take new values.
        ReadPageState descriptor = sectionListView.getDescriptor();
        descriptor.setId(chapterId);
        descriptor.setDetail(descriptor.getDetail());
        descriptor.setNewWork(descriptor.isNewWork());
        descriptor.setHadReadSectionId(descriptor.getHadReadSectionId());
        descriptor.setOrder(descriptor.getOrder());
        // Overrides the hadReadSectionId written two lines earlier with the value from the cache.
        descriptor.setHadReadSectionId(readSectionId);
        descriptor.setReadHistory(readhistoryInfoEntity);
        if (readSectionId != -1) {
            descriptor.setHadRead(true);
        }

        if (sectionListView != null) {
            sectionListView.setDescriptor(descriptor);
            sectionListView.reset();
        }
    }

    /**
     * 加载章节列表
     */
    public void loadSections(final boolean isLocal) {
        ApiRequests.getSections(this.chapterId, new MHRCallbackListener<GetSectionsBean>() {
            // Holds the version string of the cached sections bean when one is found.
            String version = "";
            // Reported through onAsyncIsNetWork; becomes false when no cached manga detail exists.
            boolean isNet = true;

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // The key is the fixed prefix plus chapterId, e.g. chapter 42 uses
                // "detailactivity_mangadetail42".
                GetDetailBean detailBean = (GetDetailBean) SettingsStore.loadSerializableRaw("detailactivity_mangadetail" + chapterId);
                if (detailBean == null) {
                    // Without cached detail, a placeholder bean marked with the "版本" version is
                    // returned; onAsyncCustomData recognises that marker and returns null.
                    isNet = false;
                    GetSectionsBean sectionsBean = new GetSectionsBean();
                    sectionsBean.setMangaDetailVersion("版本");
                    return sectionsBean;
                }

                // A local load returns the newest cached sections (possibly null); otherwise null
                // is returned.
                if (isLocal) {
                    GetSectionsBean sectionsBean = SectionsCache.getSectionsWithNewest(chapterId);
                    if (sectionsBean != null) {
                        version = StringUtils.toStringOrEmpty(sectionsBean.getMangaDetailVersion());
                    }
                    return sectionsBean;
                }

                return null;
            }

            @Override
            public void onAsyncPreOriginal(String responstText) {
                // The raw response is stored together with the current time as the last-update
                // time for this chapter.
                SectionsCache.saveSectionsJson(chapterId, responstText);
                SettingsStore.setSectionLastUpdateTime(chapterId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean data, boolean notFromCache) {
                // Rejects both a missing result and the placeholder bean built in
                // onAsyncPreRequest.
                if (data == null || "版本".equals(data.getMangaDetailVersion())) {
                    return null;
                }

                // Uses the descriptor's detail; without one there is nothing to merge into and no
                // entity is produced.
                detailEntity = sectionListView.getDescriptor().getDetail();
                if (detailEntity == null) {
                    return null;
                }

                try {
                    // The entity is built from the newest cached sections rather than from data;
                    // the bean constructor is the fallback when the facade returns null.
                    GetSectionsBean sectionsBean = SectionsCache.getSectionsWithNewest(chapterId);
                    GetSectionsEntity entity = SectionFacade.createSectionsEntity(chapterId, sectionsBean);
                    if (entity == null) {
                        entity = new GetSectionsEntity(sectionsBean);
                    }
                    // Each non-blank list replaces the detail's list and clears its reverse flag;
                    // blank lists leave the detail as it was.
                    if (!StringUtils.isBlank(entity.getMangaWords())) {
                        detailEntity.setMangaWords(entity.getMangaWords());
                        detailEntity.setMangaWordFirstReverse(false);
                    }
                    if (!StringUtils.isBlank(entity.getMangaRolls())) {
                        detailEntity.setMangaRolls(entity.getMangaRolls());
                        detailEntity.setMangaRollsFirstReverse(false);
                    }
                    if (!StringUtils.isBlank(entity.getMangaEpisode())) {
                        detailEntity.setMangaEpisode(entity.getMangaEpisode());
                        detailEntity.setMangaEpisodeFirstReverse(false);
                    }
                    detailEntity.setSectionsBean(data);

                    // Paid-chapter data is stored only for a fresh response that contains a payed
                    // list.
                    if (notFromCache && data.getPayedList() != null) {
                        ChapterPayHelper.saveCache(data.getPayedList(), chapterId);
                        ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), chapterId, data.getPayedList());
                    }
                    return entity;
                } catch (Exception e) {
                }

                // Reached when data is rejected or building the entity throws; onCustomData then
                // changes nothing.
                return null;
            }

            @Override
            public void onCustomData(Object data, boolean notFromCache) {
                if (data == null) {
                    return;
                }
                // Anything other than a GetSectionsEntity is ignored.
                GetSectionsEntity entity = (data instanceof GetSectionsEntity) ? (GetSectionsEntity) data : null;
                if (entity == null) {
                    return;
                }

                // For section types 2 and 3 the list is not rebuilt; other types get the merged
                // detail and a reset.
                if (detailEntity.getMangaSectionType() != 2 && detailEntity.getMangaSectionType() != 3) {
                    sectionListView.getDescriptor().setDetail(detailEntity);
                    sectionListView.reset();
                }
            }

            @Override
            public void onSuccess(GetSectionsBean result, boolean notFromCache) {
                if (result == null) {
                    return;
                }
                // A fresh result replaces the stored chapter index, while a cached result refills
                // the pay cache from the stored index map.
                if (notFromCache) {
                    ChapterPayHelper.saveCache(result.getPayedList(), chapterId);
                    ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), chapterId, result.getPayedList());
                } else {
                    ChapterPayHelper.saveCache(ChapterIndexFacade.loadChapterIndexMap(UserSession.getUserId(), chapterId), chapterId);
                }
            }

            @Override
            public void onFailure(HttpException ex) {
            }

            @Override
            public void onOver() {
            }

            @Override
            public void onCustomException(String code, String message) {
                // Custom errors are only logged; the list keeps whatever it already shows.
                HttpLog.d(StringUtils.toStringOrEmpty(message));
            }
        });
    }
}
