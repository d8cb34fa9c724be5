/*
 * Supplies PictureSelector with Glide loading from one stateless shared instance. Grid and folder
 * thumbnails are centre-cropped. Long-image previews decode a bitmap, show it in both the
 * ImageView and the subsampling view, and drive the loading indicator through the callback.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的 Glide 图片加载引擎
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The preview shows longImageView only for long images; other items, GIFs among them,
        // keep the plain load into imageView.
        if (longImageView.getVisibility() != View.VISIBLE) {
            Glide.with(context).load(url).into(imageView);
            return;
        }
        // Uses asBitmap because the subsampling view takes a Bitmap rather than a Drawable.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Shows the indicator when the request starts; the super call keeps the target's
                // placeholder handling.
                callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Hides the indicator on failure, since setResource will not deliver a bitmap.
                callback.onHideLoading();
            }

            @Override
            protected void setResource(Bitmap resource) {
                view.setImageBitmap(resource);
                // The indicator hides only once a bitmap arrives; cachedBitmap tells the
                // subsampling view not to recycle a bitmap Glide still holds.
                if (resource != null) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                    callback.onHideLoading();
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the thumbnail and trims the overflow, unlike the uncropped preview
        // loads.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
