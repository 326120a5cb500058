/*
 * Static helpers that bind an ImageView to a Glide load request and return without waiting for the
 * image. Most methods add a placeholder and an error image, cache the decoded result on disk with
 * DiskCacheStrategy.RESOURCE, and some add a circle or rounded-corner transform. Each request is
 * built and started inside a try block. Any exception thrown while building or starting it is
 * printed and not passed to the caller. Local resource ids go through the same pipeline, with a
 * transparent color as the fallback image.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * desc: Glide图片加载工具类
 */
public class GlideImageLoadUtils {

    /**
     * 显示图片
     *
     * @param path
     */
    public static void displayFileImage(Context context, String path,  ImageView imageView) {
        // A null view returns before Glide.with is called, so no request is created.
        if (imageView == null) {
            return;
        }
        try {
            // No placeholder, error image or cache strategy is set, so Glide's defaults apply. The
            // String is handed to Glide as it stands, and Glide resolves it as a URL, file path or
            // URI.
            Glide.with(context) //配置上下文
                    .load(path)      //设置图片路径
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示图片
     *
     * @param url
     * @param defaultImage
     */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultImage) {
        if (imageView == null) {
            return;
        }
        try {
            // RESOURCE stores the decoded result instead of the original download, so a repeat
            // load with the same options skips decoding. The same defaultImage shows while loading
            // and again if the load fails.
            Glide.with(context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(defaultImage) //预显示默认图
                    .error(defaultImage)
                    .into(imageView);//显示目标
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示圆形图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param borderWidth 圆环宽度
     * @param borderColor 圆环颜色
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, int borderWidth, int borderColor, int defaultImage) {
        if (imageView == null) {
            return;
        }
        try {
            // The transform runs before the RESOURCE disk write, so the cached copy is already the
            // circled bitmap with its border.
            Glide.with(context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideCircleTransform(context, borderWidth, borderColor))
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示圆角图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param round
     */
    public static void displayRoundImage(Context context, String url, ImageView imageView, int round, int defaultImage) {
        if (imageView == null) {
            return;
        }
        try {
            // As in the circle version, the cached copy is the bitmap with the corners already
            // rounded by GlideRoundTransform.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(context, round))
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示本地图片
     *
     * @param context
     * @param drawableId
     */
    public static void displayRoundImage(Context context, int drawableId, ImageView imageView, int round) {
        // This resource-id overload sets no placeholder or error image, so the view is empty while
        // the load is pending.
        try {
            Glide.with(context)
                    .load(drawableId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(context, round))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示图片
     *
     * @param url
     * @param defaultImage
     */
    public static void displayGifImage(Context context, String url, ImageView imageView, int defaultImage) {
        if (imageView == null) {
            return;
        }
        try {
            // asGif decodes into an animated GifDrawable, so a source that is not a GIF fails and
            // shows defaultImage. IMMEDIATE puts this request ahead of queued requests with lower
            // priority.
            Glide.with(context).asGif().load(url)
                    .priority(Priority.IMMEDIATE)
                    .placeholder(defaultImage) //预显示默认图
                    .error(defaultImage)
                    .into(imageView);//显示目标
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the String overloads, a failed load shows transparent, not defaultImage.
     */
    public static void loadLocalImage(Context context, int resid, ImageView imageView, int defaultImage) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(context)
                    .load(resid)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(getIconNormalOptions())
                    .placeholder(defaultImage)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A transparent color resource, so a failed load leaves the view blank.
     */
    private static int getIconNormalOptions() {
        return android.R.color.transparent;
    }

    /**
     * 加载本地图片
     *
     * @param resid
     * @param imageView
     */
    public static void loadLocalImage(Context context, int resid, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            // Both the placeholder and the error image are transparent, so nothing visible appears
            // while loading or on failure.
            Glide.with(context)
                    .load(resid)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(getIconNormalOptions())
                    .placeholder(android.R.color.transparent)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地图片
     *
     * @param resid
     * @param imageView
     */
    public static void loadLocalImage2(Context context, int resid, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            // The placeholder is the drawable the view holds when the request is built, and
            // dontAnimate drops the crossfade. Together they swap one resource for the next
            // without a blank or fading frame.
            Glide.with(context)
                    .load(resid)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .error(getIconNormalOptions())
                    .placeholder(imageView.getDrawable())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
