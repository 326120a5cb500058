/*
 * Glide bitmap transformation that crops an image to a circle and can stroke a ring along its
 * edge. The constructor converts the border width from dp to pixels once. That pixel width and the
 * colour feed the disk cache key, equals and hashCode, so Glide treats transforms with the same
 * border as the same transform and caches their output under one key.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形图片，可带描边（宽度单位 dp）
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Prefix of the cache key and hash, so results cached for other transformations are not mixed
     * with this one's.
     */
    private static final String ID = "com.melrirex.project628all_tablet_overseas.util.GlideCircleTransform";
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context) {
        // A width of 0 fails the check in transform, so only the circle crop is applied.
        this(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        this.borderWidth = DensityUtil.dip2px(context, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // A stroke is centred on its path, so the radius is pulled in by half the border to
            // keep the whole ring inside the bitmap; for example, a 100 px result with a 4 px
            // border draws at radius 50 - 2 = 48.
            float r = Math.min(result.getWidth(), result.getHeight()) / 2f;
            new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, r - borderWidth / 2f, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key changes with the pixel border width or the colour, so a cached bitmap is reused
        // only for the same look.
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidth + borderColor).hashCode();
    }
}
