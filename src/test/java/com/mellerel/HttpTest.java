/*
 * Runs real POSTs through HttpManager against a local LoginServer. It checks the callback order
 * for three outcomes: a 200 reply, a non-200 status and a refused connection.
 */
package com.mellerel;

import static org.junit.Assert.assertEquals;

import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    // The callbacks, in order, of one POST run by HttpManager.
    private static List<String> post(String url) throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The space and the Chinese text exercise URL encoding of the form body.
        HttpPostStringAysn post = new HttpPostStringAysn(url, Map.<String, Object>of("game_id", "1001", "user_name", "玩家 1"));
        post.setLoadListenString(new LoadListenString() {
            public void start_load_string() {
                calls.add("start");
            }

            public void loaded_string(String string) {
                calls.add("loaded " + string);
            }

            public void load_deafalt_string(String reason) {
                calls.add("default " + reason);
            }
        });
        HttpManager.getHttpManager().submit(post);
        // The callbacks arrive through the main looper, which waitUntil keeps idling until start
        // and one outcome have both arrived.
        Player.waitUntil(() -> calls.size() == 2);
        return calls;
    }

    @Test
    public void postsFormAndReportsEachOutcome() throws Exception {
        LoginServer server = new LoginServer();
        // A 200 whose JSON body holds an error code still counts as loaded, because this layer
        // judges only the HTTP status.
        assertEquals(List.of("start", "loaded {\"code\":404,\"msg\":\"账号不存在\"}"), post(server.url()));
        // Changing the path from index to none makes the server answer 404, which reaches the
        // default callback as "HTTP 404".
        assertEquals(List.of("start", "default HTTP 404"), post(server.url().replace("index", "none")));
        server.stop();
        // With the server stopped, the connect fails. Only 33 characters are compared: "default "
        // (8) plus "java.net.ConnectException" (25).
        List<String> down = post(server.url());
        assertEquals("default java.net.ConnectException", down.get(1).substring(0, 33));
    }
}
