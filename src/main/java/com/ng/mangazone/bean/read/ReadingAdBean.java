/*
 * Groups the reader's ad settings. It holds page positions for multi-image ads, switches for an
 * end-of-chapter ad, a recommend code, and an Ads object with the ad entries, sizes and VIP
 * removal codes for each slot. Names repeat across the two levels with different types:
 * adAfterPages is a list of integers here but a list of ad beans inside Ads. Both nested types are
 * inner classes, so each instance is tied to a ReadingAdBean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  漫画阅读广告相关接口数据
 */
public class ReadingAdBean implements Serializable {

    private static final long serialVersionUID = -72173149526049887L;
    // 多图广告即显间隔（漫画阅读页滑动）
    private ArrayList<Integer> adAfterPages;
    // 章节结束页广告即显控制（漫画阅读页滑动）
    private AfterLastPage adAfterLastPage;
    // 是否展示推荐内容
    private int adRecommend;
    // 广告部署实体
    private Ads ads;

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean. It is null
     * until set.
     */
    public ArrayList<Integer> getAdAfterPages() {
        return this.adAfterPages;
    }

    public void setAdAfterPages(ArrayList<Integer> adAfterPages) {
        this.adAfterPages = adAfterPages;
    }

    public AfterLastPage getAdAfterLastPage() {
        return this.adAfterLastPage;
    }

    public void setAdAfterLastPage(AfterLastPage adAfterLastPage) {
        this.adAfterLastPage = adAfterLastPage;
    }

    public int getAdRecommend() {
        return this.adRecommend;
    }

    public void setAdRecommend(int adRecommend) {
        this.adRecommend = adRecommend;
    }

    public Ads getAds() {
        return this.ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    /**
     *  章节结束页广告即显控制（漫画阅读页滑动）
     */
    public class AfterLastPage implements Serializable {

        /**
         * AfterLastPage is a non-static inner class, so creating one needs an enclosing bean, as
         * in outer.new AfterLastPage(). Serializing it also writes that enclosing bean.
         */
        private static final long serialVersionUID = -7811753298780101634L;
        // 是否开启 0:否，1：是
        private int isOpen;
        // 是否仅在最后一个章节中广告展示 0:否，1：是
        private int onlyInLastSection;

        /**
         * Passes back whatever int was set. The comment gives 0 and 1, but no check limits the
         * value to those two.
         */
        public int getIsOpen() {
            return this.isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getOnlyInLastSection() {
            return this.onlyInLastSection;
        }

        public void setOnlyInLastSection(int onlyInLastSection) {
            this.onlyInLastSection = onlyInLastSection;
        }
    }

    /**
     *  广告部署实体
     */
    public class Ads implements Serializable{

        /**
         * Ads is also non-static, so it carries a hidden reference to its ReadingAdBean, and it
         * keeps its own version number apart from the outer class.
         */
        private static final long serialVersionUID = 4900299056600212535L;
        // 多图广告（漫画阅读页滑动）
        private ArrayList<AdCommDetailBean> adAfterPages ;
        // 章节结束页广告（漫画阅读页滑动）
        private ArrayList<AdCommDetailBean> adAfterLastPage;
        // 推荐广告（漫画阅读页滑动）
        private ArrayList<AdCommDetailBean> adRecommend;

        //  章节结束页广告尺寸宽
        private int adAfterLastPageWidth;
        //  章节结束页广告尺寸高
        private int adAfterLastPageHeight ;

        // 推荐内容广告尺寸 宽
        private int adRecommendWidth;
        // 推荐内容广告尺寸 高
        private int adRecommendHeight;
        // 是VIP用户 屏蔽广告  0：不屏蔽 1：屏蔽
        private int isVipRemoveAdAfterLastPage;
        // 是VIP用户 屏蔽广告  0：不屏蔽 1：屏蔽
        private int isVipRemoveAdRecommend;


        public ArrayList<AdCommDetailBean> getAdAfterPages() {
            return this.adAfterPages;
        }

        public void setAdAfterPages(ArrayList<AdCommDetailBean> adAfterPages) {
            this.adAfterPages = adAfterPages;
        }

        public ArrayList<AdCommDetailBean> getAdAfterLastPage() {
            return this.adAfterLastPage;
        }

        public void setAdAfterLastPage(ArrayList<AdCommDetailBean> adAfterLastPage) {
            this.adAfterLastPage = adAfterLastPage;
        }

        public ArrayList<AdCommDetailBean> getAdRecommend() {
            return this.adRecommend;
        }

        public void setAdRecommend(ArrayList<AdCommDetailBean> adRecommend) {
            this.adRecommend = adRecommend;
        }

        /**
         * Width and height are separate ints with no check here. The default of 0 means either
         * nothing was set or zero was set.
         */
        public int getAdAfterLastPageWidth() {
            return this.adAfterLastPageWidth;
        }

        public void setAdAfterLastPageWidth(int adAfterLastPageWidth) {
            this.adAfterLastPageWidth = adAfterLastPageWidth;
        }

        public int getAdAfterLastPageHeight() {
            return this.adAfterLastPageHeight;
        }

        public void setAdAfterLastPageHeight(int adAfterLastPageHeight) {
            this.adAfterLastPageHeight = adAfterLastPageHeight;
        }

        public int getAdRecommendWidth() {
            return this.adRecommendWidth;
        }

        public void setAdRecommendWidth(int adRecommendWidth) {
            this.adRecommendWidth = adRecommendWidth;
        }

        public int getAdRecommendHeight() {
            return this.adRecommendHeight;
        }

        public void setAdRecommendHeight(int adRecommendHeight) {
            this.adRecommendHeight = adRecommendHeight;
        }

        /**
         * The two VIP removal codes are independent fields, so each slot's code is set and read
         * separately.
         */
        public int getIsVipRemoveAdAfterLastPage() {
            return this.isVipRemoveAdAfterLastPage;
        }

        public void setIsVipRemoveAdAfterLastPage(int isVipRemoveAdAfterLastPage) {
            this.isVipRemoveAdAfterLastPage = isVipRemoveAdAfterLastPage;
        }

        public int getIsVipRemoveAdRecommend() {
            return this.isVipRemoveAdRecommend;
        }

        public void setIsVipRemoveAdRecommend(int isVipRemoveAdRecommend) {
            this.isVipRemoveAdRecommend = isVipRemoveAdRecommend;
        }
    }
}
