/*
 * Batches log objects in lists owned by the caller and appends them as JSON lines to files in the
 * app's internal files directory. Whether anything is written depends on the log switch in the
 * account global config, read when the shared instance is created. enqueue adds each object to its
 * list under that list's lock. Once the list grows past 20 entries, a copy goes to a new
 * background thread, which serialises each entry with FastJsonTools and appends it to the file for
 * its LogType.
 */
package com.ng.mangazone.common.log;

import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.GlobalConfigBean;
import com.ng.mangazone.save.SettingsStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 写入本地文件工具
 */

public class LogWriter {
    private static Object lock = new Object();
    private static LogWriter APP_LOG_MANAGER;
    /**
     * Static flag set by the constructor; it is read at enqueue time and again on the writer
     * thread.
     */
    private static boolean enabled;

    public LogWriter() {
        GlobalConfigBean mangaGlobalConfig = (GlobalConfigBean) SettingsStore.getAccountGlobalConfig();
        // Logging is on only when the config, its log config and an enableLog value of exactly 1
        // are all present. Any other value, or a missing config, turns it off.
        if (mangaGlobalConfig != null && mangaGlobalConfig.getLogConfig() != null && mangaGlobalConfig.getLogConfig().getEnableLog() == 1) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    /**
     * The instance is created lazily on first use, so getInstance reads the config only once, as
     * it is stored at that moment.
     */
    public static LogWriter getInstance() {
        if (APP_LOG_MANAGER == null) {
            APP_LOG_MANAGER = new LogWriter();
        }
        return APP_LOG_MANAGER;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 写入到队列中
     */
    public <T> void enqueue(T obj, List<T> list) {
        // When logging is disabled, the object is dropped without touching the list, so nothing
        // builds up while logging is off.
        if (!enabled) return;
        // Every object passed in is filed under ADS_REQUEST, so it lands in adsRequest.log.
        enqueueLocked(LogType.ADS_REQUEST, obj, list);
    }

    /**
     * 写入到队列中
     * 当前队列中超过20条后清空当前队列，先写入文本中
     */
    private <T> void enqueueLocked(final LogType logType, T obj, List<T> list) {
        // Locking on the list itself serialises callers adding to that list. The lock covers only
        // the add and the copy, since the file write runs on another thread.
        synchronized (list) {
            list.add(obj);
            List<T> logs;
            // Flush threshold: the 21st add copies all 21 entries and clears the list, so each
            // batch written holds 21 records.
            if (list.size() > 20) {
                // A separate copy is passed on, so the writer thread never iterates the shared
                // list while callers keep adding to it.
                logs = new ArrayList<>();
                logs.addAll(list);
                list.clear();
            } else {
                logs = null;
            }
            if (logs != null) {
                writeLogsAsync(logType, logs);
            }
        }
    }


    /**
     * 异步写入
     */
    private <T> void writeLogsAsync(final LogType type, final List<T> logs) {
        if (logs == null || logs.size() <= 0) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again on the worker thread before any file is opened.
                if (!enabled) return;
                // This default name also covers READING_PIC_ERROR; the switch only overrides it
                // for the two ads types.
                String fileName = "readError.log";
                switch (type) {
                    case READING_PIC_ERROR:
                        fileName = "readError.log";//阅读异常
                        break;
                    case ADS_ERROR:
                        fileName = "adsError.log";
                        break;
                    case ADS_REQUEST:
                        fileName = "adsRequest.log";
                        break;
                }
                File file = new File(MyApplication.getInstance().getFilesDir(), fileName);
                BufferedWriter writer = null;
                try {
                    // FileWriter in append mode keeps earlier batches. Each entry becomes one JSON
                    // line, and null entries or null JSON results are skipped.
                    writer = new BufferedWriter(new FileWriter(file, true));
                    for (T log : logs) {
                        if (log != null) {
                            String json = FastJsonTools.toJson(log);
                            if (json != null) {
                                writer.write(json);
                                writer.newLine();
                            }
                        }
                    }
                    writer.flush();
                    writer.close();//结束一定要关闭流
                } catch (IOException e) {
                } finally {
                    if (writer != null)
                        try {
                            writer.close();//结束一定要关闭流
                        } catch (IOException e) {
                        }
                }
            }
        }).start();

    }

}
