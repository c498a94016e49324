/*
 * Serializable holder for one recommended manga: id, name, author, theme, completion flag, cover
 * address, newest-chapter text and a display type. Accessors read and write the fields directly,
 * with no defaults beyond Java's null and 0.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 漫画推荐bean
 */
public class MangaRecommendBean implements Serializable {
	/**
	 * Fixed serialization id; altering it stops recommendations serialized earlier from loading.
	 */
	private static final long serialVersionUID = 1465589128093104198L;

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
	 * 漫画类型
	 */
	private String mangaTheme;

	/**
	 * 漫画是否完结
	 */
	private int mangaIsOver;

	/**
	 * 漫画海报地址
	 */
	private String mangaCoverimageUrl;

	/**
	 * 漫画最新章节
	 */
	private String mangaNewestContent;

	/**
	 * 显示类型
	 */
	private int showType;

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

	/**
	 * Display type is a raw int, and this class gives no mapping from its values to layouts.
	 */
	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaTheme() {
		return mangaTheme;
	}

	public void setMangaTheme(String mangaTheme) {
		this.mangaTheme = mangaTheme;
	}

	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}

	/**
	 * MangaDetailBean splits the newest chapter into a name and a title, but this bean keeps it as
	 * one string.
	 */
	public String getMangaNewestContent() {
		return mangaNewestContent;
	}

	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

}
