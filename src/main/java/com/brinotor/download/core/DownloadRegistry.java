/*
 * A process-wide Observable that maps entity ids to file configurations and keys to running
 * DownloadTasks. The dispatcher and the manager's handler push each changed configuration here,
 * and start and pause requests rewrite entity statuses in the stored configurations. Observers
 * receive the changed configuration, null after a bulk status change, or the string
 * "updata_action" after a task state is removed.
 */
package com.brinotor.download.core;

import com.brinotor.download.entities.DownloadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class DownloadRegistry extends Observable {

    private static DownloadRegistry instance;

    /**
     * Each map has its own lock, so state writes and configuration writes do not block each other.
     */
    private final Object stateLock = new Object();
    private final Object configLock = new Object();

    private HashMap<String, DownloadFileConfiguration> configurations = new HashMap<>();
    /**
     * Filled and emptied only through putState and removeState; getStateCount reports its size.
     */
    private HashMap<String, DownloadTask> states = new HashMap<>();

    private DownloadRegistry() {
    }

    // 双重检查锁定的单例
    public static DownloadRegistry getInstance() {
        if (instance == null) synchronized (DownloadRegistry.class) {
            if (instance == null) instance = new DownloadRegistry();
        }
        return instance;
    }

    /**
     * Same body as updateConfiguration: both store by entity id, and neither notifies observers.
     */
    protected void saveConfiguration(DownloadFileConfiguration fileConfiguration) {
        DownloadEntity entity = fileConfiguration.getDownloadEntity();
        if (entity == null || entity.getId() == null) return;
        synchronized (configLock) {
            configurations.put(entity.getId(), fileConfiguration);
        }
    }

    protected void updateConfiguration(DownloadFileConfiguration fileConfiguration) {
        DownloadEntity entity = fileConfiguration.getDownloadEntity();
        if (entity == null || entity.getId() == null) return;
        synchronized (configLock) {
            configurations.put(entity.getId(), fileConfiguration);
        }
    }

    protected void putState(String key, DownloadTask task) {
        synchronized (stateLock) {
            states.put(key, task);
        }
    }

    protected void removeState(String key) {
        synchronized (stateLock) {
            states.remove(key);
        }
        // Observable notifies only when setChanged was called since the last notification, so
        // every notify here is preceded by it.
        setChanged();
        notifyObservers("updata_action");
    }

    protected int getStateCount() {
        return states.size();
    }

    // 开始任务
    protected void queueTask(String key) {
        setStatus(key, 1);
        setChanged();
        // An unknown key leaves every status unchanged and still notifies observers, with null as
        // the argument.
        notifyObservers(configurations.get(key));
    }

    // 暂停任务
    protected void pauseTask(String key) {
        setStatus(key, 2);
        setChanged();
        notifyObservers(configurations.get(key));
    }

    // 按前缀暂停任务
    protected void pauseTasksByPrefix(String key) {
        synchronized (configLock) {
            for (Map.Entry<String, DownloadFileConfiguration> item : configurations.entrySet()) {
                if (item.getKey().startsWith(key)) {
                    item.getValue().getDownloadEntity().setStatus(2);
                }
            }
        }
        setChanged();
        notifyObservers(null);
    }

    // 开始所有任务
    protected void queueAllTasks() {
        synchronized (configLock) {
            for (Map.Entry<String, DownloadFileConfiguration> item : configurations.entrySet()) {
                item.getValue().getDownloadEntity().setStatus(1);
            }
        }
        setChanged();
        notifyObservers(null);
    }

    // 设置下载状态
    private void setStatus(String key, int status) {
        DownloadFileConfiguration configuration = configurations.get(key);
        if (configuration == null) return;

        DownloadEntity downloadEntity = configuration.getDownloadEntity();
        if (downloadEntity != null) {
            if (status == 5) {
                // 状态5时标记为续传
                configuration.setResume(true);
            }
            downloadEntity.setStatus(status);
            synchronized (configLock) {
                configurations.put(key, configuration);
            }
        }
    }

    /**
     * Returns without notifying for a null configuration or a missing entity or id. Otherwise the
     * stored entry is replaced and observers are called on this thread with the configuration.
     */
    protected void notifyConfigurationChanged(DownloadFileConfiguration fileConfiguration) {
        if (fileConfiguration == null) return;
        DownloadEntity entity = fileConfiguration.getDownloadEntity();
        if (entity == null || entity.getId() == null) return;
        synchronized (configLock) {
            configurations.put(entity.getId(), fileConfiguration);
        }
        setChanged();
        notifyObservers(fileConfiguration);
    }

}
