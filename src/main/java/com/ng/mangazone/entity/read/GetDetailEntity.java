/*
 * Builds a serializable view of a manga's detail data from a GetDetailBean. A later
 * GetSectionsBean can then overwrite part of it through setSectionsBean, so the expected order is
 * the constructor first and the sections update after. The constructor passes most string fields
 * through StringUtils helpers and turns each of the three MangaSectionBean lists into a new list
 * of MangaSectionEntity objects. Lists and maps of other bean types are stored as the bean returns
 * them. The rest is plain getters and setters over the same mutable fields, four boolean flags
 * that only their setters change, and a toString covering the earlier fields.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.AppDiversion;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MDMangaLabelBean;
import com.ng.mangazone.bean.read.MangaRoleBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.bean.read.PayMangaSectionBean;
import com.ng.mangazone.bean.read.PromotionBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetDetailEntity implements Serializable {

    /**
     * Fixed so that instances written with this value stay readable; changing it makes Java
     * serialization reject them with InvalidClassException. Default serialization writes every
     * field below, so each non-null object stored in them must itself be serializable for writing
     * to succeed.
     */
    private static final long serialVersionUID = 7955298559932897142L;

    /**
     * Filled once by the constructor and never refreshed by setSectionsBean, like
     * mangaCoverimageUrl, mangaId, mangaAuthor, mangaTheme, mangaHot and mangaIntro below; only
     * their setters can change them afterwards.
     */
    private String mangaName;
    private String mangaCoverimageUrl;
    private int mangaId;
    private String mangaAuthor;
    private String mangaGrade;
    private String mangaTheme;
    private int mangaHot;
    private String mangaIntro;
    private int mangaIsNewest;
    /**
     * mangaIsOver, mangaNewestTime and mangaNewsectionName are refreshed by setSectionsBean,
     * whereas mangaIsNewest and mangaNewsectionTitle keep whatever the constructor stored.
     */
    private int mangaIsOver;
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    private String mangaNewestTime;
    private int mangaIsVulgar;
    private int mangaSectionType;
    private String mangaHideReason;
    /**
     * One list per kind of section the bean supplies. The constructor fills each only when
     * StringUtils.isEmpty reports the source list as non-empty, so any of the three may be null,
     * and setSectionsBean never touches them.
     */
    private ArrayList<MangaSectionEntity> mangaWords;
    private ArrayList<MangaSectionEntity> mangaRolls;
    private ArrayList<MangaSectionEntity> mangaEpisode;
    private int mangaStyle;
    private int mangaDrama;
    private int mangaWhoset;
    private int mangaConnotation;
    private String shareUrl;
    private String shareContent;
    private String mangaDetailVersion;
    private int isShowRelateClub;
    private String relateClubId;
    /**
     * Reading position copied once from the detail bean; setSectionsBean does not refresh these
     * three, so they keep the constructor's values unless their setters are called.
     */
    private int readSectionId;
    private int readSectionPage;
    private int readSectionApppage;
    /**
     * The frame fields are set by both the constructor and setSectionsBean, the strings through
     * toStringOrEmpty each time, so a later sections update replaces all five together.
     */
    private int isFrame;
    private int isFrameApp;
    private String frameAppUrl;
    private String frameSource;
    private String frameSourceLogo;
    /**
     * Stored exactly as the bean's getter returns it, like mangaLabel, payedList, mangaRoles,
     * promotionList and payMangaSections: no conversion and no copy is made here, so the field can
     * be null.
     */
    private HashMap<String,String> video;
    /**
     * Defaults to false and, like the three reverse flags below, is never set from either bean;
     * only its setter changes it, so setSectionsBean leaves it as it was.
     */
    private boolean goToReadActivity = false;// 是否去阅读页面
    /**
     * One flag per section list (words, rolls, episode); the entity only stores these values, and
     * nothing in this class reverses the lists themselves.
     */
    private boolean mangaWordFirstReverse = false;
    private boolean mangaRollsFirstReverse = false;
    private boolean mangaEpisodeFirstReverse = false;
    private ArrayList<MDMangaLabelBean> mangaLabel;
    /**
     * The fighting-capacity, read-count and payment fields from here through payedList are all
     * replaced by setSectionsBean, not merged with earlier values.
     */
    private String mangaFightingCapacity;
    private int isShowFighting;
    private String mangaReads;
    private int isMustPay;
    private int authority;
    /**
     * Keyed by String with Integer values, unlike promotionList and payMangaSections, which use
     * Integer keys; both the constructor and setSectionsBean swap the whole reference.
     */
    private HashMap<String,Integer> payedList;

    /**
     * These three are copied raw in the constructor, without toStringOrEmpty, so they can be null
     * whenever the bean's values are; setSectionsBean leaves them alone.
     */
    private String mangaVulgarDescription;
    private String mangaVulgarImage;
    private String mangaVulgarTitle;
    private int isShowSectionImageUrl;

    /**
     * Set only by the constructor or its setter; setSectionsBean does not refresh it, and the same
     * holds for isShowSectionImageUrl.
     */
    private ArrayList<MangaRoleBean> mangaRoles;
    //漫画列表展现形式
    private int showListType;

    /**
     * Replaced wholesale by setSectionsBean, along with showListType, mangaIsVip, appDiversion and
     * payMangaSections.
     */
    private HashMap<Integer,PromotionBean> promotionList;
    //是否vip漫画
    private int mangaIsVip;
    private AppDiversion appDiversion;
	private HashMap<Integer,PayMangaSectionBean> payMangaSections;
    /**
     * 漫画小图url
     */
    private String mangaPicimageUrl;
    /**
     * Copies fields one by one from the bean. With a null bean every field keeps its Java default
     * (null references, 0 for ints, false for booleans), so callers reading strings must still
     * handle null even though most are normally passed through toStringOrEmpty.
     */
    public GetDetailEntity(GetDetailBean bean) {
        super();
        if (bean != null) {
            this.mangaName = StringUtils.toStringOrEmpty(bean.getMangaName());
            this.mangaCoverimageUrl = StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl());
            this.mangaId = bean.getMangaId();
            this.mangaAuthor = StringUtils.toStringOrEmpty(bean.getMangaAuthor());
            this.mangaGrade = StringUtils.toStringOrEmpty(bean.getMangaGrade());
            this.mangaTheme = StringUtils.toStringOrEmpty(bean.getMangaTheme());
            this.mangaHot = bean.getMangaHot();
            this.mangaIntro = StringUtils.toStringOrEmpty(bean.getMangaIntro());
            this.mangaIsNewest = bean.getMangaIsNewest();
            this.mangaIsOver = bean.getMangaIsOver();
            this.mangaNewestTime = StringUtils.toStringOrEmpty(bean.getMangaNewestTime());
            this.mangaIsVulgar = bean.getMangaIsVulgar();
            this.mangaSectionType = bean.getMangaSectionType();
            this.mangaHideReason = StringUtils.toStringOrEmpty(bean.getMangaHideReason());
            this.mangaStyle = bean.getMangaStyle();
            this.mangaDrama = bean.getMangaDrama();
            this.mangaWhoset = bean.getMangaWhoset();
            this.mangaConnotation = bean.getMangaConnotation();
            this.mangaWhoset=bean.getMangaWhoset();
            this.shareUrl = StringUtils.toStringOrEmpty(bean.getShareUrl());
            this.shareContent = StringUtils.toStringOrEmpty(bean.getShareContent());
            this.mangaNewsectionName = StringUtils.toStringOrEmpty(bean.getMangaNewsectionName());
            this.mangaNewsectionTitle = StringUtils.toStringOrEmpty(bean.getMangaNewsectionTitle());
            this.mangaDetailVersion = StringUtils.toStringOrEmpty(bean.getMangaDetailVersion());
            this.isShowRelateClub = bean.getIsShowRelateClub();
            this.relateClubId = StringUtils.toStringOrEmpty(bean.getRelateClubId());
            // readSectionId is the only field given an explicit default: the bean value is boxed
            // with Integer.valueOf and handed to toIntOrDefault with -1 as the fallback.
            this.readSectionId = StringUtils.toIntOrDefault(Integer.valueOf(bean.getReadSectionId()), -1);
            this.readSectionPage = bean.getReadSectionPage();
            this.readSectionApppage = bean.getReadSectionApppage();
            this.isFrame = bean.getIsFrame();
            this.isFrameApp = bean.getIsFrameApp();
            this.frameAppUrl = StringUtils.toStringOrEmpty(bean.getFrameAppUrl());
            this.frameSource = StringUtils.toStringOrEmpty(bean.getFrameSource());
            this.frameSourceLogo = StringUtils.toStringOrEmpty(bean.getFrameSourceLogo());

            // Each list is rebuilt element by element in source order, wrapping every
            // MangaSectionBean in a MangaSectionEntity. When isEmpty reports the source as empty,
            // the field is left null rather than set to an empty list, so readers must null-check
            // it.
            if (!StringUtils.isEmpty(bean.getMangaWords())){
                this.mangaWords = new ArrayList<MangaSectionEntity>();
                for(MangaSectionBean item: bean.getMangaWords()){
                    MangaSectionEntity secitem = new MangaSectionEntity(item);
                    this.mangaWords.add(secitem);
                }
            }
            if (!StringUtils.isEmpty(bean.getMangaRolls())){
                this.mangaRolls = new ArrayList<MangaSectionEntity>();
                for(MangaSectionBean item: bean.getMangaRolls()){
                    MangaSectionEntity secitem = new MangaSectionEntity(item);
                    this.mangaRolls.add(secitem);
                }
            }

            if (!StringUtils.isEmpty(bean.getMangaEpisode())){
                this.mangaEpisode = new ArrayList<MangaSectionEntity>();
                for(MangaSectionBean item: bean.getMangaEpisode()){
                    MangaSectionEntity secitem = new MangaSectionEntity(item);
                    this.mangaEpisode.add(secitem);
                }
            }
            this.video=bean.getVideo();

            this.mangaLabel = bean.getMangaLabel();
            this.mangaFightingCapacity = StringUtils.toStringOrEmpty(bean.getMangaFightingCapacity());
            this.isShowFighting=bean.getIsShowFighting();
            this.mangaReads = StringUtils.toStringOrEmpty(bean.getMangaReads());
            this.isMustPay = bean.getIsMustPay();
            this.authority=bean.getAuthority();
            this.payedList = bean.getPayedList();

            this.mangaVulgarDescription=bean.getMangaVulgarDescription();
            this.mangaVulgarImage=bean.getMangaVulgarImage();
            this.mangaVulgarTitle=bean.getMangaVulgarTitle();
            this.isShowSectionImageUrl=bean.getIsShowSectionImageUrl();
            this.mangaRoles=bean.getMangaRoles();
            this.showListType = bean.getShowListType();
            this.promotionList = bean.getPromotionList();
            this.mangaIsVip = bean.getMangaIsVip();
            this.appDiversion = bean.getAppDiversion();
            this.payMangaSections = bean.getPayMangaSections();
            this.mangaPicimageUrl = bean.getMangaPicimageUrl();
        }
    }

    /**
     * Overlays data from a sections response onto an entity the constructor has already built; a
     * null bean changes nothing. Every field assigned below takes whatever the new bean returns,
     * replacing the held value. Fields not listed here keep their constructor values: name, cover,
     * id, author, section lists, share data, reading position, video, vulgar fields and roles.
     * Calling it again just overwrites the same fields once more.
     */
    public void setSectionsBean(GetSectionsBean bean){
        if(bean==null){
            return;
        }
        this.mangaNewestTime = StringUtils.toStringOrEmpty(bean.getMangaNewestTime());
        // The newest-section name is taken from getMangaNewestContent here, while
        // mangaNewsectionTitle is not refreshed at all, so the two can come from different
        // responses.
        this.mangaNewsectionName = StringUtils.toStringOrEmpty(bean.getMangaNewestContent());
        this.mangaIsOver = bean.getMangaIsOver();
        this.isFrame = bean.getIsFrame();
        this.isFrameApp = bean.getIsFrameApp();
        this.frameAppUrl = StringUtils.toStringOrEmpty(bean.getFrameAppUrl());
        this.frameSource = StringUtils.toStringOrEmpty(bean.getFrameSource());
        this.frameSourceLogo = StringUtils.toStringOrEmpty(bean.getFrameSourceLogo());
        this.mangaLabel = bean.getMangaLabel();
        this.mangaFightingCapacity = StringUtils.toStringOrEmpty(bean.getMangaFightingCapacity());
        this.isShowFighting=bean.getIsShowFighting();
        this.mangaReads = StringUtils.toStringOrEmpty(bean.getMangaReads());
        this.isMustPay = bean.getIsMustPay();
        this.authority=bean.getAuthority();
        this.payedList = bean.getPayedList();
        // The only merge in this method: the current mangaGrade is passed as the fallback to
        // defaultIfBlank, so the previous grade can survive an update, whereas every other field
        // here is overwritten unconditionally.
        this.mangaGrade = StringUtils.defaultIfBlank(bean.getMangaGrade(), mangaGrade);
        this.promotionList = bean.getPromotionList();
        this.showListType = bean.getShowListType();
        this.mangaIsVip = bean.getMangaIsVip();
        this.appDiversion = bean.getAppDiversion();
		this.payMangaSections = bean.getPayMangaSections();
    }

    /**
     * Getters return the field objects themselves, not copies, so changing a returned list or map
     * changes this entity's state as well.
     */
    public HashMap<Integer, PayMangaSectionBean> getPayMangaSections() {
        return payMangaSections;
    }

    public void setPayMangaSections(HashMap<Integer, PayMangaSectionBean> payMangaSections) {
        this.payMangaSections = payMangaSections;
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

    public int getIsShowSectionImageUrl() {
        return isShowSectionImageUrl;
    }

    public void setIsShowSectionImageUrl(int isShowSectionImageUrl) {
        this.isShowSectionImageUrl = isShowSectionImageUrl;
    }

    public ArrayList<MangaRoleBean> getMangaRoles() {
        return mangaRoles;
    }

    public void setMangaRoles(ArrayList<MangaRoleBean> mangaRoles) {
        this.mangaRoles = mangaRoles;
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
     * Null when the source list was empty at construction; the setter can replace it with any
     * list, including null.
     */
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

    public HashMap<String, String> getVideo() {
        return video;
    }

    public void setVideo(HashMap<String, String> video) {
        this.video = video;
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

    public boolean isGoToReadActivity() {
        return goToReadActivity;
    }

    public void setGoToReadActivity(boolean goToReadActivity) {
        this.goToReadActivity = goToReadActivity;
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

    public String getMangaVulgarDescription() {
        return mangaVulgarDescription;
    }

    public void setMangaVulgarDescription(String mangaVulgarDescription) {
        this.mangaVulgarDescription = mangaVulgarDescription;
    }

    public String getMangaVulgarImage() {
        return mangaVulgarImage;
    }

    public void setMangaVulgarImage(String mangaVulgarImage) {
        this.mangaVulgarImage = mangaVulgarImage;
    }

    public String getMangaVulgarTitle() {
        return mangaVulgarTitle;
    }

    public void setMangaVulgarTitle(String mangaVulgarTitle) {
        this.mangaVulgarTitle = mangaVulgarTitle;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }
    public boolean isMangaWordFirstReverse() {
        return mangaWordFirstReverse;
    }

    public void setMangaWordFirstReverse(boolean mangaWordFirstReverse) {
        this.mangaWordFirstReverse = mangaWordFirstReverse;
    }

    public boolean isMangaRollsFirstReverse() {
        return mangaRollsFirstReverse;
    }

    public void setMangaRollsFirstReverse(boolean mangaRollsFirstReverse) {
        this.mangaRollsFirstReverse = mangaRollsFirstReverse;
    }

    public boolean isMangaEpisodeFirstReverse() {
        return mangaEpisodeFirstReverse;
    }

    public void setMangaEpisodeFirstReverse(boolean mangaEpisodeFirstReverse) {
        this.mangaEpisodeFirstReverse = mangaEpisodeFirstReverse;
    }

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
     * Prints only the fields declared through frameSourceLogo. Video, labels, payment, vulgar,
     * roles, promotion, VIP, diversion, picture URL and the four boolean flags are left out.
     * Section lists appear through ArrayList.toString, which calls toString on each
     * MangaSectionEntity, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "GetDetailEntity{" +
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
                ", isFrame=" + isFrame +
                ", isFrameApp=" + isFrameApp +
                ", frameAppUrl='" + frameAppUrl + '\'' +
                ", frameSource='" + frameSource + '\'' +
                ", frameSourceLogo='" + frameSourceLogo + '\'' +
                '}';
    }
}
