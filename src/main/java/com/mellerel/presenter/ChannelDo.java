/*
 * Default DoHandle implementation for a channel. Each platform hook and activity callback only
 * writes a warning-level log line under Constant.tagWarn. Two methods do more: game_info also
 * passes the game info to the base class through setData, and logout_game stores the logout
 * listener in a protected field. A channel changes behaviour by subclassing and overriding the
 * hooks it needs, as SuperApplication selects TestDo.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;

public class ChannelDo extends DoHandle {
    /**
     * Protected so subclasses can notify the game when the channel logs out.
     */
    protected LogoutGameListen logoutGameListen;

    public ChannelDo(Activity activity) {
        super(activity);
    }

    // 平台参数设置：在游戏初始化的时候调用，参数是对应平台提供的数据
    @Override
    public void set_game_id(String game_id) {
        // The value is logged only; this class keeps no copy.
        LogUtil.w(Constant.tagWarn, "set_game_id:" + game_id);
    }

    // 设置包名
    @Override
    public void set_package_name(String packageName) {
        LogUtil.w(Constant.tagWarn, "set_package_name:" + packageName);
    }

    // 在显示登录的时候调用：登录接口调用
    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
    }

    // 在创建角色和进入游戏的时候调用：提供角色名、区服、等级等信息
    @Override
    public void game_info(GameInfor gameInfor) {
        LogUtil.w(Constant.tagWarn, "game_info");
        // Unlike the other hooks, this one also hands the role data to DoHandle.
        super.setData(gameInfor);
    }

    // 支付接口调用
    @Override
    protected void child_pay(MellerelPay pay) {
        // Protected payment hook that starts no payment here and only logs.
        LogUtil.w(Constant.tagWarn, "child_pay");
    }

    // 退出此账号接口
    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
    }

    // 渠道方注销
    @Override
    public void logout_game(final LogoutGameListen listen) {
        LogUtil.w(Constant.tagWarn, "logout_game");
        // The listener is kept in a field; this class never calls it, subclasses such as TestDo do.
        this.logoutGameListen = listen;
    }

    // 生命周期
    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_creat");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        LogUtil.w(Constant.tagWarn, "activity_newIntent");
    }

    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "activity_restart");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        LogUtil.w(Constant.tagWarn, "activity_resume");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        LogUtil.w(Constant.tagWarn, "activity_configurationChanged");
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "activity_start");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "activity_save_instance_state");
    }

    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "activity_pause");
    }

    /**
     * Permission results forwarded to the channel are only logged here.
     */
    @Override
    public void activity_RequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "activity_RequestPermissionsResult");
    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "activity_stop");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn, "activity_Result");
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "activity_destroy");
    }
}
