/*
 * Mutable state for the reading and chapter-list screens: loaded detail and read history, current
 * chapter and page, scroll position, display flags, list order and section index. The chapterId
 * field is shared, so setId and getMangaId both go through it and a manga id and a chapter id
 * cannot be held at once. Fields start at fixed defaults and change only through their setters.
 */
package com.ng.mangazone.common;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.common.view.MyListView;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

public class ReadPageState implements Descriptor {
    private boolean loading = false;
    /**
     * -1 until a chapter or manga id is set; pageId and hadReadSectionId start at -1 the same way.
     */
    private int chapterId = -1;
    private ReadhistoryInfoEntity readHistory;
    private GetDetailEntity detail;
    private int pageId = -1;
    private int scrollOffset = 0;
    private MyListView.ScrollListener scrollListener;
    private boolean fullScreen = false;
    /**
     * autoRefresh is the only flag that starts true; every other boolean here starts false.
     */
    private boolean autoRefresh = true;
    private int pageIndex = 0;
    private boolean newWork = false;
    private boolean hadRead = false;
    private int hadReadSectionId = -1;
    /**
     * Chapter list order; 1 is the default the chapter screen passes when none is given.
     */
    private int order = 1;
    private int sectionIndex = 0;
    private boolean showAd = false;
    private boolean adAllowed = false;

    /**
     * pageIndex, scrollOffset and sectionIndex all start at 0 and take any int through their
     * setters, negative included.
     */
    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean getAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean getFullScreen() {
        return this.fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public MyListView.ScrollListener getScrollListener() {
        return this.scrollListener;
    }

    /**
     * Null until setDetail is called, as is readHistory until setReadHistory.
     */
    public GetDetailEntity getDetail() {
        return this.detail;
    }

    public void setDetail(GetDetailEntity detail) {
        this.detail = detail;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return this.readHistory;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
    }

    public int getPageId() {
        return this.pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * chapterId holds the manga's id for the chapter-list views.
     */
    public void setId(int id) {
        setChapterId(id);
    }

    /**
     * Reads the same field as getChapterId, so any setChapterId call changes the value returned
     * here.
     */
    public int getMangaId() {
        return getChapterId();
    }

    public boolean isNewWork() {
        return newWork;
    }

    public void setNewWork(boolean newWork) {
        this.newWork = newWork;
    }

    public boolean isHadRead() {
        return hadRead;
    }

    public void setHadRead(boolean hadRead) {
        this.hadRead = hadRead;
    }

    public int getHadReadSectionId() {
        return hadReadSectionId;
    }

    public void setHadReadSectionId(int hadReadSectionId) {
        this.hadReadSectionId = hadReadSectionId;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Stored as given; no check limits it to particular values.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    /**
     * Neither ad flag has a setter, so the chapter list loads no ad.
     */
    public boolean isShowAd() {
        return showAd;
    }

    public boolean isAdAllowed() {
        return adAllowed;
    }
}
