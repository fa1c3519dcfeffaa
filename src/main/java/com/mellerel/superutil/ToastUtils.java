/*
 * Binds a context and a duration once, then shows any number of toasts with them. The duration
 * goes to Toast.makeText unchanged.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private Context context;
    private int duration;

    public ToastUtils(Context context, int duration) {
        this.context = context;
        this.duration = duration;
    }

    public void show(String text) {
        Toast.makeText(context, text, duration).show();
    }
}
