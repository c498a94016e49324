/*
 * Stores per-manga sets of chapter ids in PaySectionStore, keyed by manga and pay index.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.cache.PaySectionStore;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterIndexFacade {
    public static void setChapterIndex(int mangaId, int payIndex, int unSignIndex) {
        PaySectionStore.savePaySection(mangaId, payIndex, unSignIndex);
    }

    /**
     * Existing rows for this manga and pay index are deleted first, so the map replaces the set
     * instead of adding to it.
     */
    public static void replaceChapterIndex(int mangaId, int payIndex, HashMap<String, Integer> signMap) {
        PaySectionStore.deletePaySections(mangaId, payIndex);
        PaySectionStore.savePaySections(mangaId, payIndex, signMap);
    }

    /**
     * Each id becomes a string key with value 1; when no ids are stored the result is an empty
     * map, not null.
     */
    public static HashMap<String, Integer> loadChapterIndexMap(int mangaId, int payIndex) {
        HashMap<String, Integer> ret = new HashMap<>();
        ArrayList<Integer> ids = PaySectionStore.getPaySections(mangaId, payIndex);
        if (ids != null) {
            for (Integer id : ids) {
                ret.put("" + id, 1);
            }
        }
        return ret;
    }
}
