/*
 * Describes one row of the cloud bookshelf list as a mutable, serializable holder with no logic of
 * its own. It carries an icon resource id, text columns, a red badge count, a row type, a
 * line-count hint, and optional head image, switch and game display state. Every boolean starts
 * false, lineType starts at 3 and headUrl at an empty string. A freshly created row therefore has
 * the one-description layout until setters change it.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetAdsBean;

import java.io.Serializable;

/**
 * 云书架用的实体类
 */
public class SelfListEntity implements Serializable {
    private static final long serialVersionUID = 4020961403133887128L;

    private int    iconId;
    private String contentId;
    private String subContent;
    private String contentRight;
    /**
     * Stored as given, with no range check.
     */
    private int    redCount;
    private int    type;
    private String content2;
    /** 2:有两行描述 3:有一行描述 */
    private int lineType = 3;

    /** 头是否显示 */
    private boolean showHead = false;
    /**
     * Starts as an empty string rather than null, so reading it before setHeadUrl is called never
     * yields null.
     */
    private String headUrl = "";

    /** 开关是否显示 */
    private boolean showSwitch = false;
    /** 开关是否打开 */
    private boolean switchEnabled = false;

    /** 是否展示为游戏类型 */
    private boolean game = false;
    private String  gameName;
    /**
     * Ad item attached for a game row; null until setGameBean is called, and setting the game flag
     * does not fill it.
     */
    private GetAdsBean.AdsItem      gameBean;
    /** 是否游戏半行显示 */
    private boolean gameHalfLine = false;

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getContentRight() {
        return contentRight;
    }

    public void setContentRight(String contentRight) {
        this.contentRight = contentRight;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public boolean isShowHead() { return showHead; }

    /**
     * The setter carries an Is prefix while the getter is isShowHead; both work on showHead.
     */
    public void setIsShowHead(boolean showHead) { this.showHead = showHead; }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGame() {
        return game;
    }

    /**
     * Named setIsGame to pair with isGame; it changes only the flag, not gameName or gameBean.
     */
    public void setIsGame(boolean game) {
        this.game = game;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public GetAdsBean.AdsItem getGameBean() {
        return gameBean;
    }

    public void setGameBean(GetAdsBean.AdsItem gameBean) {
        this.gameBean = gameBean;
    }

    public boolean isGameHalfLine() {
        return gameHalfLine;
    }

    public void setIsGameHalfLine(boolean gameHalfLine) {
        this.gameHalfLine = gameHalfLine;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    /**
     * isSwitch and setSwitch read and write switchEnabled, the on/off state, while isShowSwitch
     * controls whether the switch appears at all.
     */
    public boolean isSwitch() {
        return switchEnabled;
    }

    public void setSwitch(boolean isSwitch) {
        this.switchEnabled = isSwitch;
    }
}
