/*
 * Each method is one Glide load-into chain; Glide.with ties the request to the lifecycle of the
 * given context or view.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 图片加载
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId) {
        // The same resource shows while loading and when the load fails.
        Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /**
     * Alias of loadWithPlaceholder.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId) {
        loadWithPlaceholder(context, imageView, url, placeholderResId);
    }

    public static void loadResId(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadFile(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void loadDrawable(Context context, ImageView imageView, Drawable drawable) {
        Glide.with(context).load(drawable).into(imageView);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        // Takes the url first; Glide.with(imageView) follows the lifecycle of whatever holds the
        // view instead of a passed context.
        Glide.with(imageView).load(url).into(imageView);
    }
}
