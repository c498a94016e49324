/*
 * Holds one download item: where to fetch it from, the request headers, where to save it, and its
 * live status, size and progress. Download threads read the url, headers and status from it.
 * Listeners read the percent when a task finishes. The entity is Serializable, so a headers Map
 * that is not serializable would make serialization fail.
 */
package com.brinotor.download.entities;

import android.net.Uri;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个下载项: 地址、请求头、保存位置与下载状态
 * status: 0 下载中, 1 等待, 2 暂停, 3 已加入, 4 完成, 5 续传, 6 出错
 */
public class DownloadEntity implements Serializable {

    private String id;
    private String url;
    /**
     * RangeDownloadThread adds each entry as a request header. A null map means no extra headers
     * are sent.
     */
    private Map<String, String> headers;
    // 保存的完整路径
    private String path;
    // 文件名(写入 DocumentFile 时使用)
    private String name;
    // 下载内容为 JSON，完成时检查其 response 字段
    private boolean json;
    // 完成时追加在文件末尾的用户 id
    private String userId;
    // 使用存储访问框架时的目录与 Uri
    private String sdcardDown;
    /**
     * Marked transient, so the Uri is null after deserialization and must be set again before
     * storage-access-framework writes.
     */
    private transient Uri uri;
    /**
     * createDocumentFile uses mangaId and sectionId as directory names when sdcardDown is not
     * under the save path.
     */
    private int mangaId;
    private int sectionId;
    /**
     * Uses the codes listed above. A range thread checks for 1 or 2 between reads and stops
     * writing when it sees either.
     */
    private int status;
    /**
     * size and current are byte counts.
     */
    private long size;
    private long current;
    /**
     * Read when the task ends with status 4 and passed to onFinished.
     */
    private int percent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isJson() {
        return json;
    }

    public void setJson(boolean json) {
        this.json = json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdcardDown() {
        return sdcardDown;
    }

    public void setSdcardDown(String sdcardDown) {
        this.sdcardDown = sdcardDown;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
