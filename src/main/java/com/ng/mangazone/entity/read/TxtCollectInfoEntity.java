/*
 * Holds one novel entry in the collection list as a serializable value object built from a
 * TxtCollectInfoBean or filled by setters. The converting constructor copies only the shared book
 * fields. readHistorySection, bookLastReadTime, isCollect, isCache and isshowmoment are never read
 * from the bean, so they stay null or 0 until their setters run. A null bean returns early,
 * leaving every field at its Java default.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.TxtCollectInfoBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class TxtCollectInfoEntity  implements Serializable {
	private static final long serialVersionUID = 406991033979675189L;
	
	private int bookId;//ID
    private String bookName;//作品名称
    private String bookCoverimageUrl;//封面
    private String bookNewsectionName;//最新话名称
    private String bookNewsectionTitle;//最新话标题
    private int bookIsNewest;//是否是新连载作品
    private int bookIsOver ;//是否完结
    private int bookIsSerialize;//是否连载中
    private String bookLastUpdateTime;//连载状态为已完结，且成为完整版后赋值为连载完结后第一次看到作品的服务器时间
    private int bookSectionType;//章节 1:正文，2番外
    private String bookHideReason;//隐藏原因 0:未隐藏，1：连载转前编，2：同人作品单行本化旧话，3：连载转单行本，4：单行本转前编，5：前编转单行本
    private String lastUpdateTimestamp;//数据更新时间
    /**
     * Stored as text; this class does no sorting itself, so any comparison elsewhere works on a
     * String.
     */
    private String sortTimestamp;//列表排序时间
    
    //收藏表独有
    private String readHistorySection ;//阅读历史的第一条记录的话名称,同readSectionName = "" ? mangaNewsectionName : readSectionName
    /**
     * This field and isCollect, isCache and isshowmoment below are set only through setters, never
     * by the constructor.
     */
    private String bookLastReadTime ;
    private int isCollect ;
    private int isCache ; 
	private int isshowmoment;
    
	/**
	 * Leaves every int at 0 and every String at null.
	 */
	public TxtCollectInfoEntity(){
		super();
	}
	
	/**
	 * Every String field it assigns passes through StringUtils.toStringOrEmpty; int fields are
	 * copied as returned.
	 */
	public TxtCollectInfoEntity(TxtCollectInfoBean interfaceBean){
		super();
		if(interfaceBean == null){
			return;
		}
		bookId = interfaceBean.getBookId();
		bookName = StringUtils.toStringOrEmpty(interfaceBean.getBookName());
		bookCoverimageUrl = StringUtils.toStringOrEmpty(interfaceBean.getBookCoverimageUrl());
		bookNewsectionName = StringUtils.toStringOrEmpty(interfaceBean.getBookNewsectionName());
		bookNewsectionTitle = StringUtils.toStringOrEmpty(interfaceBean.getBookNewsectionTitle());
		bookIsNewest = interfaceBean.getBookIsNewest();
		bookIsSerialize = interfaceBean.getBookIsSerialize();
		// The bean getter spells it Updatetime while the field uses UpdateTime; it is the same
		// value.
		bookLastUpdateTime = StringUtils.toStringOrEmpty(interfaceBean.getBookLastUpdatetime());
		bookSectionType = interfaceBean.getBookSectionType();
		bookHideReason = StringUtils.toStringOrEmpty(interfaceBean.getBookHideReason());
		lastUpdateTimestamp = StringUtils.toStringOrEmpty(interfaceBean.getLastUpdateTimestamp());
		sortTimestamp = StringUtils.toStringOrEmpty(interfaceBean.getSortTimestamp());
		// Assigned last, but each line reads only the bean, so the order of these assignments
		// carries no dependency.
		bookIsOver = interfaceBean.getBookIsOver();
	}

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

	public String getBookLastUpdateTime() {
		return bookLastUpdateTime;
	}

	public void setBookLastUpdateTime(String bookLastUpdateTime) {
		this.bookLastUpdateTime = bookLastUpdateTime;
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

	/**
	 * Filled only through this setter; the constructor leaves it null.
	 */
	public String getReadHistorySection() {
		return readHistorySection;
	}

	public void setReadHistorySection(String readHistorySection) {
		this.readHistorySection = readHistorySection;
	}

	public String getBookLastReadTime() {
		return bookLastReadTime;
	}

	public void setBookLastReadTime(String bookLastReadTime) {
		this.bookLastReadTime = bookLastReadTime;
	}

	/**
	 * Set only through setIsCollect and 0 by default.
	 */
	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getIsCache() {
		return isCache;
	}

	public void setIsCache(int isCache) {
		this.isCache = isCache;
	}

	/**
	 * Stays 0 for an entity built by the constructor until this setter runs.
	 */
	public int getIsshowmoment() {
		return isshowmoment;
	}

	public void setIsshowmoment(int isshowmoment) {
		this.isshowmoment = isshowmoment;
	}

    
    
    
}
