/*
 * Holds the detail data for one manga as a mutable, serializable bean. It carries three chapter
 * lists of MangaSectionBean, a label list, text figures for reads and rating, int flags for serial
 * state, VIP, external source and pay-per-read, and maps keyed by id for promotions, paid records
 * and paid sections. Every member except toString is a plain getter or setter over one field, with
 * no checks or copying. Whoever fills the bean decides its contents, and any caller holding a
 * returned list or map shares it with the bean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:漫画详情类（看更多）
 */
public class GetSectionsBean implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable after members are added or removed.
	 * Serialization also needs every element and value type held in the lists and maps to be
	 * Serializable, or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = 6409165174843183506L;
	private String mangaNewestContent;//最新一話文字
	private String mangaNewestTime;//最新一話时间
	private String mangaDetailVersion;//版本号
	/**
	 * The three section lists are kept apart, not merged. Each getter returns the stored list
	 * itself, so adding to it or clearing it changes this bean and anything else that holds the
	 * same list.
	 */
	private ArrayList<MangaSectionBean> mangaWords;//四宫格列表
	private ArrayList<MangaSectionBean> mangaRolls;//次元列表
	private ArrayList<MangaSectionBean> mangaEpisode;//漫画章节列表
	private ArrayList<MDMangaLabelBean> mangaLabel;
	private String mangaFightingCapacity;//漫画战斗力
	/**
	 * This field name starts with a capital letter, unlike its neighbours. setIsShowFighting
	 * assigns it without this. because the parameter differs only in case. An unset value stays 0,
	 * which by the field's own note means not shown.
	 */
	private int IsShowFighting;//是否显示战斗力 0不显示 1显示
	private String mangaReads;// 阅读量
	private String mangaGrade;// 作品评分
	/**
	 * Like every int flag here, it reads 0 until set, and no setter rejects values other than the
	 * documented 0 and 1.
	 */
	private int mangaIsOver;// 是否完结  1完结 0连载
	private int mangaIsVip; //是否是vip漫画  1 是 0 不是
	private int hasUnlockDate;
	private int showListType;           // 详情接口是否返回折叠模式
	private int isFrame;                // 是否是外站资源
	private int isFrameApp;             // 是否是落地页app资源
	private String frameAppUrl;         // 落地页app地址
	private String frameSource;         // 来源
	private String frameSourceLogo;     // 来源logo
	private int isMustPay;              // 是否按次付费
	private int isDownloadSelectAll;
	/**
	 * Keys are boxed Integers, so lookups need an Integer id. getPromotionList returns null, not
	 * an empty map, until setPromotionList is called.
	 */
	private HashMap<Integer, PromotionBean> promotionList; // 专题集h_id 与章节 map
	private int authority;              // 读取权限
	private int hasPayed;               // 是否已经按次付费
	/**
	 * Keys here are Strings while the neighbouring maps use Integer keys. A HashMap get with an
	 * Integer key on this map just returns null instead of failing, so callers must pass the
	 * matching key type.
	 */
	private HashMap<String, Integer> payedList;
	/**
	 * The map is stored and returned by reference, so a caller's later puts or removes show
	 * through this bean.
	 */
	private HashMap<Integer, PayMangaSectionBean> payMangaSections;
	private AppDiversion appDiversion;


	public HashMap<Integer, PayMangaSectionBean> getPayMangaSections() {
		return payMangaSections;
	}

	public void setPayMangaSections(HashMap<Integer, PayMangaSectionBean> payMangaSections) {
		this.payMangaSections = payMangaSections;
	}

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	public int getIsDownloadSelectAll() {
		return isDownloadSelectAll;
	}

	public void setIsDownloadSelectAll(int isDownloadSelectAll) {
		this.isDownloadSelectAll = isDownloadSelectAll;
	}

	public int getShowListType() {
		return showListType;
	}

	public void setShowListType(int showListType) {
		this.showListType = showListType;
	}

	public String getMangaGrade() {
		return mangaGrade;
	}

	public void setMangaGrade(String mangaGrade) { this.mangaGrade = mangaGrade;}

	public HashMap<Integer, PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}

	public String getMangaNewestContent() {
		return mangaNewestContent;
	}

	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}

	public String getMangaNewestTime() {
		return mangaNewestTime;
	}

	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}

	public String getMangaDetailVersion() {
		return mangaDetailVersion;
	}

	public void setMangaDetailVersion(String mangaDetailVersion) {
		this.mangaDetailVersion = mangaDetailVersion;
	}

	public ArrayList<MangaSectionBean> getMangaWords() {
		return mangaWords;
	}

	public void setMangaWords(ArrayList<MangaSectionBean> mangaWords) {
		this.mangaWords = mangaWords;
	}

	public ArrayList<MangaSectionBean> getMangaRolls() {
		return mangaRolls;
	}

	public void setMangaRolls(ArrayList<MangaSectionBean> mangaRolls) {
		this.mangaRolls = mangaRolls;
	}

	public ArrayList<MangaSectionBean> getMangaEpisode() {
		return mangaEpisode;
	}

	public void setMangaEpisode(ArrayList<MangaSectionBean> mangaEpisode) {
		this.mangaEpisode = mangaEpisode;
	}


	public int getIsFrame() {
		return isFrame;
	}

	public void setIsFrame(int isFrame) {
		this.isFrame = isFrame;
	}

	public int getIsFrameApp() {
		return isFrameApp;
	}

	public void setIsFrameApp(int isFrameApp) {
		this.isFrameApp = isFrameApp;
	}

	public String getFrameAppUrl() {
		return frameAppUrl;
	}

	public void setFrameAppUrl(String frameAppUrl) {
		this.frameAppUrl = frameAppUrl;
	}

	public String getFrameSource() {
		return frameSource;
	}

	public void setFrameSource(String frameSource) {
		this.frameSource = frameSource;
	}

	public String getFrameSourceLogo() {
		return frameSourceLogo;
	}

	public void setFrameSourceLogo(String frameSourceLogo) {
		this.frameSourceLogo = frameSourceLogo;
	}

	public ArrayList<MDMangaLabelBean> getMangaLabel() {
		return mangaLabel;
	}

	public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
		this.mangaLabel = mangaLabel;
	}

	public String getMangaFightingCapacity() {
		return mangaFightingCapacity;
	}

	public void setMangaFightingCapacity(String mangaFightingCapacity) {
		this.mangaFightingCapacity = mangaFightingCapacity;
	}

	public int getIsShowFighting() {
		return IsShowFighting;
	}

	public void setIsShowFighting(int isShowFighting) {
		IsShowFighting = isShowFighting;
	}

	public String getMangaReads(){
		return mangaReads;
	}

	public void setMangaReads(String mangaReads) {
		this.mangaReads = mangaReads;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public int getIsMustPay() {
		return isMustPay;
	}

	public void setIsMustPay(int isMustPay) {
		this.isMustPay = isMustPay;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public int getHasPayed() {
		return hasPayed;
	}

	public void setHasPayed(int hasPayed) {
		this.hasPayed = hasPayed;
	}

	public HashMap<String, Integer> getPayedList() {
		return payedList;
	}

	public void setPayedList(HashMap<String, Integer> payedList) {
		this.payedList = payedList;
	}


	public int getHasUnlockDate() {
		return hasUnlockDate;
	}

	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}

	public AppDiversion getAppDiversion() {
		return appDiversion;
	}

	public void setAppDiversion(AppDiversion appDiversion) {
		this.appDiversion = appDiversion;
	}

	/**
	 * Prints only the newest-chapter text and time, the version and the three section lists.
	 * Flags, pay data, labels and maps are left out, so log output will not show them. Each list
	 * prints through its elements' own toString, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "GetSectionsBean{" +
				"mangaNewestContent='" + mangaNewestContent + '\'' +
				", mangaNewestTime='" + mangaNewestTime + '\'' +
				", mangaDetailVersion='" + mangaDetailVersion + '\'' +
				", mangaWords=" + mangaWords +
				", mangaRolls=" + mangaRolls +
				", mangaEpisode=" + mangaEpisode +
				"}";
	}

}
