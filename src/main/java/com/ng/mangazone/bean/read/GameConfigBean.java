/*
 * Carries game-feature configuration: three int switches for entry points, a nested
 * HomeGameEntryConfig with a game id and icon url, and the game center url. Every accessor only
 * stores or returns its field, so the switches stay 0 and the nested config and url stay null
 * until set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GameConfigBean implements Serializable {
    private static final long serialVersionUID = 8839405039571708582L;

    /*
     * 游戏功能开关信息
     */
    // 是否显示我的页面成长记录入口
    private int enableMyGrowthRecord;
    // 是否在首页开放游戏中心入口
    private int enableHomeGameEntry;
    // 我的页面是否开放游戏中心入口
    private int enableMyGameCenter;
    // 首页动态入口配置规则
    private HomeGameEntryConfig homeGameEntryConfig;
    /*
     * 游戏链接（游戏中心url）
     */
    private String gameCenterUrl;

    public int getEnableMyGrowthRecord() {
        return enableMyGrowthRecord;
    }

    public void setEnableMyGrowthRecord(int enableMyGrowthRecord) {
        this.enableMyGrowthRecord = enableMyGrowthRecord;
    }

    public int getEnableHomeGameEntry() {
        return enableHomeGameEntry;
    }

    public void setEnableHomeGameEntry(int enableHomeGameEntry) {
        this.enableHomeGameEntry = enableHomeGameEntry;
    }

    public int getEnableMyGameCenter() {
        return enableMyGameCenter;
    }

    public void setEnableMyGameCenter(int enableMyGameCenter) {
        this.enableMyGameCenter = enableMyGameCenter;
    }

    /**
     * Returns null when no home entry rules were supplied, so callers should check before reading
     * gameId or gameImgUrl.
     */
    public HomeGameEntryConfig getHomeGameEntryConfig() {
        return homeGameEntryConfig;
    }

    public void setHomeGameEntryConfig(HomeGameEntryConfig homeGameEntryConfig) {
        this.homeGameEntryConfig = homeGameEntryConfig;
    }

    public String getGameCenterUrl() {
        return gameCenterUrl;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        this.gameCenterUrl = gameCenterUrl;
    }

    /**
     * HomeGameEntryConfig is an inner, non-static class: creating one needs a GameConfigBean
     * instance, and serializing it also writes that enclosing bean, which is allowed because the
     * outer class is Serializable.
     */
    public class HomeGameEntryConfig implements Serializable {
        private static final long serialVersionUID = -6667394396356351613L;

        // 游戏id
        private String gameId;

        // 游戏图标url
        private String gameImgUrl;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGameImgUrl() {
            return gameImgUrl;
        }

        public void setGameImgUrl(String gameImgUrl) {
            this.gameImgUrl = gameImgUrl;
        }
    }

}
