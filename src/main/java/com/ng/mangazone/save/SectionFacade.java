/*
 * Local store access for downloaded sections, all through OfflineCartoonDao with type 0, where
 * DownloadFacade passes 1. Section lists from the server or a detail entity are merged with stored
 * download progress, so each matching section shows its saved counts and offline state. Removal
 * reads cached file paths from the DAO before deleting rows. On the main thread that work moves to
 * an RxJava io thread; elsewhere it runs at once.
 */
package com.ng.mangazone.save;

import android.os.Looper;

import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.bean.read.OfflineDetailBean;
import com.ng.mangazone.common.storage.CacheFileStore;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.save.collect.OfflineCartoonDao;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */
public class SectionFacade {
    /**
     * A null bean gives null; otherwise the new entity is returned already merged with stored
     * progress.
     */
    public static GetSectionsEntity createSectionsEntity(int mangaId, GetSectionsBean getSectionsBean) {
        GetSectionsEntity entity = null;
        if (getSectionsBean != null) {
            entity = new GetSectionsEntity(getSectionsBean);
            mergeSectionStates(entity, mangaId);
        }
        return entity;
    }

    /**
     * Builds an entity from the detail's three section lists and merges stored progress into their
     * section objects; the entity itself is not returned.
     */
    public static void syncSectionsFromDetail(int mangaId, GetDetailEntity detailEntity) {
        if (detailEntity != null) {
            GetSectionsEntity entity = new GetSectionsEntity();
            entity.setMangaWords(detailEntity.getMangaWords());
            entity.setMangaRolls(detailEntity.getMangaRolls());
            entity.setMangaEpisode(detailEntity.getMangaEpisode());

            mergeSectionStates(entity, mangaId);
        }
    }

    /**
     * Reads the download record for this manga under type 0.
     */
    public static MangaDownloadBean loadDownloadBean(int mangaId) {
        return OfflineCartoonDao.getDownloadBean(mangaId, 0);
    }

    /**
     * For each stored section, the first section with the same id gets its curCount, count and
     * offlineState. Words are searched first, then rolls, then episode, stopping at the first
     * group with a match. For example, stored section 12 found in both words and rolls updates
     * only the words copy. Stored sections with no match are ignored, and new sections with no
     * stored row keep their values.
     */
    public static void mergeSectionStates(GetSectionsEntity entity, int mangaId) {
        ArrayList<MangaSectionEntity> sections = OfflineCartoonDao.getSections(mangaId, 0);
        // With nothing stored, the entity is left unchanged.
        if (StringUtils.isEmpty(sections)) {
            return;
        }
        for (MangaSectionEntity section : sections) {
            boolean isMerged = false;
            if (!StringUtils.isEmpty(entity.getMangaWords())) {
                for (MangaSectionEntity newSection : entity.getMangaWords()) {
                    if (section.getSectionId() == newSection.getSectionId()) {
                        newSection.setCurCount(section.getCurCount());
                        newSection.setCount(section.getCount());
                        newSection.setOfflineState(section.getOfflineState());
                        isMerged = true;
                        break;
                    }
                }
            }
            if (isMerged) {
                continue;
            }
            if (!StringUtils.isEmpty(entity.getMangaRolls())) {
                for (MangaSectionEntity newSection : entity.getMangaRolls()) {
                    if (section.getSectionId() == newSection.getSectionId()) {
                        newSection.setCurCount(section.getCurCount());
                        newSection.setCount(section.getCount());
                        newSection.setOfflineState(section.getOfflineState());
                        isMerged = true;
                        break;
                    }
                }
            }
            if (isMerged) {
                continue;
            }
            // As the last group, this loop needs no merged flag afterwards.
            if (!StringUtils.isEmpty(entity.getMangaEpisode())) {
                for (MangaSectionEntity newSection : entity.getMangaEpisode()) {
                    if (section.getSectionId() == newSection.getSectionId()) {
                        newSection.setCurCount(section.getCurCount());
                        newSection.setCount(section.getCount());
                        newSection.setOfflineState(section.getOfflineState());
                        break;
                    }
                }
            }
        }
    }

    public static String loadSectionText(int mangaId, int sectionId) {
        return OfflineCartoonDao.getLocalUrl(mangaId, sectionId, 0);
    }

    public static boolean hasSection(int mangaId, int sectionId) {
        return OfflineCartoonDao.isSectionDownloaded(mangaId, sectionId, 0);
    }

    public static int countSections(int mangaId, int sectionId) {
        return OfflineCartoonDao.getNextSectionId(mangaId, sectionId, 0);
    }

    public static int getSectionState(int mangaId, int sectionId) {
        return OfflineCartoonDao.getPrevSectionId(mangaId, sectionId, 0);
    }

    public static ArrayList<String> loadSectionUrls(int mangaId) {
        return OfflineCartoonDao.getLocalUrls(mangaId, 0);
    }

    /**
     * The sort order is refreshed only when this manga has stored section ids and a cached
     * sections list exists. Sections are gathered as words, then episode, then rolls before
     * updateSectionSorts. The details are read either way.
     */
    public static ArrayList<OfflineDetailBean> loadOfflineDetails(int mangaId) {
        if (!StringUtils.isEmpty(OfflineCartoonDao.getSectionIds(mangaId, 0))) {
            GetSectionsBean originSectionsBean = SectionsCache.getSectionsWithNewest(mangaId);
            ArrayList<MangaSectionBean> sectionBeans = new ArrayList<>();
            if (originSectionsBean != null) {
                if (!StringUtils.isEmpty(originSectionsBean.getMangaWords())) {
                    sectionBeans.addAll(originSectionsBean.getMangaWords());
                }
                if (!StringUtils.isEmpty(originSectionsBean.getMangaEpisode())) {
                    sectionBeans.addAll(originSectionsBean.getMangaEpisode());
                }
                if (!StringUtils.isEmpty(originSectionsBean.getMangaRolls())) {
                    sectionBeans.addAll(originSectionsBean.getMangaRolls());
                }
            }
            if (!StringUtils.isEmpty(sectionBeans)) {
                OfflineCartoonDao.updateSectionSorts(sectionBeans, 0);
            }
        }

        return OfflineCartoonDao.getOfflineDetails(mangaId, 0);
    }

    /**
     * Stores the sections along with the manga's name and cover under type 0.
     */
    public static void saveSections(int mangaId, String name, String cover, List<MangaSectionEntity> sections) {
        OfflineCartoonDao.saveSections(mangaId, name, cover, sections, 0);
    }

    /**
     * Empty input returns at once. On the main thread the removal runs on an io thread, and this
     * method returns before it finishes.
     */
    public static void removeSections(final ArrayList<Integer> sectionIds) {
        if (StringUtils.isEmpty(sectionIds)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                    removeSectionList(sectionIds);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else {
            removeSectionList(sectionIds);
        }
    }

    private static void removeSectionList(ArrayList<Integer> sectionIds) {
        // Each id in the list is passed to removeSectionEntry as its mangaId argument, which
        // removes that id's files and rows.
        for (Integer integer : sectionIds) {
            removeSectionEntry(integer);
        }
    }

    public static void removeSection(final int mangaId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                    removeSectionEntry(mangaId);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else {
            removeSectionEntry(mangaId);
        }
    }

    /**
     * The cached file URLs are fetched first, then the type 0 records are deleted.
     */
    private static void removeSectionEntry(int mangaId) {
        CacheFileStore.removeCachedFiles(loadSectionUrls(mangaId), mangaId);
        OfflineCartoonDao.deleteManga(mangaId, 0);
    }

    /**
     * Same threading rule as removeSections: main-thread callers have the work moved to an io
     * thread, others run it inline.
     */
    public static void clearSectionState(final int mangaId, final int mangaSectionId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                    clearSectionStateNow(mangaId, mangaSectionId);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else {
            clearSectionStateNow(mangaId, mangaSectionId);
        }
    }

    /**
     * Reads the section's stored text path first so its cached file can be removed, then deletes
     * the section row.
     */
    private static void clearSectionStateNow(int mangaId, int sectionId) {
        CacheFileStore.removeCachedSection(loadSectionText(mangaId, sectionId), mangaId, sectionId);
        OfflineCartoonDao.deleteSection(mangaId, sectionId, 0);
    }

    public static void saveDetails(ArrayList<MangaDetailBean> newDetails) {
        // Updates stored manga info from the given details under type 0.
        OfflineCartoonDao.updateMangaInfo(newDetails, 0);
    }
}
