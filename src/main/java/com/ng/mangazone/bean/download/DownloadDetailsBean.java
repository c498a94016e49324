/*
 * Holds one download chapter's name, progress value and selection flag as plain fields with
 * getters and setters and no logic.
 */
package com.ng.mangazone.bean.download;

import java.io.Serializable;

/**
 * 下载章节信息实体类
 */
public class DownloadDetailsBean implements Serializable {

    private static final long serialVersionUID = -5547191470196901664L;

    private String chapter_name;
    /**
     * Stored as given with no range check.
     */
    private int progress;
    /**
     * Defaults to false; its accessor pair is isSelected() and setSelected(boolean), following
     * boolean bean naming.
     */
    private boolean isSelected;// 是否被选中

    public String getChapter_name() {
        return chapter_name;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
