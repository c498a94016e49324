package com.ng.mangazone.common.xfad;

/**
 * 广告请求用的设备信息，即 AdRequestParams 中的设备信息方法
 */
public class AdDeviceInfo extends AdRequestParams {
}
