/*
 * Builds a serializable chapter-list model for one manga from a GetSectionsBean. The bean
 * constructor converts the bean's three section lists (words, rolls, episodes) item by item into
 * MangaSectionEntity objects. It passes most text fields through StringUtils.toStringOrEmpty and
 * assigns the remaining numbers, maps and the label list as they come. A null bean, or the
 * no-argument constructor, leaves every field at its Java default: null references and zero ints.
 * After construction the object is a plain holder, and each setter overwrites one field with no
 * checks against the others.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MDMangaLabelBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.bean.read.PayMangaSectionBean;
import com.ng.mangazone.bean.read.PromotionBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetSectionsEntity implements Serializable{

	/**
	 * Fixed value checked by Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 6409165174843183506L;

	/**
	 * Filled through StringUtils.toStringOrEmpty from the bean's getMangaDetailVersion, not from a
	 * bean field named version.
	 */
	private String version;// 漫画详情版本号用于判断是否刷新漫画详情

	/**
	 * Each of these three lists stays null when StringUtils.isEmpty reports the bean's list as
	 * empty. Otherwise it holds one MangaSectionEntity per bean item, in the bean's order, so
	 * callers must handle null as well as a non-empty list.
	 */
	private ArrayList<MangaSectionEntity> mangaWords;// 漫画话
	private ArrayList<MangaSectionEntity> mangaRolls;// 漫画卷
	private ArrayList<MangaSectionEntity> mangaEpisode;// 漫画剧集
	private int isFrame;// 是否为外站漫画
	private int isFrameApp;// 是否为外站漫画，且能够跳转到外站APP
	private String frameAppUrl;// 外站APP的跳转链接
	private String frameSource;// 漫画来源外站
	private String frameSourceLogo;// 外站的图片
	private ArrayList<MDMangaLabelBean> mangaLabel;// 漫画标签
	private String mangaFightingCapacity;// 书的战斗力
	private int isShowFighting;// 是否显书的战斗力
	private String mangaReads;// 阅读人
	private int mangaIsOver;// 是否完结
	private String mangaNewestContent;// 最新一话章节的标题
	private String mangaNewestTime;// 最新更新时间
	private int isMustPay;// 是否需要现实付费界面 0不需要,1必须亲妈要,2仅最新章节需要
	private int authority;// 仅最新章节 权限
	private int hasPayed;
	private int hasUnlockDate;

	/**
	 * Assigned from the bean without conversion; the meaning of its string keys and integer values
	 * is set by the bean.
	 */
	private HashMap<String, Integer> payedList;

	private String mangaGrade;
	private int showListType;//显示列表类别（1目录，2列表，3网格，4简洁网格）
	private int isDownloadSelectAll;// 下载是否全选


	public HashMap<Integer, PayMangaSectionBean> getPayMangaSections() {
		return payMangaSections;
	}

	public void setPayMangaSections(HashMap<Integer, PayMangaSectionBean> payMangaSections) {
		this.payMangaSections = payMangaSections;
	}

	/**
	 * Keyed by integer and assigned from the bean as the constructor's last step; its accessors
	 * sit above this declaration, which Java allows.
	 */
	private HashMap<Integer,PayMangaSectionBean> payMangaSections;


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

	private HashMap< Integer, PromotionBean> promotionList;


	public HashMap<Integer, PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}

	public String getMangaGrade() {
		return mangaGrade;
	}

	public void setMangaGrade(String mangaGrade) {
		this.mangaGrade = mangaGrade;
	}

	/**
	 * On a null bean this returns before any assignment, so the result matches new
	 * GetSectionsEntity().
	 */
	public GetSectionsEntity(GetSectionsBean bean) {
		if (null == bean) {
			return;
		}

		isDownloadSelectAll=bean.getIsDownloadSelectAll();
		mangaNewestContent = StringUtils.toStringOrEmpty(bean.getMangaNewestContent());
		mangaNewestTime = StringUtils.toStringOrEmpty(bean.getMangaNewestTime());
		version = StringUtils.toStringOrEmpty(bean.getMangaDetailVersion());

		// The three blocks below follow one pattern: a fresh ArrayList is filled in source order
		// and assigned only after the loop. For example, a bean list of three MangaSectionBean
		// items yields three MangaSectionEntity items in the same positions.
		if (!StringUtils.isEmpty(bean.getMangaWords())) {
			ArrayList<MangaSectionEntity> entityList = new ArrayList<>();
			for (MangaSectionBean item : bean.getMangaWords()) {
				entityList.add(new MangaSectionEntity(item));
			}
			mangaWords = entityList;
		}

		if (!StringUtils.isEmpty(bean.getMangaRolls())) {
			ArrayList<MangaSectionEntity> entityList = new ArrayList<>();
			for (MangaSectionBean item : bean.getMangaRolls()) {
				entityList.add(new MangaSectionEntity(item));
			}
			mangaRolls = entityList;
		}

		if (!StringUtils.isEmpty(bean.getMangaEpisode())) {
			ArrayList<MangaSectionEntity> entityList = new ArrayList<>();
			for (MangaSectionBean item : bean.getMangaEpisode()) {
				entityList.add(new MangaSectionEntity(item));
			}
			mangaEpisode = entityList;
		}
		// Int fields keep the bean's value unchanged, including zero. String fields here go
		// through toStringOrEmpty, while mangaLabel is assigned as is.
		isFrame = bean.getIsFrame();
		isFrameApp = bean.getIsFrameApp();
		frameAppUrl = StringUtils.toStringOrEmpty(bean.getFrameAppUrl());
		frameSource = StringUtils.toStringOrEmpty(bean.getFrameSource());
		frameSourceLogo = StringUtils.toStringOrEmpty(bean.getFrameSourceLogo());
		mangaLabel = bean.getMangaLabel();
		mangaFightingCapacity = StringUtils.toStringOrEmpty(bean.getMangaFightingCapacity());
		isShowFighting = bean.getIsShowFighting();
		mangaReads = StringUtils.toStringOrEmpty(bean.getMangaReads());
		mangaIsOver = bean.getMangaIsOver();

		// isMustPay, authority, hasPayed and hasUnlockDate are copied as plain ints with no
		// cross-check between them.
		isMustPay = bean.getIsMustPay();

		authority = bean.getAuthority();

		hasPayed = bean.getHasPayed();
		hasUnlockDate = bean.getHasUnlockDate();
		payedList = bean.getPayedList();
		// mangaGrade skips toStringOrEmpty, unlike most strings in this constructor, so it holds
		// whatever the bean returns, null included.
		mangaGrade=bean.getMangaGrade();
        promotionList=bean.getPromotionList();
        showListType=bean.getShowListType();
        payMangaSections=bean.getPayMangaSections();

	}

	/**
	 * Leaves every field null or zero; values then come only from the setters.
	 */
	public GetSectionsEntity() {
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ArrayList<MangaSectionEntity> getMangaWords() {
		return mangaWords;
	}

	public void setMangaWords(ArrayList<MangaSectionEntity> mangaWords) {
		this.mangaWords = mangaWords;
	}

	public ArrayList<MangaSectionEntity> getMangaRolls() {
		return mangaRolls;
	}

	public void setMangaRolls(ArrayList<MangaSectionEntity> mangaRolls) {
		this.mangaRolls = mangaRolls;
	}

	public ArrayList<MangaSectionEntity> getMangaEpisode() {
		return mangaEpisode;
	}

	public void setMangaEpisode(ArrayList<MangaSectionEntity> mangaEpisode) {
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
		return isShowFighting;
	}

	public void setIsShowFighting(int isShowFighting) {
		this.isShowFighting = isShowFighting;
	}

	public String getMangaReads() {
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

	/**
	 * The parameter name differs from the field, but the setter just replaces payedList.
	 */
	public void setPayedList(HashMap<String, Integer> userPaylist) {
		this.payedList = userPaylist;
	}



	public int getHasUnlockDate() {
		return hasUnlockDate;
	}

	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}

	@Override
	public String toString() {
		// Prints only the three section lists, each through its own toString, or "null" when
		// unset; no other field appears.
		return "GetSectionsEntity{" +
				"mangaWords=" + mangaWords +
				", mangaRolls=" + mangaRolls +
				", mangaEpisode=" + mangaEpisode +
				'}';
	}
}
