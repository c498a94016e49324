/*
 * Holds one collected manga entry: its details, collection and cache flags, reading-history
 * position and timestamps. The bean constructor copies only the manga details, the update and sort
 * timestamps and the finished flag. The collection, cache, red-dot, reading-history and last-read
 * fields stay at 0 or null until their setters run. String values from the bean go through
 * StringUtils.toStringOrEmpty, while the setters store whatever they are given. The class is
 * Serializable, so an instance can be stored or passed as a whole.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * 漫画对象
 */
public class CollectInfoEntity implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2292117947221016509L;

	private int mangaId;// 漫画ID
	private String mangaName;// 漫画名称
	private String mangaCoverimageUrl;// 封面地址
	private String mangaNewsectionName;// 最新章节名称
	private String mangaNewsectionTitle;// 最新章节标题名称
	private int mangaIsNewest;// 是否是最新：1最新;0非最新
	private int mangaIsSerialize;// 是否将连载：1将连载;0非将连载
	private String mangaLastUpdatetime;// 最新章节更新时间
	private int mangaSectionType;// 章节类型(1是收费漫画，0是免费漫画)
	private String mangaHideReason;// 屏蔽原因
	private String lastUpdatetime;// 收藏漫画最后更新时间
	private int isCollect;// 是否收藏（0未收藏，1收藏）
	private int isCache;// 是否缓存(0未缓存,1缓存)
	private int isShowMoment;// 是否显示动态小红点
	private String readHistorySection;// 阅读记录章节名
	private int readHistorySectionId;// 阅读记录章节ID
	private String readHistorySectionTitle;// 阅读记录章节标题名
	private int readHistorySectionAppPage;// 阅读记录章节App页号
	private int readHistorySectionPage;// 阅读记录章节二级页号
	private String sortTimestamp;// 收藏时间(精确到毫秒)
	private String mangaLastReadTime;// 最近阅读时间
	private int mangaIsOver;// 是否完本

	public CollectInfoEntity() {

	}

	/**
	 * Maps a server bean into this entity. A null bean gives the same result as the no-arg
	 * constructor: every int is 0 and every String is null.
	 */
	public CollectInfoEntity(CollectInfoBean bean) {
		if (bean == null) {
			return;
		}
		// The id and the int flags are copied as they are, so their 1/0 meanings come straight
		// from the bean.
		this.mangaId = bean.getMangaId();
		this.mangaName = StringUtils.toStringOrEmpty(bean.getMangaName());
		this.mangaCoverimageUrl = StringUtils.toStringOrEmpty(bean
				.getMangaCoverimageUrl());
		this.mangaNewsectionName = StringUtils.toStringOrEmpty(bean
				.getMangaNewsectionName());
		this.mangaNewsectionTitle = StringUtils.toStringOrEmpty(bean
				.getMangaNewsectionTitle());
		this.mangaIsNewest = bean.getMangaIsNewest();
		this.mangaIsSerialize = bean.getMangaIsSerialize();
		this.mangaLastUpdatetime = StringUtils.toStringOrEmpty(bean
				.getMangaLastUpdatetime());
		this.mangaSectionType = bean.getMangaSectionType();
		this.mangaHideReason = StringUtils.toStringOrEmpty(bean
				.getMangaHideReason());
		// Filled from the bean's getLastUpdateTimestamp, not from a getter named like this field.
		this.lastUpdatetime = StringUtils.toStringOrEmpty(bean
				.getLastUpdateTimestamp());
		// Kept as the bean's text; no numeric parsing happens here.
		this.sortTimestamp = StringUtils.toStringOrEmpty(bean
				.getSortTimestamp());
		// This is the last copied field. The readHistorySection fields, isCollect, isCache,
		// isShowMoment and mangaLastReadTime have no source in the bean and must be set
		// separately.
		this.mangaIsOver = bean.getMangaIsOver();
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

	public String getReadHistorySection() {
		return readHistorySection;
	}

	public void setReadHistorySection(String readHistorySection) {
		this.readHistorySection = readHistorySection;
	}

	/**
	 * Returns 0 until the setter runs, because the bean constructor never fills the
	 * reading-history fields.
	 */
	public int getReadHistorySectionId() {
		return readHistorySectionId;
	}

	public void setReadHistorySectionId(int readHistorySectionId) {
		this.readHistorySectionId = readHistorySectionId;
	}

	public String getReadHistorySectionTitle() {
		return readHistorySectionTitle;
	}

	public void setReadHistorySectionTitle(String readHistorySectionTitle) {
		this.readHistorySectionTitle = readHistorySectionTitle;
	}

	public int getReadHistorySectionAppPage() {
		return readHistorySectionAppPage;
	}

	public void setReadHistorySectionAppPage(int readHistorySectionAppPage) {
		this.readHistorySectionAppPage = readHistorySectionAppPage;
	}

	public int getReadHistorySectionPage() {
		return readHistorySectionPage;
	}

	public void setReadHistorySectionPage(int readHistorySectionPage) {
		this.readHistorySectionPage = readHistorySectionPage;
	}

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

	public int getIsshowmoment() {
		return isShowMoment;
	}

	public void setIsshowmoment(int isShowMoment) {
		this.isShowMoment = isShowMoment;
	}

	public String getSortTimestamp() {
		return sortTimestamp;
	}

	public void setSortTimestamp(String sortTimestamp) {
		this.sortTimestamp = sortTimestamp;
	}

	/**
	 * Returns null until setMangaLastReadTime is called, because the bean constructor leaves it
	 * unset.
	 */
	public String getMangaLastReadTime() {
		return mangaLastReadTime;
	}

	public void setMangaLastReadTime(String mangaLastReadTime) {
		this.mangaLastReadTime = mangaLastReadTime;
	}

}
