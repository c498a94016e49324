/*
 * Connects the image picker's ImageLoader interface to Glide, loading a local file path into the
 * view. The width and height arguments are not used, and clearMemoryCache does nothing.
 */
package com.ng.mangazone.configuration;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mainiway.imagepicker.loader.ImageLoader;

import java.io.File;

public class ImagePickerImageLoader implements ImageLoader {
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width,
	                         int height) {

		Glide.with(activity)
				.load(new File(path))
				.into(imageView);
	}

	@Override
	public void clearMemoryCache() {

	}
}
