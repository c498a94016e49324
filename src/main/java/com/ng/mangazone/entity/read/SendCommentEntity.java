/*
 * Carries a comment to send, a user id and message text, copied from a SendCommentBean or set
 * directly; a null bean leaves userId 0 and message null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.SendCommentBean;

import java.io.Serializable;

public class SendCommentEntity implements Serializable{
	private static final long serialVersionUID = 1254331160377319386L;
	
	private int userId;
	
	private String message;
	
	public SendCommentEntity(){
		super();
	}
	
	public SendCommentEntity(SendCommentBean interfaceBean){
		super();
		if(interfaceBean == null){
			return;
		}
		userId = interfaceBean.getUserId();
		// Copied as returned, with no conversion.
		message = interfaceBean.getMessage();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
