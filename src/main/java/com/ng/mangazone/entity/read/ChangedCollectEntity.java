/*
 * Holds one entry of a collection list: an int collectType, a slot for a manga record, a slot for
 * a text book record, and two flags, select and detailLoadSuccess, that start false.
 */
package com.ng.mangazone.entity.read;

import java.io.Serializable;

public class ChangedCollectEntity implements Serializable{

    private static final long serialVersionUID = 1229700218722465164L;

    /**
     * Not checked against the two info slots; either slot can be null whatever value this holds.
     */
    private int collectType;

    private CollectInfoEntity mangaCollectInfo;

    private TxtCollectInfoEntity bookCollectInfo;


    /**
     * Both flags are serialized with the record, so a restored entry keeps its selection and load
     * state.
     */
    private boolean select = false;
    private boolean detailLoadSuccess = false;


    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public CollectInfoEntity getMangaCollectInfo() {
        return mangaCollectInfo;
    }

    public void setMangaCollectInfo(CollectInfoEntity mangaCollectInfo) {
        this.mangaCollectInfo = mangaCollectInfo;
    }

    public TxtCollectInfoEntity getBookCollectInfo() {
        return bookCollectInfo;
    }

    public void setBookCollectInfo(TxtCollectInfoEntity bookCollectInfo) {
        this.bookCollectInfo = bookCollectInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDetailLoadSuccess() {
        return detailLoadSuccess;
    }

    public void setDetailLoadSuccess(boolean detailLoadSuccess) {
        this.detailLoadSuccess = detailLoadSuccess;
    }
}
