package com.mellerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a player does under Robolectric: opens the activity an intent resolves to, types, taps, waits. */
public class Player {

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> open(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
    }

    // The game, as the launcher's com.super.sdk.MAIN intent reaches it.
    public static ActivityController<Activity> openGame() throws Exception {
        return open(new Intent("com.super.sdk.MAIN").setPackage("com.mellerel"));
    }

    public static Dialog dialog(Activity activity, String tag) {
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    // Types the account into the login dialog that the game shows, and presses its button.
    public static Dialog logIn(Activity game, String user, String password) {
        Dialog dialog = dialog(game, "super_login");
        ((TextView) dialog.findViewById(MResource.getIdByName(game, "id", "super_login_user"))).setText(user);
        ((TextView) dialog.findViewById(MResource.getIdByName(game, "id", "super_login_password"))).setText(password);
        tap(dialog, "super_login_btn");
        return dialog;
    }

    public static void tap(Dialog dialog, String id) {
        dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main thread's work until done holds, for at most 5 s.
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
