/*
 * Loads images from a URL into an ImageView with Glide, in four styles: a plain cover, a cover
 * center-cropped and then rounded, an avatar bitmap delivered through a custom target, and a
 * blurred image. Every method returns without starting a request when the view is null. The
 * default cover serves as both placeholder and error image for covers, while the avatar and
 * blurred loads use their own settings.
 */
package com.ng.mangazone.configuration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ng.mangazone.R;
import com.ng.mangazone.widget.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideImageHelper {

    public void loadImage(Context context, String url, ImageView imageView){

        if (imageView == null){
            return;
        }
        // The placeholder and the error image are the same default cover, so a failed load looks
        // like one that has not finished.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_cover)
                .error(R.mipmap.ic_default_cover)
                .into(imageView);
    }

    public void loadImageWithTransform(Context context, String url, ImageView imageView, int radius){
        if (imageView == null){
            return;
        }
        // Transformations run in array order. The crop happens first, so the corners are rounded
        // on the view-shaped image with the given radius.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_cover)
                .error(R.mipmap.ic_default_cover)
                .transform(new BitmapTransformation[]{new CenterCrop(),
                        new RoundedCornersTransformation(context, radius)})
                .into(imageView);
    }

    public void loadHeadImage(Context context, String url, ImageView imageView){
        if (imageView == null){
            return;
        }
        // A SimpleTarget is used instead of into(imageView), so the callbacks below set the view
        // themselves. No error drawable is configured here.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.mipmap.ic_account_default_head)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null bitmap is ignored, leaving the placeholder from onLoadStarted in
                        // the view.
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
        // Blurs with radius 25 and then center-crops. No placeholder is set, so the view keeps its
        // previous content until the load finishes.
        Glide.with(context)
                .load(url)
                .transform(new Transformation[]{new BlurTransformation(25),
                        new CenterCrop()})
                .into(imageView);
    }
}
