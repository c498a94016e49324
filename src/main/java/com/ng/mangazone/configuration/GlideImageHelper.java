package com.ng.mangazone.configuration;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.resource.bitmap.d;
import com.bumptech.glide.load.resource.bitmap.e;
import com.ng.mangazone.R;
import com.ng.mangazone.widget.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.a_2;

/**
 * Glide helpers that skip a null ImageView so callers can pass views that may be missing.
 */
public class GlideImageHelper {

    public void loadImage(Context context, String url, ImageView imageView){

        if (imageView == null){
            return;
        }
        // The same default cover is set for both the placeholder and the error image.
        g_2.b(context)
                .a(url)
                .a(R.mipmap.ic_default_cover)
                .b(R.mipmap.ic_default_cover)
                .a(imageView);
    }

    public void loadImageWithTransform(Context context, String url, ImageView imageView, int radius){
        if (imageView == null){
            return;
        }
        g_2.b(context)
                .a(url)
                .a(R.mipmap.ic_default_cover)
                .b(R.mipmap.ic_default_cover)
                .a(new d[]{new e(context),
                        new RoundedCornersTransformation(context, radius)})
                .a(imageView);
    }

    public void loadHeadImage(Context context, String url, ImageView imageView){
        if (imageView == null){
            return;
        }
        // Loads as a Bitmap into a custom target instead of straight into the view; the default
        // head is set only as the placeholder.
        g_2.b(context)
                .a(url)
                .h()
                .a(R.mipmap.ic_account_default_head)
                .a(new g<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c<? super Bitmap> transition) {
                        if (resource==null){
                            return;
                        }
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    public void loadBlurImage(Context context, String url, ImageView imageView){
        if (imageView == null){
            return;
        }
        g_2.b(context)
                .a(url)
                .a(new f[]{new a_2(context,25),
                        new e(context)})
                .a(imageView);
    }
}
