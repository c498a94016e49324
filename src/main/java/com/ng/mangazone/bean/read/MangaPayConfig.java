/*
 * Serializable holder for two int payment settings: the auto-pay prompt flag, which starts at 0,
 * and the store flag for the Google plugin, which starts at 1 when the object is created with new.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * 漫画支付配置信息
 */
public class MangaPayConfig implements Serializable {
	private static final long serialVersionUID = 6795861566808261674L;

	/**
	 * 是否开启自动支付提示
	 */
	private int enableAutoPayPrompt;
	/**
	 * Google 插件是否从商店获取
	 */
	private int googlePluginFromStore = 1;

	public int getEnableAutoPayPrompt() {
		return enableAutoPayPrompt;
	}

	public void setEnableAutoPayPrompt(int enableAutoPayPrompt) {
		this.enableAutoPayPrompt = enableAutoPayPrompt;
	}

	public int getGooglePluginFromStore() {
		return googlePluginFromStore;
	}

	public void setGooglePluginFromStore(int googlePluginFromStore) {
		this.googlePluginFromStore = googlePluginFromStore;
	}

}
