/*
 * Serializable holder for a single int gain status, which defaults to 0 until set and is never
 * interpreted here.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GainReadingCouponBean implements Serializable {

	private static final long serialVersionUID = -8556419996672826099L;
	private int gainStatus;

	public int getGainStatus() {
		return gainStatus;
	}

	public void setGainStatus(int gainStatus) {
		this.gainStatus = gainStatus;
	}

}
