package com.welvedor.cards;

import android.view.WindowManager;

// Sets the display cutout mode on the given window attributes.
public final class WindowLayoutHelper {
    /**
     * value is expected to be a LAYOUT_IN_DISPLAY_CUTOUT_MODE constant. Only params is modified.
     */
    public static void setLayoutInDisplayCutoutMode(
                    final WindowManager.LayoutParams params, final int value) {
        params.layoutInDisplayCutoutMode = value;
    }
}
