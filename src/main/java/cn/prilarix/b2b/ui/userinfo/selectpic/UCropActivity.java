/*
 * Crops an image and hands it back to the caller. onCreate reads the input and output Uris, the
 * max size and the aspect ratio from the launching Intent under UCrop's extra keys, decodes the
 * image with decode, cuts it with crop and shows the result. The cropped bitmap stays in a field
 * until the done button, where save writes it as a JPEG to the output Uri and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED, and each IOException goes through fail, which
 * finishes with UCrop.RESULT_ERROR and the exception.
 */
package cn.prilarix.b2b.ui.userinfo.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.prilarix.b2b.R;

import com.kevin.crop.UCrop;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按请求的宽高比居中裁剪，缩到最大尺寸以内，确认后写入输出Uri并返回
 */
public class UCropActivity extends Activity implements View.OnClickListener {

    private Uri outputUri;
    /**
     * Set in onCreate; if onCreate fails, it stays null and fail has already finished the
     * activity.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        findViewById(R.id.ucrop_cancel).setOnClickListener(this);
        findViewById(R.id.ucrop_done).setOnClickListener(this);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // A missing Uri is raised as an IOException, so it ends in the same fail path as
            // decode errors.
            if (inputUri == null || outputUri == null) {
                throw new IOException(getString(R.string.ucrop_error));
            }
            // An absent extra reads as 0, meaning no limit: decode skips sampling when both are 0,
            // and crop scales only when both are positive.
            int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            Bitmap source = decode(inputUri, Math.max(maxWidth, maxHeight));
            // Missing ratio extras read as 0, which crop treats as keeping the full frame.
            cropped = crop(source, intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), maxWidth, maxHeight);
            ((ImageView) findViewById(R.id.ucrop_preview)).setImageBitmap(cropped);
        } catch (IOException e) {
            fail(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ucrop_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ucrop_done:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        OutputStream out = null;
        try {
            // A file Uri is opened directly as a path; any other scheme goes through the
            // ContentResolver, whose stream may come back null.
            out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                    : getContentResolver().openOutputStream(outputUri);
            // A null stream or a failed compress is raised as the shared error; 90 is the JPEG
            // quality on the 0 to 100 scale.
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException(getString(R.string.ucrop_error));
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
            finish();
        } catch (IOException e) {
            fail(e);
        } finally {
            // Runs in every outcome, after finish on success and after fail on error.
            close(out);
        }
    }

    /**
     * Reports the error to the caller under UCrop.EXTRA_ERROR with UCrop.RESULT_ERROR as the
     * result code, then closes the screen.
     */
    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /**
     * 读入图片，按最大边长采样，并按EXIF方向摆正
     */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels, so the sample factor can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        close(in);
        options.inSampleSize = 1;
        if (maxSide > 0) {
            // Doubles the factor while the short side still reaches maxSide after the next
            // halving, so sampling never takes the short side below maxSide when it started above
            // it. Example: 4000x3000 with maxSide 1000 gives 3000/2 = 1500 ≥ 1000, so the factor
            // becomes 2; then 3000/4 = 750 < 1000 stops the loop, and the image decodes at
            // 2000x1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        // A fresh stream is needed because the bounds pass consumed the first one.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        // decodeStream returns null for data it cannot read; that is turned into the shared error.
        if (bitmap == null) {
            throw new IOException(getString(R.string.ucrop_error));
        }
        int degrees = 0;
        // ExifInterface needs API 24 to read from a stream; on older versions the image is kept as
        // decoded, without rotation.
        if (Build.VERSION.SDK_INT >= 24) {
            in = getContentResolver().openInputStream(uri);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are handled; mirrored or other orientations map
                // to 0.
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException e) {
                // Unreadable EXIF leaves the image unrotated instead of failing the crop.
                degrees = 0;
            } finally {
                close(in);
            }
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A rotation of 90 or 270 swaps width and height, so crop sees the upright size; filtering
        // smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 居中裁出 ratioX:ratioY 的区域，再等比缩到 maxWidth x maxHeight 以内
     */
    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A ratio that is not positive on either axis skips the cut and keeps the whole frame.
        if (ratioX > 0 && ratioY > 0) {
            // Compares width/height with ratioX/ratioY by cross-multiplying: when the image is
            // wider than the ratio, width shrinks, otherwise height does. Example: 2000x1500 at
            // 1:1 gives 2000 > 1500, so width becomes 1500.
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            // Capped at 1 so a small crop is never enlarged, and the tighter axis decides.
            // Example: 1500x1500 with a max of 800x600 gives min(0.533, 0.4) = 0.4, so the result
            // is 600x600.
            scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The offsets center the cut region in the source, and the matrix scales that region as
        // createBitmap copies it.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height, matrix, true);
    }

    /**
     * Accepts null, so callers can pass a stream that was never opened.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
