/*
 * Shows or hides an ad marker on an image view based on an advertise flag. When a URL is given the
 * marker is loaded from it; otherwise a bundled icon is used.
 */
package com.ng.mangazone.utils;

import android.view.View;

import com.ng.mangazone.R;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.common.view.RecycledImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName: AdImageUtils
 * @Description: 广告图片
 */
public class AdImageUtils {

	public static void showAdImage(RecycledImageView mAdImg, int isAdvertise, String url, ImageLoader ImageListener) {
		if (mAdImg == null) {
			return;
		}
		if (isAdvertise == 1) {
			// Clears any earlier image first, so a reused view doesn't keep showing an old marker
			// while the URL loads.
			mAdImg.setImageResource(0);
			mAdImg.setVisibility(View.VISIBLE);
			if(!StringUtils.isBlank(url)){
				ImageListener.displayImage(url, mAdImg, DisplayOptions.adMarkOptions());
			}else {
				mAdImg.setImageResource(R.mipmap.icon_ad_mark_d_gdt);
			}
		} else {
			mAdImg.setVisibility(View.GONE);
		}
	}
}
