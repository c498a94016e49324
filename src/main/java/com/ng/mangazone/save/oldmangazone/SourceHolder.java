/*
 * Mutable holder that pairs a MangaSource with an integer position, which starts at 0.
 */
package com.ng.mangazone.save.oldmangazone;

public class SourceHolder {
    private MangaSource source;
    private int position = 0;

    public void setSource(MangaSource source) {
        this.source = source;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
