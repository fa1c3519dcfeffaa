/*
 * Runs a game screen on top of one SDK channel. onCreate must call SuperHelper.activity_creat
 * before any geApi use, because the channel that call creates is what geApi returns. It then hands
 * the channel a login callback, a logout callback and the first login request. Every later
 * Activity callback calls super first and then the channel method for the same event with the same
 * arguments, so the channel sees events in the order Android delivers them.
 */
package com.mellerel.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.presenter.LoginDailog;
import com.mellerel.presenter.SuperHelper;

/**
 * Example game: the activity that handles com.super.sdk.MAIN. It has the channel created, forwards
 * its lifecycle to it, logs in, and reports a role once logged in.
 */
public class GameActivity extends Activity {
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay first: until this runs, geApi holds no channel built for this activity, and
        // the calls below would go to null or to an older channel.
        SuperHelper.activity_creat(this, savedInstanceState);
        // Registered before login() because the test channel reads loginListener at the moment
        // login runs and hands it to its dialog.
        SuperHelper.geApi().setLoginListener(new LoginDailog.LoginInputListener() {
            @Override
            public void onLoginInputComplete(String uid, String token) {
                Log.i(TAG, "登录成功 uid:" + uid + " token:" + token);
                // Reports a fixed test role, using the uid as role id, level "1" and server "1".
                // Tests treat getData turning non-null as proof that this report arrived.
                SuperHelper.geApi().game_info(new GameInfor(uid, "测试角色", "1", "1", "测试一区"));
            }
        });
        // Registered before the first login, so a later logout can call back. The callback opens
        // login again, which gives a repeating logout and login loop.
        SuperHelper.geApi().logout_game(new LogoutGameListen() {
            @Override
            public void logout_success() {
                Log.i(TAG, "账号已退出, 回到登录");
                SuperHelper.geApi().login();
            }
        });
        // The first login. AppTest expects the trace logout_game then login right after
        // activity_creat, so these three steps keep this order.
        SuperHelper.geApi().login();
    }

    /**
     * From here on, each override calls super and then forwards the event unchanged to the current
     * channel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperHelper.geApi().activity_newIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperHelper.geApi().activity_restart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SuperHelper.geApi().activity_restore_instance_state(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperHelper.geApi().activity_resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SuperHelper.geApi().activity_configurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperHelper.geApi().activity_start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SuperHelper.geApi().activity_save_instance_state(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperHelper.geApi().activity_pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperHelper.geApi().activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperHelper.geApi().activity_stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperHelper.geApi().activity_Result(requestCode, resultCode, data);
    }

    /**
     * The static channel is not cleared here; only SuperHelper.appcation_destroy sets it to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperHelper.geApi().activity_destroy();
    }
}
