/*
 * Each test opens the game afresh and takes the channel it received. It then calls that channel
 * the way the game would and checks what the test channel shows or keeps.
 */
package com.mellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.presenter.DoHandle;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The channel that the app creates for the game's activity, as the game calls it.
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Activity game;
    private DoHandle channel;

    @Before
    public void openGame() throws Exception {
        // Opening the game also runs its first login, so a login dialog is already up when each
        // test starts.
        game = Player.openGame().get();
        channel = SuperHelper.geApi();
    }

    @Test
    public void gameInfoKeepsTheRole() {
        GameInfor role = new GameInfor("10001", "测试角色", "12", "3", "测试三区");
        channel.game_info(role);
        // assertSame rather than equals, because GameInfor defines no equals, so the channel must
        // keep the very instance.
        assertSame(role, channel.getData());
    }

    @Test
    public void payTakesNoMoney() {
        channel.pay(new MellerelPay("order-1", "60钻石", "6"));
        // The amount is shown as given with 元 appended and no number parsing, so "6" appears as
        // "6元".
        assertEquals("测试渠道不扣费, 未支付: 60钻石 6元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutOkCallsTheGameOnceAndCloses() {
        // A one-slot array lets the anonymous listener count calls, since a captured local must be
        // effectively final.
        final int[] calls = new int[1];
        channel.logout_game(new LogoutGameListen() {
            public void logout_success() {
                calls[0]++;
            }
        });
        channel.logout();
        // DialogFragment.show commits asynchronously, so the looper is idled before the fragment
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = Player.dialog(game, "super_logout");
        TextView text = (TextView) dialog.findViewById(MResource.getIdByName(game, "id", "super_warn_dialog_text"));
        assertEquals("您的账号已退出登录", text.getText().toString());
        // tap idles the looper as well, so the callback and the dismissal have both happened by
        // these asserts; one tap must give exactly one call.
        Player.tap(dialog, "super_warn_dialog_ok");
        assertEquals(1, calls[0]);
        assertFalse(dialog.isShowing());
    }
}
