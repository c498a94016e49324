/*
 * Mutable holder for one range of the jump bar. select is changed in place, and nothing here
 * clears the other ranges, so a caller that switches the selection must clear the old entry
 * itself.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * One range of the chapter list's jump bar, from startPos to endPos, and whether it is selected.
 */
public class JumpSectionBean implements Serializable {
    private static final long serialVersionUID = 4676543500863060531L;
    /**
     * Nothing checks that startPos is at most endPos; both default to 0.
     */
    private int startPos;
    private int endPos;
    private boolean select;

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
