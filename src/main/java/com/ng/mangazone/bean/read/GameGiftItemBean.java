/*
 * Adds one text field to the serialized form of HotGiftItemBean; the count of remaining gifts is
 * kept as a String and is never parsed here.
 */
package com.ng.mangazone.bean.read;

/**
 * A gift packet of a game: the fields of HotGiftItemBean plus how many are left.
 */
public class GameGiftItemBean extends HotGiftItemBean {
    private static final long serialVersionUID = -1346022737742293804L;
    private String giftSurplus;

    public String getGiftSurplus() {
        return giftSurplus;
    }

    public void setGiftSurplus(String giftSurplus) {
        this.giftSurplus = giftSurplus;
    }
}
