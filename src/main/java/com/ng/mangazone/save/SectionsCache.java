/*
 * Caches a manga's section lists as JSON in JsonStoreFacade under 16 and the manga id, and reads
 * them back as GetSectionsBean. saveSections serializes a bean with FastJson while
 * saveSectionsJson stores text as given, so both write the same entry and the last write wins.
 * getSectionsWithNewest clears the newest flag on sections the user has clicked, using ids from
 * ClickSectionStore, which markSectionRead fills with a server-time stamp. getSection searches the
 * cached lists for one section id.
 */
package com.ng.mangazone.save;

import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.save.cache.ClickSectionStore;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.util.ArrayList;

public class SectionsCache {


    /**
     * 保存目录信息（带漫画ID）
     *
     * @param mangaId
     * @param item
     */
    public static void saveSections(int mangaId, GetSectionsBean item) {
        // A null bean is skipped, so the stored JSON is not overwritten.
        if (item == null) {
            return;
        }
        String string = FastJsonTools.toJson(item);
        JsonStoreFacade.saveJson(string, 16, mangaId);
    }

    /**
     * 保存目录信息(全部JSON)
     *
     * @param mangaId
     * @param item
     */

    public static void saveSectionsJson(int mangaId, String item) {
        JsonStoreFacade.saveJson(item, 16, mangaId);
    }

    /**
     * 获取目录信息
     *
     * @param mangaId
     * @return
     */

    public static GetSectionsBean getSections(int mangaId) {
        String json = JsonStoreFacade.loadJson(16, mangaId);
        // Blank or missing JSON gives null rather than an empty bean.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return FastJsonTools.fromJson(json, GetSectionsBean.class);
    }


    public static GetSectionsBean getSectionsWithNewest(int mangaId) {
        String json = JsonStoreFacade.loadJson(16, mangaId);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        GetSectionsBean item = FastJsonTools.fromJson(json, GetSectionsBean.class);
        if (item == null) {
            return null;
        }
        // One clicked list is shared by all three calls, and each call removes the ids it matched.
        // So an id cleared in the words list is not matched again in the episode or roll lists.
        ArrayList<Integer> dateBeanArrayList = ClickSectionStore.getClickSections(mangaId);
        removeNewestFlags(dateBeanArrayList, item.getMangaWords());
        removeNewestFlags(dateBeanArrayList, item.getMangaEpisode());
        removeNewestFlags(dateBeanArrayList, item.getMangaRolls());

        return item;
    }

    /**
     * Sets sectionIsNewest to 0 on each section flagged 1 whose id is in clickedSections, then
     * removes those ids from the caller's list. For example, with clicked [5, 9] and newest
     * sections 5 and 7, section 5 is cleared, 7 keeps its flag, and clicked becomes [9]. An empty
     * list on either side returns at once.
     */
    public static void removeNewestFlags(ArrayList<Integer> clickedSections, ArrayList<MangaSectionBean> sections) {
        if (StringUtils.isEmpty(sections) || StringUtils.isEmpty(clickedSections)) {
            return;
        }
        // Matched ids are collected first and removed from clickedSections only after the scan.
        ArrayList<Integer> temp = new ArrayList<>();
        for (MangaSectionBean sectionBean : sections) {
            if (sectionBean.getSectionIsNewest() == 1) {
                for (int i : clickedSections) {// 如果本地缓存的去掉服务器最新的标识，并且标识值+部数id保存到List中
                    if (i == sectionBean.getSectionId()) {
                        temp.add(i);
                        sectionBean.setSectionIsNewest(0);
                        break;
                    }
                }
            }
        }

        for (int i : temp) {// 把List中添加的值从，全局的本地缓存的列表中去掉。
            // Integer.valueOf makes remove drop the element by value; passing the plain int would
            // remove by index instead.
            clickedSections.remove(Integer.valueOf(i));
        }
    }

    /**
     * Checks words, then rolls, then episodes, and returns the first section with a matching id.
     * It returns null when no section matches or nothing is cached.
     */
    public static MangaSectionBean getSection(int mangaId, int sectionId) {
        String json = JsonStoreFacade.loadJson(16, mangaId);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        GetSectionsBean getSectionsBean = FastJsonTools.fromJson(json, GetSectionsBean.class);
        if (getSectionsBean == null) {
            return null;
        }

        MangaSectionBean sectionBean = null;
        if (getSectionsBean.getMangaWords() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaWords()) {
                if (bean.getSectionId() == sectionId) {
                    sectionBean = bean;
                    break;
                }
            }
        }

        if (sectionBean == null && getSectionsBean.getMangaRolls() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaRolls()) {
                if (bean.getSectionId() == sectionId) {
                    sectionBean = bean;
                    break;
                }
            }
        }
        if (sectionBean == null && getSectionsBean.getMangaEpisode() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaEpisode()) {
                if (bean.getSectionId() == sectionId) {
                    sectionBean = bean;
                    break;
                }
            }
        }
        return sectionBean;
    }

    public static void markSectionRead(int sectionId, int isCartoon) {
        // The click time is stored as the string form of TimeSyncHelper's server time.
        ClickSectionStore.saveClickSection(sectionId, isCartoon, String.valueOf(TimeSyncHelper.getCurrentServerTime()));
    }
}
