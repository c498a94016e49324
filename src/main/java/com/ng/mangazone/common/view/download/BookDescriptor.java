/*
 * Holds what a tab view builds from: tab labels and page views, which must match in count,
 * optional icon resource ids per tab, and the page index to open on. Labels and views have
 * setters; icons and the selected index are only read.
 */
package com.ng.mangazone.common.view.download;

import android.view.View;

import com.ng.mangazone.base.Descriptor;

import java.util.ArrayList;

public class BookDescriptor implements Descriptor {
    private ArrayList<String> labels;
    private ArrayList<View> views;
    private int selectedIndex = 0;
    private float ratio = 0.5f;
    private ArrayList<Integer> icons;

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ArrayList<Integer> getIcons() {
        return icons;
    }
}
