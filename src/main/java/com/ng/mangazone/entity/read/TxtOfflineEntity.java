/*
 * Represents one novel chapter in the multi-select cache list, pairing chapter and volume identity
 * with selection flags and a download state. A TxtOfflineBean supplies the download state. A
 * TxtBookWordBean supplies the authority value instead and leaves downloadState at -1. The flags
 * gone, select and tagSelect start false and change only through their setters. Neither
 * constructor checks for a null bean, so null throws NullPointerException at the first getter
 * call.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.TxtBookWordBean;
import com.ng.mangazone.bean.read.TxtOfflineBean;

import java.io.Serializable;

/**
 * 小说缓存章节多选使用
 */

public class TxtOfflineEntity implements Serializable {
	// General 公共部分
	private long sectionId;
	private String sectionName;
	private int sectionSort;
	private long volumeId;

	private String volumeName;
	private int volumeSort;
	private int authority;
	//选择有关
	private boolean gone;
	private boolean select;
	private boolean tagSelect;
	
	// 下载分类
	private int downloadState;
	
	public TxtOfflineEntity(TxtOfflineBean interfaceBean) {
		super();
		// -1 is written first and then overwritten by the bean's value below, so on this path the
		// preset has no lasting effect.
		downloadState = -1;
		sectionId = interfaceBean.getSectionId();
		sectionName = interfaceBean.getSectionName();
		sectionSort = interfaceBean.getSectionSort();
		volumeId = interfaceBean.getVolumeId();
		volumeName = interfaceBean.getVolumeName();
		volumeSort = interfaceBean.getVolumeSort();
		// authority is not copied on this path and stays 0.
		downloadState = interfaceBean.getDownloadState();
	}

	public TxtOfflineEntity(TxtBookWordBean word) {
		super();
		// Here -1 stays, because TxtBookWordBean supplies no download state.
		downloadState = -1;
		sectionId = word.getSectionId();
		sectionName = word.getSectionName();
		sectionSort = word.getSectionSort();
		volumeId = word.getVolumeId();
		volumeName = word.getVolumeName();
		volumeSort = word.getVolumeSort();
		// This path is the only one that fills authority.
		authority = word.getAuthority();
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

	public int getSectionSort() {
		return sectionSort;
	}

	public void setSectionSort(int sectionSort) {
		this.sectionSort = sectionSort;
	}

	public boolean isGone() {
		return gone;
	}

	public void setGone(boolean gone) {
		this.gone = gone;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isTagSelect() {
		return tagSelect;
	}

	public void setTagSelect(boolean tagSelect) {
		this.tagSelect = tagSelect;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}
}
