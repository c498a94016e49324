/*
 * Holds one hot club's id, name, icon, intro and message count, copied from a HotClubBean. Each
 * text field passes through StringUtils.toStringOrEmpty and starts as an empty string, so a null
 * bean or the no-argument constructor leaves every text field empty and messageNum at 0.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.HotClubBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class GameHotClubEntity implements Serializable {
	
	private static final long serialVersionUID = 8231274217074739887L;

	public GameHotClubEntity(){
		
	}
	public GameHotClubEntity(HotClubBean bean){
		if(bean != null){
			
			this.id = StringUtils.toStringOrEmpty(bean.getId());
			
			this.name = StringUtils.toStringOrEmpty(bean.getName());
			
			this.icon = StringUtils.toStringOrEmpty(bean.getIcon());

			this.intro = StringUtils.toStringOrEmpty(bean.getIntro());
			
			// messageNum is copied unchanged, with no normalisation.
			this.messageNum = bean.getMessageNum();
			
		}
	}
	
	public int getMessageNum() {
		return messageNum;
	}


	public void setMessageNum(int messageNum) {
		this.messageNum = messageNum;
	}


	private String id = "";
	
	private String name = "";
	
	private String intro = "";

	private String icon = "";
	
	private int messageNum = 0;

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getIntro() {
		return intro;
	}


	public void setIntro(String intro) {
		this.intro = intro;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}

}
