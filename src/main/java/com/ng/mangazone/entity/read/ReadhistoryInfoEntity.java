/*
 * Holds one manga reading-history record as a serializable value object, filled from a
 * HistoryTableBean row or a ReadhistoryInfoBean and then read and changed through plain getters
 * and setters. The two converting constructors copy overlapping but different field sets. Only the
 * HistoryTableBean path fills clippage, isAdd, isCache, isshowmoment and mangaAuthor, so an entity
 * built from a ReadhistoryInfoBean keeps 0 or null there until a setter runs. Neither constructor
 * sets mangaSectionUrl; only its setter does. A null bean leaves every field at its Java default.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.HistoryTableBean;
import com.ng.mangazone.bean.read.ReadhistoryInfoBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class ReadhistoryInfoEntity implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across builds while the field
	 * layout stays compatible; change it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 4142853041768651057L;
	
	private int mangaId ;//漫画ID
	private String mangaName ;//名称
	private String mangaCoverimageUrl ;//封面
	private String mangaNewsectionName ;//最新话名称
	private String mangaNewsectionTitle ;//最新话名标题
	private String sectionName ;//阅读话名称
	private int sectionId ;//阅读话ID
	private String sectionTitle ;//阅读话标题
	private int sectionPage ;//网页阅读页数
	private int sectionApppage ;//客户端阅读页数
	private int mangaIsNewest ;//是否是新连载作品
	private int mangaIsSerialize ;//是否连载中
	private String mangaLastUpdatetime ;//连载状态为已完结，且成为完整版后赋值为连载完结后第一次看到作品的服务器时间
	private int mangaSectionType ;//正片话类型 1:第话,2：卷,3：单行本,4：番外
	private String mangaHideReason ;//隐藏原因；空为未隐藏，1：同人作品单行本化旧话，2：连载转单行本，3：单行本转前编，4：前编转单行本
	private String lastUpdatetime;//同步时间
	/**
	 * Assigned only through setMangaSectionUrl; both converting constructors leave it null.
	 */
	private String mangaSectionUrl ;//更新时最新的一话链接

	/**
	 * From here down, only the HistoryTableBean constructor fills these fields, except
	 * mangaIsOver, which both constructors copy; an entity built from a ReadhistoryInfoBean keeps
	 * 0 or null in the rest.
	 */
	private String mangaAuthor ;//漫画作者
	private int clippage;// 剪切长图后阅读的页数
	private int isAdd; //大家觉得柱体标题是否去掉
	private int isshowmoment; //1能显示动态 ，0金币章节不能显示
	private int isCache;//是否缓存
	private int mangaIsOver ;//是否完结

	/**
	 * Leaves every int at 0 and every String at null, for callers that fill the entity through
	 * setters.
	 */
	public ReadhistoryInfoEntity(){
		super();
	}
	
	/**
	 * Copies a stored history row field by field; a null row returns early with the same defaults
	 * as the no-argument constructor. Most text fields pass through StringUtils.toStringOrEmpty,
	 * but mangaLastUpdatetime, mangaHideReason, lastUpdatetime and mangaAuthor are converted
	 * another way or taken as returned.
	 */
	public ReadhistoryInfoEntity(HistoryTableBean interfaceBean){
		super();
		if(interfaceBean == null){
			return;
		}
		mangaId = interfaceBean.getMangaid();
		mangaName = StringUtils.toStringOrEmpty(interfaceBean.getManganame());
		mangaCoverimageUrl = StringUtils.toStringOrEmpty(interfaceBean.getMangacover());
		// The row's section name and title fill the newest-section fields, while its read-section
		// getters below fill sectionName, sectionId and sectionTitle; keep these pairs apart when
		// mapping new columns.
		mangaNewsectionName = StringUtils.toStringOrEmpty(interfaceBean.getSectionname());
		mangaNewsectionTitle = StringUtils.toStringOrEmpty(interfaceBean.getSectiontitle());
		sectionName = StringUtils.toStringOrEmpty(interfaceBean.getReadsection());
		sectionId = interfaceBean.getReadsectionid();
		sectionTitle =  StringUtils.toStringOrEmpty(interfaceBean.getReadsectiontitle());
		sectionPage = interfaceBean.getReadsectionpage();
		sectionApppage = interfaceBean.getReadsectionapppage();
		mangaIsNewest = interfaceBean.getIsnewest();
		mangaIsSerialize = interfaceBean.getIsserialize();
		// Built by string concatenation, so the getter's value is turned into text by Java's
		// string conversion; for example a numeric 1500 becomes "1500".
		mangaLastUpdatetime = interfaceBean.getMangaLastUpdateTime() + "";
		mangaSectionType = interfaceBean.getChapterType();
		// Taken as returned, without the toStringOrEmpty call the ReadhistoryInfoBean constructor
		// applies to the same field.
		mangaHideReason = interfaceBean.getMangaHideReason();
		// The sync time goes through StringUtils.longToString, so lastUpdatetime holds a text form
		// of that value rather than a number.
		lastUpdatetime = StringUtils.longToString(interfaceBean.getSynctime());
		// clippage, isAdd, isCache and isshowmoment come only from this row type.
		clippage =  interfaceBean.getClip_page();
		isAdd = interfaceBean.getIsadd();
		isCache = interfaceBean.getIscache();
		isshowmoment = interfaceBean.getIsshowmoment();
		mangaIsOver = interfaceBean.getIsover();
		// Copied as returned, with no toStringOrEmpty call.
		mangaAuthor = interfaceBean.getMangaAuthor();
	}
	
	/**
	 * Converts a ReadhistoryInfoBean, passing every String it sets through
	 * StringUtils.toStringOrEmpty; clippage, isAdd, isshowmoment, isCache, mangaAuthor and
	 * mangaSectionUrl are not in this bean and keep their defaults. A null bean returns early.
	 */
	public ReadhistoryInfoEntity(ReadhistoryInfoBean interfaceBean){
		super();
		if(interfaceBean == null){
			return;
		}
		mangaId = interfaceBean.getMangaId();
		mangaName = StringUtils.toStringOrEmpty(interfaceBean.getMangaName());
		mangaCoverimageUrl = StringUtils.toStringOrEmpty(interfaceBean.getMangaCoverimageUrl());
		mangaNewsectionName = StringUtils.toStringOrEmpty(interfaceBean.getMangaNewsectionName());
		mangaNewsectionTitle = StringUtils.toStringOrEmpty(interfaceBean.getMangaNewsectionTitle());
		sectionId = interfaceBean.getSectionId();
		sectionName = StringUtils.toStringOrEmpty(interfaceBean.getSectionName());
		sectionTitle =  StringUtils.toStringOrEmpty(interfaceBean.getSectionTitle());
		sectionPage = interfaceBean.getSectionPage();
		sectionApppage = interfaceBean.getSectionApppage();
		mangaIsNewest = interfaceBean.getMangaIsNewest();
		mangaIsSerialize = interfaceBean.getMangaIsSerialize();
		mangaLastUpdatetime = StringUtils.toStringOrEmpty(interfaceBean.getMangaLastUpdatetime());
		mangaSectionType = interfaceBean.getMangaSectionType();
		mangaHideReason = StringUtils.toStringOrEmpty(interfaceBean.getMangaHideReason());
		// Here lastUpdatetime comes from the bean's update timestamp, whereas the HistoryTableBean
		// path uses the sync time, so the field's source depends on which constructor built the
		// entity.
		lastUpdatetime = StringUtils.toStringOrEmpty(interfaceBean.getLastUpdateTimestamp());
		mangaIsOver = interfaceBean.getMangaIsOver();
	}
	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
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

	public String getMangaNewsectionName() {
		return mangaNewsectionName;
	}

	public void setMangaNewsectionName(String mangaNewsectionName) {
		this.mangaNewsectionName = mangaNewsectionName;
	}

	public String getMangaNewsectionTitle() {
		return mangaNewsectionTitle;
	}

	public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
		this.mangaNewsectionTitle = mangaNewsectionTitle;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getSectionPage() {
		return sectionPage;
	}

	public void setSectionPage(int sectionPage) {
		this.sectionPage = sectionPage;
	}

	public int getSectionApppage() {
		return sectionApppage;
	}

	public void setSectionApppage(int sectionApppage) {
		this.sectionApppage = sectionApppage;
	}

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public int getMangaIsSerialize() {
		return mangaIsSerialize;
	}

	public void setMangaIsSerialize(int mangaIsSerialize) {
		this.mangaIsSerialize = mangaIsSerialize;
	}

	public String getMangaLastUpdatetime() {
		return mangaLastUpdatetime;
	}

	public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
		this.mangaLastUpdatetime = mangaLastUpdatetime;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public void setMangaSectionType(int mangaSectionType) {
		this.mangaSectionType = mangaSectionType;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}

	public String getLastUpdatetime() {
		return lastUpdatetime;
	}

	public void setLastUpdatetime(String lastUpdatetime) {
		this.lastUpdatetime = lastUpdatetime;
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



	/**
	 * clippage is stored separately from sectionPage and sectionApppage; only this setter and the
	 * HistoryTableBean constructor change it.
	 */
	public int getClippage() {
		return clippage;
	}

	public void setClippage(int clippage) {
		this.clippage = clippage;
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

	public int getIsshowmoment() {
		return isshowmoment;
	}

	public void setIsshowmoment(int isshowmoment) {
		this.isshowmoment = isshowmoment;
	}

	/**
	 * Returns null unless setMangaSectionUrl was called, because no constructor assigns it.
	 */
	public String getMangaSectionUrl() {
		return mangaSectionUrl;
	}

	public void setMangaSectionUrl(String mangaSectionUrl) {
		this.mangaSectionUrl = mangaSectionUrl;
	}
	/**
	 * Holds whatever HistoryTableBean returned, or null for entities built any other way.
	 */
	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}
	
}
