package com.brileno.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brileno.app.net.HttpMethods;

/**
 * Loads an image into a view: a drawable id, a full address, or a path on the shop's image site.
 */
public class GlideUtil {
    public static void showImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).dontAnimate().into(imageView);
    }

    public static void showImg(Context context, String path, ImageView imageView) {
        String url = path == null || path.startsWith("http") ? path : HttpMethods.BASEIMG_URL + path;
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
