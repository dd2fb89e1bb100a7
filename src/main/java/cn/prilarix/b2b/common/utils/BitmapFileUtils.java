/*
 * Shrinks an image read from a content Uri and writes it to a file. A bounds-only decode gives the
 * image's size, a power-of-two subsample decodes it at about the target size, and an exact scale
 * followed by compress writes the file.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFileUtils {
    /**
     * Decodes the image, scales it down (keeping its proportions) to fit maxWidth x maxHeight,
     * and writes it in the given format and quality to destinationDir (cacheDir when null) under
     * fileName (the source's name when null). Returns the written file, or null when the image
     * can't be read or written.
     */
    public static File saveCompressedImage(Context context, Uri uri, float maxWidth, float maxHeight,
                                           Bitmap.CompressFormat format, Bitmap.Config config, int quality,
                                           String cacheDir, String destinationDir, String fileName) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header for width and height; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        decodeBitmap(context, uri, bounds);
        int width = bounds.outWidth, height = bounds.outHeight;
        // A stream that can't be opened or decoded leaves no positive size, so the method returns
        // null here.
        if (width <= 0 || height <= 0) return null;
        // Never enlarges the image. For example, 4000x3000 fitted into 1000x1000 gives min(1,
        // 0.25, 0.333) = 0.25, so the target is 1000x750.
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        int targetW = Math.max(1, Math.round(width * scale));
        int targetH = Math.max(1, Math.round(height * scale));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = 1;
        // Doubles the sample size while the decode would stay at least the target size. For
        // 4000x3000 with a 1000x750 target, 2 decodes 2000x1500 and 4 decodes 1000x750; at 8 the
        // width, 500, is below 1000, so the loop stops at 4.
        while (width / (options.inSampleSize * 2) >= targetW && height / (options.inSampleSize * 2) >= targetH) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decodeBitmap(context, uri, options);
        if (decoded == null) return null;
        // Brings the subsampled bitmap to the exact target; when the size already matches it may
        // return the same object.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetW, targetH, true);

        File dir = new File(destinationDir != null ? destinationDir : cacheDir);
        if (!dir.exists() && !dir.mkdirs()) return null;
        String name = fileName;
        if (name == null) {
            // The name is the Uri's last segment with its extension replaced, so "photo.png" saved
            // as JPEG becomes "photo.jpg"; because dot > 0 is required, ".hidden" keeps its whole
            // name and becomes ".hidden.jpg".
            String source = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment();
            int dot = source.lastIndexOf('.');
            name = (dot > 0 ? source.substring(0, dot) : source) + "." + extension(format);
        }
        File out = new File(dir, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            scaled.compress(format, quality, fos);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) try { fos.close(); } catch (IOException ignored) { }
            // The identity check keeps a single shared bitmap from being recycled twice.
            if (scaled != decoded) scaled.recycle();
            decoded.recycle();
        }
    }

    private static String extension(Bitmap.CompressFormat format) {
        return format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
    }

    private static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }
}
