/*
 * Keeps the last video frame of each device in a process-wide LRU cache and later draws it as a
 * placeholder background, so an item shows a recent image instead of a blank view. Frames are
 * captured by cacheHomeBackground or cachePreviewBackground together with the layout they came
 * from: a landscape flag, a preview flag and a page count. applyHomeBackground and
 * applyCachedBackground compare that layout with the target view and either draw the bitmap as is
 * or rotate it by 90 or 270 degrees with rotateBitmap. init must run before any put, get or
 * remove, because the cache is created there.
 */
package com.prinono.cloud.core.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.LruCache;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.VideoContainer;

public class BackgroundCacheUtils {
    private static final String TAG = "Cache---BGUtils:";
    /**
     * Shared by all static methods and null until init runs, so any cache call before init throws
     * a NullPointerException.
     */
    private static LruCache<String, CachedBackground> bitmapCache;
    /**
     * Makes repeated init calls no-ops, so the cache and its entries survive later init calls.
     */
    private static boolean isInit;

    /**
     * One cache entry. isLandscape and isPreview drive the rotation choice when the entry is
     * drawn, and pageCount only matters for entries where isPreview is false.
     */
    public static class CachedBackground {
        public boolean isLandscape;
        public Bitmap bitmap;
        public boolean isPreview;
        public int pageCount;
        public CachedBackground(boolean isLandscape, Bitmap bitmap, boolean isPreview, int pageCount) {
            this.isLandscape = isLandscape;
            this.bitmap = bitmap;
            this.isPreview = isPreview;
            this.pageCount = pageCount;
        }
    }

    /**
     * 初始化LRU缓存
     */
    public static void init() {
        if (isInit) {
            return;
        }
        // 获取应用程序分配的最大内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大内存的1/6作为缓存大小
        final int cacheSize = maxMemory / 6;
        // The cache budget and sizeOf are both counted in kilobytes. For example, a 256 MB heap
        // gives maxMemory 262144 and cacheSize 43690 KB, so about twelve 1280x720 ARGB_8888 frames
        // (3600 KB each) fit before the least recently used entry is evicted.
        bitmapCache = new LruCache<String, CachedBackground>(cacheSize) {
            @Override
            protected int sizeOf(String key, CachedBackground value) {
                // An entry never weighs less than 1, so entries with a null or tiny bitmap still
                // use part of the budget and an entry can never count as weightless.
                return value.bitmap == null ? 1 : Math.max(1, value.bitmap.getByteCount() / 1024);
            }
        };
        isInit = true;
    }

    /**
     * 添加缓存
     * @param key 缓存的唯一键（一般是设备的 unionKey）
     * @param cachedBackground 缓存的背景
     */
    public static void putCache(String key, CachedBackground cachedBackground) {
        // LruCache.put replaces any earlier entry under the same key, so a device keeps only its
        // latest frame.
        bitmapCache.put(key, cachedBackground);
    }

    /**
     * 获取缓存
     * @param key 缓存的唯一键（一般是设备的 unionKey）
     * @return 返回缓存的背景，如果没有则返回null
     */
    public static CachedBackground getCache(String key) {
        return bitmapCache.get(key);
    }


    /**
     * Stores a home-page frame with isPreview false and the caller's pageCount, which the apply
     * methods later compare against 3, 4 and 9.
     */
    public static void cacheHomeBackground(CloudDevice device, MyVideoView myVideoView, int pageCount) {
        if (device == null || myVideoView == null) {
            return;
        }
        int orientation = DeviceUtils.getOrientationCode(device);
        // Only orientation code 0 is stored as landscape; every other code counts as portrait.
        boolean isLandscape = orientation == 0;
        String key = device.getUniqueKey();
        Bitmap videoviewBitmap = myVideoView.getBitmap();
        // If the view returns no bitmap, the previous entry for this key stays in place.
        if (videoviewBitmap != null) {
            AppLog.logWithTag(TAG, "Home cacheBG start key: " + key + ", orientation: " + orientation + ", bitmap: " + videoviewBitmap+", pageCount: "+pageCount);
            putCache(key, new CachedBackground(isLandscape, videoviewBitmap, false, pageCount));
        }
    }

    public static void removeCache(CloudDevice device) {
        if (device == null) {
            return;
        }
        String key = device.getUniqueKey();
        // The key comes from getUniqueKey, the same key that both capture methods write under.
        bitmapCache.remove(key);
    }

    /**
     * 缓存背景
     * @param device 当前设备
     * @param videoview 视频视图
     */
    public static void cachePreviewBackground(CloudDevice device, MyVideoView videoview) {
        if (device == null || videoview == null) {
            return;
        }
        int orientation = DeviceUtils.getOrientationCode(device);
        boolean isLandscape = orientation == 0;
        String key = device.getUniqueKey();
        Bitmap videoviewBitmap = videoview.getBitmap();
        if (videoviewBitmap != null) {
            AppLog.logWithTag(TAG, "Preview cacheBG start key: " + key + ", orientation: " + orientation + ", bitmap: " + videoviewBitmap);
            Bitmap currentBitmap = videoviewBitmap;
            if (currentBitmap != null) {
                // Preview frames are always tagged with pageCount 3; their rotation is later
                // chosen by isLandscape rather than by pageCount.
                putCache(key, new CachedBackground(isLandscape, currentBitmap, true, 3));
            }
        }
    }

    /**
     * 应用缓存背景到VideoItem
     * @param item VideoItem对象
     * @param isLandscape 是否横屏模式
     */
    public static void applyCachedBackground(VideoContainer.VideoItem item, boolean isLandscape) {
        if (item == null || item.binding == null) {
            return;
        }
        // 从缓存中获取背景Bitmap
        CachedBackground cachedBackground = getCache(CloudDevice.joinKeyWithId(item.channel, item.index));
        if (cachedBackground == null) {
            // 如果没有缓存，设置默认背景
            if (item.index == 99999) {
                item.binding.backgroundView.setImageResource(R.mipmap.video_switch_win_bg);
            } else {
                item.binding.backgroundView.setImageResource(isLandscape
                        ? R.mipmap.video_switch_bg_land
                        : R.mipmap.video_switch_bg_port);
            }
            AppLog.logWithTag(TAG, "Preview cacheBG get key: %s bitmap: %s isLandscape: %s", CloudDevice.joinKeyWithId(item.channel, item.index), "null", isLandscape);
            return;
        }
        AppLog.logWithTag(TAG, "Preview cacheBG get key: %s bitmap: %s isLandscape: %s", CloudDevice.joinKeyWithId(item.channel, item.index), cachedBackground.bitmap, isLandscape);
        // 如果有缓存的Bitmap，根据历史页面的方向调整并设置
        Bitmap resultBitmap = null;
        // Preview entries rotate only when their stored orientation differs from the target. For
        // example, a portrait preview frame shown in landscape is turned 270 degrees, and a
        // landscape one shown in portrait is turned 90 degrees. Home entries follow the same rule,
        // with pageCount 3 acting as landscape and 4 or 9 acting as portrait.
        if (isLandscape) {
            if (cachedBackground.isPreview) {
                if (cachedBackground.isLandscape) {
                    resultBitmap = cachedBackground.bitmap;
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                } else {
                    resultBitmap = rotateBitmap(cachedBackground.bitmap, 270f);
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                }
            } else {
                // A home entry whose pageCount is not 3, 4 or 9 sets no image, so the view keeps
                // whatever it was showing before.
                if (cachedBackground.pageCount == 3) {
                    resultBitmap = cachedBackground.bitmap;
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                } else if (cachedBackground.pageCount == 4 || cachedBackground.pageCount == 9) {
                    resultBitmap = rotateBitmap(cachedBackground.bitmap, 270f);
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                }
            }
        } else {
            if (cachedBackground.isPreview) {
                if (cachedBackground.isLandscape) {
                    resultBitmap = rotateBitmap(cachedBackground.bitmap, 90f);
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                } else {
                    resultBitmap = cachedBackground.bitmap;
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                }
            } else {
                if (cachedBackground.pageCount == 3) {
                    resultBitmap = rotateBitmap(cachedBackground.bitmap, 90f);
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                } else if (cachedBackground.pageCount == 4 || cachedBackground.pageCount == 9) {
                    resultBitmap = cachedBackground.bitmap;
                    item.binding.backgroundView.setImageBitmap(resultBitmap);
                }
            }
        }
    }

    /**
     * 旋转Bitmap
     * @param source 原始Bitmap
     * @param angle 旋转角度（顺时针为正）
     * @return 旋转后的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Builds a new filtered bitmap over the full source. A 90 or 270 degree turn swaps the
        // dimensions, so a 1280x720 frame becomes 720x1280.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns false when it draws a default drawable and true when a cached entry was used, even
     * if no branch below matched and nothing was drawn. device must not be null, because its key
     * is read before any check.
     */
    public static boolean applyHomeBackground(CloudDevice device, ImageView iv_home_bg_item, int pageType) {
        CachedBackground cachedBackground = getCache(device.getUniqueKey());
        // A cached frame is ignored unless the device status equals 1. pageType 3 selects the
        // landscape default, as marked on the branch.
        if (cachedBackground == null || device.status != 1) {
            if (pageType == 3) { // 横屏
                iv_home_bg_item.setImageResource(R.drawable.bg_home_item_land);
            } else { // 竖屏
                iv_home_bg_item.setImageResource(R.drawable.bg_home_item_port);
            }
            return false;
        }
        AppLog.logWithTag(TAG, "Home cacheBG get key: %s bitmap: %s", device.getUniqueKey(), cachedBackground.bitmap);
        // For preview entries only pageType 3 draws anything, turning portrait frames by 270
        // degrees; for other page types the view keeps its current image.
        if (cachedBackground.isPreview) {
            if (pageType == 3) {
                if (cachedBackground.isLandscape) {
                    iv_home_bg_item.setImageBitmap(cachedBackground.bitmap);
                } else {
                    Bitmap currentBitmap = rotateBitmap(cachedBackground.bitmap, 270f);
                    iv_home_bg_item.setImageBitmap(currentBitmap);
                }
            }
        } else {
            // A home entry from pageCount 3 drawn on page type 4 or 9 is turned 90 degrees, and an
            // entry from 4 or 9 drawn on page type 3 is turned 270 degrees. Equal layouts are
            // drawn without rotation.
            if (cachedBackground.pageCount == 3) {
                if (pageType == 3) {
                    iv_home_bg_item.setImageBitmap(cachedBackground.bitmap);
                } else if (pageType == 4
                        || pageType == 9) {
                    Bitmap currentBitmap = rotateBitmap(cachedBackground.bitmap, 90f);
                    iv_home_bg_item.setImageBitmap(currentBitmap);
                }
            } else if (cachedBackground.pageCount == 4 || cachedBackground.pageCount == 9) {
                if (pageType == 3) {
                    Bitmap currentBitmap = rotateBitmap(cachedBackground.bitmap, 270f);
                    iv_home_bg_item.setImageBitmap(currentBitmap);
                } else if (pageType == 4 || pageType == 9) {
                    iv_home_bg_item.setImageBitmap(cachedBackground.bitmap);
                }
            }
        }
        return true;
    }

    /**
     * True only when an entry exists and holds a non-null bitmap, which is stricter than the null
     * check in applyHomeBackground.
     */
    public static boolean hasCachedBitmap(CloudDevice device) {
        CachedBackground cachedBackground = getCache(device.getUniqueKey());
        return cachedBackground != null && cachedBackground.bitmap != null;
    }
}
