/*
 * Holds one entry of a read history list, pairing an int readhistoryType with a manga record or a
 * text book record. It adds display state: last, titleView, showTitleSpace, select and
 * detailLoadSuccess. The class only stores values, and nothing here links the type to the record
 * that is set.
 */
package com.ng.mangazone.entity.read;

import java.io.Serializable;

public class ChangedReadhistoryEntity implements Serializable {

    private static final long serialVersionUID = 4476341309003384425L;

    private int readhistoryType;
    /**
     * Either record may be null; readhistoryType is not checked against them.
     */
    private ReadhistoryInfoEntity mangaReadhistory;
    //txt
    private TxtReadhistoryInfoEntity bookReadhistory;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Null until setTitleView is called.
     */
    public String getTitleView() {
        return titleView;
    }

    public void setTitleView(String titleView) {
        this.titleView = titleView;
    }

    public boolean isShowTitleSpace() {
        return showTitleSpace;
    }

    public void setShowTitleSpace(boolean showTitleSpace) {
        this.showTitleSpace = showTitleSpace;
    }

    /**
     * These initializers run at construction even though they sit below the accessors that use
     * them, so last, showTitleSpace, select and detailLoadSuccess all start false.
     */
    private boolean last = false;
    private String titleView;
    private boolean showTitleSpace = false;
    private boolean select = false;
    private boolean detailLoadSuccess = false;

    public int getReadhistoryType() {
        return readhistoryType;
    }

    public void setReadhistoryType(int readhistoryType) {
        this.readhistoryType = readhistoryType;
    }

    public ReadhistoryInfoEntity getMangaReadhistory() {
        return mangaReadhistory;
    }

    public void setMangaReadhistory(ReadhistoryInfoEntity mangaReadhistory) {
        this.mangaReadhistory = mangaReadhistory;
    }

    public TxtReadhistoryInfoEntity getBookReadhistory() {
        return bookReadhistory;
    }

    public void setBookReadhistory(TxtReadhistoryInfoEntity bookReadhistory) {
        this.bookReadhistory = bookReadhistory;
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
