/*
 * Glide transformation that centre-crops an image to the requested size and then rounds its
 * corners. The constructor converts the corner radius from dp to pixels. That pixel radius drives
 * the cache key, equals and hashCode, so transforms with the same radius share cached results.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 居中裁剪后的圆角图片（圆角半径单位 dp）
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.melrirex.project628all_tablet_overseas.util.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = DensityUtil.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping to outWidth by outHeight first means the pixel radius is applied at the final
        // output size, not on the source bitmap where it would scale with the image.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius here is in pixels, so the same dp value on screens of different density
        // yields different keys.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
