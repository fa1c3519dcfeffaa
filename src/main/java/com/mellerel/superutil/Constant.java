/*
 * Holds the SDK's two log tags and the runtime permissions to request, each with its prompt name.
 */
package com.mellerel.superutil;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constant {
    public static final String tagWarn = "SuperWarn";
    public static final String tagError = "SuperError";

    // 需要申请的运行时权限 -> 提示框中显示的名称, 按申请顺序; 多个权限可同名
    public static final Map<String, String> NEED_PERMISSIONS = new LinkedHashMap<String, String>();

    static {
        // SplashTest expects this exact order. When both storage permissions are denied, the
        // prompt lists their shared name only once.
        NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "电话");
        NEED_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        NEED_PERMISSIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
    }
}
