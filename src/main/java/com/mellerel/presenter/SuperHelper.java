/*
 * Links two static slots: the singleton that remembers which channel class to build, and the live
 * channel that geApi returns. The required order is init, then setChannel, then activity_creat.
 * activity_creat reads superHelper.classpath, so calling it earlier fails. appcation_destroy
 * empties both slots and the util context.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.SuperUtil;

/**
 * Entry of the SDK. The Application calls init and setChannel; the game's activity calls
 * activity_creat, which creates the bound channel for it, and then reaches it through geApi.
 */
public class SuperHelper {
    private static SuperHelper superHelper;
    /**
     * Static, so the channel outlives the activity that created it until the next activity_creat
     * replaces it or appcation_destroy clears it.
     */
    private static DoHandle doHandle;
    private String channelId;
    private Class classpath;

    /**
     * Repeated calls keep the first instance, but each call resets the util context to the given
     * application.
     */
    public static SuperHelper init(Application application) {
        if (superHelper == null) {
            superHelper = new SuperHelper();
        }
        SuperUtil.setContext(application);
        return superHelper;
    }

    // 渠道ID和渠道实现类 (DoHandle 的子类)
    public void setChannel(String channelId, Class classpath) {
        this.channelId = channelId;
        this.classpath = classpath;
        // Tests read this line, e.g. "setChannel:10001 com.mellerel.presenter.TestDo", as the
        // first entry of the trace.
        LogUtil.w(Constant.tagWarn, "setChannel:" + channelId + " " + classpath.getName());
    }

    public static DoHandle geApi() {
        return doHandle;
    }

    // 游戏主Activity的onCreate中调用: 创建渠道并传入游戏ID、包名和生命周期
    public static void activity_creat(Activity activity, Bundle savedInstanceState) {
        try {
            // Any reflection failure, or a class that is not a DoHandle, is rethrown with the
            // channel id and the class.
            doHandle = (DoHandle) superHelper.classpath.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalStateException("渠道 " + superHelper.channelId + " 无法创建: " + superHelper.classpath, e);
        }
        // Order matters here: game id, then package name, then the lifecycle start, which is the
        // order AppTest's trace expects.
        doHandle.set_game_id(doHandle.getGame_id());
        doHandle.set_package_name(activity.getPackageName());
        doHandle.activity_creat(activity, savedInstanceState);
    }

    /**
     * Afterwards geApi returns null, and init must run again before setChannel. AppTest expects
     * null once the application terminates.
     */
    public void appcation_destroy() {
        doHandle = null;
        channelId = null;
        classpath = null;
        superHelper = null;
        SuperUtil.setContext(null);
    }
}
