/*
 * Holds the detail data for one manga as private fields with matching getters and setters: titles
 * and cover values, three lists of MangaSectionBean, reading position, share text, frame values,
 * payment maps and content-warning strings. Apart from toString, no method computes or checks
 * anything. Each setter stores the given value or reference and each getter hands it back, so
 * lists and maps are shared with callers, not copied. Int flags start at 0 and object fields start
 * at null until set. Instances are Serializable under a fixed serialVersionUID, and toString
 * prints only part of the fields.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only the implicit no-argument constructor, so every field keeps its Java default (0 for
 * ints, null for strings, lists and maps) until its setter runs. Code reading a value such as
 * getMangaWords() must therefore handle null as well as an empty list.
 */
public class GetDetailBean implements Serializable {

    /**
     * Fixed stream version for Java serialization. Keeping it lets instances serialized earlier be
     * read back after compatible field changes; changing it makes reading them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 162384116739452508L;
    /**
     * Left out of toString, unlike the fields declared right after it; its accessors sit at the
     * very end of the class, after those of appDiversion.
     */
    private String mangaPicimageUrl;
    /**
     * 名字
     */
    private String mangaName;
    /**
     * 封面图片路径
     */
    private String mangaCoverimageUrl;
    /**
     * id
     */
    private int mangaId;
    /**
     * 作者
     */
    private String mangaAuthor;
    /**
     * 评分
     */
    private String mangaGrade;
    /**
     * 标签
     */
    private String mangaTheme;
    /**
     * 热门度
     */
    private int mangaHot;
    /**
     * 简介
     */
    private String mangaIntro;
    /**
     * 是否更新
     */
    private int mangaIsNewest;
    /**
     * 是否完结
     */
    private int mangaIsOver;
    /**
     * 最新章节
     */
    private String mangaNewsectionName;
    /**
     * 新上架名字
     */
    private String mangaNewsectionTitle;
    /**
     * 更新时间
     */
    private String mangaNewestTime;
    /**
     * 不宜内容
     */
    private int mangaIsVulgar;
    /**
     * 漫画章节类型
     */
    private int mangaSectionType;
    /**
     * 隐藏原因
     */
    private String mangaHideReason;
    /**
     * 话
     */
    private ArrayList<MangaSectionBean> mangaWords;
    /**
     * 卷
     */
    private ArrayList<MangaSectionBean> mangaRolls;
    /**
     * 回
     */
    private ArrayList<MangaSectionBean> mangaEpisode;
    /**
     * 风格
     */
    private int mangaStyle;
    /**
     * 剧情
     */
    private int mangaDrama;
    /**
     * 画风
     */
    private int mangaWhoset;
    /**
     * 内涵
     */
    private int mangaConnotation;
    /**
     * 分享地址
     */
    private String shareUrl;
    /**
     * 分享内容
     */
    private String shareContent;
    /**
     * 漫画详情版本号
     */
    private String mangaDetailVersion;
    /**
     * 是否展示相关畅聊组
     */
    private int isShowRelateClub;
    /**
     * 关联畅聊组id
     */
    private String relateClubId;
    /**
     * 已阅读章节id
     */
    private int readSectionId;
    /**
     * 已阅读页id
     */
    private int readSectionPage;
    /**
     * 已阅读app页id
     */
    private int readSectionApppage;
    /**
     * 相框框的来源，来自哪家
     */
    private String frameSource;
    /**
     * 相框框的标签
     */
    private String frameSourceLogo;
    /**
     * Kept as an int rather than a boolean, so callers compare it to a number themselves; no
     * member here limits it to 0 or 1.
     */
    private  int isShowSectionImageUrl;
    /**
     * 类型
     */
    private int isFrame;
    /**
     * 来源
     */
    private int isFrameApp;
    /**
     * 来源应用获取
     */
    private String frameAppUrl;
    /**
     * String-to-String map stored as given. get on a key it lacks returns null, and the map itself
     * is null until setVideo runs, so both cases need a check before use.
     */
    private HashMap<String,String> video;

    /**
     * Stored and returned by reference and not printed by toString; null until setMangaRoles is
     * called.
     */
    private ArrayList<MangaRoleBean> mangaRoles;

    // 列表展示类型
    private int showListType;
    /**
     * 必须付费漫画
     */
    private int isMustPay;

    /**
     * Keys are Integer objects, so lookups must pass an int or Integer: promotionList.get(3L)
     * boxes to Long and returns null even when key 3 exists, because Integer.equals rejects a
     * Long.
     */
    private HashMap<Integer,PromotionBean> promotionList;

    /**
     * 是否收费漫画
     */
    private int mangaIsVip;

    /**
     * 付费列表
     */
    private HashMap<Integer,PayMangaSectionBean> payMangaSections;

    /**
     * 置顶批量下载
     */
    private int isDownloadSelectAll;

    public int getIsDownloadSelectAll() {
        return isDownloadSelectAll;
    }

    public void setIsDownloadSelectAll(int isDownloadSelectAll) {
        this.isDownloadSelectAll = isDownloadSelectAll;
    }

    /**
     * Returns the stored map itself, so a put through the result changes this bean; lookups follow
     * the same Integer-key rule as promotionList.
     */
    public HashMap<Integer,PayMangaSectionBean> getPayMangaSections() {
        return payMangaSections;
    }

    public void setPayMangaSections(HashMap<Integer,PayMangaSectionBean> payMangaSections) {
        this.payMangaSections = payMangaSections;
    }

    /**
     * mangaIsVip and isMustPay are separate ints with separate setters; this class never derives
     * one from the other.
     */
    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public int getShowListType() {
        return showListType;
    }

    public void setShowListType(int showListType) {
        this.showListType = showListType;
    }

    /**
     * Returns the live list, not a copy; adding or removing items through it changes what every
     * later caller of this getter sees.
     */
    public ArrayList<MangaRoleBean> getMangaRoles() {
        return mangaRoles;
    }

    public void setMangaRoles(ArrayList<MangaRoleBean> mangaRoles) {
        this.mangaRoles = mangaRoles;
    }

    public int getIsShowSectionImageUrl() {
        return isShowSectionImageUrl;
    }

    public void setIsShowSectionImageUrl(int isShowSectionImageUrl) {
        this.isShowSectionImageUrl = isShowSectionImageUrl;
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

    /**
     * The grade is kept as text, not a number, so sorting or comparing by value needs the caller
     * to parse it first.
     */
    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
    }

    public String getMangaIntro() {
        return mangaIntro;
    }

    public void setMangaIntro(String mangaIntro) {
        this.mangaIntro = mangaIntro;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public int getMangaIsVulgar() {
        return mangaIsVulgar;
    }

    public void setMangaIsVulgar(int mangaIsVulgar) {
        this.mangaIsVulgar = mangaIsVulgar;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public String getMangaHideReason() {
        return mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    /**
     * The words, rolls and episode lists are stored and returned independently; nothing here keeps
     * them in step or picks one of them by mangaSectionType.
     */
    public ArrayList<MangaSectionBean> getMangaWords() {
        return mangaWords;
    }

    /**
     * Replaces the reference outright: passing null clears the list, and later changes the caller
     * makes to the passed list show up in this bean.
     */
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

    public int getMangaStyle() {
        return mangaStyle;
    }

    public void setMangaStyle(int mangaStyle) {
        this.mangaStyle = mangaStyle;
    }

    public int getMangaDrama() {
        return mangaDrama;
    }

    public void setMangaDrama(int mangaDrama) {
        this.mangaDrama = mangaDrama;
    }

    public int getMangaWhoset() {
        return mangaWhoset;
    }

    public void setMangaWhoset(int mangaWhoset) {
        this.mangaWhoset = mangaWhoset;
    }

    public int getMangaConnotation() {
        return mangaConnotation;
    }

    public void setMangaConnotation(int mangaConnotation) {
        this.mangaConnotation = mangaConnotation;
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

    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }

    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }

    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }

    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }

    public String getMangaDetailVersion() {
        return mangaDetailVersion;
    }

    public void setMangaDetailVersion(String mangaDetailVersion) {
        this.mangaDetailVersion = mangaDetailVersion;
    }

    /**
     * The int flag and the String relateClubId are set separately, so relateClubId can be null
     * whatever the flag holds.
     */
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

    /**
     * The section id, page and app page of the reading position are three ints with three setters,
     * each defaulting to 0; this class does not tie them together, so a partial update leaves a
     * mixed position.
     */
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

    /**
     * Returns the map itself; a put or remove through it changes this bean.
     */
    public HashMap<String,String> getVideo() {
        return video;
    }

    public void setVideo(HashMap<String,String> video) {
        this.video = video;
    }

    /**
     * Fields from here down are declared beside their own accessors rather than in the block at
     * the top, and none of them appear in toString.
     */
    private ArrayList<MDMangaLabelBean> mangaLabel;

    public ArrayList<MDMangaLabelBean> getMangaLabel() {
        return mangaLabel;
    }

    public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
        this.mangaLabel = mangaLabel;
    }

    /**
     * Held as a String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String mangaFightingCapacity;

    public String getMangaFightingCapacity() {
        return mangaFightingCapacity;
    }

    public void setMangaFightingCapacity(String mangaFightingCapacity) {
        this.mangaFightingCapacity = mangaFightingCapacity;
    }

    /**
     * The field name starts with a capital letter while the accessors are getIsShowFighting and
     * setIsShowFighting; code that maps names to fields by reflection sees it as IsShowFighting.
     */
    private int IsShowFighting;

    public int getIsShowFighting() {
        return IsShowFighting;
    }

    /**
     * Assigns without this. because the parameter isShowFighting differs from the field
     * IsShowFighting only in case, and Java names are case-sensitive, so the two never clash.
     */
    public void setIsShowFighting(int isShowFighting) {
        IsShowFighting = isShowFighting;
    }

    /**
     * Kept as text, like mangaGrade, so callers parse it before treating it as a count.
     */
    private String mangaReads;

    public String getMangaReads() {
        return mangaReads;
    }

    public void setMangaReads(String mangaReads) {
        this.mangaReads = mangaReads;
    }

    public int getIsMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(int isMustPay) {
        this.isMustPay = isMustPay;
    }

    private int authority;

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    /**
     * Values are Integer objects: reading one into an int unboxes it, so int n =
     * payedList.get("x") throws NullPointerException when there is no "x" entry, and also when
     * payedList itself is null.
     */
    private HashMap<String,Integer> payedList;

    public HashMap<String,Integer> getPayedList() {
        return payedList;
    }

    public void setPayedList(HashMap<String,Integer> payedList) {
        this.payedList = payedList;
    }

    /**
     * This string and the mangaVulgarImage and mangaVulgarTitle strings below sit beside the int
     * mangaIsVulgar; no method here reads one of them to decide another.
     */
    private String mangaVulgarDescription;

    public String getMangaVulgarDescription() {
        return mangaVulgarDescription;
    }

    public void setMangaVulgarDescription(String mangaVulgarDescription) {
        this.mangaVulgarDescription = mangaVulgarDescription;
    }

    private String mangaVulgarImage;

    public String getMangaVulgarImage() {
        return mangaVulgarImage;
    }

    public void setMangaVulgarImage(String mangaVulgarImage) {
        this.mangaVulgarImage = mangaVulgarImage;
    }

    private String mangaVulgarTitle;

    public String getMangaVulgarTitle() {
        return mangaVulgarTitle;
    }

    public void setMangaVulgarTitle(String mangaVulgarTitle) {
        this.mangaVulgarTitle = mangaVulgarTitle;
    }

    /**
     * Stored exactly as passed and null until setAppDiversion runs; not printed by toString.
     */
    private AppDiversion appDiversion;

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    public String getMangaPicimageUrl() {
        return mangaPicimageUrl;
    }

    public void setMangaPicimageUrl(String mangaPicimageUrl) {
        this.mangaPicimageUrl = mangaPicimageUrl;
    }

    /**
     * Builds the text by plain concatenation, so a null string prints as null inside its quotes: a
     * null mangaName gives mangaName='null'. Each list prints through its own toString, so section
     * contents appear only as MangaSectionBean renders them.
     */
    @Override
    public String toString() {
        // Covers mangaName through readSectionApppage only. mangaPicimageUrl, the frame values,
        // isShowSectionImageUrl, video, mangaRoles, showListType, the payment and promotion maps,
        // isDownloadSelectAll and every field declared among the later accessors are left out of
        // the text.
        return "GetDetailBean{" +
                "mangaName='" + mangaName + '\'' +
                ", mangaCoverimageUrl='" + mangaCoverimageUrl + '\'' +
                ", mangaId=" + mangaId +
                ", mangaAuthor='" + mangaAuthor + '\'' +
                ", mangaGrade='" + mangaGrade + '\'' +
                ", mangaTheme='" + mangaTheme + '\'' +
                ", mangaHot=" + mangaHot +
                ", mangaIntro='" + mangaIntro + '\'' +
                ", mangaIsNewest=" + mangaIsNewest +
                ", mangaIsOver=" + mangaIsOver +
                ", mangaNewsectionName='" + mangaNewsectionName + '\'' +
                ", mangaNewsectionTitle='" + mangaNewsectionTitle + '\'' +
                ", mangaNewestTime='" + mangaNewestTime + '\'' +
                ", mangaIsVulgar=" + mangaIsVulgar +
                ", mangaSectionType=" + mangaSectionType +
                ", mangaHideReason='" + mangaHideReason + '\'' +
                ", mangaWords=" + mangaWords +
                ", mangaRolls=" + mangaRolls +
                ", mangaEpisode=" + mangaEpisode +
                ", mangaStyle=" + mangaStyle +
                ", mangaDrama=" + mangaDrama +
                ", mangaWhoset=" + mangaWhoset +
                ", mangaConnotation=" + mangaConnotation +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", mangaDetailVersion='" + mangaDetailVersion + '\'' +
                ", isShowRelateClub=" + isShowRelateClub +
                ", relateClubId='" + relateClubId + '\'' +
                ", readSectionId=" + readSectionId +
                ", readSectionPage=" + readSectionPage +
                ", readSectionApppage=" + readSectionApppage +
                '}';
    }
}
