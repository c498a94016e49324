/*
 * Serializable page of recharges: a list of nested RechargeHistory records, each with a brief, an
 * amount, a display time and a timestamp, all stored as strings.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's recharges (income).
 */
public class GetRechargeHistoryBean implements Serializable {
    private static final long serialVersionUID = -7688256856985195326L;
    /**
     * Null until set; an empty list or null means there are no more records to show.
     */
    private List<RechargeHistory> rechargeHistories;

    public List<RechargeHistory> getRechargeHistories() {
        return rechargeHistories;
    }

    public void setRechargeHistories(List<RechargeHistory> rechargeHistories) {
        this.rechargeHistories = rechargeHistories;
    }

    /**
     * A single recharge; amount is kept as the text the server sends, and rechargeTimestamp is
     * sent back to ask for the next page.
     */
    public static class RechargeHistory implements Serializable {
        private static final long serialVersionUID = 4406036906027133814L;
        private String brief;
        /**
         * Since amount is text, it carries whatever formatting the server sends, so parse it
         * before doing any arithmetic with it.
         */
        private String amount;
        /**
         * The display time as text, kept apart from the timestamp that is used for paging.
         */
        private String rechargeTime;
        /**
         * Stored as a string and passed back as it is; the last record's value continues the list.
         */
        private String rechargeTimestamp;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public void setRechargeTime(String rechargeTime) {
            this.rechargeTime = rechargeTime;
        }

        public String getRechargeTimestamp() {
            return rechargeTimestamp;
        }

        public void setRechargeTimestamp(String rechargeTimestamp) {
            this.rechargeTimestamp = rechargeTimestamp;
        }
    }
}
