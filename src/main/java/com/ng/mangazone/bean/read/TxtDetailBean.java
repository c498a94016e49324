/*
 * Holds detail data for a single book. This covers its name, cover, int id, author, a text grade,
 * theme, an int heat value, the newest section's name, title and long id, a newest-update time
 * held as a string of seconds, and codes for section type and finished state. There is no logic.
 * Callers must parse the string grade and time before using them as numbers.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class TxtDetailBean implements Serializable {
    /**
     * A fixed value keeps Java serialization compatible across compatible edits. Changing it
     * breaks previously written streams.
     */
    private static final long serialVersionUID = 7438594810464206826L;

    private String bookName;
    private String bookCoverimageUrl;
    /**
     * bookId is an int while bookNewsectionId is a long. A section id can exceed 2147483647, but a
     * book id cannot.
     */
    private int bookId;
    private String bookAuthor;
    /**
     * Text, not a number. Numeric comparison needs Float.parseFloat or similar first, because a
     * string compare puts "10.0" before "5.2".
     */
    private String bookGrade;//评分 (5.2)
    private String bookTheme;
    private int bookHot;//热度
    private String bookNewsectionName;
    private String bookNewsectionTitle;
    private int bookIsNewest;//是否最新章节 0:否1:是
    private long bookNewsectionId;
    /**
     * Parse this before use. APIs that take milliseconds need the parsed seconds multiplied by
     * 1000, so "90" becomes 90000 ms.
     */
    private String bookNewestTime;//最新更新时间 时间戳格式,秒
    private int bookSectionType;
    /**
     * A plain int like the other flags. Nothing here limits its range.
     */
    private int bookIsOver;
    private String bookHideReason;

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

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public String getBookTheme() {
        return bookTheme;
    }

    public void setBookTheme(String bookTheme) {
        this.bookTheme = bookTheme;
    }

    public int getBookHot() {
        return bookHot;
    }

    public void setBookHot(int bookHot) {
        this.bookHot = bookHot;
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

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public int getBookIsNewest() {
        return bookIsNewest;
    }

    public void setBookIsNewest(int bookIsNewest) {
        this.bookIsNewest = bookIsNewest;
    }

    public long getBookNewsectionId() {
        return bookNewsectionId;
    }

    public void setBookNewsectionId(long bookNewsectionId) {
        this.bookNewsectionId = bookNewsectionId;
    }

    public int getBookIsOver() {
        return bookIsOver;
    }

    public void setBookIsOver(int bookIsOver) {
        this.bookIsOver = bookIsOver;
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
}
