// Stand-in for the maker's billing library (com.mangazone.pay), which is not published; it answers unpaid: what a PayPal payment is for.
package com.mangazone.pay.paypal;

import java.io.Serializable;

public class PaypalParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String environment;
    private String title;
    private String clientId;
    private String notifyUri;
    private String amount;
    private String unit;
    private String subject;
    private String tradeCode;
    private String extra;
    private String merchantName;
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPrivacyPolicyUri(String merchantPrivacyPolicyUri) {
        this.merchantPrivacyPolicyUri = merchantPrivacyPolicyUri;
    }

    public void setMerchantUserAgreementUri(String merchantUserAgreementUri) {
        this.merchantUserAgreementUri = merchantUserAgreementUri;
    }
}
