/*
 * Carries a promotion description, an int that selects how the promotion time is shown, and the
 * end time as text. GetMoreDownChapterNeedCostBean repeats the same three fields.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

public class GetMangaPromotionBean implements Serializable {

    private static final long serialVersionUID = 6727777610595756444L;

    private String promotionDescription;
    /**
     * This class does not interpret the selector's values.
     */
    private int showPromotionTimeType;
    private String promotionEndTime;

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }
}
