// Stand-in for lib_zxing's CodeUtils (com.uuzuche:lib_zxing is not served by Maven Central, and scanning is a camera's work).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {

    static final String LAYOUT_ID = "layout_id";

    /** What a scan reports: the decoded text with the frame it came from, or that nothing was read. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /** Makes the fragment show the given layout instead of its own. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        if (fragment == null || layoutId == -1) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}
