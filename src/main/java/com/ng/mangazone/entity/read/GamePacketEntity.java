/*
 * Builds a serializable gift-packet entity from a GameGiftItemBean. The gift's name, id and
 * surplus fill packetName, packetId and packetIntensity, and its content list is joined into the
 * comma-separated packetContent. The bean constructor does not touch packetType, packetTime,
 * packetExplain or the tools list, so these change only through the setters. Unlike the hot-gift
 * entity, a bean with an empty content list still gets packetContent, built from an empty builder,
 * rather than leaving it null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GameGiftItemBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GamePacketEntity implements Serializable {

	private static final long serialVersionUID = 5980071479339013366L;
	private String packetId;
	private String packetType;
	private String packetTime;
	private String packetExplain;
	private List<GamePacketToolsEntity> gamePacketToolsEntityList;
	private String packetIntensity;
	private String packetName;
	private String packetContent;
	
	public GamePacketEntity(GameGiftItemBean bean){
		if(bean != null){
			
			this.packetName = StringUtils.toStringOrEmpty(bean.getGiftName());
			
			// The builder is created before the emptiness check so that packetContent is assigned
			// whenever a bean is given. For example, a content list of "x" and "y" gives "x,y",
			// and a missing list gives the text of an empty builder.
			StringBuilder builder = new StringBuilder();
			
			if(!StringUtils.isEmpty(bean.getGiftContent())){
				for(int i = 0; i < bean.getGiftContent().size(); i++ ){
					
					builder.append(bean.getGiftContent().get(i));
					if(i < bean.getGiftContent().size() - 1){
						builder.append(",");
					}
				}
			}
			
			this.packetContent = StringUtils.toStringOrEmpty(builder.toString());
			
			this.packetId = StringUtils.toStringOrEmpty(bean.getGiftId());
			
			// packetIntensity carries the bean's gift surplus, turned into text by
			// StringUtils.toStringOrEmpty.
			this.packetIntensity = StringUtils.toStringOrEmpty(bean.getGiftSurplus());
			
		}
	}
	
	/**
	 * Leaves all fields null, since this class declares no string defaults.
	 */
	public GamePacketEntity() {
		super();
	}
	public String getPacketId() {
		return packetId;
	}
	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}
	public String getPacketTime() {
		return packetTime;
	}
	public void setPacketTime(String packetTime) {
		this.packetTime = packetTime;
	}
	public String getPacketExplain() {
		return packetExplain;
	}
	public void setPacketExplain(String packetExplain) {
		this.packetExplain = packetExplain;
	}
	public List<GamePacketToolsEntity> getGamePacketToolsEntityList() {
		return gamePacketToolsEntityList;
	}
	public void setGamePacketToolsEntityList(
			List<GamePacketToolsEntity> gamePacketToolsEntityList) {
		this.gamePacketToolsEntityList = gamePacketToolsEntityList;
	}
	public String getPacketIntensity() {
		return packetIntensity;
	}
	public void setPacketIntensity(String packetIntensity) {
		this.packetIntensity = packetIntensity;
	}

	public String getPacketName() {
		return packetName;
	}

	public void setPacketName(String packetName) {
		this.packetName = packetName;
	}

	public String getPacketContent() {
		return packetContent;
	}

	public void setPacketContent(String packetContent) {
		this.packetContent = packetContent;
	}

	public String getPacketType() {
		return packetType;
	}

	public void setPacketType(String packetType) {
		this.packetType = packetType;
	}
}
