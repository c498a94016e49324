/*
 * Adds classify to GameCommonItemBean. GameHomeBean.recommendedGame holds these, and their
 * serialized form includes the parent's fields.
 */
package com.ng.mangazone.bean.read;

/**
 * A recommended game: the fields of GameCommonItemBean plus its classification.
 */
public class RecommendedGiftBean extends GameCommonItemBean {
    private static final long serialVersionUID = -7913715127688396460L;
    private String classify;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
