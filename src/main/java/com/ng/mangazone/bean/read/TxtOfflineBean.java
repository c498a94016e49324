/*
 * Holds one section's offline record: section id, name and sort; volume id, sort and name; and a
 * download state. It can be built empty, in which case downloadState starts at 4, or copied field
 * by field from a TxtOfflineEntity. Copying overwrites that starting value with the entity's own
 * state.
 */
package com.ng.mangazone.bean.read;

import com.ng.mangazone.entity.read.TxtOfflineEntity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the runtime derives one from the class shape. Any member change
 * alters it.
 */
public class TxtOfflineBean implements Serializable {
    private long sectionId;
    private String sectionName;
    private int sectionSort;
    private long volumeId;//卷ID
    private int volumeSort;//卷的序号
    private String volumeName;//卷的标题名
    /**
     * The 4 applies only after the no-argument constructor. The copy constructor always replaces
     * it.
     */
    private int downloadState = 4;

    /**
     * Leaves every field at Java's default except downloadState, which keeps its initializer
     * value.
     */
    public TxtOfflineBean() {

    }

    /**
     * TxtOfflineEntity转TxtOfflineBean
     *
     * @param offlineEntity
     */
    public TxtOfflineBean(TxtOfflineEntity offlineEntity) {
        // Reads each field from offlineEntity once, so a null argument throws NullPointerException
        // here. Later changes to the entity's fields do not affect this bean.
        this.sectionId = offlineEntity.getSectionId();
        this.sectionName = offlineEntity.getSectionName();
        this.sectionSort = offlineEntity.getSectionSort();
        this.volumeId = offlineEntity.getVolumeId();
        this.volumeSort = offlineEntity.getVolumeSort();
        this.volumeName = offlineEntity.getVolumeName();
        this.downloadState = offlineEntity.getDownloadState();
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public int getVolumeSort() {
        return volumeSort;
    }

    public void setVolumeSort(int volumeSort) {
        this.volumeSort = volumeSort;
    }

    public long getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
