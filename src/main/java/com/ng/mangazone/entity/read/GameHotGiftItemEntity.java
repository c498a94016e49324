/*
 * Copies a HotGiftItemBean into a serializable gift entry, passing each text field through
 * StringUtils.toStringOrEmpty and joining the gift content list into one comma-separated string.
 * Every text field except giftContent starts as an empty string. giftContent stays null unless the
 * bean carries a non-empty content list or a setter assigns it.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.HotGiftItemBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class GameHotGiftItemEntity implements Serializable {

	public GameHotGiftItemEntity() {

	}
	
	public GameHotGiftItemEntity(HotGiftItemBean bean){
		
		if(bean != null){
			this.id = StringUtils.toStringOrEmpty(bean.getId());
			
			this.name = StringUtils.toStringOrEmpty(bean.getName());
			
			this.icon = StringUtils.toStringOrEmpty(bean.getIcon());
			
			this.giftId = StringUtils.toStringOrEmpty(bean.getGiftId());
			
			this.giftIntro = StringUtils.toStringOrEmpty(bean.getGiftIntro());
			
			this.giftName = StringUtils.toStringOrEmpty(bean.getGiftName());
			
			// The join puts a comma between items but not after the last one: a list of "a", "b",
			// "c" becomes "a,b,c", and a single item is kept with no comma. Each element goes
			// through StringBuilder.append, so a null element shows up as the text "null".
			if(!StringUtils.isEmpty(bean.getGiftContent())){
				
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < bean.getGiftContent().size(); i++ ){
					
					sb.append(bean.getGiftContent().get(i));
					if(i < bean.getGiftContent().size() - 1){
						sb.append(",");
					}
				}
				this.giftContent = StringUtils.toStringOrEmpty(sb.toString());
			}
		}
		
	}

	private String id = "";

	private String name = "";

	private String icon = "";

	private String giftId = "";

	private String giftName = "";

	private String giftIntro = "";

	/**
	 * Unlike the other text fields, this one has no empty-string default and starts null.
	 */
	private String giftContent;
	
	public String getGiftContent() {
		return giftContent;
	}

	public void setGiftContent(String giftContent) {
		this.giftContent = giftContent;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftIntro() {
		return giftIntro;
	}

	public void setGiftIntro(String giftIntro) {
		this.giftIntro = giftIntro;
	}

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

}
