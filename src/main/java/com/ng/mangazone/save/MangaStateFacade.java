/*
 * Forwards download-state changes for a manga and its sections to OfflineDao, one DAO call per
 * method.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.collect.OfflineDao;

public class MangaStateFacade {
    public static void clearState(int mangaId) {
        OfflineDao.pauseCartoon(mangaId);
    }

    public static void clearAllStates() {
        OfflineDao.resetInterruptedDownloads();
    }

    public static void setStates(int mangaId, int... sectionIds) {
        OfflineDao.pauseSections(mangaId, sectionIds);
    }

    public static void setState(int mangaId, int sectionId) {
        OfflineDao.completeSection(mangaId, sectionId);
    }

    /**
     * setStateValue writes curCount, while updateState below writes count.
     */
    public static void setStateValue(int mangaId, int sectionId, int state) {
        OfflineDao.setCurCount(mangaId, sectionId, state);
    }

    public static void updateState(int mangaId, int sectionId, int state) {
        OfflineDao.setCount(mangaId, sectionId, state);
    }

    /**
     * The ids are returned at once, while updateSections with state 5 runs later on an io thread
     * over the same array. Changing the array before that task runs would change which sections it
     * updates.
     */
    public static int[] loadStates(final int mangaId) {
        final int[] sectionIds = OfflineDao.querySectionIds(mangaId);
        // the returned sections are updated in the background
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                OfflineDao.updateSections(mangaId, sectionIds, 5);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        return sectionIds;
    }

}
