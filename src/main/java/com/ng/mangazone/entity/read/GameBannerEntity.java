/*
 * Shared display model for two kinds of item: a home banner and a game gift pack. Each constructor
 * fills only its own group of fields. The HomeBannerBean one sets type, id, image, title, url and
 * display duration. The HotGiftItemBean and GameHotGiftItemEntity ones set id and the pack fields.
 * Fields outside the filled group stay null or 0, so type is 0 for gift items.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.HomeBannerBean;
import com.ng.mangazone.bean.read.HotGiftItemBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class GameBannerEntity implements Serializable {

	private static final long serialVersionUID = 5784794945355806334L;

	private int type;// 1为漫画 2为url 3为话题 4直播 5游邀大礼包 6发现
	
	private String title;// title
	
	private String imgUrl;// 图片url
	
	private String id;
	
	private String url;
	
	//礼包的图标
	private String packHeadIcon;
	private String packName;
	private String packContent;
	private String packIntroduction;
	/**
	 * Set only from a HomeBannerBean, so it is 0 for gift-pack instances.
	 */
	private int showDurationMillisecond;
	

	public GameBannerEntity() {

	}

	public GameBannerEntity(HomeBannerBean bean) {
		if (bean == null) {
			return;
		}
		this.type = bean.getType();
		this.id = StringUtils.toStringOrEmpty(bean.getId());
		this.imgUrl = StringUtils.toStringOrEmpty(bean.getImgUrl());
		this.title = StringUtils.toStringOrEmpty(bean.getTitle());
		this.url = StringUtils.toStringOrEmpty(bean.getUrl());
		// Copied as an int without any check, so 0 or negative values pass through unchanged.
		this.showDurationMillisecond = bean.getShowDurationMillisecond();
	}
	
	/**
	 * Builds a pack from a HotGiftItemBean whose gift content is a list of strings.
	 */
	public GameBannerEntity(HotGiftItemBean bean) {
		if (bean == null) {
			return;
		}
		this.id = StringUtils.toStringOrEmpty(bean.getGiftId());
		this.packHeadIcon = StringUtils.toStringOrEmpty(bean.getIcon());//图标
		this.packName = StringUtils.toStringOrEmpty(bean.getName());
		this.packContent = StringUtils.toStringOrEmpty(bean.getGiftName());
		// 礼包内容以逗号拼接
		if(!StringUtils.isEmpty(bean.getGiftContent())){
			  // For example, content ["A","B","C"] becomes "A,B,C", and the index check skips the
			  // comma after the last item, so ["A"] gives "A". An empty or missing list leaves
			  // packIntroduction null rather than "".
			  StringBuilder builder =new StringBuilder();
			 for(int i=0;i<bean.getGiftContent().size();i++){
				 String gift =bean.getGiftContent().get(i);
				 builder.append(gift);
				 if(i<bean.getGiftContent().size()-1){
					 builder.append(",");
				 }
			 }
			 this.packIntroduction = StringUtils.toStringOrEmpty(builder.toString());
		}
	}
	
	
    /**
     * Fills the same pack fields as the HotGiftItemBean path. Here the gift content is already a
     * single String, so it is copied without joining.
     */
    public GameBannerEntity(GameHotGiftItemEntity bean){
    	if (bean == null) {
			return;
		}
    	 this.id = StringUtils.toStringOrEmpty(bean.getGiftId());
    	 this.packHeadIcon = StringUtils.toStringOrEmpty(bean.getIcon());//图标
    	 this.packName = StringUtils.toStringOrEmpty(bean.getName());
    	 this.packContent = StringUtils.toStringOrEmpty(bean.getGiftName());
    	 this.packIntroduction = StringUtils.toStringOrEmpty(bean.getGiftContent());
   
     }
	public int getShowDurationMillisecond() {
		return showDurationMillisecond;
	}
	public void setShowDurationMillisecond(int showDurationMillisecond) {
		this.showDurationMillisecond = showDurationMillisecond;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackContent() {
		return packContent;
	}

	public void setPackContent(String packContent) {
		this.packContent = packContent;
	}

	public String getPackHeadIcon() {
		return packHeadIcon;
	}

	public void setPackHeadIcon(String packHeadIcon) {
		this.packHeadIcon = packHeadIcon;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getPackIntroduction() {
		return packIntroduction;
	}

	public void setPackIntroduction(String packIntroduction) {
		this.packIntroduction = packIntroduction;
	}

	
	
}
