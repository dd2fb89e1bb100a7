// Stand-in for lib_zxing's CodeUtils: holds the AnalyzeCallback type.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {
    /** AnalyzeCallback */
    public interface AnalyzeCallback {
        /** onAnalyzeFailed */
        void onAnalyzeFailed();

        /** onAnalyzeSuccess */
        void onAnalyzeSuccess(Bitmap bitmap, String result);
    }
}
