/*
 * Converts one GetGameCenterBean.GameHomeThemeBean into a serializable theme entity for a section
 * of the game home screen. The bean constructor copies the type and isMore values, then builds
 * three separate lists in source order, wrapping each game, hot gift and hot club bean in its
 * matching entity class. Each list is created only when StringUtils.isEmpty reports the bean's
 * list as non-empty, so otherwise its getter returns null rather than an empty list. The
 * no-argument constructor leaves every field at its default, to be filled through the setters.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GameCommonItemBean;
import com.ng.mangazone.bean.read.GetGameCenterBean;
import com.ng.mangazone.bean.read.HotClubBean;
import com.ng.mangazone.bean.read.HotGiftItemBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GameHomeThemeEntity implements Serializable{
	
	private static final long serialVersionUID = -2565476249738758617L;

	/**
	 * Leaves type and isMore at 0, theme at the empty string and all three lists null.
	 */
	public GameHomeThemeEntity(){
		
	}
	
	public GameHomeThemeEntity(GetGameCenterBean.GameHomeThemeBean bean){
		
		// A null bean gives the same state as the no-argument constructor.
		if(bean != null){
			
			this.type = bean.getType();
			
			this.isMore = bean.getIsMore();

			// Each element goes through its entity constructor one to one, so a list of three
			// beans yields three entities in the same order.
			if(!StringUtils.isEmpty(bean.getGameItems())){
				this.gameItems = new ArrayList<GameCommonItemEntity>();
				for (GameCommonItemBean entity : bean.getGameItems()) {
					GameCommonItemEntity item = new GameCommonItemEntity(entity);
					this.gameItems.add(item);
				}
			}
			if(!StringUtils.isEmpty(bean.getHotGiftItems())){
				this.hotGiftItems = new ArrayList<GameHotGiftItemEntity>();
				for (HotGiftItemBean entity : bean.getHotGiftItems()) {
					GameHotGiftItemEntity item = new GameHotGiftItemEntity(entity);
					this.hotGiftItems.add(item);
				}
			}
			if(!StringUtils.isEmpty(bean.getHotClubItems())){
				this.hotClubItems = new ArrayList<GameHotClubEntity>();
				for (HotClubBean entity : bean.getHotClubItems()) {
					GameHotClubEntity item = new GameHotClubEntity(entity);
					this.hotClubItems.add(item);
				}
			}
			
			// theme passes through StringUtils.toStringOrEmpty and replaces the empty-string
			// default only when a bean is given.
			this.theme = StringUtils.toStringOrEmpty(bean.getTheme());
		}
		
	}
	
	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	private int type;
	
	private String theme = "";

	/**
	 * Stays null unless the bean constructor found items or a setter assigned a list, so callers
	 * need a null check before iterating.
	 */
	private ArrayList<GameCommonItemEntity> gameItems;

	private ArrayList<GameHotGiftItemEntity> hotGiftItems;

	private ArrayList<GameHotClubEntity> hotClubItems;

	public int isMore;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsMore() {
		return isMore;
	}
 
	public void setIsMore(int isMore) {
		this.isMore = isMore;
	}

	public ArrayList<GameCommonItemEntity> getGameItems() {
		return gameItems;
	}

	public void setGameItems(ArrayList<GameCommonItemEntity> gameItems) {
		this.gameItems = gameItems;
	}

	public ArrayList<GameHotGiftItemEntity> getHotGiftItems() {
		return hotGiftItems;
	}

	public void setHotGiftItems(ArrayList<GameHotGiftItemEntity> hotGiftItems) {
		this.hotGiftItems = hotGiftItems;
	}

	public ArrayList<GameHotClubEntity> getHotClubItems() {
		return hotClubItems;
	}

	public void setHotClubItems(ArrayList<GameHotClubEntity> hotClubItems) {
		this.hotClubItems = hotClubItems;
	}
	
}
