/*
 * Holds what every channel shares: the game's activity, the game's login callback, a game id read
 * from manifest meta-data at construction, and the last reported role. Subclasses supply the
 * channel work through the abstract methods, while pay is a concrete entry that hands off to
 * child_pay. The constructor calls SuperUtil.getManifest, which reads a static context, so
 * SuperHelper.init must have set that context before any channel is built.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.SuperUtil;

/**
 * Base of every channel. SuperHelper creates the bound subclass for the game's activity through
 * its (Activity) constructor; the game reaches it through SuperHelper.geApi().
 */
public abstract class DoHandle {
    /**
     * Subclasses use it to show dialogs and toasts, for example TestDo's login and logout dialogs.
     */
    protected Activity activity;
    // 游戏登录成功的回调, 渠道登录后传给它 uid 和 token
    protected LoginDailog.LoginInputListener loginListener;
    /**
     * Null when the manifest lacks the key. A numeric value comes back in its String form, e.g.
     * 1001 reads as "1001".
     */
    private String game_id;
    /**
     * Null until setData runs. Tests take a non-null value as the sign that the role was reported.
     */
    private GameInfor gameInfor;

    /**
     * Subclasses need a public constructor with exactly this (Activity) signature, since
     * SuperHelper looks it up by reflection.
     */
    public DoHandle(Activity activity) {
        this.activity = activity;
        // 游戏ID取自AndroidManifest的Super_Game_ID
        this.game_id = SuperUtil.getManifest("Super_Game_ID");
    }

    public String getGame_id() {
        return game_id;
    }

    public void setLoginListener(LoginDailog.LoginInputListener loginListener) {
        this.loginListener = loginListener;
    }

    // 游戏上报的角色信息
    public void setData(GameInfor gameInfor) {
        this.gameInfor = gameInfor;
    }

    public GameInfor getData() {
        return gameInfor;
    }

    // 游戏调用支付, 交给渠道的 child_pay
    public void pay(MellerelPay pay) {
        child_pay(pay);
    }

    /**
     * SuperHelper.activity_creat calls this with getGame_id(), before set_package_name and
     * activity_creat.
     */
    public abstract void set_game_id(String game_id);

    public abstract void set_package_name(String packageName);

    public abstract void login();

    /**
     * ChannelTest checks that getData then returns the very object passed here.
     */
    public abstract void game_info(GameInfor gameInfor);

    protected abstract void child_pay(MellerelPay pay);

    public abstract void logout();

    public abstract void logout_game(LogoutGameListen listen);

    /**
     * Called by SuperHelper after the id and package name are set. The other activity_ methods are
     * called by GameActivity from the Activity callbacks of the same name.
     */
    public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

    public abstract void activity_newIntent(Intent intent);

    public abstract void activity_restart();

    public abstract void activity_restore_instance_state(Bundle savedInstanceState);

    public abstract void activity_resume();

    public abstract void activity_configurationChanged(Configuration newConfig);

    public abstract void activity_start();

    public abstract void activity_save_instance_state(Bundle outState);

    public abstract void activity_pause();

    public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void activity_stop();

    public abstract void activity_Result(int requestCode, int resultCode, Intent data);

    public abstract void activity_destroy();
}
