/*
 * Insertion-ordered queue of chapters waiting to download, reached through getInstance and
 * observable by its callers. enqueue adds one QueueItem per section under the "mangaId_sectionId"
 * key, poll removes and returns the oldest, and notifyQueueItem pushes an item to observers.
 * enqueue and poll hold the same lock. It also builds the storage paths for manga and chapter
 * folders.
 */
package com.ng.mangazone.common.download;

import android.content.Context;

import com.ng.mangazone.common.storage.util.StorageUtils;
import com.ng.mangazone.utils.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DownloadQueue extends Observable {

    private static DownloadQueue instance;
    private static LinkedHashMap<String, QueueItem> queue;
    private static String bookDirectory = "";
    private static Object lock = new Object();

    public DownloadQueue() {
        queue = new LinkedHashMap<>();
    }

    public static DownloadQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    public QueueItem poll() {
        synchronized (lock) {
            if (queue.isEmpty()) {
                return null;
            }
            // A LinkedHashMap iterates in insertion order, so the first entry is the one enqueued
            // earliest.
            Set<Map.Entry<String, QueueItem>> entries = queue.entrySet();
            Iterator<Map.Entry<String, QueueItem>> it = entries.iterator();
            Map.Entry<String, QueueItem> entry = it.next();
            String key = entry.getKey();
            QueueItem item = queue.get(key);
            queue.remove(key);
            return item;
        }
    }

    public void enqueue(int mangaId, long... sectionIds) {
        if (sectionIds == null) {
            return;
        }
        for (long sectionId : sectionIds) {
            String key = DownloadManager.buildSectionKey(mangaId, sectionId);
            QueueItem item = new QueueItem();
            item.mangaId = mangaId;
            item.sectionId = sectionId;
            synchronized (lock) {
                // Putting an existing key replaces the item but keeps its original place in line,
                // so enqueuing a chapter again does not move it to the back.
                queue.put(key, item);
            }
        }
    }

    public void notifyQueueItem(QueueItem item) {
        setChanged();
        notifyObservers(item);
    }


    /**
     * The base folder is built once from the storage directory and cached; for manga 7 the result
     * is "<storage>/book/7/", while getSectionDirectory gives "<storage>/book/7/<sectionId>" with
     * no trailing separator.
     */
    public String getMangaDirectory(Context context, int mangaId) {
        if (StringUtils.isBlank(bookDirectory)) {
            bookDirectory = StorageUtils.getStorageDir(context).getAbsolutePath() + File.separator + "book" + File.separator;
        }
        return bookDirectory + mangaId + File.separator;
    }

    public String getSectionDirectory(Context context, int mangaId, long sectionId) {
        if (StringUtils.isBlank(bookDirectory)) {
            bookDirectory = StorageUtils.getStorageDir(context).getAbsolutePath() + File.separator + "book" + File.separator;
        }
        return bookDirectory + mangaId + File.separator + sectionId;
    }

    /**
     * 下载队列项
     */
    public class QueueItem {
        public int mangaId;
        public long sectionId;
        public int progress = 0;
        public int state = 5;

    }
}
