package com.mellerel.superutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SuperUtil {
    private static Context context;

    // SuperHelper.init 传入 Application, appcation_destroy 传入 null
    public static void setContext(Context application) {
        context = application;
    }

    // 读取 AndroidManifest 中 application 的 meta-data, 没有时返回 null
    public static String getManifest(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // aapt 把数字值存为 Integer, 所以用 get 而不是 getString
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
