/*
 * Normalises two different recommendation beans, RecommendedGiftBean and GameRecommendAdBean, into
 * one serializable game card. The card holds an icon, name, category text, tag list, popularity
 * text, id, and a jump type with its URL. Each constructor maps its own bean's field names onto
 * these shared fields. Both take gameType from the first tag when needed, but under different
 * conditions, so the same tags can give a different gameType depending on which bean was the
 * source.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GameRecommendAdBean;
import com.ng.mangazone.bean.read.RecommendedGiftBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GameRecommendEntity implements Serializable{

	private static final long serialVersionUID = 4940072582841235662L;
	
	private String gameHeadIcon;
	
	private String gameName;
	
	private String gameType;

	private List<String> gameTypes;
	
	private String gamePlayingPeople;//热度

	private String gameId;
	
	private int jumpType;
	
	private String jumpUrl;
	
	public GameRecommendEntity(){
		
	}
	
	public GameRecommendEntity(RecommendedGiftBean bean){
		
		if(bean != null){
			
			this.gameHeadIcon = StringUtils.toStringOrEmpty(bean.getIcon());
			this.gameName = StringUtils.toStringOrEmpty(bean.getName());
			this.gameType = StringUtils.toStringOrEmpty(bean.getClassify());
			this.gameTypes = bean.getTag();
			
			// The first tag is only a fallback when the classify text is blank. Classify "" with
			// tags "RPG","Action" gives gameType "RPG", while a non-blank classify is kept even
			// when tags exist.
			if(StringUtils.isBlank(gameType) && gameTypes != null && gameTypes.size() > 0 && gameTypes.get(0) != null){
				this.gameType = gameTypes.get(0).toString();
			}
			this.gamePlayingPeople = StringUtils.toStringOrEmpty(bean.getJoinNum());
			this.gameId = StringUtils.toStringOrEmpty(bean.getId());
			this.jumpType = bean.getJumpType();
			this.jumpUrl = StringUtils.toStringOrEmpty(bean.getJumpUrl());
		}
	}
	
	public GameRecommendEntity(GameRecommendAdBean bean){
		if(bean != null){
			this.gameHeadIcon = StringUtils.toStringOrEmpty(bean.getIcon());
			this.gameName = StringUtils.toStringOrEmpty(bean.getName());
			this.gameTypes = bean.getTags();
			// This bean has no classify, so gameType takes the first tag whenever the tag list is
			// non-empty and that tag is not null. Otherwise gameType stays null rather than empty.
			if(!StringUtils.isEmpty(gameTypes)  &&  gameTypes.get(0) != null){
				this.gameType =  gameTypes.get(0);
			}
			// String concatenation turns the popularity into text, so a popularity of 1200 becomes
			// "1200". This path does not go through StringUtils.toStringOrEmpty.
			this.gamePlayingPeople = bean.getPopularity()+"";
			this.gameId = StringUtils.toStringOrEmpty(bean.getId());
			// The ad bean's type field supplies jumpType, the counterpart of getJumpType in the
			// gift-bean constructor.
			this.jumpType = bean.getType();
			this.jumpUrl = StringUtils.toStringOrEmpty(bean.getUrl());
		}
		
	}
	
	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public List<String> getGameTypes() {
		return gameTypes;
	}

	public void setGameTypes(List<String> gameTypes) {
		this.gameTypes = gameTypes;
	}

	/**
	 * These accessor names are spelled differently from the field gamePlayingPeople, and callers
	 * must use the method names exactly as spelled.
	 */
	public String getGamePalyingPeople() {
		return gamePlayingPeople;
	}

	public void setGamePalyingPeople(String gamePalyingPeople) {
		this.gamePlayingPeople = gamePalyingPeople;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getGameHeadIcon() {
		return gameHeadIcon;
	}

	public void setGameHeadIcon(String gameHeadIcon) {
		this.gameHeadIcon = gameHeadIcon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
}
