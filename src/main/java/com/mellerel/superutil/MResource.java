/*
 * Finds resource ids by type and name at run time, as the tests do for dialog view ids.
 */
package com.mellerel.superutil;

import android.content.Context;

public class MResource {
    // 按名称取本应用的资源id, className 为资源类型 (layout, id ...); 没有该资源时返回 0
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
