/*
 * Carries one novel's catalogue data as a serializable value object: identity, cover, author,
 * newest-section details, completion and update flags, tags, creation time, grade, popularity and
 * synopsis, each behind a plain getter and setter. No method validates, parses or derives
 * anything, so every value comes back exactly as it was set, and unset fields read as null for
 * strings and 0 for numbers.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class BookBean implements Serializable {

    /**
     * Stored as an int while bookNewsectionId is a long, so moving a long id into this field needs
     * a cast and truncates values above Integer.MAX_VALUE.
     */
    private int bookId;

    // 小说名
    private String bookName;

    // 小说封面
    private String bookCoverimageUrl;

    // 小说作者
    private String bookAuthor;

    // 小说最新章节ID
    private long bookNewsectionId;

    // 小说最新章节或更新进度描述
    private String bookNewestContent;

    // 最新章节更新时间
    private String bookNewestTime;

    // 是否已完结
    private int bookIsOver;

    /**
     * 小说是否更新
     */
    private int sectionIsNewest;

    // 收藏的小说标签
    private String bookCategorys;

    // 小说创建时间
    private String bookCreateTime;

    // 小说评分
    private String bookGrade;

    // 小说热度
    private int bookHot;

    // 本书简介
    private String bookContent;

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

    /**
     * Returns the update flag as a raw int with no meaning attached here, so callers decide which
     * number marks an updated novel.
     */
    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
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

    public String getBookNewestContent() {
        return bookNewestContent;
    }

    public void setBookNewestContent(String bookNewestContent) {
        this.bookNewestContent = bookNewestContent;
    }

    public String getBookCategorys() {
        return bookCategorys;
    }

    public void setBookCategorys(String bookCategorys) {
        this.bookCategorys = bookCategorys;
    }

    public String getBookNewestTime() {
        return bookNewestTime;
    }

    public void setBookNewestTime(String bookNewestTime) {
        this.bookNewestTime = bookNewestTime;
    }

    public String getBookCreateTime() {
        return bookCreateTime;
    }

    public void setBookCreateTime(String bookCreateTime) {
        this.bookCreateTime = bookCreateTime;
    }

    /**
     * The grade is kept as text rather than a number, so any numeric comparison or sorting needs
     * the caller to parse it and handle a null or non-numeric value.
     */
    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public int getBookHot() {
        return bookHot;
    }

    public void setBookHot(int bookHot) {
        this.bookHot = bookHot;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }


}
