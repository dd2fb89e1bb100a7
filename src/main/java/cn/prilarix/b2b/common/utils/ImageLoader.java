package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.d.b.b_2;
import com.a.a.e_2;

import java.lang.ref.WeakReference;

public class ImageLoader {

    /**
     * Only paths containing "prilarix" are changed. With opt 1 and width "300", "a.jpg" becomes
     * "a.jpg!/fw/300/format/webp"; with opt 0 it becomes "a.jpg!/format/webp". A path already
     * ending in "!/format/webp" is returned as is.
     */
    private static String appendWebpFormat(String imgPath, int opt, String widthStr) {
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
        e_2.a(context).e();
    }

    /**
     * No webp suffix is added here; the URL is used unchanged.
     */
    public static void loadFitXY(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        e_2.b(context).a(app_url).a(defaultDrawableRes).b(defaultDrawableRes).a(imageView);
    }

    /**
     * Leaves the view's scale type as it is.
     */
    public static void loadResized(String app_url, Context context, ImageView imageView, int defaultDrawableRes, int width) {
        String url = appendWebpFormat(app_url, 1, String.valueOf(width));
        loadWithStrategy(url, context, imageView, b_2.SOURCE, true, defaultDrawableRes);
    }

    public static void loadWithScaleType(String app_url, Context context, ImageView imageView, int defaultDrawableRes, ImageView.ScaleType scaleType) {
        String url = appendWebpFormat(app_url, 0, null);

        WeakReference<ImageView> ivWeakReference = new WeakReference<ImageView>(imageView);
        ImageView iv = ivWeakReference.get();

        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            e_2.b(context)
                    .a(url)
                    .a(defaultDrawableRes)
                    .d()
                    .a()
                    .b(defaultDrawableRes)
                    .a(true)
                    .a(b_2.SOURCE)
                    .a(iv);
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            e_2.b(context)
                    .a(url)
                    .a(defaultDrawableRes)
                    .d()
                    .b()
                    .b(defaultDrawableRes)
                    .a(true)
                    .a(b_2.SOURCE)
                    .a(iv);
        } else {
            // Any other scale type ends up center-cropped. url already carries the suffix, and the
            // endsWith check keeps loadCenterCrop from appending a second one.
            loadCenterCrop(url, context, iv, defaultDrawableRes);
        }
    }

    public static void loadWithStrategy(String url, Context context, ImageView imageView, b_2 test, boolean crossFade, int defaultDrawableRes) {
        WeakReference<ImageView> ivWeakReference = new WeakReference<ImageView>(imageView);
        ImageView iv = ivWeakReference.get();

        e_2.b(context)
                .a(url)
                .a(defaultDrawableRes)
                .d()
                .b(defaultDrawableRes)
                .a()
                .a(crossFade)
                .a(test)
                .a(iv);
    }

    public static void loadCenterCrop(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadWithStrategy(url, context, imageView, b_2.SOURCE, true, defaultDrawableRes);
    }

    public static void loadCenterCropNoAnimate(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadWithStrategy(url, context, imageView, b_2.SOURCE, false, defaultDrawableRes);
    }

    public static void loadCenterCropNoDiskCache(String app_url, Context context, ImageView imageView, int defaultDrawableRes) {
        String url = appendWebpFormat(app_url, 0, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadWithStrategy(url, context, imageView, b_2.NONE, true, defaultDrawableRes);
    }
}
