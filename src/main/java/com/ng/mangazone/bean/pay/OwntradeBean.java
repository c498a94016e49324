/*
 * Serializable trade record from the server. It holds the environment code, the PayPal client and
 * merchant strings, a nested AmountBean with value and unit, a subject, a trade code, extra data
 * and the Google Play developer payload. Every field is a plain getter and setter pair, with no
 * checks and no defaults beyond Java's own.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

/**
 * Trade created by the server for a recharge: the PayPal parameters and, for Google Play, the
 * developer payload. environment is 1 live, 2 sandbox, 3 mock.
 */
public class OwntradeBean implements Serializable {
    private static final long serialVersionUID = -960566009472781335L;
    /**
     * An int code; it stays 0 when unset, which matches none of 1, 2 or 3.
     */
    private int environment;
    private String displayName;
    private String clientId;
    private String notifyUri;
    /**
     * Null until set, so check it before reading the value or the unit.
     */
    private AmountBean amountBean;
    private String subject;
    /**
     * The server's code for this trade, kept as it is.
     */
    private String tradeCode;
    /**
     * Extra data stored as a plain string; nothing here interprets it.
     */
    private String extra;
    private String merchantName;
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;
    /**
     * Stored as given; nothing here builds or checks it.
     */
    private String developerPayload;

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public AmountBean getAmountBean() {
        return amountBean;
    }

    public void setAmountBean(AmountBean amountBean) {
        this.amountBean = amountBean;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPrivacyPolicyUri() {
        return merchantPrivacyPolicyUri;
    }

    public void setMerchantPrivacyPolicyUri(String merchantPrivacyPolicyUri) {
        this.merchantPrivacyPolicyUri = merchantPrivacyPolicyUri;
    }

    public String getMerchantUserAgreementUri() {
        return merchantUserAgreementUri;
    }

    public void setMerchantUserAgreementUri(String merchantUserAgreementUri) {
        this.merchantUserAgreementUri = merchantUserAgreementUri;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Amount to pay and its currency unit.
     */
    public static class AmountBean implements Serializable {
        private static final long serialVersionUID = -5202016281132906927L;
        /**
         * The amount is kept as text, so no floating-point rounding happens here; the unit is a
         * separate string.
         */
        private String value;
        private String unit;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
