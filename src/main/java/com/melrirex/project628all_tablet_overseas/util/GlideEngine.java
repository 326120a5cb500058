/*
 * Singleton PictureSelector image engine that loads each picture with Glide into the given
 * ImageView. Plain image loads use Glide's defaults. Folder covers and grid thumbnails are
 * centre-cropped and requested at half the view's size to cut decode memory.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Glide loader that PictureSelector needs to show the gallery (FeedbackActivity, QRCodeScanActivity).
 * The grid loads at half size, as the old sizeMultiplier(0.5f) call asked.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created eagerly and shared by every caller; the class keeps no state, so one instance serves
     * all of them.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // sizeMultiplier(0.5f) makes Glide decode at half the target size; for example, a 200 px
        // cell gets a 100 px bitmap that the view then scales up.
        Glide.with(context).load(url).centerCrop().sizeMultiplier(0.5f).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().sizeMultiplier(0.5f).into(imageView);
    }
}
