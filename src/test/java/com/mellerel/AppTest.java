/*
 * Checks the wiring from application start to the game's channel by reading the tagWarn log lines
 * as a trace of hook calls. The first line comes from setChannel at application start. The rest
 * record, in order, each channel method that the game activity triggered. A third test checks that
 * terminating the application leaves geApi empty.
 */
package com.mellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellerel.presenter.SuperHelper;
import com.mellerel.presenter.TestDo;
import com.mellerel.superutil.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static List<String> hooks() {
        List<String> hooks = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.tagWarn)) {
            hooks.add(item.msg);
        }
        return hooks;
    }

    @Test
    public void applicationBindsManifestChannelToTestDo() {
        // No activity is opened in this test, so the application's setChannel line is the first
        // entry.
        assertEquals("setChannel:10001 com.mellerel.presenter.TestDo", hooks().get(0));
    }

    @Test
    public void gameActivityGetsTestDoAndForwardsLifecycleInOrder() throws Exception {
        // openGame resolves the MAIN intent and runs the activity through create, start and
        // resume. That is where the first hooks in the trace come from.
        ActivityController<Activity> game = Player.openGame();
        assertTrue(SuperHelper.geApi() instanceof TestDo);
        assertEquals("1001", SuperHelper.geApi().getGame_id());
        // Simulates going to the background, coming back and finishing. restart comes before the
        // second start, matching Android's order.
        game.newIntent(new Intent()).pause().saveInstanceState(new Bundle()).stop().restart().resume()
                .pause().stop().destroy();
        List<String> hooks = hooks();
        // Index 0 (setChannel) is skipped. logout_game and login follow activity_creat because
        // GameActivity registers them after the channel exists.
        assertEquals(List.of("set_game_id:1001", "set_package_name:com.mellerel", "activity_creat", "logout_game",
                "login", "activity_start", "activity_resume", "activity_newIntent", "activity_pause",
                "activity_save_instance_state", "activity_stop",
                "activity_restart", "activity_start", "activity_resume", "activity_pause", "activity_stop",
                "activity_destroy"), hooks.subList(1, hooks.size()));
    }

    @Test
    public void terminateLetsGoOfTheChannel() throws Exception {
        Player.openGame();
        // onTerminate is expected to reach appcation_destroy, which leaves geApi null.
        RuntimeEnvironment.getApplication().onTerminate();
        assertNull(SuperHelper.geApi());
    }
}
