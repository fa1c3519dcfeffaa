/*
 * Checks the launcher's splash screen and the permission step that follows it. The splash image
 * animates out; then the three declared permissions are requested with code 110. The result leads
 * to one of three things: the game's MAIN intent, the app settings page, or a plain finish. The
 * Choreographer is paused so the animation advances only as the test idles the looper in 16 ms
 * steps. Permission results are fed in by calling onRequestPermissionsResult directly.
 */
package com.mellerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerel.application.MySplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Same order as Constant.NEED_PERMISSIONS, which the request has to follow.
     */
    private static final String[] DECLARED = {"android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MySplashActivity splash;

    // Starts the launcher and lets its splash fade in and out, frame by frame; returns the
    // permission request it then makes. Paused, it is covered while the splash plays and resumed after.
    private ShadowActivity.PermissionsRequest launch(boolean paused) {
        ShadowChoreographer.setPaused(true); // frames advance only as the test moves the clock
        ActivityController<MySplashActivity> controller = Robolectric.buildActivity(MySplashActivity.class).setup();
        splash = controller.get();
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The first frame must come from drawable super_splash_v_0 in the app's package.
        assertEquals(splash.getResources().getIdentifier("super_splash_v_0", "drawable", "com.mellerel"),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getAnimation() instanceof AnimationSet);
        // No request yet: permissions are asked for only after the splash animation ends.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // Pausing before the animation runs models another screen covering the splash.
        if (paused) {
            controller.pause();
        }
        // 150 steps of 16 ms move the clock 2.4 s, which must cover the whole fade-in and
        // fade-out.
        for (int frame = 0; frame < 150; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The image ends invisible rather than removed from the layout.
        assertEquals(View.INVISIBLE, image.getVisibility());
        ShadowChoreographer.setPaused(false);
        if (paused) {
            // A splash that ends while covered must not ask yet; the request comes on resume
            // instead.
            assertNull(shadowOf(splash).getLastRequestedPermission());
            controller.resume();
        }
        return shadowOf(splash).getLastRequestedPermission();
    }

    @Test
    public void splashThenPermissionsThenGame() {
        ShadowActivity.PermissionsRequest request = launch(false);
        assertEquals(110, request.requestCode);
        assertArrayEquals(DECLARED, request.requestedPermissions);
        // new int[3] is all zeros, and 0 is PERMISSION_GRANTED, so every permission counts as
        // granted.
        splash.onRequestPermissionsResult(110, DECLARED, new int[3]);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.super.sdk.MAIN", main.getAction());
        assertEquals("com.mellerel", main.getPackage());
        // The splash finishes itself after starting the game.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashEndingWhileCoveredAsksOnResume() {
        assertEquals(110, launch(true).requestCode);
    }

    @Test
    public void alreadyGrantedGoesStraightToGame() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(DECLARED);
        // With every permission already granted, no request is made, so launch returns null.
        assertNull(launch(false));
        assertEquals("com.super.sdk.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    // The denied permissions' display names, each once, and the prompt's two buttons.
    private AlertDialog deny() {
        launch(false);
        // Clears the started intents so the checks after the prompt see only what its buttons
        // start.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(110, DECLARED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("权限", shadowOf(prompt).getTitle());
        String message = ((TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        // Passing the message as the assertion text shows the actual prompt if the check fails.
        assertTrue(message, message.startsWith("【梅勒尔测试游戏】") && message.endsWith("权限\n\n · 存储"));
        return prompt;
    }

    @Test
    public void deniedPromptOpensSettings() {
        deny().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:com.mellerel", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPromptQuits() {
        // The negative button starts nothing and only finishes the splash.
        deny().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
