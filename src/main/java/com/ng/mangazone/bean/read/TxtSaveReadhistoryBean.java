/*
 * Serializable value object for one reading-history change: book id, section id and the location
 * within it, timestamp, update type and moment flag, each stored and returned unchanged by plain
 * accessors.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class TxtSaveReadhistoryBean implements Serializable {
	private static final long serialVersionUID = -6091344246327670226L;

	//'bi':bookId 书籍id
	private int bookId;

	/**
	 * The section id is a long while bookId is an int, the same widths as in
	 * TxtReadhistoryInfoBean.
	 */
	private long sectionId;

	//'rl':sectionLocation 阅读位置
	private long sectionLocation;

	//'lut':lastUpdateTimestamp 阅读时间
	private String lastUpdateTimestamp;

	/**
	 * Since an int field defaults to 0 and its comment maps 0 to add, a bean whose update type is
	 * never set reads as an add.
	 */
	private int updateType;  //更新方法类型  0添加 1删除


	private int isShowMoment; //标记‘有你更新，我知道’是否显示


	public int getIsShowMoment() {
		return isShowMoment;
	}

	public void setIsShowMoment(int isShowMoment) {
		this.isShowMoment = isShowMoment;
	}


	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getSectionLocation() {
		return sectionLocation;
	}

	public void setSectionLocation(long sectionLocation) {
		this.sectionLocation = sectionLocation;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	@Override
	public String toString() {
		// Prints every field except isShowMoment.
		return "TxtSaveReadhistoryBean{" +
				"bookId=" + bookId +
				", sectionId=" + sectionId +
				", sectionLocation=" + sectionLocation +
				", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
				", updateType=" + updateType +
				'}';
	}
}
