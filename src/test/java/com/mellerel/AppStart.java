package com.mellerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.mellerel.application.MySplashActivity;
import com.mellerel.presenter.SuperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import sdkserver.LoginServer;

/**
 * The README's start run, not a test: the app as Android starts it (SuperApplication, the launcher,
 * then what its com.super.sdk.MAIN intent resolves to), with the login stand-in up and a player who
 * allows the permissions, logs in with a stub account, and leaves. The log shows each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LoginServer server = new LoginServer();
        System.setProperty("super.sdklogin", server.url());
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        ActivityController<Activity> game = Player.open(shadowOf(splash).getNextStartedActivity());
        Player.logIn(game.get(), "test01", "123456");
        Player.waitUntil(() -> SuperHelper.geApi().getData() != null);
        game.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onTerminate();
        server.stop();
    }
}
