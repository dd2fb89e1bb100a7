/*
 * Loads remote images into ImageViews with Glide, using the given resource id as both the
 * placeholder and the error image. Most entry points first pass the URL through appendWebpFormat,
 * which rewrites only paths containing "prilarix". Several of them then go through
 * loadWithStrategy, which sets center crop, a disk cache strategy and a memory-cache skip flag.
 * loadFitXY skips both the rewrite and loadWithStrategy.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class ImageLoader {

    /**
     * Only paths containing "prilarix" are changed. With opt 1 and width "300", "a.jpg" becomes
     * "a.jpg!/fw/300/format/webp"; with opt 0 it becomes "a.jpg!/format/webp". A path already
     * ending in "!/format/webp" is returned as is.
     */
    private static String appendWebpFormat(String imgPath, int opt, String widthStr) {
        // The prefix is picked before the path check and gets the width only for opt 1. A null or
        // empty path comes back unchanged.
        String re = opt == 1 ? "!/fw" : "!";
        if (!StringUtils.isEmpty(imgPath) && imgPath.contains("prilarix")) {
            if (opt == 1) {
                re = re + "/" + widthStr;
            }
            if (!imgPath.endsWith("!/format/webp")) {
                imgPath = imgPath + re + "/format/webp";
            }
        }
        return imgPath;
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void loadFitXY(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        // The scale type is forced to FIT_XY, and Glide's default cache settings apply.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(app_url).placeholder(defaultDrawableRes).error(defaultDrawableRes).into(imageView);
    }

    public static void loadResized(String app_url, Context context, ImageView imageView, int defaultDrawableRes, int width) {
        // With width 300 the URL gains "!/fw/300/format/webp". The memory cache is skipped and the
        // source is kept on disk.
        String url = appendWebpFormat(app_url, 1, String.valueOf(width));
        loadWithStrategy(url, context, imageView, DiskCacheStrategy.SOURCE, true, defaultDrawableRes);
    }

    public static void loadWithScaleType(String app_url, Context context, ImageView imageView, int defaultDrawableRes, ImageView.ScaleType scaleType) {
        String url = appendWebpFormat(app_url, 0, null);

        WeakReference<ImageView> ivWeakReference = new WeakReference<ImageView>(imageView);
        // The view is still held by the parameter here, so iv is the same object as imageView.
        ImageView iv = ivWeakReference.get();

        // Only CENTER_CROP and FIT_CENTER get their own Glide transform. Any other scale type goes
        // to loadCenterCrop, which also sets the view to CENTER_CROP. The rewrite runs again
        // there, but "a.jpg!/format/webp" already ends with the suffix, so it stays unchanged.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultDrawableRes)
                    .dontAnimate()
                    .centerCrop()
                    .error(defaultDrawableRes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultDrawableRes)
                    .dontAnimate()
                    .fitCenter()
                    .error(defaultDrawableRes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        } else {
            loadCenterCrop(url, context, iv, defaultDrawableRes);
        }
    }

    /**
     * crossFade is passed to skipMemoryCache, so true bypasses the memory cache; test is the disk
     * cache strategy. Every call center-crops and disables animation.
     */
    public static void loadWithStrategy(String url, Context context, ImageView imageView, DiskCacheStrategy test, boolean crossFade, int defaultDrawableRes) {
        WeakReference<ImageView> ivWeakReference = new WeakReference<ImageView>(imageView);
        ImageView iv = ivWeakReference.get();

        Glide.with(context)
                .load(url)
                .placeholder(defaultDrawableRes)
                .dontAnimate()
                .error(defaultDrawableRes)
                .centerCrop()
                .skipMemoryCache(crossFade)
                .diskCacheStrategy(test)
                .into(iv);
    }

    public static void loadCenterCrop(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        // The scale type is set on the view itself as well as through Glide's centerCrop.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadWithStrategy(url, context, imageView, DiskCacheStrategy.SOURCE, true, defaultDrawableRes);
    }

    public static void loadCenterCropNoAnimate(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Differs from loadCenterCrop only in passing false, so the memory cache is used.
        loadWithStrategy(url, context, imageView, DiskCacheStrategy.SOURCE, false, defaultDrawableRes);
    }

    public static void loadCenterCropNoDiskCache(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // NONE keeps nothing on disk, and the memory cache is still skipped.
        loadWithStrategy(url, context, imageView, DiskCacheStrategy.NONE, true, defaultDrawableRes);
    }
}
