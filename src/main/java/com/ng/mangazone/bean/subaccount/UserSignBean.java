/*
 * Serializable wrapper for one success flag exposed through isSuccess and setSuccess, reading
 * false until set.
 */
package com.ng.mangazone.bean.subaccount;

import java.io.Serializable;

/**
 * 关于签到
*/
public class UserSignBean implements Serializable {

	private static final long serialVersionUID = -1037313536582634554L;

	private boolean IsSuccess;

	public boolean isSuccess() {
		return IsSuccess;
	}

	public void setSuccess(boolean success) {
		IsSuccess = success;
	}
	
	
}
