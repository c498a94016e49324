/*
 * Holds a recommendation response: a version string, a list of InterstitialMangaBean entries and a
 * list of MangaRecommendBean entries, with plain accessors and no checks, so either list may be
 * null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.List;

/**
 * 获取推荐漫画界面
 *
 */
public class GetRecommendBean implements Serializable {
	private static final long serialVersionUID = -644047945361876624L;

	/**
	 * Version text stored as given; nothing in this class compares or parses it.
	 */
	private String version;

    /**
     * 漫画页面推荐中带插屏广告信息列表
     */
    private List<InterstitialMangaBean> interstitialMangas;
    
    /**
     * 不带插屏广告的推荐漫画信息列表
     */
    private List<MangaRecommendBean> mangas;

	public List<InterstitialMangaBean> getInterstitialMangas() {
		return interstitialMangas;
	}

	public void setInterstitialMangas(List<InterstitialMangaBean> interstitialMangas) {
		this.interstitialMangas = interstitialMangas;
	}

	public List<MangaRecommendBean> getMangas() {
		return mangas;
	}

	public void setMangas(List<MangaRecommendBean> mangas) {
		this.mangas = mangas;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

    
    
}
