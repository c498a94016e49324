/*
 * Serializable holder for an int t and a list of int arrays, with no logic.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class ImgSliceInfoBean implements Serializable {

	private static final long serialVersionUID = -6805349990704757785L;
	
	private int t;
	private ArrayList<int[]> ci;
	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public ArrayList<int[]> getCi() {
		return ci;
	}

	public void setCi(ArrayList<int[]> ci) {
		this.ci = ci;
	}

	@Override
	public String toString() {
		// ArrayList.toString prints each int[] as its type and hash, not its numbers.
		return "ImgSliceInfoBean [t=" + t + ", ci=" + ci + "]";
	}
}
