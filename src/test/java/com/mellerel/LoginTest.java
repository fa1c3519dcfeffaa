/*
 * Drives the test channel's login dialog against a local LoginServer, whose address goes into the
 * super.sdklogin system property before the game opens. The cases are a good account, a blank
 * password caught before anything is sent, a wrong password answered by the server, and a server
 * that is down.
 */
package com.mellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginServer server;
    private Activity game;

    @Before
    public void openGame() throws Exception {
        server = new LoginServer();
        // Set before the game opens and its first login dialog appears.
        System.setProperty("super.sdklogin", server.url());
        game = Player.openGame().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void goodAccountReachesTheGameAndClosesTheDialog() throws Exception {
        Dialog dialog = Player.logIn(game, "test01", "123456");
        // The request runs off the main thread, so the test polls until the dialog is gone.
        Player.waitUntil(() -> !dialog.isShowing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Game");
        String line = logs.get(logs.size() - 1).msg;
        // The token is not known in advance, so it is cut from the log line itself (6 is the
        // length of "token:"). The server then confirms that this token maps back to uid 10001.
        String token = line.substring(line.indexOf("token:") + 6);
        assertEquals("登录成功 uid:10001 token:" + token, line);
        assertEquals("10001", server.uidOf(token));
        // Dismissal must also remove the fragment, not just hide its dialog.
        assertNull(game.getFragmentManager().findFragmentByTag("super_login"));
    }

    @Test
    public void blankPasswordSendsNothing() throws Exception {
        Dialog dialog = Player.logIn(game, "test01", "  ");
        assertEquals("请以正确的姿势登录SDK", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to reach the server before the count of zero is checked.
        Thread.sleep(200);
        assertEquals(0, server.requests());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Dialog dialog = Player.logIn(game, "test01", "000000");
        Player.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password must produce this failure toast and leave the dialog open for another
        // try.
        assertEquals("登录失败密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void serverDownKeepsTheDialog() throws Exception {
        server.stop();
        Dialog dialog = Player.logIn(game, "test01", "123456");
        // Waits for the failed connect, then idles so that any posted callback runs. A down server
        // must show no toast and must keep the dialog open.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
