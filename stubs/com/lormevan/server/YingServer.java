/*
 * Stand-in for the publisher's sign-in server behind YingContact (a game's sign-in server is not
 * rebuilt): a small HTTP server on the loopback address that the manifest's YING_SERVER_URL names.
 * Accounts live in memory: a first login registers the account ("isNew" "1"), a later one checks
 * the password. sendSMS makes a random code and prints it (no SMS gateway here); the SMS login and
 * fixPasswd check it. Reports are printed. Answers are {"code":0|error,"msg":...,"data":{...}}.
 */
package com.lormevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class YingServer {
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    static class Account {
        int id;
        String pwd;
        String token;
        String status = "0";
    }

    /** Serves at the given URL's host and port; a second call does nothing. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", YingServer::handle);
        server.start();
        System.out.println("YingServer: listening at " + url);
    }

    /** Only tests call this: marks an account as being deregistered (user_status "10"). */
    public static synchronized void markDeregistering(String account) {
        accounts.get(account).status = "10";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), params).toString();
        } catch (JSONException e) {
            answer = "{\"code\":500,\"msg\":\"server error\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "login": {
                String key = "2".equals(p.get("type")) ? p.get("userID") : p.get("phoneNumber");
                boolean bySms = "3".equals(p.get("phoneType"));
                if (bySms && !checkCode(key, p.get("code"))) {
                    return fail(1002, "验证码错误");
                }
                Account account = accounts.get(key);
                boolean isNew = account == null;
                if (isNew) {
                    account = new Account();
                    account.id = accounts.size() + 1;
                    account.pwd = p.get("pwd");
                    accounts.put(key, account);
                } else if (!bySms && (account.pwd == null || !account.pwd.equals(p.get("pwd")))) {
                    return fail(1001, "账号或密码错误");
                }
                account.token = UUID.randomUUID().toString().replace("-", "");
                return ok("登录成功", user(key, account, p.get("type")).put("isNew", isNew ? "1" : "0"));
            }
            case "sendSMS": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phoneNumber"), code);
                System.out.println("YingServer: SMS code for " + p.get("phoneNumber") + ": " + code);
                return ok("验证码已发送", new JSONObject());
            }
            case "fixPasswd": {
                Account account = accounts.get(p.get("phoneNumber"));
                if (account == null) {
                    return fail(1003, "该手机号未注册");
                }
                if (!checkCode(p.get("phoneNumber"), p.get("code"))) {
                    return fail(1002, "验证码错误");
                }
                account.pwd = p.get("pwd");
                return ok("密码修改成功", new JSONObject());
            }
            case "cancelLogout": {
                Account account = accounts.get(p.get("userID"));
                if (account == null || !account.token.equals(p.get("token"))) {
                    return fail(1004, "登录已失效，请重新登录");
                }
                account.status = "0";
                return ok("已取消注销", user(p.get("userID"), account, p.get("accountType")).put("isNew", "0"));
            }
            default:
                System.out.println("YingServer: report " + path + " " + p);
                return ok("ok", new JSONObject());
        }
    }

    private static boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static JSONObject user(String key, Account account, String type) throws JSONException {
        return new JSONObject().put("userID", key).put("id", String.valueOf(account.id))
                .put("token", account.token).put("accountType", type).put("user_status", account.status);
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
