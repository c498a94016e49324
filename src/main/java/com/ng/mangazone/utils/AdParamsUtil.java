package com.ng.mangazone.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告请求（ApiRequests.fetchAds）的参数块，由 AdRequestParams 生成
 */
public class AdParamsUtil {

    public static HashMap<String, Object> buildAdPlace(ArrayList<HashMap<String, Object>> adPlaces) {
        return AdRequestParams.adPlacesParams(adPlaces);
    }

    public static HashMap<String, Object> buildMedia() {
        return AdRequestParams.baseParams();
    }

    public static HashMap<String, Object> buildDevice(String orientation) {
        return AdRequestParams.deviceParams(orientation);
    }

    public static HashMap<String, Object> buildNetwork() {
        return AdRequestParams.ipParams();
    }

    public static HashMap<String, Object> buildGeo(String latitude, String longitude) {
        return AdRequestParams.locationParams(longitude, latitude);
    }
}
