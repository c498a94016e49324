/*
 * Holds summary data for one book in a collection list. This covers its id, name, cover URL,
 * newest-section name and title, 0/1 flags for newest and finished, a three-value serialize code,
 * a section type code, a hide reason, and three time strings. Values are stored exactly as the
 * setters receive them. There are no defaults beyond Java's zero for ints and null for strings.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class TxtCollectInfoBean implements Serializable {
    /**
     * A fixed value keeps Java serialization compatible across compatible edits. Changing it makes
     * earlier streams unreadable.
     */
    private static final long serialVersionUID = 8057591664345147042L;
    private int bookId;
    private String bookName;
    private String bookCoverimageUrl;//封面
    private String bookNewsectionName;
    private String bookNewsectionTitle;
    /**
     * The flags are plain ints, so any value can be stored. Nothing here limits them to 0 or 1.
     */
    private int bookIsNewest;//是否最新章节 0:否1:是
    private int bookIsOver;//是否完结 0:否1:是
    private int bookIsSerialize;//0正常连载中/1全集上线/2更新收费连载
    /**
     * Text as received. Nothing here parses it, so comparing or formatting it is up to callers.
     */
    private String bookLastUpdatetime;//最后更新时间
    private int bookSectionType;
    /**
     * Null unless set. A non-null value is stored verbatim.
     */
    private String bookHideReason;
    /**
     * Kept separately from sortTimestamp. Nothing here keeps the two equal, so code that sorts and
     * code that tracks updates can read different values.
     */
    private String lastUpdateTimestamp;
    private String sortTimestamp;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCoverimageUrl() {
        return bookCoverimageUrl;
    }

    public void setBookCoverimageUrl(String bookCoverimageUrl) {
        this.bookCoverimageUrl = bookCoverimageUrl;
    }

    public String getBookNewsectionName() {
        return bookNewsectionName;
    }

    public void setBookNewsectionName(String bookNewsectionName) {
        this.bookNewsectionName = bookNewsectionName;
    }

    public String getBookNewsectionTitle() {
        return bookNewsectionTitle;
    }

    public void setBookNewsectionTitle(String bookNewsectionTitle) {
        this.bookNewsectionTitle = bookNewsectionTitle;
    }

    public int getBookIsNewest() {
        return bookIsNewest;
    }

    public void setBookIsNewest(int bookIsNewest) {
        this.bookIsNewest = bookIsNewest;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
    }

    public int getBookIsSerialize() {
        return bookIsSerialize;
    }

    public void setBookIsSerialize(int bookIsSerialize) {
        this.bookIsSerialize = bookIsSerialize;
    }

    public String getBookLastUpdatetime() {
        return bookLastUpdatetime;
    }

    public void setBookLastUpdatetime(String bookLastUpdatetime) {
        this.bookLastUpdatetime = bookLastUpdatetime;
    }

    public int getBookSectionType() {
        return bookSectionType;
    }

    public void setBookSectionType(int bookSectionType) {
        this.bookSectionType = bookSectionType;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public String getSortTimestamp() {
        return sortTimestamp;
    }

    public void setSortTimestamp(String sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }
}
