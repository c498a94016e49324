/*
 * Holds the detail of a text book and lets a later section response refresh part of it. The
 * GetTxtDetailBean constructor copies each bean-backed field as the bean returns it, with no
 * null-to-empty conversion. setSectionsBean then overlays a subset of fields from a
 * GetTxtSectionBean on the same object. As a result, a field's value depends on which of the two
 * calls wrote it last. Two flags, bookWordFirstReverse and goToTxtReadActivity, are never read
 * from either bean and change only through their setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetTxtDetailBean;
import com.ng.mangazone.bean.read.GetTxtSectionBean;
import com.ng.mangazone.bean.read.PromotionBean;
import com.ng.mangazone.bean.read.TxtBookWordBean;
import com.ng.mangazone.bean.read.TxtDetailBookRoleBean;
import com.ng.mangazone.bean.read.TxtLabelBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtDetailEntity implements Serializable {


	/**
	 * Fixed value checked by Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4865543952567027424L;


	private String bookDetailVersion;//详情版本号用于判断是否刷新漫画详情
	private String bookName;// 名称
	private String bookCoverimageUrl;// 图片链接
	private int bookId;// 书籍ID
	private String bookAuthor;// 作者
	private String bookGrade;// 最低等级
	private String bookTheme;// 题材
	private int bookHot;// 人气指数
	private String bookIntro;// 漫画简介
	private int bookIsNewest;// 最新章节是否适合所有人 0不适合 1适合所有人
	private int bookIsOver;// 完结状态 0未完结 1已完结 2太监
	private String bookNewestContent;// 最新章节标题
	/**
	 * Held as a long, while bookId and readSectionId are ints.
	 */
	private long bookNewsectionId;// 最新章节id
	private String bookNewsectionName;// 最新一章章节名称
	private String bookNewestTime;// 最新话时间
	private ArrayList<TxtBookWordBean> bookWords;
	private HashMap<String, String> video;// 视频相关
	private int isShowRelateClub;// 是否显示关联的论坛板块按钮，1显示，0不显示
	private String relateClubId;// 关联论坛板块id
	private ArrayList<TxtLabelBean> bookLabel;// 标签列表
	private String bookFightingCapacity;// 书的战斗力
	private int isShowFighting;// 是否显书的战斗力
	private String bookReads;// 阅读人
	private int isMustPay;// 是否需要现实付费界面 0不需要,1必须亲妈要,2仅最新章节需要
	private int authority;// 仅最新章节 权限
	/**
	 * The three reading-position fields are set only by the detail-bean constructor;
	 * setSectionsBean leaves them as they were.
	 */
	private int readSectionId;// 阅读记录章节
	private int readSectionPage;// 阅读目录页码
	private int readSectionApppage;// 阅读目录app_homepage

	/**
	 * setSectionsBean replaces this map with whatever the section bean returns, null included,
	 * without merging entries.
	 */
	private HashMap<Integer,PromotionBean>promotionList;
	//角色列表
	private ArrayList<TxtDetailBookRoleBean> bookRoles;

	//0，不支持一键下载 1支持一键下载
	private int isDownloadSelectAll;
	//是否为限时VIP免费版 1是 0否
	private int bookIsVip;
	// 用户已付费的章节ID，form为FORM_BUY（购买），FORM_UNLOCK（限时解锁），FORM_RENT（租赁）
	private HashMap<String, Integer> payedList;

	//书籍排序（1正序 2 倒序）
	private int bookSectionType;

	/**
	 * Starts false under every constructor, because field initializers run before the constructor
	 * body; neither bean sets it.
	 */
	private boolean bookWordFirstReverse=false;

	/**
	 * Like bookWordFirstReverse, it starts false and changes only through its setter.
	 */
	private boolean goToTxtReadActivity=false;


	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * These three fields are declared after the share accessors. They are filled by the
	 * detail-bean constructor only, never by setSectionsBean.
	 */
	private String shareUrl;
	private String shareContent;
	private String bookHideReason;//隐藏理由



	public String getBookHideReason() {
		return bookHideReason;
	}

	public void setBookHideReason(String bookHideReason) {
		this.bookHideReason = bookHideReason;
	}

	/**
	 * Leaves references null, ints zero and both boolean flags false.
	 */
	public GetTxtDetailEntity() {
	}

	/**
	 * A null bean returns before any assignment. Otherwise strings are stored exactly as the bean
	 * returns them, so a null stays null here, unlike in setSectionsBean.
	 */
	public GetTxtDetailEntity(GetTxtDetailBean bean) {
		if (null == bean) {
			return;
		}
		bookDetailVersion = bean.getBookDetailVersion();
		bookName = bean.getBookName();
		bookCoverimageUrl = bean.getBookCoverimageUrl();
		bookId = bean.getBookId();
		bookAuthor = bean.getBookAuthor();
		bookGrade = bean.getBookGrade();
		bookTheme = bean.getBookTheme();
		bookHot = bean.getBookHot();
		bookIntro = bean.getBookIntro();
		bookIsNewest = bean.getBookIsNewest();
		bookIsOver = bean.getBookIsOver();
		bookNewestContent = bean.getBookNewestContent();
		bookNewsectionId = bean.getBookNewsectionId();
		bookNewsectionName = bean.getBookNewsectionName();
		bookNewestTime = bean.getBookNewestTime();
		video = bean.getVideo();
		bookWords = bean.getBookWords();
		isShowRelateClub = bean.getIsShowRelateClub();
		relateClubId = bean.getRelateClubId();
		readSectionId = bean.getReadSectionId();
		readSectionPage = bean.getReadSectionPage();
		readSectionApppage = bean.getReadSectionApppage();
		bookLabel = bean.getBookLabel();
		bookFightingCapacity = bean.getBookFightingCapacity();
		isShowFighting = bean.getIsShowFighting();
		bookReads = bean.getBookReads();
		isMustPay = bean.getIsMustPay();
		authority = bean.getAuthority();
		promotionList=bean.getPromotionList();
		bookRoles=bean.getBookRoles();
		isDownloadSelectAll=bean.getIsDownloadSelectAll();
		bookIsVip=bean.getBookIsVip();
		payedList=bean.getPayedList();
		bookSectionType=bean.getBookSectionType();

		shareContent=bean.getShareContent();
		shareUrl=bean.getShareUrl();
		bookHideReason=bean.getBookHideReason();

	}

	/**
	 * Does nothing on a null bean. It overwrites only the thirteen fields below and leaves the
	 * rest untouched: bookWords, bookDetailVersion, isDownloadSelectAll, bookName and
	 * bookNewestContent keep the values from the constructor or from earlier setters.
	 */
	public void setSectionsBean(GetTxtSectionBean bean) {
		if (null == bean) {
			return;
		}
		// Text fields in this method pass through StringUtils.toStringOrEmpty, while the
		// detail-bean constructor stores them raw.
		bookNewestTime = StringUtils.toStringOrEmpty(bean.getBookNewestTime());
		// The section bean's getBookNewestContent value is written into bookNewsectionName; the
		// bookNewestContent field itself is not changed here.
		bookNewsectionName = StringUtils.toStringOrEmpty(bean.getBookNewestContent());
		bookIsOver = bean.getBookIsOver();
		bookFightingCapacity = StringUtils.toStringOrEmpty(bean.getBookFightingCapacity());
		isShowFighting = bean.getIsShowFighting();
		bookReads = StringUtils.toStringOrEmpty(bean.getBookReads());
		isMustPay = bean.getIsMustPay();
		authority = bean.getAuthority();
		payedList = bean.getPayedList();
		// The field's current value is passed as the second argument to StringUtils.defaultIfBlank
		// before being overwritten. The grade set by the detail constructor therefore takes part
		// in choosing the result, which makes the call order matter.
		bookGrade = StringUtils.defaultIfBlank(bean.getBookGrade(), this.bookGrade);
		// promotionList and bookLabel are replaced, not merged, by whatever the section bean
		// returns.
		promotionList = bean.getPromotionList();
		bookLabel = bean.getBookLabel();
		bookIsVip = bean.getBookIsVip();

	}

	public String getBookDetailVersion() {
		return bookDetailVersion;
	}

	public void setBookDetailVersion(String bookDetailVersion) {
		this.bookDetailVersion = bookDetailVersion;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookCoverimageUrl() {
		return bookCoverimageUrl;
	}

	public void setBookCoverimageUrl(String bookCoverimageUrl) {
		this.bookCoverimageUrl = bookCoverimageUrl;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public String getBookTheme() {
		return bookTheme;
	}

	public void setBookTheme(String bookTheme) {
		this.bookTheme = bookTheme;
	}

	public int getBookHot() {
		return bookHot;
	}

	public void setBookHot(int bookHot) {
		this.bookHot = bookHot;
	}

	public String getBookIntro() {
		return bookIntro;
	}

	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}

	public int getBookIsNewest() {
		return bookIsNewest;
	}

	public void setBookIsNewest(int bookIsNewest) {
		this.bookIsNewest = bookIsNewest;
	}

	public int getBookIsOver() {
		return bookIsOver;
	}

	public void setBookIsOver(int bookIsOver) {
		this.bookIsOver = bookIsOver;
	}

	public String getBookNewestContent() {
		return bookNewestContent;
	}

	public void setBookNewestContent(String bookNewestContent) {
		this.bookNewestContent = bookNewestContent;
	}

	public long getBookNewsectionId() {
		return bookNewsectionId;
	}

	public void setBookNewsectionId(long bookNewsectionId) {
		this.bookNewsectionId = bookNewsectionId;
	}

	public String getBookNewsectionName() {
		return bookNewsectionName;
	}

	public void setBookNewsectionName(String bookNewsectionName) {
		this.bookNewsectionName = bookNewsectionName;
	}

	public String getBookNewestTime() {
		return bookNewestTime;
	}

	public void setBookNewestTime(String bookNewestTime) {
		this.bookNewestTime = bookNewestTime;
	}

	public HashMap<String, String> getVideo() {
		return video;
	}

	public void setVideo(HashMap<String, String> video) {
		this.video = video;
	}

	public ArrayList<TxtBookWordBean> getBookWords() {
		return bookWords;
	}

	public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
		this.bookWords = bookWords;
	}

	public int getIsShowRelateClub() {
		return isShowRelateClub;
	}

	public void setIsShowRelateClub(int isShowRelateClub) {
		this.isShowRelateClub = isShowRelateClub;
	}

	public String getRelateClubId() {
		return relateClubId;
	}

	public void setRelateClubId(String relateClubId) {
		this.relateClubId = relateClubId;
	}

	public int getReadSectionId() {
		return readSectionId;
	}

	public void setReadSectionId(int readSectionId) {
		this.readSectionId = readSectionId;
	}

	public int getReadSectionPage() {
		return readSectionPage;
	}

	public void setReadSectionPage(int readSectionPage) {
		this.readSectionPage = readSectionPage;
	}

	public int getReadSectionApppage() {
		return readSectionApppage;
	}

	public void setReadSectionApppage(int readSectionApppage) {
		this.readSectionApppage = readSectionApppage;
	}

	public ArrayList<TxtLabelBean> getBookLabel() {
		return bookLabel;
	}

	public void setBookLabel(ArrayList<TxtLabelBean> bookLabel) {
		this.bookLabel = bookLabel;
	}

	public String getBookFightingCapacity() {
		return bookFightingCapacity;
	}

	public void setBookFightingCapacity(String bookFightingCapacity) {
		this.bookFightingCapacity = bookFightingCapacity;
	}

	public int getIsShowFighting() {
		return isShowFighting;
	}

	public void setIsShowFighting(int isShowFighting) {
		this.isShowFighting = isShowFighting;
	}

	public String getBookReads() {
		return bookReads;
	}

	public void setBookReads(String bookReads) {
		this.bookReads = bookReads;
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

	public HashMap<Integer,PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer,PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}

	public ArrayList<TxtDetailBookRoleBean> getBookRoles() {
		return bookRoles;
	}

	public void setBookRoles(ArrayList<TxtDetailBookRoleBean> bookRoles) {
		this.bookRoles = bookRoles;
	}

	public int getIsDownloadSelectAll() {
		return isDownloadSelectAll;
	}

	public void setIsDownloadSelectAll(int isDownloadSelectAll) {
		this.isDownloadSelectAll = isDownloadSelectAll;
	}

	public int getBookIsVip() {
		return bookIsVip;
	}

	public void setBookIsVip(int bookIsVip) {
		this.bookIsVip = bookIsVip;
	}

	public HashMap<String, Integer> getPayedList() {
		return payedList;
	}

	public void setPayedList(HashMap<String, Integer> payedList) {
		this.payedList = payedList;
	}

	public boolean isBookWordFirstReverse() {
		return bookWordFirstReverse;
	}

	public void setBookWordFirstReverse(boolean bookWordFirstReverse) {
		this.bookWordFirstReverse = bookWordFirstReverse;
	}

	public int getBookSectionType() {
		return bookSectionType;
	}

	public void setBookSectionType(int bookSectionType) {
		this.bookSectionType = bookSectionType;
	}

	public boolean isGoToTxtReadActivity() {
		return goToTxtReadActivity;
	}

	public void setGoToTxtReadActivity(boolean goToTxtReadActivity) {
		this.goToTxtReadActivity = goToTxtReadActivity;
	}
}
