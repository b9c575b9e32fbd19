// Stand-in for lib_zxing's ViewfinderView (com.uuzuche:lib_zxing is not served by Maven Central, and the scan frame is drawn over a camera preview): a blank view.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Named in the my_camera layout; draws nothing, as there is no preview to frame. */
public class ViewfinderView extends View {
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
