/*
 * Carries what the reader needs to open one chapter as a single mutable, serializable object. This
 * covers the manga, chapter and neighbour ids, the image list with its host, slice and cut data,
 * reading direction, vertical-layout codes, share text, and access and payment codes. Each
 * accessor reads or writes one field with no validation or derived logic. List getters hand back
 * the stored ArrayList itself, so changes made through them are visible to every holder of the
 * bean. Flags are int codes, except the two neighbour booleans.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadChapterBean implements Serializable {
    private static final long serialVersionUID = 914741104795646373L;

    /**
     * The 0 here equals the int default. Field initialisers do not run on deserialization, but an
     * absent value still ends up 0.
     */
    private int isVerticalManga = 0;

    // 漫画id
    private int mangaId;
    /**
     * This and readPreIsWai, for the next and previous sides, are the only boolean fields and
     * default to false.
     */
    private boolean readNextIsWai;
    private boolean readPreIsWai;
    /**
     * These are kept apart from previousId and nextId, and nothing here keeps the two pairs in
     * sync, so navigation code must choose which pair it reads.
     */
    private int realPreChapter;
    private int realNextChapter;
    private int previousId;
    private int nextId;
    private int mangaSectionId;
    private String mangaName;
    private String query;

    private String hostKey;
    /**
     * The host list and image list are stored as given, and no method here combines a host with an
     * image path.
     */
    private ArrayList<String> hostList;
    private ArrayList<String> mangaSectionImages;

    /**
     * The slice list and inciseInfo are independent of mangaSectionImages, and nothing here checks
     * that their sizes line up with it.
     */
    private ArrayList<MHRImgSliceInfoBean> imgSliceInfo;

    // 切片信息
    private ArrayList<MHRImageInciseBean> inciseInfo;

    // 阅读方向
    private int readWay;

    private int mangaIsVulgar;
    private String sectionUrl;
    private String mangaHideReason;
    /**
     * Serializing this bean also serializes the objects held here and in vip, so their classes
     * must be Serializable whenever these fields are non-null.
     */
    private AppDiversion appDiversion;

    private String mangaSectionName;
    private String mangaSectionTitle;
    // 章节类型
    private int sectionType;
    // 版本
    private String version;
    private String shareIcon;
    private String shareUrl;
    private String shareContent;

    // 是否是竖版漫画
    private int isVerticalMangaSection = 0;
    // 竖版漫画切割类型
    private int verticalMangaCutType = 0;

    /** 是否有权阅读 */
    private int authority;
    /**
     * 是否是付费漫画
     */
    private int isMustPay;
    /** 是否付费了 */
    private int hasPayed;
    // 是否是vip书籍
    private VipBean vip;
    /** 是否调用小程序 */
    private int isFrameApp;
    /** 该地址指向小程序端 */
    private String frameAppUrl;
    /**
     * These three strings are set separately from the mangaIsVulgar code, and no method here
     * updates them together.
     */
    private String mangaVulgarImage;
    private String mangaVulgarDescription;
    private String mangaVulgarTitle;
    /** 付费状态 */
    private int payStatus;

    public AppDiversion getAppDiversion()
    {
        return this.appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion)
    {
        this.appDiversion = appDiversion;
    }

    public int getIsVerticalManga() {
        return this.isVerticalManga;
    }

    public void setIsVerticalManga(int isVerticalManga) {
        this.isVerticalManga = isVerticalManga;
    }

    public int getMangaId() {
        return this.mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getPreviousId() {
        return this.previousId;
    }

    public void setPreviousId(int previousId) {
        this.previousId = previousId;
    }

    public int getNextId() {
        return this.nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public int getMangaSectionId() {
        return this.mangaSectionId;
    }

    public void setMangaSectionId(int mangaSectionId) {
        this.mangaSectionId = mangaSectionId;
    }

    public String getMangaName() {
        return this.mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaSectionName() {
        return this.mangaSectionName;
    }

    public void setMangaSectionName(String mangaSectionName) {
        this.mangaSectionName = mangaSectionName;
    }

    public String getMangaSectionTitle() {
        return this.mangaSectionTitle;
    }

    public void setMangaSectionTitle(String mangaSectionTitle) {
        this.mangaSectionTitle = mangaSectionTitle;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHostKey() {
        return this.hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    /**
     * Returns the live list, not a copy, so adding or removing hosts through it changes this bean.
     * It is null until a list is set.
     */
    public ArrayList<String> getHostList() {
        return this.hostList;
    }

    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    /**
     * This getter behaves the same way: callers must handle null before a list is set, and an
     * empty list is returned unchanged.
     */
    public ArrayList<String> getMangaSectionImages() {
        return this.mangaSectionImages;
    }

    public void setMangaSectionImages(ArrayList<String> mangaSectionImages) {
        this.mangaSectionImages = mangaSectionImages;
    }

    public ArrayList<MHRImgSliceInfoBean> getImgSliceInfo() {
        return this.imgSliceInfo;
    }

    public void setImgSliceInfo(ArrayList<MHRImgSliceInfoBean> imgSliceInfo) {
        this.imgSliceInfo = imgSliceInfo;
    }

    public ArrayList<MHRImageInciseBean> getInciseInfo() {
        return this.inciseInfo;
    }

    public void setInciseInfo(ArrayList<MHRImageInciseBean> inciseInfo) {
        this.inciseInfo = inciseInfo;
    }

    /**
     * Direction is a raw int code with no range check, so any int is accepted.
     */
    public int getReadWay() {
        return this.readWay;
    }

    public void setReadWay(int readWay) {
        this.readWay = readWay;
    }

    public int getMangaIsVulgar() {
        return this.mangaIsVulgar;
    }

    public void setMangaIsVulgar(int mangaIsVulgar) {
        this.mangaIsVulgar = mangaIsVulgar;
    }

    public String getSectionUrl() {
        return this.sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public String getMangaHideReason() {
        return this.mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getSectionType() {
        return this.sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getShareIcon() {
        return this.shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * @return the isVerticalMangaSection
     */
    public int getIsVerticalMangaSection() {
        return this.isVerticalMangaSection;
    }

    /**
     * @param isVerticalMangaSection
     *            the isVerticalMangaSection to set
     */
    public void setIsVerticalMangaSection(int isVerticalMangaSection) {
        this.isVerticalMangaSection = isVerticalMangaSection;
    }

    /**
     * @return the verticalMangaCutType
     */
    public int getVerticalMangaCutType() {
        return this.verticalMangaCutType;
    }

    /**
     * @param verticalMangaCutType
     *            the verticalMangaCutType to set
     */
    public void setVerticalMangaCutType(int verticalMangaCutType) {
        this.verticalMangaCutType = verticalMangaCutType;
    }

    public boolean isReadNextIsWai() {
        return readNextIsWai;
    }

    public void setReadNextIsWai(boolean readNextIsWai) {
        this.readNextIsWai = readNextIsWai;
    }

    public boolean isReadPreIsWai() {
        return readPreIsWai;
    }

    public void setReadPreIsWai(boolean readPreIsWai) {
        this.readPreIsWai = readPreIsWai;
    }

    public int getRealPreChapter() {
        return realPreChapter;
    }

    public void setRealPreChapter(int realPreChapter) {
        this.realPreChapter = realPreChapter;
    }

    public int getRealNextChapter() {
        return realNextChapter;
    }

    public void setRealNextChapter(int realNextChapter) {
        this.realNextChapter = realNextChapter;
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

    /**
     * The hasPayed accessors are split around the payStatus pair. The two codes are independent
     * fields.
     */
    public int getHasPayed() {
        return hasPayed;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setHasPayed(int hasPayed) {
        this.hasPayed = hasPayed;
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

    public String getMangaVulgarImage() {
        return mangaVulgarImage;
    }

    public void setMangaVulgarImage(String mangaVulgarImage) {
        this.mangaVulgarImage = mangaVulgarImage;
    }

    public String getMangaVulgarDescription() {
        return mangaVulgarDescription;
    }

    public void setMangaVulgarDescription(String mangaVulgarDescription) {
        this.mangaVulgarDescription = mangaVulgarDescription;
    }

    public String getMangaVulgarTitle() {
        return mangaVulgarTitle;
    }

    public void setMangaVulgarTitle(String mangaVulgarTitle) {
        this.mangaVulgarTitle = mangaVulgarTitle;
    }

    /**
     * Returns the stored object itself, so edits made through it show up in this bean.
     */
    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with strings in single quotes and lists printed by
        // ArrayList.toString, so a null list shows as null. The authority, payment, vip,
        // frame-app, vulgar-detail, shareIcon and appDiversion fields are not included, so they
        // never appear here.
        return "ReadChapterBean{" +
                "mangaId=" + mangaId +
                ", readNextIsWai=" + readNextIsWai +
                ", readPreIsWai=" + readPreIsWai +
                ", realPreChapter=" + realPreChapter +
                ", realNextChapter=" + realNextChapter +
                ", previousId=" + previousId +
                ", nextId=" + nextId +
                ", mangaSectionId=" + mangaSectionId +
                ", mangaName='" + mangaName + '\'' +
                ", mangaSectionName='" + mangaSectionName + '\'' +
                ", mangaSectionTitle='" + mangaSectionTitle + '\'' +
                ", query='" + query + '\'' +
                ", hostKey='" + hostKey + '\'' +
                ", hostList=" + hostList +
                ", mangaSectionImages=" + mangaSectionImages +
                ", imgSliceInfo=" + imgSliceInfo +
                ", inciseInfo=" + inciseInfo +
                ", readWay=" + readWay +
                ", mangaIsVulgar=" + mangaIsVulgar +
                ", sectionUrl='" + sectionUrl + '\'' +
                ", mangaHideReason='" + mangaHideReason + '\'' +
                ", version='" + version + '\'' +
                ", sectionType=" + sectionType +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", isVerticalManga=" + isVerticalManga +
                ", isVerticalMangaSection=" + isVerticalMangaSection +
                ", verticalMangaCutType=" + verticalMangaCutType +
                '}';
    }
}
