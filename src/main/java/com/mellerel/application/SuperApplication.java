/*
 * Application class that initialises SuperHelper, binds the channel ID from the manifest's
 * Super_Channe_ID entry to the TestDo handler class, and releases the helper in onTerminate.
 */
package com.mellerel.application;

import android.app.Application;

import com.mellerel.presenter.SuperHelper;
import com.mellerel.presenter.TestDo;
import com.mellerel.superutil.SuperUtil;

public class SuperApplication extends Application {
    //1 发布渠道继承Application
    private SuperHelper manager;

    @Override
    public void onCreate() {
        super.onCreate();

        // 2 实例化SuperHelper
        manager = SuperHelper.init(this);

        //自定义渠道的实现类 3 渠道实现的DoHandle类，请指向要修改的发布渠道类名
        Class classpath = TestDo.class;

        //4 渠道指向, 渠道ID取自AndroidManifest的Super_Channe_ID
        manager.setChannel(SuperUtil.getManifest("Super_Channe_ID"), classpath);
    }

    /**
     * Android calls onTerminate only in emulated processes, so appcation_destroy may not run here
     * on devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        //5 退出应用
        manager.appcation_destroy();
    }
}
