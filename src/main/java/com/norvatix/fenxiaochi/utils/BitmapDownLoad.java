/*
 * Loads the image at a URL into an ImageView through Glide, which fetches, decodes and caches it
 * away from the main thread.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 下载网络图片并显示
 */
public class BitmapDownLoad {

    public static void getBitmap(ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).into(imageView);
    }
}
