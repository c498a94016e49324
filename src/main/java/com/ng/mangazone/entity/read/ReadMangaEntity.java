/*
 * Holds reading state for a manga chapter: manga and chapter identity, share text, local file
 * paths, progress recorded by the server and by the app, a remote host list, and image size and
 * cut data. The state can be written to a Parcel, serialized with Java serialization, or cloned.
 * The Parcel constructor and writeToParcel form a pair that must handle the same fields in the
 * same order with matching types. currentInterstitial and changeManga are left out of that pair,
 * so they come back false after a Parcel round trip, while Java serialization keeps them. clone is
 * shallow, so a clone shares hostList, coordinateInfo and bitmapLocation with its source.
 */
package com.ng.mangazone.entity.read;

import android.os.Parcel;
import android.os.Parcelable;

import com.ng.mangazone.bean.read.ReadLocationType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读实体类
 */
public class ReadMangaEntity implements Parcelable, Serializable, Cloneable {

    /**
     * Java serialization version; it has no effect on the Parcel format.
     */
    private static final long serialVersionUID = 2593653424376569294L;

    private boolean preloadSuccess;//是否预加载成功
    /**
     * Neither this field nor changeManga below is written to or read from the Parcel, so a copy
     * rebuilt from a Parcel always has false in both.
     */
    private boolean currentInterstitial;
    private boolean changeManga;//打开界面时 阅读记录是否变化
    /**
     * An int, even though its accessors are named getIsVerticalMangaSection and
     * setIsVerticalMangaSection.
     */
    private int verticalMangaSection = 0;

    private int loadType = 0;//阅读模式

    //分享需要使用
    private String referer;
    private String shareIcon;
    private String shareUrl;
    private String shareContent;

    private int mangaId;
    private String mangaName;
    private int sectionId;
    private String sectionName;
    private String sectionTitle;
    //本地阅读文件
    private boolean readLocalExist;
    private String readLocalBase;
    private String readLocalPic;
    //存储当前读到的本地文件路径
    private String readOldLocalPic;
    //服务器记录阅读位置
    private int serverCurRead = 0;
    private int serverReadCount = 0;
    //app记录阅读位置
    private int appCurRead = 0;
    private int appReadCount = 0;
    //记录阅读的历史记录日志的阅读进度
    private int curReadProgress = 0;
    private int seeReadLen = 0;
    /**
     * Starts at 0; toString shows seeReadLen but leaves this one out.
     */
    private int seeOriginalReadLen = 0;
    //次要阅读进度
    private int secondaryProgress;
    /**
     * topY and bottomY start at 0 and change only through their setters; nothing here relates them
     * to height.
     */
    private int topY = 0;
    private int bottomY = 0;
    //查看是否是首Y尾Y的标记
    private ReadLocationType picLocation = ReadLocationType.NORMAL;

    //远程阅读文件
    private ArrayList<String> hostList;
    /**
     * This class never checks it against the size of hostList.
     */
    private int hostCurCount = 0;
    private String readPic;//最终的图片路径
    private String query;

    private int width = 0;//图片宽度
    private int height = 0;//图片高度
    /**
     * Starts at 0, and setDivision accepts any value including 0.
     */
    private int division = 0;//切割份数、除数
    private int type;//图片拉伸类型
    /**
     * A list of int arrays that is only ever supplied through setCoordinateInfo; bitmapLocation
     * below is handled the same way.
     */
    private ArrayList<int[]> coordinateInfo;
    private int locationInt;//拉伸位置
    private ArrayList<int[]> bitmapLocation;

    public ReadMangaEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on one side only shifts every later read and corrupts the rebuilt object.
     */
    protected ReadMangaEntity(Parcel in) {
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        preloadSuccess = in.readByte() != 0;
        verticalMangaSection = in.readInt();
        loadType = in.readInt();
        referer = in.readString();
        shareIcon = in.readString();
        shareUrl = in.readString();
        shareContent = in.readString();
        mangaId = in.readInt();
        mangaName = in.readString();
        sectionId = in.readInt();
        sectionName = in.readString();
        sectionTitle = in.readString();
        readLocalExist = in.readByte() != 0;
        readLocalBase = in.readString();
        readLocalPic = in.readString();
        readOldLocalPic = in.readString();
        serverCurRead = in.readInt();
        serverReadCount = in.readInt();
        appCurRead = in.readInt();
        appReadCount = in.readInt();
        curReadProgress = in.readInt();
        seeReadLen = in.readInt();
        seeOriginalReadLen = in.readInt();
        secondaryProgress = in.readInt();
        topY = in.readInt();
        bottomY = in.readInt();
        // readSerializable returns a Serializable, hence the cast back to ReadLocationType.
        picLocation = (ReadLocationType) in.readSerializable();
        // Counterpart of writeStringList in writeToParcel; it yields a new ArrayList rather than
        // the sender's list.
        hostList = in.createStringArrayList();
        hostCurCount = in.readInt();
        readPic = in.readString();
        query = in.readString();
        width = in.readInt();
        height = in.readInt();
        division = in.readInt();
        type = in.readInt();
        // Unchecked cast: the int[] element type is not verified on read, so the contents depend
        // on writeToParcel having written an ArrayList of int arrays.
        coordinateInfo = (ArrayList<int[]>) in.readSerializable();
        locationInt = in.readInt();
        bitmapLocation = (ArrayList<int[]>) in.readSerializable();
    }

    /**
     * Android locates this public static final field by name to rebuild instances from a Parcel;
     * createFromParcel and newArray just delegate to readEntity and createArray.
     */
    public static final Creator<ReadMangaEntity> CREATOR = new Creator<ReadMangaEntity>() {
        // Goes through the protected Parcel constructor, which this nested anonymous class can
        // reach.
        public ReadMangaEntity readEntity(Parcel in) {
            return new ReadMangaEntity(in);
        }

        public ReadMangaEntity[] createArray(int size) {
            return new ReadMangaEntity[size];
        }

        @Override
        public ReadMangaEntity createFromParcel(Parcel in) {
            return readEntity(in);
        }

        @Override
        public ReadMangaEntity[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads against, and the
     * flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (preloadSuccess ? 1 : 0));
        dest.writeInt(verticalMangaSection);
        dest.writeInt(loadType);
        dest.writeString(referer);
        dest.writeString(shareIcon);
        dest.writeString(shareUrl);
        dest.writeString(shareContent);
        dest.writeInt(mangaId);
        dest.writeString(mangaName);
        dest.writeInt(sectionId);
        dest.writeString(sectionName);
        dest.writeString(sectionTitle);
        dest.writeByte((byte) (readLocalExist ? 1 : 0));
        dest.writeString(readLocalBase);
        dest.writeString(readLocalPic);
        dest.writeString(readOldLocalPic);
        dest.writeInt(serverCurRead);
        dest.writeInt(serverReadCount);
        dest.writeInt(appCurRead);
        dest.writeInt(appReadCount);
        dest.writeInt(curReadProgress);
        dest.writeInt(seeReadLen);
        dest.writeInt(seeOriginalReadLen);
        dest.writeInt(secondaryProgress);
        dest.writeInt(topY);
        dest.writeInt(bottomY);
        dest.writeSerializable(picLocation);
        dest.writeStringList(hostList);
        dest.writeInt(hostCurCount);
        dest.writeString(readPic);
        dest.writeString(query);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(division);
        dest.writeInt(type);
        // Both int array lists go through Java serialization inside the Parcel, so a rebuilt
        // instance gets new lists and new arrays rather than the sender's.
        dest.writeSerializable(coordinateInfo);
        dest.writeInt(locationInt);
        dest.writeSerializable(bitmapLocation);
    }

    /**
     * Relies on Object.clone, which copies field values: primitives and immutable Strings become
     * independent, but the three lists are still the same objects as in the original.
     */
    @Override
    public Object clone() {
        ReadMangaEntity obj = null;
        // Because the class implements Cloneable, super.clone does not throw here, so the null
        // result is not reached in practice.
        try {
            obj = (ReadMangaEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // obj stays null
        }
        return obj;
    }

    public int getIsVerticalMangaSection() {
        return verticalMangaSection;
    }

    public void setIsVerticalMangaSection(int verticalMangaSection) {
        this.verticalMangaSection = verticalMangaSection;
    }

    public boolean isCurrentInterstitial() {
        return currentInterstitial;
    }

    public void setIsCurrentInterstitial(boolean currentInterstitial) {
        this.currentInterstitial = currentInterstitial;
    }

    public boolean isChangeManga() {
        return changeManga;
    }

    public void setIsChangeManga(boolean changeManga) {
        this.changeManga = changeManga;
    }

    public boolean isPreloadSuccess() {
        return preloadSuccess;
    }

    public void setIsPreloadSuccess(boolean preloadSuccess) {
        this.preloadSuccess = preloadSuccess;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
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

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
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

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public boolean isReadLocalExist() {
        return readLocalExist;
    }

    public void setReadLocalExist(boolean readLocalExist) {
        this.readLocalExist = readLocalExist;
    }

    public String getReadLocalPic() {
        return readLocalPic;
    }

    public void setReadLocalPic(String readLocalPic) {
        this.readLocalPic = readLocalPic;
    }

    public String getReadOldLocalPic() {
        return readOldLocalPic;
    }

    public void setReadOldLocalPic(String readOldLocalPic) {
        this.readOldLocalPic = readOldLocalPic;
    }

    public String getReadLocalBase() {
        return readLocalBase;
    }

    public void setReadLocalBase(String readLocalBase) {
        this.readLocalBase = readLocalBase;
    }

    public int getServerCurRead() {
        return serverCurRead;
    }

    public void setServerCurRead(int serverCurRead) {
        this.serverCurRead = serverCurRead;
    }

    public int getServerReadCount() {
        return serverReadCount;
    }

    public void setServerReadCount(int serverReadCount) {
        this.serverReadCount = serverReadCount;
    }

    public int getAppCurRead() {
        return appCurRead;
    }

    public void setAppCurRead(int appCurRead) {
        this.appCurRead = appCurRead;
    }

    public int getAppReadCount() {
        return appReadCount;
    }

    public void setAppReadCount(int appReadCount) {
        this.appReadCount = appReadCount;
    }

    public int getCurReadProgress() {
        return curReadProgress;
    }

    public void setCurReadProgress(int curReadProgress) {
        this.curReadProgress = curReadProgress;
    }

    public int getSeeReadLen() {
        return seeReadLen;
    }

    public void setSeeReadLen(int seeReadLen) {
        this.seeReadLen = seeReadLen;
    }

    public int getSeeOriginalReadLen() {
        return seeOriginalReadLen;
    }

    public void setSeeOriginalReadLen(int seeOriginalReadLen) {
        this.seeOriginalReadLen = seeOriginalReadLen;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public ReadLocationType getPicLocation() {
        return picLocation;
    }

    public void setPicLocation(ReadLocationType picLocation) {
        this.picLocation = picLocation;
    }

    /**
     * Returns the held list, not a copy, and clones taken with clone share that same list.
     */
    public ArrayList<String> getHostList() {
        return hostList;
    }

    /**
     * Stores the given reference, so later changes the caller makes to the list show up in this
     * entity.
     */
    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    public int getHostCurCount() {
        return hostCurCount;
    }

    public void setHostCurCount(int hostCurCount) {
        this.hostCurCount = hostCurCount;
    }

    public String getReadPic() {
        return readPic;
    }

    public void setReadPic(String readPic) {
        this.readPic = readPic;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held list and arrays directly, so a caller editing them changes this entity's
     * data.
     */
    public ArrayList<int[]> getCoordinateInfo() {
        return coordinateInfo;
    }

    public void setCoordinateInfo(ArrayList<int[]> coordinateInfo) {
        this.coordinateInfo = coordinateInfo;
    }

    public int getLocationInt() {
        return locationInt;
    }

    public void setLocationInt(int locationInt) {
        this.locationInt = locationInt;
    }

    public ArrayList<int[]> getBitmapLocation() {
        return bitmapLocation;
    }

    public void setBitmapLocation(ArrayList<int[]> bitmapLocation) {
        this.bitmapLocation = bitmapLocation;
    }

    /**
     * Leaves out preloadSuccess, currentInterstitial, changeManga, verticalMangaSection, the share
     * fields, readOldLocalPic and seeOriginalReadLen, and the int array lists print as array
     * references rather than their numbers.
     */
    @Override
    public String toString() {
        return "ReadMangaEntity{" +
                "loadType=" + loadType +
                ", mangaId=" + mangaId +
                ", mangaName='" + mangaName + '\'' +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", sectionTitle='" + sectionTitle + '\'' +
                ", readLocalExist=" + readLocalExist +
                ", readLocalBase='" + readLocalBase + '\'' +
                ", readLocalPic='" + readLocalPic + '\'' +
                ", serverCurRead=" + serverCurRead +
                ", serverReadCount=" + serverReadCount +
                ", appCurRead=" + appCurRead +
                ", appReadCount=" + appReadCount +
                ", curReadProgress=" + curReadProgress +
                ", seeReadLen=" + seeReadLen +
                ", secondaryProgress=" + secondaryProgress +
                ", topY=" + topY +
                ", bottomY=" + bottomY +
                ", picLocation=" + picLocation +
                ", hostList=" + hostList +
                ", hostCurCount=" + hostCurCount +
                ", readPic='" + readPic + '\'' +
                ", query='" + query + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", division=" + division +
                ", type=" + type +
                ", coordinateInfo=" + coordinateInfo +
                ", locationInt=" + locationInt +
                ", bitmapLocation=" + bitmapLocation +
                '}';
    }
}
