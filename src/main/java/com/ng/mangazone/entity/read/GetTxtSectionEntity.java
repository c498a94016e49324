/*
 * Carries a text book's section response as a serializable holder. The bean constructor copies all
 * sixteen fields straight from a GetTxtSectionBean with no conversion, so nulls from the bean stay
 * null. A null bean or the no-argument constructor leaves every field null or zero. Apart from the
 * constructor, each field except bookLabel changes only through its own setter.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetTxtSectionBean;
import com.ng.mangazone.bean.read.PromotionBean;
import com.ng.mangazone.bean.read.TxtBookWordBean;
import com.ng.mangazone.bean.read.TxtLabelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtSectionEntity  implements Serializable {


	/**
	 * Fixed value checked by Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4477349009666307415L;


	private String bookNewestContent;// 最新章节标题
	private String bookNewestTime;// 最新话时间
	private String bookDetailVersion;//漫画详情版本号用于判断是否刷新漫画详情
	/**
	 * Stored as the bean's TxtBookWordBean list, not converted into entity objects as
	 * GetSectionsEntity does with its section lists.
	 */
	private ArrayList<TxtBookWordBean> bookWords;
	private String bookFightingCapacity;// 书的战斗力
	private int isShowFighting;// 是否显书的战斗力
	private String bookReads;// 阅读人
	private String bookGrade;// 等级
	private int bookIsOver;//是否完结
	private HashMap<String, Integer> payedList;// 用户已付费的章节ID，form为FORM_BUY（购买），FORM_UNLOCK（限时解锁），FORM_RENT（租赁）
	private int authority;// 仅最新章节 权限
	private int isMustPay;// 是否需要现实付费界面 0不需要,1必须亲妈要,2仅最新章节需要
	private HashMap<Integer,PromotionBean>promotionList;
	//0，不支持一键下载 1支持一键下载
	private int isDownloadSelectAll;
	//是否为限时VIP免费版 1是 0否
	private int bookIsVip;
	/**
	 * Filled only by the bean constructor.
	 */
	private ArrayList<TxtLabelBean> bookLabel;//标签列表


	public GetTxtSectionEntity() {
	}

	/**
	 * Returns before any assignment on a null bean. Strings such as bookGrade stay null when the
	 * bean's are, since nothing here substitutes an empty string, unlike
	 * GetTxtDetailEntity.setSectionsBean, which reads the same bean type.
	 */
	public GetTxtSectionEntity(GetTxtSectionBean bean) {
		if (null == bean) {
			return;
		}
		bookNewestContent=bean.getBookNewestContent();
		bookNewestTime=bean.getBookNewestTime();
		bookDetailVersion=bean.getBookDetailVersion();
		bookWords=bean.getBookWords();
		bookFightingCapacity=bean.getBookFightingCapacity();
		isShowFighting=bean.getIsShowFighting();
		bookReads=bean.getBookReads();
		bookGrade=bean.getBookGrade();
		bookIsOver=bean.getBookIsOver();
		isMustPay=bean.getIsMustPay();
		authority=bean.getAuthority();
		payedList=bean.getPayedList();
		promotionList=bean.getPromotionList();
		isDownloadSelectAll=bean.getIsDownloadSelectAll();
		bookIsVip=bean.getBookIsVip();
		bookLabel=bean.getBookLabel();
	}


	public String getBookNewestContent() {
		return bookNewestContent;
	}

	public void setBookNewestContent(String bookNewestContent) {
		this.bookNewestContent = bookNewestContent;
	}

	public String getBookNewestTime() {
		return bookNewestTime;
	}

	public void setBookNewestTime(String bookNewestTime) {
		this.bookNewestTime = bookNewestTime;
	}

	public String getBookDetailVersion() {
		return bookDetailVersion;
	}

	public void setBookDetailVersion(String bookDetailVersion) {
		this.bookDetailVersion = bookDetailVersion;
	}

	public ArrayList<TxtBookWordBean> getBookWords() {
		return bookWords;
	}

	public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
		this.bookWords = bookWords;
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

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public int getBookIsOver() {
		return bookIsOver;
	}

	public void setBookIsOver(int bookIsOver) {
		this.bookIsOver = bookIsOver;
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

	public HashMap<String, Integer> getPayedList() {
		return payedList;
	}

	public void setPayedList(HashMap<String, Integer> payedList) {
		this.payedList = payedList;
	}

	public HashMap<Integer,PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer,PromotionBean> promotionList) {
		this.promotionList = promotionList;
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
}
