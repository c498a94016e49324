/*
 * Holds a flat set of properties under book-oriented names, each reached through a plain getter
 * and setter: descriptive text, counters, flags, the newest-section fields, a saved reading
 * position, promotion and payment maps, nested word, label and role lists, and share text. No
 * method computes, validates or copies anything. Setters store the reference they receive and
 * getters hand the same reference back, so changing a returned list or map changes this object.
 * The class is Serializable, so any nested list element, map value or other referenced object must
 * also be serializable whenever it is non-null and the object is written out.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtDetailBean implements Serializable{

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6430364720408445255L;

    private String bookName;
    private int authority;//章节可阅读权限
    private String bookCoverimageUrl;
    private int bookId;
    private String bookAuthor;
    private String bookGrade;
    private String bookTheme;
    private int bookHot;
    private String bookIntro;
    /**
     * This int and the other flag-like ints default to 0 until set, so an unset flag reads the
     * same as an explicit 0.
     */
    private int bookIsNewest;
    private int bookIsOver;
    private String bookFightingCapacity;
    private String bookHideReason;
    /**
     * Reached through getIsShowFighting and setIsShowFighting, the same accessor names
     * GetTxtSectionBean uses for its lowercase isShowFighting field.
     */
    private int IsShowFighting;
    private String bookReads;
    private String bookNewestContent;
    /**
     * Held as a long, so a value beyond the int range survives here even though bookId and
     * readSectionId are ints; comparing it with readSectionId widens the int first.
     */
    private long bookNewsectionId;
    private String bookNewsectionName;
    private String bookNewestTime;
    /**
     * Keys and values are plain strings with no fixed schema in this class; the map stays null
     * until setVideo is called.
     */
    private HashMap<String, String> video;
    private String bookDetailVersion;
    /**
     * Reference-typed fields such as this list default to null, so callers must check for null
     * before iterating, not only for emptiness.
     */
    private ArrayList<TxtBookWordBean> bookWords;
    private int isMustPay; //是否允许、必须付费阅读
    private int isShowRelateClub;//是否显示关联的论坛板块
    private String relateClubId;//关联的论坛板块ID
    private ArrayList<TxtLabelBean> bookLabel;

    private int readSectionId;//当前阅读章节ID
    private int readSectionPage;//当前阅读章节的页码
    private int readSectionApppage;//app文件起始阅读的页码

    /**
     * Keyed by Integer, so a lookup with an int autoboxes and matches, while a Long key never
     * equals an Integer key and returns null.
     */
    private HashMap<Integer,PromotionBean> promotionList;

    private ArrayList<TxtDetailBookRoleBean> bookRoles;//书本含有的角色属性集合

    private int isDownloadSelectAll;// 是否可以下载全部 1可以，0不可以

    private int bookIsVip;

    /**
     * Keys are Strings and values Integers, so a numeric id must be turned into its String form
     * before lookup. get returns null, not 0, for an absent key, and unboxing that null straight
     * into an int throws NullPointerException.
     */
    private HashMap<String, Integer> payedList;

    private int bookSectionType;

    private String shareUrl;
    private String shareContent;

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

    /**
     * Stores the caller's map itself, not a copy, so later changes made through that map show up
     * here.
     */
    public void setVideo(HashMap<String, String> video) {
        this.video = video;
    }

    /**
     * Returns the live list; adding or removing entries through it alters this bean's state.
     */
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
        return IsShowFighting;
    }

    /**
     * Assigning without this works because the field IsShowFighting and the parameter
     * isShowFighting differ in case, so the parameter does not shadow the field.
     */
    public void setIsShowFighting(int isShowFighting) {
        IsShowFighting = isShowFighting;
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

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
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

    /**
     * Returns the map itself; a caller reading a value must handle a null map and a null entry as
     * separate cases.
     */
    public HashMap<String, Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String, Integer> payedList) {
        this.payedList = payedList;
    }

    public int getBookSectionType() {
        return bookSectionType;
    }

    public void setBookSectionType(int bookSectionType) {
        this.bookSectionType = bookSectionType;
    }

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

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }
}
