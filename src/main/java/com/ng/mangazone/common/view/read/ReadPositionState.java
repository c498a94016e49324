/*
 * Holds the page list for a reader view together with the current position and whether the next
 * move should scroll smoothly. Callers grow the list with prependEntities or appendEntities, which
 * both go through insertEntities. That method drops repeated pages, splits pages that carry
 * coordinate info into one entry per coordinate, and then moves currentPosition to the joint
 * between the new and the old entries. setCurrentPosition and setCurrentEntity later move the
 * position within the list that has been built.
 */
package com.ng.mangazone.common.view.read;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.entity.read.ReadMangaEntity;

import java.util.ArrayList;

public class ReadPositionState implements Descriptor {

    private int currentPosition;
    private int startIndex;
    private ArrayList<ReadMangaEntity> entities = new ArrayList<>();
    private boolean smoothScroll = true;
    private ReadMangaEntity currentEntity;
    /**
     * No setter exists, so page numbers always follow the app's count, as in the left-right view.
     */
    private boolean appCurRead = true;

    public boolean isAppCurRead() {
        return appCurRead;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Out-of-range values are ignored, so the position always stays a valid index once the list is
     * non-empty. For example, with 5 entries, 5 or -1 leave the old position unchanged.
     */
    public ReadPositionState setCurrentPosition(int currentPosition) {
        if (currentPosition >= 0 && currentPosition < entities.size()) {
            this.currentPosition = currentPosition;
        }
        return this;
    }

    public ReadPositionState setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public ArrayList<ReadMangaEntity> getEntities() {
        return entities;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public ReadPositionState setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    /**
     * The entity is stored even when it is not found. The position moves only to the first entry
     * that equals it; with no match it keeps its old value.
     */
    public ReadPositionState setCurrentEntity(ReadMangaEntity entity) {
        currentEntity = entity;
        for (int i = 0; i < entities.size(); i++) {
            ReadMangaEntity current = entities.get(i);
            if (entity != null && entity.equals(current)) {
                currentPosition = i;
                break;
            }
        }
        return this;
    }

    public ReadPositionState prependEntities(ArrayList<ReadMangaEntity> prependEntities) {
        return insertEntities(prependEntities, true);
    }

    public ReadPositionState appendEntities(ArrayList<ReadMangaEntity> appendEntities) {
        return insertEntities(appendEntities, false);
    }

    /**
     * The caller's list is copied first, so the steps below never change it. inverse true puts the
     * result in front of the existing entries, and false puts it after them.
     */
    public ReadPositionState insertEntities(ArrayList<ReadMangaEntity> insertEntities, boolean inverse) {
        ArrayList<ReadMangaEntity> tmpEntities = new ArrayList<>();
        tmpEntities.addAll(insertEntities);
        ReadMangaEntity tmpPrevEntie = null;
        boolean smoothScroll = true;
        for (int i = 0; i < tmpEntities.size(); i++) {
            ReadMangaEntity tmpReadEntity = tmpEntities.get(i);
            // A page is dropped when it and the page before it are both at TOP, have the same
            // serverCurRead, and have equal readPic and hostList. After a removal, i is stepped
            // back, so the next entry is compared with the same kind of page.
            if (tmpPrevEntie != null && tmpPrevEntie.getPicLocation() == ReadLocationType.TOP && tmpReadEntity.getPicLocation() == ReadLocationType.TOP
                    && tmpReadEntity.getServerCurRead() == tmpPrevEntie.getServerCurRead()) {
                if (tmpReadEntity.getReadPic().equals(tmpPrevEntie.getReadPic()) && tmpReadEntity.getHostList().equals(tmpPrevEntie.getHostList())) {
                    tmpEntities.remove(i);
                    i--;
                    smoothScroll = false;
                }
            }
            tmpPrevEntie = tmpReadEntity;
        }
        // Any dropped duplicate turns off smooth scrolling for this update.
        setSmoothScroll(smoothScroll);

        for (int i = 0; i < tmpEntities.size(); i++) {
            ReadMangaEntity tmpReadEntity = tmpEntities.get(i);
            // Only entries of type 1 with no bitmap location and a non-empty coordinate list are
            // split. Each one is replaced by one clone per coordinate, and each clone gets its
            // coordinate index through setLocationInt.
            if (tmpReadEntity.getBitmapLocation() == null && tmpReadEntity.getType() == 1) {
                if (tmpReadEntity.getCoordinateInfo() != null && tmpReadEntity.getCoordinateInfo().size() > 0) {
                    ArrayList<ReadMangaEntity> tmpAddEntities = new ArrayList<>();
                    for (int index = 0; index < tmpReadEntity.getCoordinateInfo().size(); index++) {
                        ReadMangaEntity tmpEntity = (ReadMangaEntity) tmpReadEntity.clone();
                        tmpEntity.setLocationInt(index);
                        tmpEntity.setBitmapLocation(tmpEntity.getCoordinateInfo());
                        tmpAddEntities.add(tmpEntity);
                    }
                    tmpEntities.remove(i);
                    tmpEntities.addAll(i, tmpAddEntities);
                    // Moves i past the clones just inserted. With 3 coordinates at index 2, the
                    // clones fill indexes 2 to 4, i becomes 4, and the loop continues at 5.
                    i += tmpAddEntities.size() - 1;
                }
            }
        }

        if (inverse) {
            // The position becomes the last inserted entry, the one just before the old first
            // entry. For example, prepending 4 entries gives position 3, and the old first entry
            // moves to index 4.
            this.currentPosition = tmpEntities.size() - 1;
            this.entities.addAll(0, tmpEntities);
        } else {
            if (tmpEntities.size() > 0) {
                // The position becomes the first appended entry, which is the old size. It moves
                // only when something is actually added.
                this.currentPosition = this.entities.size();
            }
            this.entities.addAll(tmpEntities);
        }
        return this;
    }
}
