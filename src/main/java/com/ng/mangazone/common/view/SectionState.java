/*
 * Holds the paging state for a manga section: the section entity plus the page index, page count
 * and total count. Each of these is set and read through its accessor with no checks.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.MangaSectionEntity;

public class SectionState implements Descriptor {
    private MangaSectionEntity sectionEntity;
    /**
     * pageIndex, pageCount and totalCount start at 0 until their setters are called.
     */
    private int pageIndex,pageCount;
    private int offset = 0, limit = 10,totalCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public MangaSectionEntity getSectionEntity() {
        return sectionEntity;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setSectionEntity(MangaSectionEntity sectionEntity) {
        this.sectionEntity = sectionEntity;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
