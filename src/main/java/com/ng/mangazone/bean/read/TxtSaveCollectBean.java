/*
 * Serializable value object for a shelf (collect) change: a book id, a timestamp string, an update
 * type and a moment-display flag, each with a plain getter and setter and no defaults beyond
 * Java's zero and null.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 书架保存到服务器的model
 *
 */
public class TxtSaveCollectBean implements Serializable {

	private static final long serialVersionUID = 7903203063146736589L;
	private int bookId;

	//'lut':lastUpdateTimestamp 收藏时间
	private String lastUpdateTimestamp;

	private int updateType;

	private int isShowMoment;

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
		// Lists bookId, lastUpdateTimestamp and updateType but not isShowMoment.
		return "TxtSaveCollectBean{" +
				"bookId=" + bookId +
				", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
				", updateType=" + updateType +
				'}';
	}
}
