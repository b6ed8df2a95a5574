/*
 * Stand-in for the app's backend (the real server can't be had): a small in-memory server on the JDK's
 * HttpServer/HttpsServer that answers every path the app's HttpService calls, with the request fields
 * ProtocalFactory sends and the reply envelope HandleResponseJson reads. Plain HTTP under /http/...,
 * HTTPS (keystore.p12 beside it, self-signed for 127.0.0.1) for the login paths. State lives in memory,
 * seeded from seed.json; the images and help pages named there, the red-packet help /help/guanzhu.html and
 * the agreement and privacy pages (/http/useragree.html, /http/yinsizhengce.html) are served from img/, avatars
 * uploaded through /updateUserInfo from memory under img/. Codes sent "by SMS", voice or mail are printed on
 * the console and readable through code(account).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.utils.CheckStatusUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** Paths ProtocalFactory sends to the https host; every other path goes to the http host. */
    private static final Set<String> HTTPS_PATHS = Set.of("/login", "/updatephone", "/register", "/changePassword");
    /** Paths that act for the logged-in user: a missing or stale token gets APP_TOKEN_INVALID. */
    private static final Set<String> USER_PATHS = Set.of("/bindDeviceToken", "/loginout", "/updateUserInfo",
            "/getPaiHangBang", "/prescription/queryByUserId", "/prescription/save", "/prescription/editPrescription",
            "/prescription/uploadPrescription", "/prescription/deletePrescription", "/anmoyiTask/queryAll",
            "/anmoyiUserTask/save", "/sendredpack");
    /** Profile fields /updateUserInfo may change. */
    private static final Set<String> PROFILE = Set.of("nickname", "sex", "headimgurl", "birthday");
    private static final long CODE_TTL = 5 * 60 * 1000;
    private static final int PAGE = 20;
    /** Red-packet answers RedBagPopupWindow reads. */
    private static final int NOT_FOLLOWING = -43, TASK_NOT_DONE = -44, NOT_WECHAT = -45;

    private final File dir;
    private final JSONObject seed;
    private final HttpServer http;
    private final HttpsServer https;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new HashMap<>();           // account -> {code, expiry ms}
    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // userId -> user
    private final Map<String, String> tokens = new HashMap<>();            // token -> userId
    private final Map<Integer, JSONObject> programs = new LinkedHashMap<>();
    private final Map<String, int[]> taskDays = new HashMap<>();          // userId/taskId/day -> {done, claimed}
    private final List<JSONObject> logs = new ArrayList<>();              // advice and saveLog entries
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();  // uploaded file name -> picture
    private int nextUser = 20001, nextProgram = 1001, messageId;

    public BackendServer(int httpPort, int httpsPort) throws Exception {
        dir = new File(System.getProperty("server.dir", "stubs/server"));
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            users.put(u.getString("userId"), u);
        }
        for (JSONObject p : seed.getJSONArray("programs").toJavaList(JSONObject.class)) {
            programs.put(p.getInteger("id"), p);
        }
        // Bound to the loopback address only, so unlike the real backend it answers just on this
        // machine.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", ex -> serve(ex, false));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // The default TLS provider: Conscrypt under Robolectric, where the JDK's own TLS server fails on Conscrypt's EC parameters.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> serve(ex, true));
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.http.port", 8080);
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("server.https.port", 8443);
        BackendServer server = new BackendServer(httpPort, httpsPort);
        server.start();
        System.out.println("[server] http://127.0.0.1:" + server.httpPort() + "/http  https://127.0.0.1:" + server.httpsPort());
    }

    public void start() {
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The latest version served for an area ("0" and "1"), to be changed by a test. */
    public JSONObject version(String area) {
        return seed.getJSONObject("versions").getJSONObject(area);
    }

    /** The advice and saveLog entries received so far. */
    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    /** The code last sent to a phone number or mail address, or null. */
    public synchronized String code(String account) {
        String[] c = codes.get(account);
        return c == null ? null : c[0];
    }

    private void serve(HttpExchange ex, boolean secure) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/") || path.startsWith("/help/") || path.endsWith(".html")) {
            File f = new File(new File(dir, "img"), new File(path).getName());
            out = f.isFile() ? Files.readAllBytes(f.toPath()) : avatars.get(f.getName());
            type = path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
        } else {
            String op = path.startsWith("/http/") ? path.substring(5) : path;
            JSONObject reply = null;
            if ("POST".equals(ex.getRequestMethod()) && HTTPS_PATHS.contains(op) == secure) {
                JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object data = body == null ? null : JSON.parse(body.getString("data"));
                String token = body != null && body.getString("token") != null ? body.getString("token")
                        : ex.getRequestHeaders().getFirst("token");
                synchronized (this) {
                    reply = handle(op, data instanceof JSONObject ? (JSONObject) data : new JSONObject(), token);
                }
            }
            out = reply == null ? null : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
                gz.write(out);
            }
            out = buf.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply envelope; data goes as JSON text, with img/ names made into this server's URLs. */
    private JSONObject reply(String op, int code, Object data) {
        String text = data instanceof String ? (String) data : JSON.toJSONString(data);
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("messageId", ++messageId);
        r.put("version", 1);
        r.put("platform", 2);
        r.put("op", op);
        r.put("token", "");
        r.put("data", text.replace("\"img/", "\"http://127.0.0.1:" + httpPort() + "/img/"));
        return r;
    }

    private JSONObject handle(String op, JSONObject request, String token) {
        JSONObject user = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
        if (USER_PATHS.contains(op) && user == null) {
            return reply(op, AppErrorEnums.APP_TOKEN_INVALID.getCode(), "登录失效，请重新登录");
        }
        String uid = user == null ? null : user.getString("userId");
        switch (op) {
            case "/verifyCode/smsVerify":
            case "/verifyCode/voiceVerify":
            case "/verifyCode/emailVerify": {
                String account = request.getString("phone");
                if (account == null || account.isEmpty()) {
                    return reply(op, CheckStatusUtil.PARAMETER_ERROR, "请输入手机号或邮箱");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
                System.out.println("[server] code for " + account + ": " + code);
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            }
            case "/login":
                return login(op, request);
            case "/updatephone": {
                String key = request.containsKey("openidqq") ? "openidqq" : "openid";
                JSONObject third = find(key, request.getString(key));
                if (third == null) {
                    return reply(op, AppErrorEnums.APP_NOT_EXIST_USER.getCode(), "用户不存在");
                }
                JSONObject wrong = checkCode(op, request.getString("phone"), request.getString("code"));
                if (wrong != null) {
                    return wrong;
                }
                JSONObject owner = find("phone", request.getString("phone"));
                if (owner != null && owner != third) {
                    // The phone already has an account: the QQ/WeChat login joins it.
                    owner.put(key, third.getString(key));
                    owner.put("unionid", third.getString("unionid"));
                    users.remove(third.getString("userId"));
                    third = owner;
                }
                third.put("phone", request.getString("phone"));
                JSONObject r = reply(op, CheckStatusUtil.SUCCESS, new JSONObject().fluentPut("userId", third.getString("userId")));
                return r.fluentPut("token", session(third));
            }
            case "/register": {
                if (find("mail", request.getString("mail")) != null) {
                    return reply(op, CheckStatusUtil.PARAMETER_ERROR, "该邮箱已注册");
                }
                JSONObject wrong = checkCode(op, request.getString("mail"), request.getString("code"));
                if (wrong != null) {
                    return wrong;
                }
                JSONObject u = newUser(request.getString("type"));
                u.put("mail", request.getString("mail"));
                u.put("nickname", request.getString("mail"));
                u.put("password", request.getString("password"));
                return loggedIn(op, u);
            }
            case "/changePassword": {
                JSONObject u = find("mail", request.getString("mail"));
                if (u == null) {
                    return reply(op, AppErrorEnums.APP_NOT_EXIST_USER.getCode(), "用户不存在");
                }
                JSONObject wrong = checkCode(op, request.getString("mail"), request.getString("code"));
                if (wrong != null) {
                    return wrong;
                }
                u.put("password", request.getString("password"));
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            }
            case "/bindDeviceToken":
                user.put("deviceToken", request.getString("deviceToken"));
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            case "/loginout":
                users.remove(uid);
                tokens.values().removeIf(uid::equals);
                programs.values().removeIf(p -> uid.equals(p.getString("createBy")));
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            case "/updateUserInfo":
                for (String key : request.keySet()) {
                    if (PROFILE.contains(key)) {
                        user.put(key, request.get(key));
                    }
                }
                if (request.containsKey("headimgurl")) {
                    // The picture comes as Base64: kept and served under img/, its address in the reply.
                    String name = "head_" + uid + "_" + avatars.size() + ".png";
                    avatars.put(name, Base64.getMimeDecoder().decode(request.getString("headimgurl")));
                    user.put("headimgurl", "img/" + name);
                    return reply(op, CheckStatusUtil.SUCCESS, new JSONObject().fluentPut("headimgurl", "img/" + name));
                }
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            case "/advice":
            case "/saveLog":
                logs.add(new JSONObject().fluentPut("op", op).fluentPut("userId", uid).fluentPut("data", request)
                        .fluentPut("time", System.currentTimeMillis()));
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            case "/getSysFlagForAndroid": {
                // 1 = this build is released (not one under store review), so the app may look for updates.
                int released = seed.getJSONObject("versions").getJSONObject("1").getIntValue("version");
                return reply(op, CheckStatusUtil.SUCCESS, new JSONObject().fluentPut("appflag", request.getIntValue("vCode") <= released ? 1 : 0));
            }
            case "/getLatestVersion": {
                JSONObject v = seed.getJSONObject("versions").getJSONObject(request.getString("area"));
                return reply(op, CheckStatusUtil.SUCCESS, v == null ? seed.getJSONObject("versions").getJSONObject("0") : v);
            }
            case "/getAdvertisement":
                for (JSONObject ad : list("adverts")) {
                    if (ad.getIntValue("category") == request.getIntValue("category")) {
                        return reply(op, CheckStatusUtil.SUCCESS, ad);
                    }
                }
                return reply(op, CheckStatusUtil.NO_RESULT, "没有广告");
            case "/headPicture/getAll": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject b : byLanguage(list("banners"), request.getString("language"))) {
                    if (b.getIntValue("category") == request.getIntValue("category")) {
                        out.add(b);
                    }
                }
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/goodsList":
                return reply(op, CheckStatusUtil.SUCCESS, page(list("goods"), request.getIntValue("pageNo")));
            case "/healthMenu/getAll":
                return reply(op, CheckStatusUtil.SUCCESS, list("healthMenus"));
            case "/healthInfo": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject info : list("healthInfos")) {
                    if (info.getIntValue("classify") == request.getIntValue("classify")) {
                        out.add(info);
                    }
                }
                return reply(op, CheckStatusUtil.SUCCESS, page(out, request.getIntValue("pageNo")));
            }
            case "/UsingHelp/queryAll":
                return reply(op, CheckStatusUtil.SUCCESS, byLanguage(list("usingHelp"), request.getString("language")));
            case "/AnmoyiUsingHelp/queryAll":
                return reply(op, CheckStatusUtil.SUCCESS, byLanguage(list("massageHelp"), request.getString("language")));
            case "/getzdyfftp": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject part : list("bodyParts")) {
                    JSONObject p = new JSONObject(true);
                    for (String key : new String[]{"nameFlag", "name", "picUrl", "pasteimg", "symptoms"}) {
                        p.put(key, part.get(key));
                    }
                    out.add(p);
                }
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/getffanddw": {
                JSONObject part = part(request.getString("nameFlag"));
                JSONObject out = new JSONObject(true);
                out.put("ffList", part == null || part.get("ffList") == null ? new JSONArray() : part.get("ffList"));
                out.put("dwList", part == null || part.get("dwList") == null ? new JSONArray() : part.get("dwList"));
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/getPaiHangBang": {
                // Body parts ranked by the uses of the programs uploaded for them.
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject part : list("bodyParts")) {
                    int count = 0;
                    for (JSONObject p : uploaded(part.getString("nameFlag"))) {
                        count += p.getIntValue("count");
                    }
                    out.add(new JSONObject(true).fluentPut("count", count).fluentPut("name", part.getString("name"))
                            .fluentPut("picUrl", part.getString("picUrl")).fluentPut("nameFlag", part.getString("nameFlag")));
                }
                out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("count")).reversed());
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/prescription/queryByBuWei": {
                // The hot list: uploaded programs of one body part, most used first, 20 a page.
                List<JSONObject> hot = uploaded(request.getString("xId"));
                hot.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("count")).reversed());
                List<JSONObject> out = new ArrayList<>();
                int from = Math.max(request.getIntValue("pageNo") - 1, 0) * PAGE;
                for (int i = from; i < Math.min(from + PAGE, hot.size()); i++) {
                    JSONObject author = users.get(hot.get(i).getString("createBy"));
                    out.add(view(hot.get(i)).fluentPut("index", i + 1)
                            .fluentPut("nickname", author == null ? "" : author.getString("nickname"))
                            .fluentPut("headimgurl", author == null ? "" : author.getString("headimgurl")));
                }
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/prescription/queryByUserId": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject p : programs.values()) {
                    if (uid.equals(p.getString("createBy"))) {
                        out.add(view(p));
                    }
                }
                return reply(op, CheckStatusUtil.SUCCESS, out);
            }
            case "/prescription/save": {
                JSONObject p = new JSONObject(true);
                p.put("id", nextProgram++);
                p.put("createBy", uid);
                p.put("name", request.getString("name"));
                p.put("buwei", request.getString("buwei"));
                p.put("content", request.getString("content"));
                p.put("status", 0);
                p.put("count", 0);
                programs.put(p.getInteger("id"), p);
                return reply(op, CheckStatusUtil.SUCCESS, view(p));
            }
            case "/prescription/editPrescription":
            case "/prescription/uploadPrescription":
            case "/prescription/deletePrescription": {
                JSONObject p = programs.get(request.getInteger("id"));
                if (p == null || !uid.equals(p.getString("createBy"))) {
                    return reply(op, CheckStatusUtil.PARAMETER_ERROR, "方案不存在");
                }
                if (op.endsWith("/editPrescription")) {
                    p.put("name", request.getString("name"));
                    p.put("content", request.getString("contentNew"));
                } else if (op.endsWith("/uploadPrescription")) {
                    p.put("status", 1);
                } else {
                    programs.remove(p.getInteger("id"));
                }
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            }
            case "/prescription/countUp": {
                JSONObject p = programs.get(request.getInteger("fanganId"));
                if (p == null) {
                    return reply(op, CheckStatusUtil.PARAMETER_ERROR, "方案不存在");
                }
                p.put("count", p.getIntValue("count") + 1);
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            }
            case "/anmoyiTask/queryAll": {
                JSONObject refused = wechat(op, user);
                if (refused != null) {
                    return refused;
                }
                JSONObject tasks = seed.getJSONObject("tasks");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject t : tasks.getJSONArray("returnList").toJavaList(JSONObject.class)) {
                    int[] day = taskDay(uid, t.getString("id"));
                    out.add(new JSONObject(true).fluentPutAll(t).fluentPut("taskCount", day[0]).fluentPut("liqucount", day[1]));
                }
                return reply(op, CheckStatusUtil.SUCCESS, new JSONObject(true).fluentPut("videoUrl", tasks.getString("videoUrl"))
                        .fluentPut("codeImage", tasks.getString("codeImage")).fluentPut("returnList", out));
            }
            case "/anmoyiUserTask/save":
            case "/sendredpack": {
                JSONObject task = null;
                for (JSONObject t : seed.getJSONObject("tasks").getJSONArray("returnList").toJavaList(JSONObject.class)) {
                    if (t.getString("id").equals(request.getString("taskId"))) {
                        task = t;
                    }
                }
                if (task == null) {
                    return reply(op, CheckStatusUtil.PARAMETER_ERROR, "任务不存在");
                }
                int[] day = taskDay(uid, task.getString("id"));
                if (op.equals("/anmoyiUserTask/save")) {
                    day[0] = Math.min(day[0] + 1, task.getIntValue("count"));
                    return reply(op, CheckStatusUtil.SUCCESS, "ok");
                }
                JSONObject refused = wechat(op, user);
                if (refused != null) {
                    return refused;
                }
                if (day[1] >= day[0]) {
                    return reply(op, TASK_NOT_DONE, "请先完成任务");
                }
                day[1]++;
                System.out.println("[server] red packet for user " + uid + ", task " + task.getString("id"));
                return reply(op, CheckStatusUtil.SUCCESS, "ok");
            }
            default:
                return null;
        }
    }

    /** /login: phone + code (a new phone registers), QQ/WeChat openid (a new user has no phone yet), or mail + password. */
    private JSONObject login(String op, JSONObject request) {
        if (request.containsKey("phone")) {
            JSONObject wrong = checkCode(op, request.getString("phone"), request.getString("code"));
            if (wrong != null) {
                return wrong;
            }
            JSONObject u = find("phone", request.getString("phone"));
            if (u == null) {
                u = newUser(request.getString("type"));
                u.put("phone", request.getString("phone"));
                u.put("nickname", request.getString("phone"));
            }
            return loggedIn(op, u);
        }
        if (request.containsKey("openid") || request.containsKey("openidqq")) {
            String key = request.containsKey("openidqq") ? "openidqq" : "openid";
            JSONObject u = find(key, request.getString(key));
            if (u == null) {
                u = newUser(request.getString("type"));
                u.put(key, request.getString(key));
                for (String k : new String[]{"nickname", "sex", "headimgurl", "unionid"}) {
                    u.put(k, request.getString(k));
                }
            }
            return loggedIn(op, u);
        }
        if (request.containsKey("mail")) {
            JSONObject u = find("mail", request.getString("mail"));
            if (u == null) {
                return reply(op, AppErrorEnums.APP_NOT_EXIST_USER.getCode(), "用户不存在");
            }
            if (!String.valueOf(u.getString("password")).equals(request.getString("password"))) {
                return reply(op, AppErrorEnums.APP_PASSWD_ERROR.getCode(), "密码错误");
            }
            return loggedIn(op, u);
        }
        return reply(op, CheckStatusUtil.PARAMETER_ERROR, "参数错误");
    }

    /** Null when the code was sent to the account and is still fresh (it is used up then), else the error reply. */
    private JSONObject checkCode(String op, String account, String code) {
        String[] c = account == null ? null : codes.get(account);
        if (c == null || !c[0].equals(code)) {
            return reply(op, AppErrorEnums.APP_CODE_WRONG.getCode(), "验证码错误");
        }
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return reply(op, AppErrorEnums.APP_CODE_TIMEOUT.getCode(), "验证码已过期");
        }
        codes.remove(account);
        return null;
    }

    /** A new token for the user; the user's older tokens go stale. */
    private String session(JSONObject u) {
        String uid = u.getString("userId");
        tokens.values().removeIf(uid::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    private JSONObject loggedIn(String op, JSONObject u) {
        JSONObject profile = new JSONObject(true);
        profile.put("phone", u.getString("phone") == null ? "" : u.getString("phone"));
        for (String key : new String[]{"sex", "nickname", "headimgurl", "birthday", "type"}) {
            profile.put(key, u.get(key));
        }
        // The family list starts with the user's own entry: FamilyUserCache keeps element 0 as the default user.
        JSONObject self = new JSONObject(true).fluentPut("id", u.getIntValue("userId")).fluentPut("nickname", u.getString("nickname"));
        JSONObject data = new JSONObject(true).fluentPut("userId", u.getString("userId")).fluentPut("user", profile)
                .fluentPut("family", u.get("family") == null ? new JSONArray().fluentAdd(self) : u.get("family"));
        return reply(op, CheckStatusUtil.SUCCESS, data).fluentPut("token", session(u));
    }

    private JSONObject newUser(String type) {
        JSONObject u = new JSONObject(true);
        u.put("userId", String.valueOf(nextUser++));
        u.put("type", type);
        u.put("headimgurl", "img/head.png");
        users.put(u.getString("userId"), u);
        return u;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject u : users.values()) {
            if (value != null && !value.isEmpty() && value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    /** Red packets go to WeChat users; one the service account knows by unionid counts as its follower. */
    private JSONObject wechat(String op, JSONObject u) {
        if (u.getString("openid") == null || u.getString("openid").isEmpty()) {
            return reply(op, NOT_WECHAT, "请用微信登录");
        }
        if (u.getString("unionid") == null || u.getString("unionid").isEmpty()) {
            return reply(op, NOT_FOLLOWING, "请关注服务号");
        }
        return null;
    }

    private int[] taskDay(String uid, String taskId) {
        return taskDays.computeIfAbsent(uid + "/" + taskId + "/" + LocalDate.now(), k -> new int[2]);
    }

    private List<JSONObject> list(String name) {
        return seed.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static List<JSONObject> page(List<JSONObject> all, int pageNo) {
        int from = Math.max(pageNo - 1, 0) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    /** Entries in the asked language, or the simplified Chinese ones (language 1) when it has none. */
    private static List<JSONObject> byLanguage(List<JSONObject> all, String language) {
        for (String lang : new String[]{language, "1"}) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : all) {
                if (o.getString("language").equals(lang)) {
                    out.add(o);
                }
            }
            if (!out.isEmpty()) {
                return out;
            }
        }
        return new ArrayList<>();
    }

    private JSONObject part(String nameFlag) {
        for (JSONObject part : list("bodyParts")) {
            if (part.getString("nameFlag").equals(nameFlag)) {
                return part;
            }
        }
        return null;
    }

    private List<JSONObject> uploaded(String buwei) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : programs.values()) {
            if (p.getIntValue("status") == 1 && p.getString("buwei").equals(buwei)) {
                out.add(p);
            }
        }
        return out;
    }

    /** A program as DIYProgramBean reads it: its segments as infos, its body part's picture. */
    private JSONObject view(JSONObject p) {
        JSONObject part = part(p.getString("buwei"));
        JSONObject v = new JSONObject(true).fluentPutAll(p);
        v.put("infos", p.getString("content") == null ? new JSONArray() : JSON.parseArray(p.getString("content")));
        v.put("siteImageStr", part == null ? "" : part.getString("picUrl"));
        return v;
    }
}
