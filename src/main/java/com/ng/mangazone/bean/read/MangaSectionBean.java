/*
 * Serializable record for one chapter of a manga: identity, names, flags for newest, read, paid,
 * VIP and download rules, addresses for online and offline content, dates, thumbnail and an
 * attached reading-history entity. Accessors store and return values directly, without checks.
 * isRead starts at 1 while every other int field starts at 0. toString prints only sectionId and
 * sectionName.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

import java.io.Serializable;

/**
 * 阅读章节数据
 */
public class MangaSectionBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of chapter objects saved earlier.
	 */
	private static final long serialVersionUID = 4437810153237400614L;

	/**
	 * 章节id
	 */
	private int sectionId;
	/**
	 * 章节名称
	 */
	private String sectionName;

	/**
	 * 章节是否最新
	 */
	private int sectionIsNewest;

	/**
	 * 章节离线包地址
	 */
	private String sectionOfflineUrl;

	/**
	 * 章节类型
	 */
	private int sectionType;

	/**
	 * 章节地址
	 */
	private String sectionUrl;
	/**
	 * 章节标题
	 */
	private String sectionTitle;

	/**
	 * 章节排序
	 */
	private int sectionSort;

	/**
	 * 章节副名称
	 */
	private String sectionSubName;

	/**
	 * 是否已读
	 */
	private int isRead = 1;

	/**
	 * 免费开始时间
	 */
	private String beFreeSince;

	/**
	 * 章节发布时间
	 */
	private String releaseTime;

	/**
	 * 章节缩略图
	 */
	private String imageUrl;

	/**
	 * 阅读历史（实体类）
	 */
	private ReadhistoryInfoEntity readHistoryEntity;

	/**
	 * 是否必须付费
	 */
	private int isMustPay;
	/**
	 * 阅读章节权限
	 */
	private int authority;
	/**
	 * 是否有解锁日期
	 */
	private int hasUnlockDate;
	/**
	 * 章节简称
	 */
	private String sectionShortName;
	/**
	 * 是否禁止下载
	 */
	private int isNoAllowDownload;
	/**
	 * 是否是vip章节
	 */
	private int mangaIsVip;

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	/**
	 * The download ban is an int flag, so values other than 0 and 1 pass through unchanged.
	 */
	public int getIsNoAllowDownload() {
		return isNoAllowDownload;
	}

	public void setIsNoAllowDownload(int isNoAllowDownload) {
		this.isNoAllowDownload = isNoAllowDownload;
	}

	/**
	 * Free-since date and release time are Strings, so parsing and time zones are left to the
	 * caller.
	 */
	public String getBeFreeSince() {
		return beFreeSince;
	}

	public void setBeFreeSince(String beFreeSince) {
		this.beFreeSince = beFreeSince;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getSectionIsNewest() {
		return sectionIsNewest;
	}

	public void setSectionIsNewest(int sectionIsNewest) {
		this.sectionIsNewest = sectionIsNewest;
	}

	public String getSectionOfflineUrl() {
		return sectionOfflineUrl;
	}

	public void setSectionOfflineUrl(String sectionOfflineUrl) {
		this.sectionOfflineUrl = sectionOfflineUrl;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public String getSectionUrl() {
		return sectionUrl;
	}

	public void setSectionUrl(String sectionUrl) {
		this.sectionUrl = sectionUrl;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	/**
	 * Sort order is kept separate from sectionId, so ordering by one need not match ordering by
	 * the other.
	 */
	public int getSectionSort() {
		return sectionSort;
	}

	public void setSectionSort(int sectionSort) {
		this.sectionSort = sectionSort;
	}

	public String getSectionSubName() {
		return sectionSubName;
	}

	public void setSectionSubName(String sectionSubName) {
		this.sectionSubName = sectionSubName;
	}

	/**
	 * Returns 1 for a new bean because of the field initializer, unlike the other int flags, which
	 * start at 0.
	 */
	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * When this entity is non-null, Java serialization of this bean also writes it, which needs
	 * ReadhistoryInfoEntity to be Serializable.
	 */
	public ReadhistoryInfoEntity getReadHistoryEntity() {
		return readHistoryEntity;
	}

	public void setReadHistoryEntity(ReadhistoryInfoEntity readHistoryEntity) {
		this.readHistoryEntity = readHistoryEntity;
	}

	public int getIsMustPay() {
		return isMustPay;
	}

	public void setIsMustPay(int isMustPay) {
		this.isMustPay = isMustPay;
	}

	/**
	 * Authority is an int code that this class stores without interpreting it.
	 */
	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public int getHasUnlockDate() {
		return hasUnlockDate;
	}

	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}

	public String getSectionShortName() {
		return sectionShortName;
	}

	public void setSectionShortName(String sectionShortName) {
		this.sectionShortName = sectionShortName;
	}

	@Override
	public String toString() {
		// Only id and name appear in the output; for example, sectionId 12 with name "Ch1" prints
		// MangaSectionBean{sectionId=12, sectionName='Ch1'}, and a null name prints as 'null'.
		return "MangaSectionBean{" +
				"sectionId=" + sectionId +
				", sectionName='" + sectionName + '\'' +
				'}';
	}
}
