// Replacement of the kevin crop library's UCrop (callers' names): builds the crop request for a target activity and reads its result.
package com.kevin.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class a_2 {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";
    public static final String EXTRA_ERROR = "com.kevin.crop.Error";
    public static final String EXTRA_ASPECT_RATIO_X = "com.kevin.crop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.kevin.crop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.kevin.crop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.kevin.crop.MaxSizeY";

    private final Intent request = new Intent();
    private Class<?> target;

    private a_2(Uri source, Uri destination) {
        request.putExtra(EXTRA_INPUT_URI, source);
        request.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** of */
    public static a_2 a(Uri source, Uri destination) {
        return new a_2(source, destination);
    }

    /** withAspectRatio */
    public a_2 a(float x, float y) {
        request.putExtra(EXTRA_ASPECT_RATIO_X, x);
        request.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** withMaxResultSize */
    public a_2 a(int width, int height) {
        request.putExtra(EXTRA_MAX_SIZE_X, width);
        request.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /** withTargetActivity */
    public a_2 a(Class<?> activity) {
        target = activity;
        return this;
    }

    /** start(context, fragment): result comes back to the fragment with request code 69 */
    public void a(Context context, Fragment fragment) {
        Intent intent = new Intent(context, target);
        intent.putExtras(request);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /** getOutput */
    public static Uri a(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** getError */
    public static Throwable b(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
