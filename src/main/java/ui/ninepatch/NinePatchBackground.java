/*
 * Downloads an image by URL with Glide into a cached file and decodes that file to a Bitmap. When
 * the bitmap carries a compiled nine-patch chunk, the code installs a NinePatchDrawable as the
 * view's background. setBackgroundFromUrl starts the asynchronous download and hands the decoded
 * bitmap to setNinePatchBackground, which uses NinePatchChunkParser to get the padding rect. A
 * plain image without a chunk leaves the background unchanged.
 */
package ui.ninepatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 从网络加载九图，并生成支持九图特性的Drawable
 */
public class NinePatchBackground {

    /**
     * 根据url，加载九图，并设置为背景
     *
     * @param url  网络路径
     */
    public static void setBackgroundFromUrl(Context ctx, View view, String url) {
        if (ctx == null) {
            return;
        }
        // A request for a destroyed Activity is skipped. isDestroyed exists only from API 17, so
        // on older versions the request always goes ahead.
        if (ctx instanceof Activity) {
            if ( Build.VERSION.SDK_INT >= 17 ){
                if ( ( (Activity) ctx ).isDestroyed()) {
                    return;
                }
            }
        }
        // downloadOnly yields the cached file itself rather than a Glide-decoded image, and the
        // file is decoded here with BitmapFactory.
        Glide.with(ctx)
                .downloadOnly()
                .load(url)
                .into(new CustomTarget<File>() {

                    // There is nothing to release, because the target holds only the downloaded
                    // file and no bitmap.
                    @Override
                    public void onLoadCleared( Drawable placeholder ) {
                    }


                    @Override
                    public void onResourceReady( File file, Transition<? super File> transition ) {
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            try {
                                // decodeStream returns null for undecodable data, and
                                // setNinePatchBackground then returns without changing the view.
                                Bitmap bmp = BitmapFactory.decodeStream(fis);
                                setNinePatchBackground(ctx, view, bmp);
                            } finally {
                                // Closing in finally releases the stream even when decoding or
                                // setting the background throws.
                                fis.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置背景
     *
     * @param bitmap 网络加载得到bitmap，必须是9.png
     */
    public static void setNinePatchBackground(Context ctx, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        byte[] chunck = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunck)) {
            Drawable drawable = new NinePatchDrawable(ctx.getResources(), bitmap, chunck, NinePatchChunkParser.parse(chunck).padding, null);
            view.setBackground(drawable);
        }
    }
}
