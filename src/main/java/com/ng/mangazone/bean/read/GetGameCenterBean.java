/*
 * Holds game-center page data as two lists, banners and themes; each theme groups its own lists of
 * game, gift and club items under a title and an int type. All members are plain accessors with no
 * checks, and lists are stored and returned by reference, staying null until set.
 * GameHomeThemeBean is an inner class, so each instance needs and keeps an enclosing
 * GetGameCenterBean, as in center.new GameHomeThemeBean(), and serializing it writes that object
 * too.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGameCenterBean implements Serializable {

    private static final long serialVersionUID = -8459736139150076222L;

    private ArrayList<HomeBannerBean> banners;
    private ArrayList<GameHomeThemeBean> themes;

    public ArrayList<HomeBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<GameHomeThemeBean> getThemes() {
        return themes;
    }

    public void setThemes(ArrayList<GameHomeThemeBean> themes) {
        this.themes = themes;
    }

    public class GameHomeThemeBean implements Serializable{

        private static final long serialVersionUID = 5785023157539525031L;

        /**
         * 主题
         */
        private String theme = "";
        /**
         * 主题类型
         */
        private int type;
        /**
         * 是不是更多数据
         */
        public int isMore;
        /**
         * 游戏
         */
        private ArrayList<GameCommonItemBean> gameItems;
        /**
         * 热卖礼包
         */
        private ArrayList<HotGiftItemBean> hotGiftItems;
        /**
         * 漫和热论
         */
        private ArrayList<HotClubBean> hotClubItems;

        /**
         * theme starts as an empty string, so this returns a non-null value unless setTheme(null)
         * was called.
         */
        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * isMore is also public, so code can read or write the field directly; both that and these
         * accessors reach the same value.
         */
        public int getIsMore() {
            return isMore;
        }

        public void setIsMore(int isMore) {
            this.isMore = isMore;
        }

        public ArrayList<GameCommonItemBean> getGameItems() {
            return gameItems;
        }

        public void setGameItems(ArrayList<GameCommonItemBean> gameItems) {
            this.gameItems = gameItems;
        }

        public ArrayList<HotGiftItemBean> getHotGiftItems() {
            return hotGiftItems;
        }

        public void setHotGiftItems(ArrayList<HotGiftItemBean> hotGiftItems) {
            this.hotGiftItems = hotGiftItems;
        }

        public ArrayList<HotClubBean> getHotClubItems() {
            return hotClubItems;
        }

        public void setHotClubItems(ArrayList<HotClubBean> hotClubItems) {
            this.hotClubItems = hotClubItems;
        }
    }
}
