package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the channel's login server behind LoginDailog's sdklogin (a sign-in service, not
 * rebuilt here). It answers POST /testlogin/index on 127.0.0.1 from a few test accounts held per
 * game id: {"code":200,"data":{"uid":...,"token":...}} with a new token for each good login,
 * another code with a msg otherwise.
 */
public class LoginServer {
    // game_id -> user_name -> {password, uid}
    private static final Map<String, Map<String, String[]>> ACCOUNTS = new HashMap<>();

    static {
        Map<String, String[]> game1001 = new HashMap<>();
        game1001.put("test01", new String[]{"123456", "10001"});
        game1001.put("test02", new String[]{"654321", "10002"});
        ACCOUNTS.put("1001", game1001);
    }

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    // token -> uid of each good login
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/testlogin/index", this::login);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/testlogin/index";
    }

    public int requests() {
        return requests.get();
    }

    public String uidOf(String token) {
        return tokens.get(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String[] account = ACCOUNTS.getOrDefault(form.get("game_id"), Map.of()).get(form.get("user_name"));
        String reply;
        if (account == null) {
            reply = "{\"code\":404,\"msg\":\"账号不存在\"}";
        } else if (!account[0].equals(form.get("user_passport"))) {
            reply = "{\"code\":403,\"msg\":\"密码错误\"}";
        } else {
            String token = UUID.randomUUID().toString();
            tokens.put(token, account[1]);
            reply = "{\"code\":200,\"data\":{\"uid\":\"" + account[1] + "\",\"token\":\"" + token + "\"}}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
