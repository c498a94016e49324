/*
 * Front end for chapter downloads that turns calls into Intents for DownloadService and keeps
 * saved manga state in MangaStateFacade in step with DownloadManager's in-memory queue. Enqueue
 * calls send action "downloadAdd" with the manga id and an int array of section ids, and
 * startDetection sends "downloadDetection". Removal calls change both MangaStateFacade and
 * DownloadManager, and DownloadManager may then call startDetection again. Methods gated by
 * ClickThrottle return false and do nothing when isThrottled() returns false.
 */
package com.ng.mangazone.common.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ng.mangazone.common.service.DownloadService;
import com.ng.mangazone.save.MangaStateFacade;
import com.ng.mangazone.utils.ClickThrottle;

public class DownloadController {

    /**
     * Lazily created singleton; it keeps the Context from the first getInstance call and ignores
     * any Context passed later.
     */
    private static DownloadController instance;
    private Context context;

    private DownloadController(Context context) {
        this.context = context;
    }

    public static DownloadController getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController(context);
                }
            }
        }
        return instance;
    }

    public void startDetection() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("actionDownload", "downloadDetection");
        // Android O (API 26) and later require startForegroundService to start a service from the
        // background; older versions use startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Loads the int array from MangaStateFacade for this manga and forwards it unchanged as the
     * section ids of enqueueSectionsIfOnline, so it goes through the same throttle check.
     */
    public boolean enqueueAllSections(int mangaId) {
        int[] states = MangaStateFacade.loadStates(mangaId);
        return enqueueSectionsIfOnline(mangaId, states);
    }

    public boolean enqueueSections(int mangaId, int... sectionIds) {
        if (sectionIds == null) {
            return false;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("actionDownload", "downloadAdd");
        intent.putExtra("id", mangaId);
        intent.putExtra("sectionId", sectionIds);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        return true;
    }

    public boolean enqueueSectionsIfOnline(int mangaId, int... sectionIds) {
        if (sectionIds == null) {
            return false;
        }
        if (!ClickThrottle.isThrottled()) {
            return false;
        }

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("actionDownload", "downloadAdd");
        intent.putExtra("id", mangaId);
        intent.putExtra("sectionId", sectionIds);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        return true;
    }

    /**
     * Passes the section ids to MangaStateFacade.setStates before removing those sections from
     * DownloadManager; when the throttle check fails it returns false with neither step done.
     */
    public boolean saveAndQueueSections(int mangaId, int... sectionIds) {
        if (!ClickThrottle.isThrottled()) {
            return false;
        }
        MangaStateFacade.setStates(mangaId, sectionIds);
        DownloadManager.getInstance().removeSections(mangaId, sectionIds);
        return true;
    }

    public void clearAll() {
        DownloadManager.getInstance().clearAllTasks();
        MangaStateFacade.clearAllStates();
    }

    public boolean removeManga(int mangaId) {
        if (!ClickThrottle.isThrottled()) {
            return false;
        }
        MangaStateFacade.clearState(mangaId);
        DownloadManager.getInstance().removeManga(mangaId);
        return true;
    }

    public void addObserver(DownQueueObserver downQueueObserver) {
        DownloadManager.getInstance().addObserver(downQueueObserver);
    }

    public void removeObserver(DownQueueObserver downQueueObserver) {
        DownloadManager.getInstance().deleteObserver(downQueueObserver);
    }

}
