/*
 * Holds switchable ad flags and ad ids as mutable statics, plus a check for whether an ad entry
 * time has gone stale.
 */
package com.ng.mangazone.config;

public class AdConfig {
    public static String admobAppId = "ADMOB_APP_ID_PLACEHOLDER";
    public static String facebookPlacementId = "FACEBOOK_PLACEMENT_ID_PLACEHOLDER";
    public static String adUnitId = "AD_UNIT_ID_PLACEHOLDER";
    public static boolean adEnabled = true;
    public static boolean interstitialEnabled = true;

    public static boolean isTimeExpired(long adEntryTime, int expiredMinutes) {
        long mills = System.currentTimeMillis() - adEntryTime;

        // Math.abs makes a clock set backwards count too. For example, with expiredMinutes 5 the
        // limit is 300000 ms, and only a gap strictly above it returns true.
        if (Math.abs(mills) > 1000 * 60 * expiredMinutes) {

            return true;
        }

        return false;
    }
}
