/*
 * Carries one text-novel reading-history record as a plain Serializable value object: book
 * details, the newest chapter, the section id and location where reading stopped, and three local
 * int flags. Every field has a getter and setter that store and return the value unchanged, with
 * no validation and no dependency between calls, so fields can be filled in any order; defaults
 * come only from field initializers or Java's zero and null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * TXT看过的书架信息
 *
 */
public class TxtReadhistoryInfoBean implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -7070795210912549434L;

	/**
	 * 'bi':bookId 小说id
	 */
	private int bookId;

	/**
	 * 'bn':bookName,小说名称
	 */
	private String bookName;

	/**
	 * 'biu':bookCoverimageUrl 小说封面缩略图s
	 */
	private String bookCoverimageUrl;

	/**
	 * 'bio':bookIsOver 小说状态（0，连载中，1，完本）
	 */
	private int bookIsOver;

	/**
	 * 'bns': bookNewsectionName 小说最新一章的名称
	 */
	private String bookNewsectionName;

	/**
	 * 'bnst', 小说最新一张的标题，一般是'第XXXX'
	 */
	private String bookNewsectionTitle;

	/**
	 * 已读的章节Id
	 */
	private long sectionId;

	/**
	 * 'rl':sectionLocation 已读的位置
	 */
	private long sectionLocation;

	/**
	 * 'sn':sectionName 已读的章节名称
	 */
	private String sectionName;

	/**
	 * 'st':sectionTitle，已读的章节标题，小说有分卷的时候，sectionTitle不为空
	 */
	private String sectionTitle;

	/**
	 * 'ba':bookAuthor 小说作者
	 */
	private String bookAuthor;

	/**
	 * 'bin':bookIsNewest 小说更新状态（0:不是最新一章，1:是最新一张）
	 */
	private int bookIsNewest;

	/**
	 * 'bis':bookIsSerialize 小说状态（1:连载，2:连载，3:中断。。。）
	 */
	private int bookIsSerialize;
	/**
	 * 'bust'：bookLastUpdatetime 小说更新时间
	 */
	private String bookLastUpdatetime;

	/**
	 * 小说的类型，分卷0/不分卷1
	 */
	private int bookSectionType;

	/**
	 * 'rst':readstate发布状态 1.正常2.屏蔽3知识产权保护屏蔽
	 *
	 */
	private String bookHideReason;

	/**
	 * 缓存书籍更新时间 'lut':lastUpdateTimestamp 最后更新时间（格式：2016-07-12
	 * 12:12:00）
	 */
	private String lastUpdateTimestamp;


	/**
	 * 是添加到书架的
	 */
	private int isAdd =0;

	/**
	 * 是缓存过的
	 */
	private int isCache = 0;

	/**
	 * 是否在‘有你更新，我知道’卡片显示
	 */
	private int isshowmoment =0;

	/**
	 * No initializer, so this stays null until setBookSectionUrl is called, unlike the three int
	 * flags above that start at 0.
	 */
	private String  bookSectionUrl;
	public int getBookId() {
		return bookId;
	}

	/**
	 * The book id is an int while section id and location are long; nothing is checked, so zero or
	 * negative ids are stored as given.
	 */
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

	public int getBookIsOver() {
		return bookIsOver;
	}

	/**
	 * Stores any int; the 0/1 meaning given in the field comment is not enforced here.
	 */
	public void setBookIsOver(int bookIsOver) {
		this.bookIsOver = bookIsOver;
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

	public long getSectionId() {
		return sectionId;
	}

	/**
	 * Together with setSectionLocation this marks where reading stopped; the two setters are
	 * independent, so moving the position means updating both.
	 */
	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getSectionLocation() {
		return sectionLocation;
	}

	public void setSectionLocation(long sectionLocation) {
		this.sectionLocation = sectionLocation;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public int getBookIsNewest() {
		return bookIsNewest;
	}

	public void setBookIsNewest(int bookIsNewest) {
		this.bookIsNewest = bookIsNewest;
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

	/**
	 * Held as a String even though its comment lists numeric codes, so callers compare it as text;
	 * it is null until set.
	 */
	public void setBookHideReason(String bookHideReason) {
		this.bookHideReason = bookHideReason;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	/**
	 * Stored verbatim, with no parsing or check against the timestamp pattern in its comment.
	 */
	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	/**
	 * Returns 0 until setIsAdd stores another value, because the field initializer is 0.
	 */
	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * Returns 0 until setIsCache stores another value.
	 */
	public int getIsCache() {
		return isCache;
	}

	public void setIsCache(int isCache) {
		this.isCache = isCache;
	}

	/**
	 * Returns 0 until setIsshowmoment stores another value.
	 */
	public int getIsshowmoment() {
		return isshowmoment;
	}

	public void setIsshowmoment(int isshowmoment) {
		this.isshowmoment = isshowmoment;
	}

	public String getBookSectionUrl() {
		return bookSectionUrl;
	}

	public void setBookSectionUrl(String bookSectionUrl) {
		this.bookSectionUrl = bookSectionUrl;
	}
}
