/*
 * Serializable data holder for one manga's detail record: id, name, author, grade, theme, status
 * flags, cover address, newest chapter name and title, update time, chapter-loading type and hide
 * reason. Every getter returns its field as stored and every setter overwrites it without checks.
 * String fields stay null until set, and int fields start at 0.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 漫画详情
 */
public class MangaDetailBean implements Serializable {
	/**
	 * Keep this id fixed; changing it makes detail objects serialized earlier fail to load through
	 * Java deserialization.
	 */
	private static final long serialVersionUID = 8400573338859530749L;

	/**
	 * 漫画id
	 */
	private int mangaId;
	/**
	 * 漫画名称
	 */
	private String mangaName;

	/**
	 * 漫画作者
	 */
	private String mangaAuthor;

	/**
	 * 漫画等级
	 */
	private String mangaGrade;

	/**
	 * 漫画类型
	 */
	private String mangaTheme;

	/**
	 * 漫画是否最新
	 */
	private int mangaIsNewest;

	/**
	 * 漫画是否完结
	 */
	private int mangaIsOver;

	/**
	 * 漫画热度
	 */
	private int mangaHot;

	/**
	 * 漫画海报地址
	 */
	private String mangaCoverimageUrl;

	/**
	 * 漫画最新章节名称
	 */
	private String mangaNewsectionName;

	/**
	 * 漫画最新章节标题
	 */
	private String mangaNewsectionTitle;

	/**
	 * 漫画最新更新时间
	 */
	private String mangaNewestTime;

	/**
	 * 加载章节类型
	 */
	private int mangaSectionType = 0;

	/**
	 * 漫画隐藏原因
	 */
	private String mangaHideReason;
	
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

	public String getMangaGrade() {
		return mangaGrade;
	}

	public void setMangaGrade(String mangaGrade) {
		this.mangaGrade = mangaGrade;
	}

	public String getMangaTheme() {
		return mangaTheme;
	}

	public void setMangaTheme(String mangaTheme) {
		this.mangaTheme = mangaTheme;
	}

	public int getMangaHot() {
		return mangaHot;
	}

	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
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

	public String getMangaNewestTime() {
		return mangaNewestTime;
	}

	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}

	/**
	 * Returns the newest flag as a raw int; the class defines no constants, so the meaning of each
	 * value is left to callers.
	 */
	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	/**
	 * Completion status is kept as an int, not a boolean, so values other than 0 and 1 pass
	 * through unchanged.
	 */
	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	/**
	 * A new instance returns 0 here because of the explicit initializer, which matches Java's
	 * default for an int field.
	 */
	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public void setMangaSectionType(int mangaSectionType) {
		this.mangaSectionType = mangaSectionType;
	}

	/**
	 * Null when no hide reason has been set, so callers that treat it as text need to check for
	 * null first.
	 */
	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}
}
