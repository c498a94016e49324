/*
 * Serializable, mutable record for one manga in a list result: identity, cover, author,
 * newest-chapter details, popularity, completion and a read status. It holds no logic; every value
 * passes unchanged through a getter and setter pair.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class HomeMangaMoreResultBean implements Serializable {

	/**
	 * Must stay unchanged for instances serialized with it to deserialize.
	 */
	private static final long serialVersionUID = -7157684607951063585L;
	private String mangaName;
	private String mangaCoverimageUrl;
	private int mangaId;
	private String mangaAuthor;
	private String mangaNewestContent;
	private int mangaIsNewest;
	private int mangaNewsectionId;
	/**
	 * This time and mangaCreateTime are kept as strings exactly as received; nothing here parses,
	 * orders or compares them.
	 */
	private String mangaNewestTime;
	private int mangaHot;
	/**
	 * Int flags such as this one and mangaIsNewest accept any value; no range is enforced.
	 */
	private int mangaIsOver;
	/**
	 * Starts at -1 rather than the int default 0. An instance whose setIsRead was never called
	 * therefore reports -1, which callers can tell apart from a status set to 0.
	 */
	private int isRead = -1;
	private String mangaCreateTime;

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

	public int getMangaNewsectionId() {
		return mangaNewsectionId;
	}

	public void setMangaNewsectionId(int mangaNewsectionId) {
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

	/* 漫画阅读状态 */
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
}
