/*
 * Serializable holder for an int type and a list of int arrays, with plain accessors and no logic.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class MHRImgSliceInfoBean implements Serializable {

	private static final long serialVersionUID = -6805349990704757785L;

	private int type;
	private ArrayList<int[]> coordinateInfo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<int[]> getCoordinateInfo() {
		return coordinateInfo;
	}

	public void setCoordinateInfo(ArrayList<int[]> coordinateInfo) {
		this.coordinateInfo = coordinateInfo;
	}

	@Override
	public String toString() {
		// coordinateInfo prints through ArrayList.toString, so each int[] shows as its type and
		// hash rather than its values.
		return "MHRImgSliceInfoBean{" +
				"type=" + type +
				", coordinateInfo=" + coordinateInfo +
				'}';
	}
}
