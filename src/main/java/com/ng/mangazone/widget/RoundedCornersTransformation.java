/*
 * Glide bitmap transformation that rounds image corners. The source is drawn through a
 * BitmapShader into a bitmap of the same size, taken from Glide's pool or newly created, as one
 * rounded rectangle, so pixels outside the corners stay transparent. The radius is converted from
 * dp with the system density and also goes into the disk cache key.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * glide 이미지 둥근 모서리 처리
 */
public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * Static, so it is shared by all instances and each constructor call overwrites it.
     */
    private static float radiusPx;

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super();
        // Converts dp to pixels with the system density, e.g. 8 dp at density 2.75 gives 22 px.
        radiusPx = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result keeps the source's size.
        Bitmap bitmap = roundBitmap(pool, toTransform);
        return bitmap;
    }

    private static Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Pool reuse avoids a new allocation; the fallback creates a bitmap of the same size and
        // config.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rectangle covers the whole bitmap, so only the corners lose pixels.
        canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        // The key includes the radius rounded to whole pixels, so 22.3 and 21.8 px both give 22
        // and share cached results.
        messageDigest.update((getClass().getName() + Math.round(radiusPx)).getBytes());
    }
}
