/*
 * Describes one text-book section for display. It holds ids and names for the section and its
 * volume, sort numbers, several int flags for newness, payment, authority, read and download
 * state, time strings, two counters, and an attached TxtReadhistoryInfoEntity. Every accessor just
 * reads or writes its field. The only logic is in the field initializers, which give isRead and
 * offlineState non-zero starting values that hold until a setter replaces them.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.TxtReadhistoryInfoEntity;

import java.io.Serializable;

/**
 * 小说状态
 */
public class TxtBookWordBean implements Serializable {
    /**
     * A fixed value keeps Java serialization compatible across compatible field edits. Changing it
     * breaks reading streams written before the change.
     */
    private static final long serialVersionUID = 2995089533456736131L;

    /**
     * The section and volume ids are long, while the sort numbers and other codes are int.
     */
    private long sectionId;//话ID
    private String sectionName;//话名称
    private String sectionTitle;
    private int sectionIsNewest;//该话小说是否更新中 0否/1是
    /**
     * Neither sectionSort nor volumeSort is compared here, so ordering sections by volume and
     * section is left to callers.
     */
    private int sectionSort;//印刷顺序
    private int sectionType;//对应SectionOpenTypeEnum 0免费/1免费阅读按章收费下载或购买/3按章付费下载购买/5不购买不能看
    private long volumeId;//卷id
    private String volumeName;//卷名
    private int volumeSort;//卷的序号
    private int isMustPay;//是否必须金币阅读 0否/1是
    private int authority;//0有权限/1无权限
    /**
     * Starts at 1, so a new bean counts as read until setIsRead(0) is called.
     */
    private int isRead = 1;//是否已读 0否/1是
    /**
     * An explicit 0, the same as Java's default for an int field.
     */
    private int hasUnlockDate =0;
    private String imageUrl;
    /**
     * The release and free-since times are plain strings. Nothing here parses them, so callers
     * must convert them before doing any date arithmetic.
     */
    private String releaseTime;
    private String beFreeSince;
    private String titleName;

    private String sectionUrl;

    /**
     * count and curCount both start at 0 and are set independently. No code here keeps curCount in
     * any relation to count.
     */
    private int count;
    private int curCount;

    private int isNoAllowDownload;//是否不允许下载 0不是/1是
    /**
     * Starts at 7 rather than 0, and keeps that value until setOfflineState is called.
     */
    private int offlineState = 7;//离线状态
    /**
     * Null until set. It must be Serializable for a bean holding a non-null entity to pass through
     * Java serialization.
     */
    private TxtReadhistoryInfoEntity readhistoryInfoEntity;

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public long getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public int getVolumeSort() {
        return volumeSort;
    }

    public void setVolumeSort(int volumeSort) {
        this.volumeSort = volumeSort;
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

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public int getIsNoAllowDownload() {
        return isNoAllowDownload;
    }

    public void setIsNoAllowDownload(int isNoAllowDownload) {
        this.isNoAllowDownload = isNoAllowDownload;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public TxtReadhistoryInfoEntity getReadhistoryInfoEntity() {
        return readhistoryInfoEntity;
    }

    public void setReadhistoryInfoEntity(TxtReadhistoryInfoEntity readhistoryInfoEntity) {
        this.readhistoryInfoEntity = readhistoryInfoEntity;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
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
}
