/*
 * Serializable record for one manga in the download list that also carries reading-history and
 * checkbox state for display. The counters downComplete, downCount and downAll are plain ints, and
 * nothing here keeps them consistent with each other. setMangaDownladBean copies the
 * download-related subset of fields from another instance and leaves every other field, such as
 * read history and selection, as it was. Two setters, setIsDetailLoadSuccess and
 * setDetailLoadSuccess, write the same flag.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 漫画下载队列数据model
 */
public class MangaDownloadBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks loading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 2334948465925144405L;

	/**
	 * 漫画id
	 */
	private int mangaId;
	/**
	 * 漫画名称
	 */
	private String mangaName = "";
	/**
	 * 漫画图片
	 */
	private String mangaPic = "";
	/**
	 * 已下载完成数
	 */
	private int downComplete;
	/**
	 * 章节count
	 */
	private int downCount;
	/**
	 * 详情是否加载成功
	 */
	private boolean isDetailLoadSuccess = false;
	/**
	 * 选择框是否是选中的
	 */
	private boolean selectDelect;
	/**
	 * 漫画下载状态
	 */
	private int downState;
	/**
	 * 漫画文件大小
	 */
	private String downFileSize;
	/**
	 * 章节名字
	 */
	private String sectionName;
	/**
	 * 漫画最新章节
	 */
	private String mangaNewestSection;
	/**
	 * 该漫画是否完结
	 */
	private int mangaIsOver;
	/**
	 * 阅读历史的漫画章节
	 */
	private String readHistorySection;
	/**
	 * 阅读历史的漫画章节标题
	 */
	private String readHistorySectionTitle;
	/**
	 * 阅读最近的章节id
	 */
	private long readHistorySectionId;
	/**
	 * 阅读历史的阅读的app页码
	 */
	private int readHistorySectionAppPage;
	/**
	 * 阅读历史的阅读的页码
	 */
	private int readHistorySectionPage;
	/**
	 * 阅读历史的最后阅读时间
	 */
	private String mangaLastReadTime;
	/**
	 * 漫画下载总数
	 */
	private int downAll;
	/**
	 * Defaults to 0 and is not copied by setMangaDownladBean, so a bean that receives a copy keeps
	 * its own value.
	 */
	private int clipPage;
	/**
	 * 漫画下载模式
	 */
	private int offlineType;

	/**
	 * 漫画隐藏原因
	 */
	private String mangaHideReason;
	/**
	 * 漫画加载章节类型
	 */
	private int mangaSectionType;
	
	
	/**
	 * Copies ten fields from seriaBean: id, name, picture, the three download counters, state,
	 * section name, newest section and completion flag. A null argument throws
	 * NullPointerException on the first getter. Fields it skips keep their current values; for
	 * example, a target with readHistorySectionPage 5 still reports 5 after the copy. Strings are
	 * shared by reference, and because String is immutable, later setter calls on the source do
	 * not reach this bean.
	 */
	public void setMangaDownladBean(MangaDownloadBean seriaBean) {
		this.mangaId = seriaBean.getMangaId();
		this.mangaName = seriaBean.getMangaName();
		this.mangaPic = seriaBean.getMangaPic();
		this.downComplete = seriaBean.getDownComplete();
		this.downCount = seriaBean.getDownCount();
		this.downAll = seriaBean.getDownAll();
		this.downState = seriaBean.getDownState();
		this.sectionName = seriaBean.getSectionName();
		this.mangaNewestSection = seriaBean.getMangaNewestSection();
		this.mangaIsOver = seriaBean.getMangaIsOver();
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	/**
	 * Checkbox selection flag; it is false by default and never copied by setMangaDownladBean.
	 */
	public boolean isSelectDelect() {
		return selectDelect;
	}

	public void setSelectDelect(boolean selectDelect) {
		this.selectDelect = selectDelect;
	}

	/**
	 * Starts as the empty string rather than null, but a setter call or setMangaDownladBean can
	 * still leave it null.
	 */
	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaPic() {
		return mangaPic;
	}

	public void setMangaPic(String mangaPic) {
		this.mangaPic = mangaPic;
	}

	public int getDownComplete() {
		return downComplete;
	}

	public void setDownComplete(int downComplete) {
		this.downComplete = downComplete;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	/**
	 * File size is held as a String, so any formatting is done by whoever sets it.
	 */
	public String getDownFileSize() {
		return downFileSize;
	}

	public void setDownFileSize(String downFileSize) {
		this.downFileSize = downFileSize;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getMangaNewestSection() {
		return mangaNewestSection;
	}

	public void setMangaNewestSection(String mangaNewestSection) {
		this.mangaNewestSection = mangaNewestSection;
	}

	/**
	 * Reads the single field that both setIsDetailLoadSuccess and setDetailLoadSuccess write.
	 */
	public boolean isDetailLoadSuccess() {
		return isDetailLoadSuccess;
	}

	public void setIsDetailLoadSuccess(boolean isDetailLoadSuccess) {
		this.isDetailLoadSuccess = isDetailLoadSuccess;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getReadHistorySection() {
		return readHistorySection;
	}

	public void setReadHistorySection(String readHistorySection) {
		this.readHistorySection = readHistorySection;
	}

	/**
	 * This chapter id is a long, while the other id fields in this file are int.
	 */
	public long getReadHistorySectionId() {
		return readHistorySectionId;
	}

	public void setReadHistorySectionId(long readHistorySectionId) {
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

	public String getMangaLastReadTime() {
		return mangaLastReadTime;
	}

	public void setMangaLastReadTime(String mangaLastReadTime) {
		this.mangaLastReadTime = mangaLastReadTime;
	}

	public int getDownAll() {
		return downAll;
	}

	public void setDownAll(int downAll) {
		this.downAll = downAll;
	}

	public int getClipPage() {
		return clipPage;
	}

	public void setClipPage(int clipPage) {
		this.clipPage = clipPage;
	}

	public int getOfflineType() {
		return offlineType;
	}

	public void setOfflineType(int offlineType) {
		this.offlineType = offlineType;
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

	/**
	 * Same effect as setIsDetailLoadSuccess; either name writes the same field.
	 */
	public void setDetailLoadSuccess(boolean isDetailLoadSuccess) {
		this.isDetailLoadSuccess = isDetailLoadSuccess;
	}
}
