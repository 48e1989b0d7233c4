// Stand-in for the HY platform server (stubs/, see README): the actions of the protocol over JDK
// HttpServer on localhost, with accounts, codes and orders kept in memory. It prints each mobile
// code it issues. Pay (32) and its verification (29) answer unpaid unless a test's own call to
// setPaid marked the order paid.
package com.android.sdk.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {

    private final HttpServer http;
    /** account -> user, password included */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** mobile -> the code last issued to it */
    private final Map<String, String> codes = new HashMap<>();
    /** device -> the account last logged in on it */
    private final Map<String, String> lastLogin = new HashMap<>();
    /** order id -> its cost in platform coins, once paid */
    private final Map<String, Integer> paid = new HashMap<>();
    /** "appId/uid" or MLW token -> the id given to it */
    private final Map<String, String> ids = new HashMap<>();
    private final Map<String, JSONObject> last = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    private PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/hy/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JSONObject answer;
            try {
                answer = answer(path.substring(path.lastIndexOf('/') + 1),
                        new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                answer = fail("bad request");
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("platform server stand-in on http://localhost:" + port + "/hy/");
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JSONObject last(String action) {
        return last.get(action);
    }

    public synchronized void setMoney(String account, int money) throws JSONException {
        users.get(account).put("money", money);
    }

    /** For tests only: the order is paid, and a platform-coin pay of it costs this many coins. */
    public synchronized void setPaid(String orderId, int cost) {
        paid.put(orderId, cost);
    }

    private synchronized JSONObject answer(String action, JSONObject in) throws JSONException {
        last.put(action, in);
        String account = in.optString("username");
        String mobile = in.optString("mobile");
        JSONObject user = users.get(account);
        boolean passwordOk = user != null && user.getString("password").equals(in.optString("password"));
        boolean codeOk = in.optString("code").equals(codes.get(mobile));
        switch (action) {
            case "12":
                return in.optString("appKey").isEmpty() ? fail("no app key") : ok();
            case "8":
                if (account.isEmpty() || in.optString("password").isEmpty() || user != null) {
                    return fail("account taken or empty");
                }
                user = new JSONObject().put("userId", String.valueOf(nextId++)).put("account", account)
                        .put("password", in.getString("password")).put("money", 0);
                users.put(account, user);
                return login(user, in);
            case "9":
                return passwordOk ? login(user, in) : fail("wrong account or password");
            case "10":
                if (!passwordOk || in.optString("newPassword").isEmpty()) {
                    return fail("wrong account or password");
                }
                user.put("password", in.getString("newPassword"));
                return userAnswer(user);
            case "11":
                user = users.get(lastLogin.get(in.optString("deviceInfo")));
                return user == null ? fail("no account on this device") : login(user, in);
            case "25":
                return mobile.isEmpty() ? fail("no mobile") : issueCode(mobile);
            case "27":
                // the mobile travels in the password field
                return user == null || !mobileOf(user).equals(in.optString("password", null)) ? fail("unknown mobile") : issueCode(mobileOf(user));
            case "26":
                if (user == null || !mobile.equals(mobileOf(user)) || !codeOk || in.optString("password").isEmpty()) {
                    return fail("wrong code");
                }
                codes.remove(mobile);
                user.put("password", in.getString("password"));
                return userAnswer(user);
            case "28":
                if (user == null || !codeOk) {
                    return fail("wrong code");
                }
                codes.remove(mobile);
                return userAnswer(user.put("mobile", mobile));
            case "30":
                for (JSONObject u : users.values()) {
                    if (mobile.equals(mobileOf(u))) {
                        return userAnswer(u);
                    }
                }
                return fail("unknown mobile");
            case "29":
                return paid.containsKey(in.optString("orderId")) ? ok() : fail("unpaid");
            case "31":
                if (in.optString("appId").isEmpty() || in.optString("uid").isEmpty()) {
                    return fail("no app id or uid");
                }
                return ok().put("userId", idFor("hy", in.getString("appId") + "/" + in.getString("uid")));
            case "32":
                Integer cost = paid.remove(in.optString("orderId"));
                for (JSONObject u : users.values()) {
                    if (u.getString("userId").equals(in.optString("userId")) && u.optString("token").equals(in.optString("token"))) {
                        if (cost == null) {
                            return fail("unpaid");
                        }
                        u.put("money", u.getInt("money") - cost);
                        return userAnswer(u).put("content", "支付成功");
                    }
                }
                return fail("not logged in");
            case "33":
                return in.optString("appId").isEmpty() || in.optString("roleId").isEmpty() ? fail("no app id or role") : ok();
            case "34":
                if (in.optString("appId").isEmpty() || in.optString("token").isEmpty()) {
                    return fail("bad login token");
                }
                return ok().put("userId", idFor("mlw", in.getString("token")));
            default:
                return fail("unknown action " + action);
        }
    }

    /** A user's bound mobile, or null. */
    private static String mobileOf(JSONObject user) {
        return user.optString("mobile", null);
    }

    private JSONObject login(JSONObject user, JSONObject in) throws JSONException {
        user.put("token", UUID.randomUUID().toString());
        lastLogin.put(in.optString("deviceInfo"), user.getString("account"));
        return userAnswer(user);
    }

    private JSONObject issueCode(String mobile) throws JSONException {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("platform server stand-in: code " + code + " for " + mobile);
        return ok();
    }

    private String idFor(String prefix, String key) {
        return ids.computeIfAbsent(key, k -> prefix + nextId++);
    }

    private static JSONObject userAnswer(JSONObject user) throws JSONException {
        JSONObject answer = ok();
        for (String key : new String[]{"userId", "account", "token", "mobile"}) {
            answer.put(key, user.optString(key));
        }
        return answer.put("money", String.valueOf(user.getInt("money")));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("content", "ok");
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("code", 1).put("content", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
