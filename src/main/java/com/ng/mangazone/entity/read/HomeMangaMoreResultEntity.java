/*
 * Holds one entry of a manga list, built either from a generic BookBean or from a
 * HomeMangaMoreResultBean. Both paths pass string fields through StringUtils.toStringOrEmpty. The
 * two constructors fill the same manga fields from differently named getters, but only the
 * HomeMangaMoreResultBean path sets isRead. No constructor sets viewType or ad, so an entry built
 * from a bean has viewType 0 and a null ad until their setters are called.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.BookBean;
import com.ng.mangazone.bean.read.HomeMangaMoreResultBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * 漫画模块书籍实体
 */
public class HomeMangaMoreResultEntity implements Serializable {


	/**
	 * Fixed value checked by Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = -7157684607951063585L;
	private String mangaName;// 漫画名字
	private String mangaCoverimageUrl;// 图片链接
	private int mangaId;// 漫画ID
	private String mangaAuthor;// 作者
	private String mangaNewestContent;// 最新章节标题
	private int mangaIsNewest;// 最新章节是否适合所有人 0不适合 1适合所有人
	private long mangaNewsectionId;// 最新章节id
	private String mangaNewestTime;// 最新话时间
	private int mangaHot;// 漫画人气
	/**
	 * The -1 survives the no-argument constructor, a null bean and the BookBean constructor. For
	 * example, new HomeMangaMoreResultEntity(bookBean).getIsRead() returns -1, so -1 marks an
	 * unknown read state, distinct from 0.
	 */
	private int isRead = -1;// 是否阅读过这部漫画，0没有 1已阅读（默认为-1）
	private String mangaCreateTime;// 漫画发表时间
	private int mangaIsOver;// 完结状态 0未完结 1已完结 2太监

	private int viewType; //type, 0 : book, 1 : ad view.
	private AdEntity.Ad ad;


	/**
	 * Leaves every field null or zero except isRead, which keeps its -1 initializer.
	 */
	public HomeMangaMoreResultEntity() {
	}

	/**
	 * Maps book-named getters onto the manga fields, e.g. getSectionIsNewest feeds mangaIsNewest
	 * and getBookCreateTime feeds mangaCreateTime. A null bean returns early, leaving the defaults
	 * in place.
	 */
	public HomeMangaMoreResultEntity(BookBean bean) {
		if(null==bean){
			return;
		}
		mangaName= StringUtils.toStringOrEmpty(bean.getBookName());
		mangaCoverimageUrl= StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl());
		mangaId=bean.getBookId();
		mangaAuthor= StringUtils.toStringOrEmpty(bean.getBookAuthor());
		mangaNewestContent=StringUtils.toStringOrEmpty(bean.getBookNewestContent());
		mangaIsNewest=bean.getSectionIsNewest();
		mangaNewsectionId=bean.getBookNewsectionId();
		mangaNewestTime=StringUtils.toStringOrEmpty(bean.getBookNewestTime());
		mangaHot=bean.getBookHot();
		mangaCreateTime=StringUtils.toStringOrEmpty(bean.getBookCreateTime());
		mangaIsOver=bean.getBookIsOver();
	}
	/**
	 * Uses the same mapping from manga-named getters, plus isRead, which overwrites the -1 default
	 * with whatever the bean reports.
	 */
	public HomeMangaMoreResultEntity(HomeMangaMoreResultBean bean) {
		if(null==bean){
			return;
		}
		mangaName= StringUtils.toStringOrEmpty(bean.getMangaName());
		mangaCoverimageUrl= StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl());
		mangaId=bean.getMangaId();
		mangaAuthor= StringUtils.toStringOrEmpty(bean.getMangaAuthor());
        mangaNewestContent=StringUtils.toStringOrEmpty(bean.getMangaNewestContent());
		mangaIsNewest=bean.getMangaIsNewest();
		mangaNewsectionId=bean.getMangaNewsectionId();
		mangaNewestTime=StringUtils.toStringOrEmpty(bean.getMangaNewestTime());
		mangaHot=bean.getMangaHot();
		isRead=bean.getIsRead();
		mangaCreateTime=StringUtils.toStringOrEmpty(bean.getMangaCreateTime());
		mangaIsOver=bean.getMangaIsOver();
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}

	public String getMangaNewestContent() {
		return mangaNewestContent;
	}

	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public long getMangaNewsectionId() {
		return mangaNewsectionId;
	}

	public void setMangaNewsectionId(long mangaNewsectionId) {
		this.mangaNewsectionId = mangaNewsectionId;
	}

	public String getMangaNewestTime() {
		return mangaNewestTime;
	}

	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}

	public int getMangaHot() {
		return mangaHot;
	}

	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getMangaCreateTime() {
		return mangaCreateTime;
	}

	public void setMangaCreateTime(String mangaCreateTime) {
		this.mangaCreateTime = mangaCreateTime;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public AdEntity.Ad getAd() {
		return ad;
	}

	public void setAd(AdEntity.Ad ad) {
		this.ad = ad;
	}

}
