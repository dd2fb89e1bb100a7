/*
 * Glide transformation that redraws each bitmap with rounded corners. The constructor converts the
 * radius from dp to pixels once. roundCorners paints the source through a clamped shader onto an
 * ARGB_8888 bitmap of the same size. getId puts the rounded radius into the cache key, so
 * transforms with different radii do not share cached results.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels, held per instance.
     */
    private float radius = 0f;

    public RoundedCornerTransform(Context context, int dp) {
        super(context);

        // Uses the system display metrics rather than the context's resources; 4 dp at density 2.0
        // gives an 8 px radius.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        radius = dp * metrics.density;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of the same size is reused when one is available, otherwise a new one is
        // made. outWidth and outHeight are ignored, so the output keeps the source size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The shader takes each source pixel at its own position, so the image is clipped to the
        // rounded shape but not scaled.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return roundCorners(pool, source);
    }

    @Override
    public String getId() {
        // A radius of 8.4 px and one of 8.0 px both end the id in 8, so they share cache entries.
        return getClass().getName() + Math.round(radius);
    }
}
