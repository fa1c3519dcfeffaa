/*
 * Reads orientation from the current configuration; square or undefined orientations count as not
 * portrait.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    // 竖屏返回 true
    public static boolean isVerticalScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
