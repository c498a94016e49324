/*
 * Serializable record of one game's detail, filled and read field by field with no logic. It nests
 * lists of WatcherBean, GameGiftItemBean, ScreenshotBean and RecommendedGiftBean, so each of those
 * element classes must stay Serializable for the whole bean to serialize. Unset lists are null,
 * not empty, and each getter returns the stored list itself, so changes made through it alter this
 * bean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail of a game with its gifts, screenshots, club and recommended games.
 */
public class GameHomeBean implements Serializable {
    /**
     * Changing this id stops earlier serialized copies from loading; the element classes of the
     * nested lists each keep their own id.
     */
    private static final long serialVersionUID = -323220335548306644L;
    private String id;
    private String icon;
    private String name;
    private String cover;
    private String category;
    private String intro;
    private int joinNum;
    /**
     * downPath and packageName carry the same names and types as in GameCommonItemBean.
     */
    private String downPath;
    private String packageName;
    /**
     * QQ values are text, so leading zeros and numbers longer than an int survive unchanged.
     */
    private String customerServiceQQ; // 客服
    private String groupQQ; // QQ群
    private ArrayList<String> tag;
    private ArrayList<WatcherBean> watchers;
    /**
     * Each gift is a GameGiftItemBean, so it also carries giftSurplus as text.
     */
    private ArrayList<GameGiftItemBean> relatedGifts;
    /**
     * Each entry holds a full picture and its thumbnail, and either of them may be null.
     */
    private ArrayList<ScreenshotBean> screenshots;
    /**
     * Club data sits flat on the game record rather than in a HotClubBean, though clubId is a
     * String just as HotClubBean.id is.
     */
    private String clubId;
    private String clubName;
    private int clubTotalMembers;
    /**
     * Each post is a map of strings rather than a PostBeanInfo, so a key that was never put gives
     * null from get and nothing here catches that.
     */
    private ArrayList<HashMap<String, String>> clubPosts; // postId, postName
    /**
     * Typed as RecommendedGiftBean in spite of the name, so each entry has every
     * GameCommonItemBean field plus classify.
     */
    private ArrayList<RecommendedGiftBean> recommendedGame;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCustomerServiceQQ() {
        return customerServiceQQ;
    }

    public void setCustomerServiceQQ(String customerServiceQQ) {
        this.customerServiceQQ = customerServiceQQ;
    }

    public String getGroupQQ() {
        return groupQQ;
    }

    public void setGroupQQ(String groupQQ) {
        this.groupQQ = groupQQ;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public ArrayList<WatcherBean> getWatchers() {
        return watchers;
    }

    public void setWatchers(ArrayList<WatcherBean> watchers) {
        this.watchers = watchers;
    }

    public ArrayList<GameGiftItemBean> getRelatedGifts() {
        return relatedGifts;
    }

    public void setRelatedGifts(ArrayList<GameGiftItemBean> relatedGifts) {
        this.relatedGifts = relatedGifts;
    }

    public ArrayList<ScreenshotBean> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(ArrayList<ScreenshotBean> screenshots) {
        this.screenshots = screenshots;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getClubTotalMembers() {
        return clubTotalMembers;
    }

    public void setClubTotalMembers(int clubTotalMembers) {
        this.clubTotalMembers = clubTotalMembers;
    }

    public ArrayList<HashMap<String, String>> getClubPosts() {
        return clubPosts;
    }

    public void setClubPosts(ArrayList<HashMap<String, String>> clubPosts) {
        this.clubPosts = clubPosts;
    }

    public ArrayList<RecommendedGiftBean> getRecommendedGame() {
        return recommendedGame;
    }

    public void setRecommendedGame(ArrayList<RecommendedGiftBean> recommendedGame) {
        this.recommendedGame = recommendedGame;
    }
}
