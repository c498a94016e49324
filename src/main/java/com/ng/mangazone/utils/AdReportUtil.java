/*
 * Builds analytics payloads for ad events (request, show, click, download, install, close) and
 * hands each one to AdsLogger.logAdEvent through sendAdEvent. Every reporter except
 * reportInstalling and the two no-op ones first checks logEnabled and returns at once when it is
 * false. Most payloads are a HashMap with the keys adId, adPosition, adDesc, vendorName and date,
 * and only the event name passed to sendAdEvent tells the kinds apart. joinAdPlaceIds and
 * toAdPlaceMaps are separate helpers that turn ad lists into a comma-joined id string and into
 * request-parameter maps.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import com.ng.mangazone.common.log.AdsLogger;
import com.ng.mangazone.common.log.LogWriter;
import com.ng.mangazone.entity.read.AdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdReportUtil {

    /**
     * Evaluated once when the class is initialised, so this class does not see a later change to
     * LogWriter's enabled state.
     */
    private static final boolean logEnabled = LogWriter.getInstance().isEnabled();

    /**
     * Only vendorName goes through this; adId and adDesc are put into the map exactly as passed,
     * null included, since HashMap accepts null values.
     */
    private static String safeString(String value) {
        return StringUtils.toStringOrEmpty(value);
    }

    /**
     * No clock is read here: the date field is whatever DateUtils.getEmptyString returns, passed
     * through StringUtils.toStringOrEmpty.
     */
    private static String getCurrentDate() {
        return StringUtils.toStringOrEmpty(DateUtils.getEmptyString());
    }

    // ==================== 请求广告 ====================

    public static void requestReadingLastPageAd(Context ctx, String place,
                                                String adTitle, String adProvider) {
        // Returning before the map is built means a disabled logger costs neither the allocation
        // nor the date lookup.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        // place becomes adId, adTitle becomes adDesc and adProvider becomes vendorName; every
        // request, show and click reporter uses this same mapping.
        params.put("adId", place);
        // The show and click reporters for this slot use the same fixed label, so a slot's
        // request, show and click events share one adPosition value.
        params.put("adPosition", "readingLastPage");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        // The event name requestAd is what separates this from the show and click reports; the
        // five request reporters differ only in adPosition.
        sendAdEvent(ctx, "requestAd", params);
    }

    /**
     * Same payload as the last-page request, with adPosition readingRecommend.
     */
    public static void requestReadingRecommendAd(Context ctx, String place,
                                                 String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "readingRecommend");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "requestAd", params);
    }

    /**
     * Request report for the manga detail slot, with adPosition mangaDetail.
     */
    public static void requestMangaDetailAd(Context ctx, String place,
                                            String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetail");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "requestAd", params);
    }

    /**
     * The index is appended to the label, so the comment slot at index 3 reports
     * mangaDetailComments-3, and a negative index such as -1 gives mangaDetailComments--1.
     */
    public static void requestMangaDetailCommentAd(Context ctx, String place, int index,
                                                   String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "requestAd", params);
    }

    /**
     * Hot-comment slots have their own prefix: index 2 gives mangaDetailHotComments-2, which keeps
     * them apart from the plain comment slot with the same index.
     */
    public static void requestMangaDetailHotCommentAd(Context ctx, String place, int index,
                                                      String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailHotComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "requestAd", params);
    }

    // ==================== 展示广告 ====================

    public static void showReadingLastPageAd(Context ctx, String place,
                                             String adTitle, String adProvider) {
        // The show reporters repeat the request reporters field for field; the only difference is
        // the event name showAd.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "readingLastPage");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "showAd", params);
    }

    public static void showReadingRecommendAd(Context ctx, String place,
                                              String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "readingRecommend");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "showAd", params);
    }

    public static void showMangaDetailAd(Context ctx, String place,
                                         String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetail");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "showAd", params);
    }

    public static void showMangaDetailCommentAd(Context ctx, String place, int index,
                                                String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "showAd", params);
    }

    public static void showMangaDetailHotCommentAd(Context ctx, String place, int index,
                                                   String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailHotComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "showAd", params);
    }

    // ==================== 点击广告 ====================

    public static void clickReadingLastPageAd(Context ctx, String place,
                                              String adTitle, String adProvider) {
        // The click reporters build the same payload once more and send it as clickAd.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "readingLastPage");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "clickAd", params);
    }

    public static void clickReadingRecommendAd(Context ctx, String place,
                                               String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "readingRecommend");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "clickAd", params);
    }

    public static void clickMangaDetailAd(Context ctx, String place,
                                          String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetail");
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "clickAd", params);
    }

    public static void clickMangaDetailCommentAd(Context ctx, String place, int index,
                                                 String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "clickAd", params);
    }

    public static void clickMangaDetailHotCommentAd(Context ctx, String place, int index,
                                                    String adTitle, String adProvider) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", "mangaDetailHotComments-" + index);
        params.put("adDesc", adTitle);
        params.put("vendorName", safeString(adProvider));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "clickAd", params);
    }

    // ==================== 下载/安装广告 ====================

    public static void reportDownloadAd(Context ctx, String place,
                                        String extra, String packageName, String label) {
        // Download and install reports reuse the keys with other inputs: extra fills adPosition,
        // packageName fills adDesc and label fills vendorName.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", extra);
        params.put("adDesc", packageName);
        params.put("vendorName", safeString(label));
        params.put("date", getCurrentDate());
        // downloadAd marks the start; reportDownloadAdFinish sends the same payload shape as
        // downloadAdFinish.
        sendAdEvent(ctx, "downloadAd", params);
    }

    public static void reportDownloadAdFinish(Context ctx, String place,
                                              String extra, String packageName, String label) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", extra);
        params.put("adDesc", packageName);
        params.put("vendorName", safeString(label));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "downloadAdFinish", params);
    }

    /**
     * installAd and installAdFinish follow the same pattern as the two download reporters.
     */
    public static void reportInstallAd(Context ctx, String place,
                                       String extra, String packageName, String label) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", extra);
        params.put("adDesc", packageName);
        params.put("vendorName", safeString(label));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "installAd", params);
    }

    public static void reportInstallAdFinish(Context ctx, String place,
                                             String extra, String packageName, String label) {
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", place);
        params.put("adPosition", extra);
        params.put("adDesc", packageName);
        params.put("vendorName", safeString(label));
        params.put("date", getCurrentDate());
        sendAdEvent(ctx, "installAdFinish", params);
    }

    /**
     * Takes its arguments and does nothing, so no event reaches AdsLogger from here or from
     * reportAdExtraFinish.
     */
    public static void reportAdExtra(Context ctx, String place,
                                     int extra, String packageName, String label, String adCompId) {
        // no-op
    }

    public static void reportAdExtraFinish(Context ctx, String place,
                                           int extra, String packageName, String label, String adCompId) {
        // no-op
    }

    /**
     * Does not check logEnabled, so this event is sent even when every other reporter is silenced.
     * Its only field is googlePluginFromStore, holding extra boxed as an Integer, and it carries
     * no date.
     */
    public static void reportInstalling(Context ctx, int extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("googlePluginFromStore", extra);
        sendAdEvent(ctx, "installing", params);
    }

    /**
     * Every reporter ends here. The event is logged before ctx is looked at, so the null context
     * that the close reporters pass does not stop the logging.
     */
    private static void sendAdEvent(Context ctx, String adEvent, Map<String, Object> params) {
        AdsLogger.logAdEvent(adEvent, params);
        if (ctx == null) return;
    }

    /**
     * Joins each map's adplace_id value in list order: three maps with ids 11, 12 and 13 give
     * "11,12,13". A null or empty list gives "", and a map without the key contributes whatever
     * StringUtils.toStringOrEmpty returns for null.
     */
    public static String joinAdPlaceIds(ArrayList<HashMap<String, Object>> data) {
        if (data == null || data.size() == 0) return "";

        String result = "";
        for (int i = 0; i < data.size(); i++) {
            // A comma is written before every entry except the first, so no separator is left at
            // the end.
            if (i != 0) result += ",";
            result += StringUtils.toStringOrEmpty(data.get(i).get("adplace_id"));
        }
        return result;
    }

    /**
     * Converts ad entries into request-parameter maps through AdRequestParams.adWordParams. It
     * returns null rather than an empty list when StringUtils.isBlank treats adList as blank, so
     * callers must check for null.
     */
    public static ArrayList<HashMap<String, Object>> toAdPlaceMaps(ArrayList<AdEntity.Ad.Ads> adList) {
        if (StringUtils.isBlank(adList)) return null;

        ArrayList<HashMap<String, Object>> result = new ArrayList<>();
        for (AdEntity.Ad.Ads ad : adList) {
            // The scan stops at the first ad whose isIntergrated flag is not 1, and everything
            // after it is dropped even if flagged 1. With flags 1, 1, 0, 1, only the first two ads
            // are converted.
            if (ad.getIsIntergrated() != 1) {
                break;
            }
            HashMap<String, Object> params = AdRequestParams.adWordParams(
                    ad.getVendor(), ad.getVendorPid(), ad.getWidth(), ad.getHeight());
            // Entries for which adWordParams returns null are skipped, so the result can be
            // shorter than the scanned prefix, or even empty.
            if (params != null) {
                result.add(params);
            }
        }
        return result;
    }

    // ==================== 关闭广告 ====================

    /**
     * A comment-slot ad of the app's own closed by the user.
     */
    public static void closeIntergratedAd(int adId, int index) {
        // Close reports carry an int adId and no vendor fields, and they are sent with a null
        // context.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", adId);
        // Uses the plain comment-slot prefix, which matches the mangaDetailComments- labels that
        // the request, show and click reporters use for the same index.
        params.put("adPosition", "mangaDetailComments-" + index);
        params.put("date", getCurrentDate());
        sendAdEvent(null, "closeAd", params);
    }

    /**
     * A comment-slot ad of another vendor closed by the user.
     */
    public static void closeThirdPartAd(int adId, int index, String vendorPid, String vendorName) {
        // Same as closeIntergratedAd, except that it also records vendorPid as adDesc and the
        // vendor name as vendorName.
        if (!logEnabled) return;

        Map<String, Object> params = new HashMap<>();
        params.put("adId", adId);
        params.put("adPosition", "mangaDetailComments-" + index);
        params.put("adDesc", vendorPid);
        params.put("vendorName", safeString(vendorName));
        params.put("date", getCurrentDate());
        sendAdEvent(null, "closeAd", params);
    }
}
