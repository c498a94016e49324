/*
 * Serializable wrapper for a single boolean that reads false until setSign(true) is called.
 */
package com.ng.mangazone.bean.subaccount;

import java.io.Serializable;

/**
 * 判断是否签到过
*/
public class IsSignBean implements Serializable {

	private static final long serialVersionUID = 6001121705349522742L;

	private boolean IsSign;

	public boolean isSign() {
		return IsSign;
	}

	public void setSign(boolean sign) {
		IsSign = sign;
	}
	
	
}
