// Stand-in for the image picker library (com.mainiway.imagepicker), which is not published: how the picker draws a thumbnail.
package com.mainiway.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
