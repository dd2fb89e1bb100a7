// Stand-in for lib_zxing's CodeUtils (callers' names): holds the AnalyzeCallback type.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class b {
    /** AnalyzeCallback */
    public interface a_2 {
        /** onAnalyzeFailed */
        void a();

        /** onAnalyzeSuccess */
        void a(Bitmap bitmap, String result);
    }
}
