/*
 * Registry and notifier for single-file downloads: it maps a download id to a DownFileInfo and is
 * the Observable that reports changes to those records. createDownFileInfo adds a record only for
 * a new id and places its file under DownloadHelper.downloadDir. notifyDownFileChanged publishes a
 * copy of a record to observers such as MHRDownloadObserver. DownFileInfo is Parcelable, so a
 * record can be written to and rebuilt from a Parcel.
 */
package com.ng.mangazone.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

public class MHRDownloadFileChanger extends Observable {

    private static MHRDownloadFileChanger instance;
    /**
     * Single reads go straight to the map, while create, remove and contains lock the map itself,
     * so the check and the put in createDownFileInfo happen as one step.
     */
    private static ConcurrentHashMap<String, DownFileInfo> downFileInfos;

    protected MHRDownloadFileChanger() {
        downFileInfos = new ConcurrentHashMap<>();
    }

    protected static MHRDownloadFileChanger getInstance() {
        if (instance == null) {
            synchronized (MHRDownloadFileChanger.class) {
                if (instance == null) {
                    instance = new MHRDownloadFileChanger();
                }
            }
        }
        return instance;
    }

    protected DownFileInfo getDownFileInfo(String id) {
        return downFileInfos.get(id);
    }

    /**
     * Returns null when the id is already registered, leaving the existing record untouched; for
     * url U and ext "apk" the file path is downloadDir plus the hash of U plus ".apk".
     */
    protected DownFileInfo createDownFileInfo(String id, String url, String ext) {
        synchronized (downFileInfos) {
            if (!hasDownFileInfo(id)) {
                DownFileInfo fileInfo = new DownFileInfo();
                fileInfo.setId(id);
                fileInfo.url = url;
                fileInfo.downFile = DownloadHelper.downloadDir + DownloadHelper.buildFileName(url, ext);
                downFileInfos.put(id, fileInfo);
                return fileInfo;
            } else {
                return null;
            }
        }
    }

    protected void removeDownFileInfo(String id) {
        synchronized (downFileInfos) {
            downFileInfos.remove(id);
        }
    }

    protected boolean hasDownFileInfo(String id) {
        synchronized (downFileInfos) {
            return downFileInfos.containsKey(id);
        }
    }

    protected void notifyDownFileChanged(DownFileInfo downFileInfo) {
        setChanged();
        // Observers get a shallow copy made by clone, so later changes to the stored record are
        // not seen through the object they received.
        notifyObservers(downFileInfo.clone());
    }

    public static class DownFileInfo implements Parcelable, Cloneable {

        private String id;
        private long count;
        private int percent;
        private long current;
        private int downloadState = 5;
        private String url;
        private String downFile;

        protected DownFileInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (id, count, percent,
         * current, state, url, file); changing one side without the other corrupts the rebuilt
         * object.
         */
        protected DownFileInfo(Parcel in) {
            this.id = in.readString();
            this.count = in.readLong();
            this.percent = in.readInt();
            this.current = in.readLong();
            this.downloadState = in.readInt();
            this.url = in.readString();
            this.downFile = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setCurrent(long current) {
            this.current = current;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public String getUrl() {
            return url;
        }

        public String getDownFile() {
            return downFile;
        }

        @Override
        public String toString() {
            return "DownFileInfo{" +
                    "id='" + id + '\'' +
                    ", count=" + count +
                    ", percent=" + percent +
                    ", current=" + current +
                    ", downloadState=" + downloadState +
                    ", url='" + url + '\'' +
                    ", downFile='" + downFile + '\'' +
                    '}';
        }

        @Override
        public Object clone() {
            // The class implements Cloneable, so super.clone() copies all fields; the null branch
            // is reached only if that interface is dropped.
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeLong(this.count);
            dest.writeInt(this.percent);
            dest.writeLong(this.current);
            dest.writeInt(this.downloadState);
            dest.writeString(this.url);
            dest.writeString(this.downFile);
        }

        /**
         * CREATOR is the static field Android looks up to rebuild a DownFileInfo from a Parcel;
         * createFromParcel delegates to the Parcel constructor and newArray makes an empty typed
         * array.
         */
        public static final Creator<DownFileInfo> CREATOR = new Creator() {
            @Override
            public DownFileInfo createFromParcel(Parcel source) {
                return readFromParcel(source);
            }
            @Override
            public DownFileInfo[] newArray(int size) {
                return newDownFileInfoArray(size);
            }
            public DownFileInfo readFromParcel(Parcel source) {
                return new DownFileInfo(source);
            }
            public DownFileInfo[] newDownFileInfoArray(int size) {
                return new DownFileInfo[size];
            }
        };
    }
}
