/*
 * Describes one chapter of a manga, built from a MangaSectionBean plus list state that only
 * setters change. The bean constructor passes sectionName, sectionOfflineUrl, sectionUrl,
 * sectionTitle and sectionSubName through StringUtils.toStringOrEmpty. It copies imageUrl,
 * releaseTime, beFreeSince and sectionShortName raw, and takes the ReadhistoryInfoEntity from the
 * bean directly. curCount, count, offlineState, imageSize, select and show are never set from the
 * bean, so they keep their initializers until a setter runs. toString reports only the name and
 * the curCount, count and offlineState values.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * 章节
 */
public class MangaSectionEntity implements Serializable {
    /**
     * Fixed Java serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -3315159095711908103L;

    /**
     * 是否禁止下载
     */
    private int isNoAllowDownload;
    /**
     * 漫画章节ID
     */
    private int sectionId;
    /**
     * 章节名称
     */
    private String sectionName;
    /**
     * 话名称
     */
    private String sectionSubName;
    /**
     * 是否最新的一话
     */
    private int sectionIsNewest;
    /**
     * 章节离线包下载地址
     */
    private String sectionOfflineUrl;
    /**
     * 章节类型
     */
    private int sectionType;

    private String releaseTime;//章节的更新时间
    /**
     * Kept as the bean's String without conversion; this class never parses it.
     */
    private String beFreeSince;
    private String imageUrl;
    private String sectionTitle;

    /**
     * 漫画章节h5页面
     */
    private String sectionUrl;
    /**
     * Copied unchanged from the bean; nothing in this class sorts by it.
     */
    private int sectionSort;
    /**
     * curCount and count are not set by either constructor, start at 0, and change only through
     * setCurCount and setCount.
     */
    private int curCount;
    private int count;
    /**
     * Starts at 7 and the bean constructor does not overwrite it, so every new instance reports 7
     * until setOfflineState is called.
     */
    private int offlineState = 7;
    /**
     * The initial 1 survives only with the no-argument constructor or a null bean; otherwise the
     * bean's isRead replaces it, even when that value is 0.
     */
    private int isRead = 1;//是否阅读过
    /**
     * Stays 0 until setImageSize is called; it is not derived from anything in the bean.
     */
    private float imageSize = 0;

    private boolean select = false;
    /**
     * Taken from the bean already as an entity, with no conversion step.
     */
    private ReadhistoryInfoEntity readHistoryEntity;

    private String sectionShortName;
    /**
     * Never set from the bean; it is false until setIsShow is called, and it is read through
     * isShow.
     */
    private boolean show;

    /**
     * These four ints come straight from the bean; this class neither combines nor checks them.
     */
    private int isMustPay;
    private int authority;
    private int hasUnlockDate;
    private int mangaIsVip;
    public MangaSectionEntity() {
    }

    /**
     * Copying is skipped entirely on a null bean, which leaves offlineState at 7, isRead at 1 and
     * everything else at its default.
     */
    public MangaSectionEntity(MangaSectionBean bean) {
        if (bean != null) {
            isNoAllowDownload = bean.getIsNoAllowDownload();
            sectionId = bean.getSectionId();
            sectionName = StringUtils.toStringOrEmpty(bean.getSectionName());
            sectionIsNewest = bean.getSectionIsNewest();
            sectionOfflineUrl = StringUtils.toStringOrEmpty(bean.getSectionOfflineUrl());
            sectionType = bean.getSectionType();
            sectionUrl = StringUtils.toStringOrEmpty(bean.getSectionUrl());
            sectionTitle = StringUtils.toStringOrEmpty(bean.getSectionTitle());
            sectionSort = bean.getSectionSort();
            sectionSubName = StringUtils.toStringOrEmpty(bean.getSectionSubName());
            // Replaces the initializer value 1 of isRead with whatever the bean holds.
            isRead = bean.getIsRead();
            readHistoryEntity = bean.getReadHistoryEntity();
            isMustPay = bean.getIsMustPay();
            hasUnlockDate = bean.getHasUnlockDate();
            authority = bean.getAuthority();
            // From here on, strings are stored exactly as the bean returns them, without the
            // toStringOrEmpty step used for sectionName and the URLs above.
            imageUrl = bean.getImageUrl();
            releaseTime = bean.getReleaseTime();
            beFreeSince = bean.getBeFreeSince();
            mangaIsVip = bean.getMangaIsVip();
            sectionShortName = bean.getSectionShortName();
        }
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public int getIsNoAllowDownload() {
        return isNoAllowDownload;
    }

    public void setIsNoAllowDownload(int isNoAllowDownload) {
        this.isNoAllowDownload = isNoAllowDownload;
    }

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public ReadhistoryInfoEntity getReadHistoryEntity() {
        return readHistoryEntity;
    }

    public void setReadHistoryEntity(ReadhistoryInfoEntity readHistoryEntity) {
        this.readHistoryEntity = readHistoryEntity;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public String getSectionOfflineUrl() {
        return sectionOfflineUrl;
    }

    public void setSectionOfflineUrl(String sectionOfflineUrl) {
        this.sectionOfflineUrl = sectionOfflineUrl;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The setter is named setIsSelect while the getter is isSelect; both work on the select field.
     */
    public void setIsSelect(boolean select) {
        this.select = select;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurCount() {
        return curCount;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public float getImageSize() {
        return imageSize;
    }

    public void setImageSize(float imageSize) {
        this.imageSize = imageSize;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public String getSectionSubName() {
        return sectionSubName;
    }

    public void setSectionSubName(String sectionSubName) {
        this.sectionSubName = sectionSubName;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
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

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public String getSectionShortName() {
        return sectionShortName;
    }

    public void setSectionShortName(String sectionShortName) {
        this.sectionShortName = sectionShortName;
    }

    /**
     * Only sectionName, curCount, count and offlineState appear; ids and URLs are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "MangaSectionEntity{" +
                "sectionName='" + sectionName + '\'' +
                ", curCount=" + curCount +
                ", count=" + count +
                ", offlineState=" + offlineState +
                '}';
    }
}
