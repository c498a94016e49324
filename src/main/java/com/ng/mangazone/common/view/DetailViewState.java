/*
 * Holds the view state of a manga detail screen: the selected and last list positions, the scroll
 * settings, a section listener, and the loaded detail entity, detail bean and read history. It is
 * a plain mutable holder, so each value is only read or written through its accessor, with no
 * checks. Callers decide when each field gets filled in, and they must handle the null object
 * fields until the matching setter has run.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

public class DetailViewState implements Descriptor {
    /**
     * -1 marks that no position has been selected yet. A caller must check for it before using the
     * value as an index.
     */
    private int selectedPosition = -1;
    private DetailPinnedSectionListView.SectionListener sectionListener;
    private int pageIndex;
    private String source;
    private GetDetailEntity detailEntity;
    private  ReadhistoryInfoEntity readHistory;
    /**
     * Starts true, so auto-scroll stays on until setAutoScroll(false) is called.
     */
    private boolean autoScroll = true;
    /**
     * Uses the same -1 sentinel as selectedPosition until a position is recorded.
     */
    private int lastPosition = -1;
    /**
     * Starts at 0 and only changes through setScrollOffset.
     */
    private int scrollOffset = 0;
    private GetDetailBean detailBean;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public DetailPinnedSectionListView.SectionListener getSectionListener() {
        return sectionListener;
    }

    public void setSectionListener(DetailPinnedSectionListView.SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public GetDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public  ReadhistoryInfoEntity getReadHistory(){
        return readHistory;
    }

    public GetDetailBean getDetailBean() {
        return detailBean;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setDetailBean(GetDetailBean detailBean) {
        this.detailBean = detailBean;
    }

}
