/*
 * Read-only view of a section's paging state: chapter index, section entity, total pages and
 * current page, with offset starting at 0 and page size at 10 and no accessor for either.
 */
package com.ng.mangazone.common;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.MangaSectionEntity;

public class SectionState implements Descriptor {
    private int chapterIndex;
    private int offset = 0;
    private int pageSize = 10;
    private MangaSectionEntity section;
    private int totalPages;
    private int currentPage;

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public MangaSectionEntity getSection() {
        return this.section;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }
}
