/*
 * In-memory state of chapter downloads, reached through getInstance and observable by
 * DownQueueObserver. queueBeans holds one DownQueueBean per chapter keyed "mangaId_sectionId";
 * tasks holds DownloadTask objects keyed by that key plus "_" and a padded page index;
 * pendingQueue holds task keys waiting to run; downloadingBeans holds the current chapter under
 * the single key "downloading". Removal methods drop the matching beans and clear the current
 * chapter if it matches. When the first task belongs to the removed items, they also empty tasks
 * and pendingQueue, pause the download core by key prefix and ask DownloadController to run
 * detection again.
 */
package com.ng.mangazone.common.download;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadManager extends Observable {

    private static DownloadManager instance;

    private static LinkedHashMap<String, DownQueueBean> queueBeans;
    private static LinkedHashMap<String, DownQueueBean> downloadingBeans;
    private static LinkedHashMap<String, DownloadTask> tasks;
    /**
     * PriorityBlockingQueue orders strings by natural order, so keys leave it in lexicographic
     * order rather than insertion order; for example "12_345" sorts before "12_35".
     */
    private static PriorityBlockingQueue<String> pendingQueue;

    public DownloadManager() {
        queueBeans = new LinkedHashMap<>();
        downloadingBeans = new LinkedHashMap<>();
        tasks = new LinkedHashMap<>();
        pendingQueue = new PriorityBlockingQueue<>();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return DownloadManager.instance;
    }


    public LinkedHashMap<String, DownQueueBean> getQueueBeans() {
        return queueBeans;
    }

    public LinkedHashMap<String, DownloadTask> getTasks() {
        return tasks;
    }

    public PriorityBlockingQueue<String> getPendingQueue() {
        return pendingQueue;
    }

    public void clearDownloading() {
        synchronized (downloadingBeans) {
            downloadingBeans.clear();
        }
    }

    public boolean isDownloading() {
        return downloadingBeans.get("downloading") != null;
    }

    /**
     * Rebuilds the chapter key from the stored bean, so it has the same form as buildSectionKey,
     * or is null when nothing is downloading.
     */
    public String getDownloadingKey() {
        DownQueueBean bean = downloadingBeans.get("downloading");
        if (bean == null) {
            return null;
        }
        return buildSectionKey(bean.mangaId, bean.sectionId);
    }

    /**
     * Replaces the single "downloading" entry, so only one chapter is current at a time.
     */
    public void setDownloading(DownQueueBean downloading) {
        synchronized (downloadingBeans) {
            downloadingBeans.put("downloading", downloading);
        }
    }

    public DownQueueBean getDownloading() {
        synchronized (downloadingBeans) {
            return downloadingBeans.get("downloading");
        }
    }

    public void clearTasks() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    public void clearPending() {
        pendingQueue.clear();
    }

    public boolean isPendingEmpty() {
        return pendingQueue.isEmpty();
    }


    /**
     * Stores the task and queues its key under the tasks lock, so a key reaches the pending queue
     * only after its task is in the map.
     */
    public void addTask(int mangaId, int sectionId, int index, DownloadTask task) {
        synchronized (tasks) {
            String key = buildTaskKey(mangaId, sectionId, index);
            tasks.put(key, task);
            addPending(key);
        }
    }

    public void removeQueueBean(String key) {
        queueBeans.remove(key);
    }

    public DownloadTask getTask(String key) {
        return tasks.get(key);
    }

    public void addPending(String key) {
        pendingQueue.add(key);
    }

    public void putQueueBean(String key, DownQueueBean queueBean) {
        queueBeans.put(key, queueBean);
    }

    public boolean hasQueueBean(String key) {
        return queueBeans.containsKey(key);
    }

    public boolean isPending(String key) {
        return pendingQueue.contains(key);
    }

    /**
     * For manga 12 and section 345 the key is "12_345"; matching tasks by the prefix "12_345_"
     * keeps tasks of section 3456 from matching. A hit clears the tasks and pending keys of every
     * chapter, not only this one, before detection runs again.
     */
    protected void removeSections(int mangaId, int... sectionIds) {
        for (int sectionId : sectionIds) {
            String key = buildSectionKey(mangaId, sectionId);
            queueBeans.remove(key);
            if (StringUtils.isEqual(getDownloadingKey(), key)) {
                // 正在下载
                clearDownloading();
            }
            boolean hasTask = false;
            Set<String> taskKeys = tasks.keySet();
            // 仅检查第一个任务是否属于该章节
            for (String taskKey : taskKeys) {
                if (taskKey.startsWith(key + "_")) {
                    hasTask = true;
                }
                break;
            }
            if (hasTask) {
                synchronized (tasks) {
                    this.tasks.clear();
                }
                pendingQueue.clear();
                com.brinotor.download.core.DownloadManager.getInstance().pauseTasksByPrefix(key + "_");
                DownloadController.getInstance(MyApplication.getInstance()).startDetection();
            }
        }
    }

    /**
     * Empties the chapter beans, the tasks, the current chapter and the pending keys, then calls
     * startAll on the download core.
     */
    protected void clearAllTasks() {
        queueBeans.clear();
        synchronized (tasks) {
            this.tasks.clear();
        }
        clearDownloading();
        pendingQueue.clear();
        com.brinotor.download.core.DownloadManager.getInstance().startAll();
    }

    protected void removeManga(int mangaId) {
        // Iterates a clone of the map so removing entries from queueBeans inside the loop does not
        // throw ConcurrentModificationException.
        Set<String> keys = ((LinkedHashMap<String, DownQueueBean>) queueBeans.clone()).keySet();
        for (String key : keys) {
            // The trailing "_" makes manga 12 match "12_345" but not "123_45".
            if (!key.startsWith(mangaId + "_")) {
                continue;
            }
            queueBeans.remove(key);
        }
        if (isDownloading() && getDownloadingKey().startsWith(mangaId + "_")) {
            // 正在下载
            clearDownloading();
        }
        boolean hasTask = false;
        Set<String> taskKeys = tasks.keySet();
        // 仅检查第一个任务是否属于该漫画
        for (String taskKey : taskKeys) {
            if (taskKey.startsWith(mangaId + "_")) {
                hasTask = true;
            }
            break;
        }
        if (hasTask) {
            synchronized (tasks) {
                this.tasks.clear();
            }
            pendingQueue.clear();
            com.brinotor.download.core.DownloadManager.getInstance().pauseTasksByPrefix(mangaId + "_");
            DownloadController.getInstance(MyApplication.getInstance()).startDetection();
        }
    }

    /**
     * setChanged is required because java.util.Observable.notifyObservers does nothing unless the
     * changed flag is set; observers are then called synchronously on the caller's thread.
     */
    public void notifyQueueBeanChanged(DownloadManager.DownQueueBean queueBean) {
        setChanged();
        notifyObservers(queueBean);
    }

    /**
     * Example: manga 12, section 345 and page index 7 give "12_345_" followed by the padded form
     * of 7.
     */
    public static String buildTaskKey(int mangaId, int sectionId, int index) {
        return buildSectionKey(mangaId, sectionId) + "_" + padIndex(index);
    }

    public static String buildSectionKey(int mangaId, long sectionId) {
        return mangaId + "_" + sectionId;
    }

    private static String padIndex(int index) {
        return StringUtils.padLeftZeros(5, index);
    }

    /**
     * 下载Bean
     */
    public class DownQueueBean {
        /**
         * Non-static inner class, so creating one needs a DownloadManager instance, as in
         * DownloadManager.getInstance().new DownQueueBean().
         */
        public String mangaTitle = "漫画";
        public String sectionTitle = "章节";
        public int mangaId = -1;
        public int sectionId = -1;
        public int doneSize = 0;         // 完成数量
        public int downloadSize = 0;     // 下载总数量
        public int failureCount = 0;     // 失败数量
        public int downloadState = 5;

        @Override
        public String toString() {
            return "DownQueueBean [mangaId=" + mangaId + ", sectionId=" + sectionId + ", doneSize=" + doneSize + ", downloadSize=" + downloadSize + ", failureCount=" + failureCount + ", downloadState=" + downloadState + "]";
        }
    }

    /**
     * 下载任务
     */
    public class DownloadTask {
        public ArrayList<String> imageUrls;    // 图片URL
        public String savePath;             // 下载路径
        public String mangaTitle;           // 漫画名称
        public String sectionTitle;         // 章节名称
        public int chapterIndex = -1;
        public int pageIndex = -1;
        public int doneSize = 0;             // 完成数量
        public int totalSize = 0;            // 图片总数量
        public int failureCount = 0;         // 失败数量
        public int currentPage = 0;        //当前下载的页
        public int state = 5;
        public int mangaId = -1;
        public int sectionId = -1;
        public int pageCount = 0;            // 章节页数
        public String imagePath;            // 图片路径（接在图片服务器地址后）
        public String query;                // 图片地址的查询参数
        public String hostKey;
        public ArrayList<String> hostList;  // 图片服务器地址
        public int hostIndex = 0;           // 当前使用的图片服务器
    }
}
