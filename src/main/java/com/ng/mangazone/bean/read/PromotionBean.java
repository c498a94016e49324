/*
 * Describes a promotion for one chapter: its section id, a display description, and two coin
 * amounts, current and original. Each is set independently with no checks.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class PromotionBean implements Serializable {
    private static final long serialVersionUID = -163527555775711889L;
    private int sectionId;
    private String promotionDescription;
    private int mangaCoin;
    private int originalMangaCoin;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    /**
     * The two coin amounts are independent ints, so a pair such as 80 and 100 is stored exactly as
     * given, and nothing checks that one is below the other.
     */
    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

}
