/*
 * Holds one novel reading-history record, including the chapter being read and the position within
 * it, as a serializable value object built from a TxtReadhistoryInfoBean or filled by setters. The
 * converting constructor copies book, chapter and status fields and passes each String through
 * StringUtils.toStringOrEmpty. isAdd, isCache, isshowmoment and bookSectionUrl are not copied and
 * stay 0 or null until their setters run. Unlike the sibling entities, the constructor has no null
 * guard.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.TxtReadhistoryInfoBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class TxtReadhistoryInfoEntity  implements Serializable{
	private static final long serialVersionUID = -621665876644504273L;
	
	private int bookId;//ID
    private String bookName;//作品名称
    private String bookCoverimageUrl;//封面
    private String bookNewsectionName;//最新话名称
    private String bookNewsectionTitle;//最新话标题
    
    /**
     * sectionId and sectionLocation are long, unlike the int bookId, so moving them into int
     * fields needs an explicit narrowing cast.
     */
    private long sectionId;//阅读话ID
    /**
     * Copied as returned, with no range or sign check.
     */
    private long sectionLocation ;//阅读位置
    private String sectionName;//阅读话名称
    private String sectionTitle;//阅读话标题
    private String bookAuthor;//作者
    
    private int bookIsNewest;//是否是新连载作品
    private int bookIsSerialize;//是否连载中
    private String bookLastUpdateTime;//连载状态为已完结，且成为完整版后赋值为连载完结后第一次看到作品的服务器时间
    private int bookSectionType;//章节 1:正文，2番外
    private String bookHideReason;//隐藏原因 0:未隐藏，1：连载转前编，2：同人作品单行本化旧话，3：连载转单行本，4：单行本转前编，5：前编转单行本
    private String lastUpdateTimestamp;//数据更新时间
    /**
     * isAdd, isCache, isshowmoment and bookSectionUrl below are never set by the constructor.
     */
    private int isAdd; //大家觉得柱体标题是否去掉
    private int isCache;//是否缓存
	private int bookIsOver ;//是否完结
	private int isshowmoment;//1能显示动态 ，0金币章节不能显示
	private String bookSectionUrl ; //最新的一章的url

	/**
	 * Leaves every int and long at 0 and every String at null.
	 */
	public TxtReadhistoryInfoEntity(){
		super();
	}
	
	/**
	 * Expects a non-null bean: on null, the first getter call throws NullPointerException.
	 */
	public TxtReadhistoryInfoEntity(TxtReadhistoryInfoBean interfaceBean){
		super();
		bookId = interfaceBean.getBookId();
		bookName = StringUtils.toStringOrEmpty(interfaceBean.getBookName());
		bookCoverimageUrl = StringUtils.toStringOrEmpty(interfaceBean.getBookCoverimageUrl());
		bookNewsectionName = StringUtils.toStringOrEmpty(interfaceBean.getBookNewsectionName());
		bookNewsectionTitle = StringUtils.toStringOrEmpty(interfaceBean.getBookNewsectionTitle());
		sectionId = interfaceBean.getSectionId();
		sectionLocation = interfaceBean.getSectionLocation();
		sectionName = StringUtils.toStringOrEmpty(interfaceBean.getSectionName());
		sectionTitle = StringUtils.toStringOrEmpty(interfaceBean.getSectionTitle());
		bookAuthor = StringUtils.toStringOrEmpty(interfaceBean.getBookAuthor());
		bookIsNewest = interfaceBean.getBookIsNewest();
		bookIsSerialize = interfaceBean.getBookIsSerialize();
		bookLastUpdateTime = StringUtils.toStringOrEmpty(interfaceBean.getBookLastUpdatetime());
		// Copied as the raw int code, with no check that it is one of the listed values.
		bookSectionType = interfaceBean. getBookSectionType();
		bookHideReason = StringUtils.toStringOrEmpty(interfaceBean.getBookHideReason());
		lastUpdateTimestamp = StringUtils.toStringOrEmpty(interfaceBean.getLastUpdateTimestamp());
		// Assigned last, but each line reads only the bean, so the order carries no dependency.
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

	public int getBookIsOver() {
		return bookIsOver;
	}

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


	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}


	/**
	 * Returns the long stored at construction or by setSectionLocation, unchanged.
	 */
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

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public int getIsCache() {
		return isCache;
	}

	public void setIsCache(int isCache) {
		this.isCache = isCache;
	}

	/**
	 * Stays 0 for a constructor-built entity until this setter runs.
	 */
	public int getIsshowmoment() {
		return isshowmoment;
	}

	public void setIsshowmoment(int isshowmoment) {
		this.isshowmoment = isshowmoment;
	}

	/**
	 * Returns null unless setBookSectionUrl was called, because the constructor never assigns it.
	 */
	public String getBookSectionUrl() {
		return bookSectionUrl;
	}

	public void setBookSectionUrl(String bookSectionUrl) {
		this.bookSectionUrl = bookSectionUrl;
	}
	
}
