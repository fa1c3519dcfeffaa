/*
 * Forwards error messages to Log.e under the caller's tag.
 */
package com.mellerel.superutil;

import android.util.Log;

public class XHLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
