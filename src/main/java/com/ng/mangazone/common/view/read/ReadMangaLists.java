/*
 * Keeps two lists of ReadMangaEntity, one for previous entries and one for next entries, behind a
 * Descriptor. Each list object is created once and only its contents are replaced, so a list taken
 * earlier from a getter sees later updates.
 */
package com.ng.mangazone.common.view.read;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.ReadMangaEntity;

import java.util.ArrayList;

public class ReadMangaLists implements Descriptor {

    //previous ReadMangaEntities
    private ArrayList<ReadMangaEntity> prevEntities = new ArrayList<>();

    //next ReadMangaEntities
    private ArrayList<ReadMangaEntity> nextEntities = new ArrayList<>();

    public ArrayList<ReadMangaEntity> getPrevEntities() {
        return prevEntities;
    }

    public ArrayList<ReadMangaEntity> getNextEntities() {
        return nextEntities;
    }

    /**
     * A null argument leaves the current contents as they are; otherwise the list is cleared and
     * refilled with a copy of the given elements.
     */
    public void setNextEntities(ArrayList<ReadMangaEntity> readMangaEntities) {
        if (readMangaEntities != null) {
            nextEntities.clear();
            nextEntities.addAll(readMangaEntities);
        }
    }

    public void setPrevEntities(ArrayList<ReadMangaEntity> readMangaEntities) {
        if (readMangaEntities != null) {
            prevEntities.clear();
            prevEntities.addAll(readMangaEntities);
        }
    }
}
