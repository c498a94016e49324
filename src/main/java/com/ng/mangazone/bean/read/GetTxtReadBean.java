/*
 * Carries section-oriented data: ids and names for the book, section and volume, the body string,
 * pay and unlock flags with their hint strings, neighbouring section ids with their own pay flags,
 * a page list and share fields. All members are private and reached only through trivial
 * accessors, with no derived values or checks. Because the class is Serializable, the elements of
 * a non-null pageInfoBeans list must also be serializable when the object is written out.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTxtReadBean implements Serializable{

    /**
     * Explicit stream identifier; keeping it stable lets serialized instances stay readable after
     * compatible changes such as added fields.
     */
    private static final long serialVersionUID = 6753365261223848662L;

    private String bookName;
    /**
     * bookId is an int, while bookSectionId, previousId, nextId and bookVolumeId are longs, so
     * section ids and book ids are not interchangeable by type.
     */
    private int bookId;
    private long bookSectionId;
    private String bookSectionName;
    /**
     * Holds the whole body as one String; nothing in this class splits it into the pages held in
     * pageInfoBeans.
     */
    private String bookSectionContent;
    private int isMustPay; //是否允许、必须付费阅读
    private int authority;//章节可阅读权限
    private int hasPayed;//用户是否已解锁章节
    private int hasUnlockDate; //是否到达可阅读时间 0 表示未到达 ，1表示已到达
    private String beFreeSince;//未到达可阅读时间的提示
    private String launchDate;//章节发行日期
    private String readingCouponInfo;//章节的阅读券信息，若有txt则显示
    private long previousId;//上一章节id
    private long nextId;//下一章节id
    /**
     * Null until setPageInfoBeans is called; the getter returns the same list instance, not a
     * copy.
     */
    private ArrayList<PageInfoBean> pageInfoBeans;

    private long bookVolumeId;
    /**
     * An int ordering value stored next to the long bookVolumeId; the two are set independently,
     * and nothing here keeps them consistent.
     */
    private int bookVolumeSort;
    private String bookVolumeName;

    private String version;
    private int sectionType;
    private String bookHideReason;

    private String shareUrl;
    private String shareContent;
    private String shareIcon;

    private int bookPayType;//章节的收费类型 2单章节，1章节系列要购买

    /**
     * A plain int defaulting to 0, set independently of nextId, so the two can be out of step if
     * only one setter is called.
     */
    private int nextIsPay;

    /**
     * Counterpart of nextIsPay for previousId, with the same default of 0.
     */
    private int previousIsPay;

    /**
     * An unset id reads as 0, the long default.
     */
    public long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(long previousId) {
        this.previousId = previousId;
    }

    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getBookSectionId() {
        return bookSectionId;
    }

    public void setBookSectionId(long bookSectionId) {
        this.bookSectionId = bookSectionId;
    }

    public String getBookSectionName() {
        return bookSectionName;
    }

    public void setBookSectionName(String bookSectionName) {
        this.bookSectionName = bookSectionName;
    }

    public String getBookSectionContent() {
        return bookSectionContent;
    }

    public void setBookSectionContent(String bookSectionContent) {
        this.bookSectionContent = bookSectionContent;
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

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    /**
     * Stores any int as given; the 0/1 meaning in the field's note is not enforced.
     */
    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public String getReadingCouponInfo() {
        return readingCouponInfo;
    }

    public void setReadingCouponInfo(String readingCouponInfo) {
        this.readingCouponInfo = readingCouponInfo;
    }
    public long getBookVolumeId() {
        return bookVolumeId;
    }

    public void setBookVolumeId(long bookVolumeId) {
        this.bookVolumeId = bookVolumeId;
    }

    public int getBookVolumeSort() {
        return bookVolumeSort;
    }

    public void setBookVolumeSort(int bookVolumeSort) {
        this.bookVolumeSort = bookVolumeSort;
    }

    public String getBookVolumeName() {
        return bookVolumeName;
    }

    public void setBookVolumeName(String bookVolumeName) {
        this.bookVolumeName = bookVolumeName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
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

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public int getBookPayType() {
        return bookPayType;
    }

    public void setBookPayType(int bookPayType) {
        this.bookPayType = bookPayType;
    }

    public ArrayList<PageInfoBean> getPageInfoBeans() {
        return pageInfoBeans;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear through
     * getPageInfoBeans.
     */
    public void setPageInfoBeans(ArrayList<PageInfoBean> pageInfoBeans) {
        this.pageInfoBeans = pageInfoBeans;
    }

    public int getPreviousIsPay() {
        return previousIsPay;
    }

    public void setPreviousIsPay(int previousIsPay) {
        this.previousIsPay = previousIsPay;
    }

    public int getNextIsPay() {
        return nextIsPay;
    }

    public void setNextIsPay(int nextIsPay) {
        this.nextIsPay = nextIsPay;
    }

}
