/*
 * Carries the facial groups that a FacialView shows, together with the listener that receives
 * selections, as one Descriptor. Each group has a title, an index and its list of facial beans.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.FacialBean;

import java.util.ArrayList;

public class FacialDataHolder implements Descriptor {

    private ArrayList<FacialGroup> groups;
    private FacialView.FacialSelectListener listener;

    public FacialView.FacialSelectListener getListener() {
        return listener;
    }

    public void setListener(FacialView.FacialSelectListener listener) {
        this.listener = listener;
    }

    public ArrayList<FacialGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<FacialGroup> groups) {
        this.groups = groups;
    }

    /**
     * An inner, non-static class, so every group has to be created through an existing
     * FacialDataHolder instance.
     */
    public class FacialGroup {

        private String title;
        /**
         * Starts at -1, outside any valid list position, and has no setter in this class.
         */
        private int index = -1;
        private ArrayList<FacialBean> facials;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

        public ArrayList<FacialBean> getFacials() {
            return facials;
        }

        public void setFacials(ArrayList<FacialBean> facials) {
            this.facials = facials;
        }
    }
}
