/*
 * Listener for clicks in the recommendation view, each reported as a ClickType together with the
 * manga position it applies to.
 */
package com.ng.mangazone.common.imp;

// 点击事件处理

public interface IReadRecommendListener {
    public enum ClickType {
        BACK,//返回
        COLLECT,//收藏
        COMMENT,//评论
        SHARE,//分享
        MANGA,//点击漫画
        RESET;//重置recommendview
    }

    /*
     * 点击处理事件
     * @param position manga 位置
     * */

    public void onClick(ClickType type, int position);


}
