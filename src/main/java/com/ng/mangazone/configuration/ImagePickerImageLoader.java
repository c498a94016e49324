package com.ng.mangazone.configuration;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.mainiway.imagepicker.loader.ImageLoader;

import java.io.File;

public class ImagePickerImageLoader implements ImageLoader {
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width,
	                         int height) {

		// Loads from the local file path; the width and height passed in are not used for sizing.
		g_2.a(activity)
				.a(new File(path))
				.a(imageView);
	}

	@Override
	public void clearMemoryCache() {

	}
}
