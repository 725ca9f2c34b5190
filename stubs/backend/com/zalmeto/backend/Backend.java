/*
 * Stand-in for the app's own server (the hosts in url/UrlUtil), which can't be had. A small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) with in-memory state: users and bearer tokens, SMS codes,
 * adverts, tasks, receives, reviews, bills, points and sign-in, recharge products and (never paid) orders,
 * withdrawals, invitations, and a Qiniu-style form upload whose files it serves back under /files/; also the
 * transfer module's recommend list and statistics heartbeat (util/HttpUtil, no token).
 * Enveloped replies are {"successful","message","data"}; JSON keys follow the app's bean getters.
 */
package com.zalmeto.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int[] SIGN_POINTS = {10, 20, 30, 40, 50, 60, 100};
    private static final String UP_ACCESS_KEY = "xiaoyun-local";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID"; // the app's placeholder app id
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String PHONE = "1[3-9]\\d{9}";

    // ---------------------------------------------------------------- state

    private static final class User {
        String id, openId, nickName, avatar, mobile = "", inviteCode, invitedBy;
        long balance;
        int points, signStreak;
        LocalDate lastSign;
        final List<Map<String, Object>> bills = new ArrayList<>();  // {source, taskName, money, createdTime}
        final List<Map<String, Object>> pointRows = new ArrayList<>(); // {source, title, point, createdTime}
    }

    private static final class Task {
        String id, ownerId, name, content, remark, icon, keyWord, startDate, endDate;
        int type, totalNum, dayNum; // type 1 公众号, 2 APP; dayNum = receives allowed per day (0: no limit)
        long money;                 // cents paid per passed submission
        boolean recommend;
        LocalDateTime created;
    }

    private static final class Receive {
        String id, taskId, userId, code, reviewRemark, submitRemark;
        int status; // 1 received, 2 submitted (awaiting review), 3 passed, -1 rejected
        LocalDateTime created, submitted;
        List<String> urls = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[20]; // signs upload tokens and pay orders
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Map<String, Object>> adverts = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Receive> receives = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> recommendApps = new ArrayList<>(), recommendGames = new ArrayList<>();
    private final List<JsonObject> heartbeats = new ArrayList<>(); // the transfer module's statistics rows
    private int newestVersionCode; // the newest app version held for the version check (0: none)
    private int nextUserId = 10001, nextTaskId = 1, nextReceiveId = 1;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    // ---------------------------------------------------------------- public API

    /** Starts a fresh server with seeded adverts, tasks and products on 127.0.0.1 at a free port. */
    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone and not used yet (there is no SMS here), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets a user's balance in cents (userId as the login reply gives it). */
    public synchronized void setBalance(String userId, long cents) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.balance = cents;
    }

    /** Adds a bill row to a user's history as the server's own flows do (source 1-4, cents), for seeding. */
    public synchronized void addBill(String userId, int source, String taskName, long cents) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        addBill(u, source, taskName, cents);
    }

    /** Copies of a user's recharge orders {productId, amount, prepayId, paid, ...}, oldest first. */
    public synchronized List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (userId.equals(o.get("userId"))) out.add(new LinkedHashMap<>(o));
        }
        return out;
    }

    /** Copies of the statistics bodies posted to the transfer module's heartbeat.do, oldest first. */
    public synchronized List<JsonObject> heartbeats() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : heartbeats) out.add(o.deepCopy());
        return out;
    }

    /** Holds a newer app version: version checks from older apps get its APK's url under /files/. */
    public synchronized void publishVersion(int versionCode, byte[] apk) {
        newestVersionCode = versionCode;
        files.put("GetMe-" + versionCode + ".apk", apk);
    }

    // ---------------------------------------------------------------- server and routing

    private Backend() throws IOException {
        random.nextBytes(secret);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        defineRoutes();
        seed();
        server.start();
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        String method;
        String[] parts; // "*" matches any one path segment
        boolean auth;
        Handler handler;
    }

    private static final class Req {
        String method, contentType, message = "成功";
        byte[] body;
        User user;
        final List<String> args = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();

        String arg(int i) {
            return args.get(i);
        }
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
        boolean paramAllows(String name, Object value) {
            return param(name).isEmpty() || param(name).equals(String.valueOf(value));
        }
        int intParam(String name, int def) {
            return (int) parse(param(name), def);
        }
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** A reply outside the envelope. */
    private static final class Raw {
        final int status;
        final Object json;
        Raw(int status, Object json) {
            this.status = status;
            this.json = json;
        }
    }

    /** An unsuccessful enveloped reply (HTTP 200, successful false). */
    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private void route(String method, String pattern, boolean auth, Handler handler) {
        Route rt = new Route();
        rt.method = method;
        rt.parts = segments(pattern).toArray(new String[0]);
        rt.auth = auth;
        rt.handler = handler;
        routes.add(rt);
    }

    private void defineRoutes() {
        route("POST", "auth/oauth/token", false, this::login);
        route("POST", "", false, this::upload); // Qiniu-style form upload
        route("POST", "tools/notices/*/*/sms_code_sending", true, this::smsCode);
        route("POST", "auth/users/advert_app/*/*/bind_mobile", true, this::bindMobile);
        route("GET", "advert/app_adverts", true, this::adverts);
        route("GET", "advert/app_tasks", true, this::tasks);
        route("GET", "advert/app_tasks/me", true, this::myReceives);
        route("GET", "advert/app_tasks/receive", true, this::submissionsToMe);
        route("POST", "advert/app_tasks/publish", true, this::publish);
        route("GET", "advert/app_tasks/publish_history", true, this::publishHistory);
        route("GET", "advert/app_tasks/*/receive_detail", true, this::receiveDetail);
        route("GET", "advert/app_tasks/*/publish_detail", true, this::publishDetail);
        route("POST", "advert/mini_app_task_receives/*", true, this::receive);
        route("POST", "advert/mini_app_task_receives/*/submit", true, this::submit);
        route("GET", "advert/app_task_receives/*", true, this::reviewDetail);
        route("PUT", "advert/app_task_receives/*/review", true, this::review);
        route("GET", "advert/app_advert_products", true, r -> products);
        route("PATCH", "tools/wx_pay/*/advert_unified_order", true, this::unifiedOrder);
        route("POST", "tools/wx_pay/app_advert_withdraws", true, this::withdraw);
        route("GET", "tools/app_user_fund_accounts", true, r -> obj("balance", r.user.balance, "point", r.user.points));
        route("GET", "tools/bill", true, r -> page(r, newestFirst(r.user.bills)));
        route("GET", "tools/app_points", true, r -> page(r, newestFirst(r.user.pointRows)));
        route("GET", "tools/app_points/config", true, this::pointConfig);
        route("PATCH", "tools/app_points/sign_in", true, this::signIn);
        route("GET", "tools/bill/friends", true, this::friends);
        route("GET", "tools/uploads/uptoken", true, r -> new Raw(200, obj("uptoken", upToken())));
        route("GET", "baseinfo/users/invitation/biu_app", true, this::invitation);
        route("PUT", "baseinfo/users/binding/*", true, this::bindInvite);
        route("GET", "com.nsjl.transfer/getRecommand.do", false, this::recommend);
        route("POST", "com.nsjl.transfer/heartbeat.do", false, this::heartbeat);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, decode(path.substring("/files/".length()).replace("+", "%2B")));
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.body = readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            List<String> segs = segments(path);
            Route found = null;
            boolean pathKnown = false;
            for (Route rt : routes) {
                if (matches(rt.parts, segs)) {
                    pathKnown = true;
                    if (rt.method.equals(r.method)) {
                        found = rt;
                        break;
                    }
                }
            }
            if (found == null) {
                sendJson(ex, pathKnown ? 405 : 404, envelope(false, pathKnown ? "请求方法不支持" : "接口不存在", null));
                return;
            }
            for (int i = 0; i < found.parts.length; i++) {
                if ("*".equals(found.parts[i])) r.args.add(segs.get(i));
            }
            Object result;
            synchronized (this) {
                if (found.auth && (r.user = tokens.get(bearer(ex.getRequestHeaders().getFirst("authorization")))) == null) {
                    result = new Raw(401, envelope(false, "token无效", null));
                } else {
                    try {
                        result = found.handler.handle(r);
                    } catch (Fail f) {
                        result = new Raw(200, envelope(false, f.getMessage(), null));
                    }
                }
            }
            if (found.parts.length == 0) ex.getResponseHeaders().set("X-Reqid", randomHex(8)); // as Qiniu's replies
            if (result instanceof Raw) {
                sendJson(ex, ((Raw) result).status, ((Raw) result).json);
            } else {
                sendJson(ex, 200, envelope(true, r.message, result));
            }
        } catch (Exception e) {
            sendJson(ex, 500, envelope(false, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static boolean matches(String[] parts, List<String> segs) {
        if (parts.length != segs.size()) return false;
        for (int i = 0; i < parts.length; i++) {
            if (!"*".equals(parts[i]) && !parts[i].equals(segs.get(i))) return false;
        }
        return true;
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(decode(s.replace("+", "%2B")));
        }
        return out;
    }

    private static String bearer(String header) {
        String h = header == null ? "" : header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> envelope(boolean ok, String message, Object data) {
        return obj("successful", ok, "message", message, "data", data);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Paged data: {lastPage, total, list}, page 1-based (default 1), size default 20. */
    private static Map<String, Object> page(Req r, List<?> all) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("size", 20) > 0 ? r.intParam("size", 20) : 20;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("lastPage", to >= all.size(), "total", all.size(), "list", new ArrayList<>(all.subList(from, to)));
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String randomCode(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static long parse(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- login, SMS, mobile

    private Object login(Req r) {
        JsonObject b = r.json();
        String openId = str(b, "userID");
        if (openId.isEmpty()) return new Raw(200, obj("messageId", 400, "message", "登录失败：缺少userID"));
        User u = usersByOpenId.get(openId);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.openId = openId;
            do {
                u.inviteCode = randomCode(6);
            } while (userByInviteCode(u.inviteCode) != null);
            users.put(u.id, u);
            usersByOpenId.put(openId, u);
        }
        String nick = str(b, "nickname"), icon = str(b, "icon");
        u.nickName = !nick.isEmpty() ? nick : u.nickName != null ? u.nickName : "用户" + u.id;
        u.avatar = !icon.isEmpty() ? icon : u.avatar != null ? u.avatar : url() + "/files/avatar.png";
        String token = randomHex(16);
        tokens.put(token, u);
        return new Raw(200, obj("messageId", 200, "message", "登录成功", "userId", u.id, "nickName", u.nickName,
                "avatarUrl", u.avatar, "mobile", u.mobile, "accessToken", token));
    }

    private Object smsCode(Req r) {
        String phone = r.arg(0);
        if (!phone.matches(PHONE)) throw new Fail("手机号码格式不正确");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        r.message = "验证码已发送";
        return obj("phone", phone);
    }

    /** Path /{phone}/{code}/bind_mobile, as BindPhoneNumPresenter sends it. */
    private Object bindMobile(Req r) {
        String phone = r.arg(0), code = r.arg(1);
        if (!phone.matches(PHONE)) throw new Fail("手机号码格式不正确");
        if (!code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        for (User other : users.values()) {
            if (other != r.user && phone.equals(other.mobile)) throw new Fail("该手机号已被其他账号绑定");
        }
        smsCodes.remove(phone);
        r.user.mobile = phone;
        r.message = "绑定成功";
        return obj("mobile", phone);
    }

    // ---------------------------------------------------------------- adverts and tasks

    private Object adverts(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : adverts) {
            if (r.paramAllows("type", a.get("type")) && r.paramAllows("position", a.get("position"))
                    && r.paramAllows("status", a.get("status"))) {
                out.add(obj("image", a.get("image"), "url", a.get("url")));
            }
        }
        return page(r, out);
    }

    private Task task(String id) {
        for (Task t : tasks) {
            if (t.id.equals(id)) return t;
        }
        throw new Fail("任务不存在");
    }

    private Receive receiveOf(String taskId, User u) {
        for (Receive rc : receives) {
            if (rc.taskId.equals(taskId) && rc.userId.equals(u.id)) return rc;
        }
        return null;
    }

    /** Within startDate..endDate (a date that doesn't parse as yyyy-MM-dd sets no bound). */
    private static boolean open(Task t) {
        LocalDate today = LocalDate.now(), start = date(t.startDate), end = date(t.endDate);
        return (start == null || !start.isAfter(today)) && (end == null || !end.isBefore(today));
    }

    private Object tasks(Req r) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) {
            boolean typeOk = r.paramAllows("type", t.type) || "20".equals(r.param("type")) && t.recommend;
            if (open(t) && typeOk && (!"true".equals(r.param("recommend")) || t.recommend)) list.add(t);
        }
        list.sort((a, b) -> b.created.compareTo(a.created));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Task t : list) {
            out.add(obj("id", t.id, "name", t.name, "remark", t.remark, "icon", t.icon,
                    "userMoney", String.valueOf(t.money), "createdTime", t.created.format(TIME), "recommend", t.recommend,
                    "type", t.type, "receive", receiveOf(t.id, r.user) != null ? 1 : 0));
        }
        return page(r, out);
    }

    private Object receiveDetail(Req r) {
        Task t = task(r.arg(0));
        Receive rc = receiveOf(t.id, r.user);
        return obj("id", t.id, "name", t.name, "icon", t.icon, "startDate", t.startDate,
                "userMoney", String.valueOf(t.money), "content", t.content, "receive", rc != null, "type", t.type,
                "keyWord", t.keyWord, "code", rc == null ? "" : rc.code, "status", rc == null ? 0 : rc.status,
                "remark", rc == null || rc.reviewRemark == null ? "" : rc.reviewRemark);
    }

    private Object receive(Req r) {
        Task t = task(r.arg(0));
        if (r.user.id.equals(t.ownerId)) throw new Fail("不能领取自己发布的任务");
        if (receiveOf(t.id, r.user) != null) throw new Fail("已经领取过该任务");
        if (!open(t)) throw new Fail("任务不在有效期内");
        int total = 0, today = 0;
        for (Receive rc : receives) {
            if (rc.taskId.equals(t.id)) {
                total++;
                if (rc.created.toLocalDate().equals(LocalDate.now())) today++;
            }
        }
        if (total >= t.totalNum) throw new Fail("任务已被领完");
        if (t.dayNum > 0 && today >= t.dayNum) throw new Fail("今日名额已领完，请明天再来");
        Receive rc = new Receive();
        rc.id = String.valueOf(nextReceiveId++);
        rc.taskId = t.id;
        rc.userId = r.user.id;
        rc.code = randomCode(6);
        rc.status = 1;
        rc.created = LocalDateTime.now();
        receives.add(rc);
        r.message = "领取成功";
        return obj("id", rc.id, "code", rc.code);
    }

    /** The path holds the task id (TaskDetailBean.getId()); the caller's receive of it is submitted. */
    private Object submit(Req r) {
        Receive rc = receiveOf(task(r.arg(0)).id, r.user);
        if (rc == null) throw new Fail("尚未领取该任务");
        if (rc.status == 2) throw new Fail("任务已提交，请等待审核");
        if (rc.status == 3) throw new Fail("任务已审核通过");
        JsonObject b = r.json();
        List<String> urls = new ArrayList<>();
        JsonElement arr = b == null ? null : b.get("urls");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) urls.add(e.getAsString().trim());
            }
        }
        if (urls.isEmpty()) throw new Fail("请上传任务截图");
        rc.urls = urls;
        rc.submitRemark = str(b, "remark");
        rc.reviewRemark = null;
        rc.status = 2;
        rc.submitted = LocalDateTime.now();
        r.message = "提交成功";
        return null;
    }

    private Object myReceives(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Receive rc : newestFirst(receives)) {
            if (rc.userId.equals(r.user.id) && r.paramAllows("status", rc.status)) {
                Task t = task(rc.taskId);
                out.add(obj("id", rc.id, "taskId", t.id, "status", rc.status, "name", t.name,
                        "createdTime", rc.created.format(TIME), "userMoney", String.valueOf(t.money),
                        "remark", rc.status == -1 ? rc.reviewRemark : t.remark, "image", t.icon));
            }
        }
        return page(r, out);
    }

    // ---------------------------------------------------------------- publishing and reviewing

    private Object publish(Req r) {
        JsonObject b = r.json();
        if (b == null) throw new Fail("参数错误");
        String name = str(b, "name"), type = str(b, "type");
        long money = parse(str(b, "money"), -1), totalNum = parse(str(b, "totalNum"), -1);
        long dayNum = str(b, "dayNum").isEmpty() ? 0 : parse(str(b, "dayNum"), -1);
        LocalDate start = date(str(b, "startDate")), end = date(str(b, "endDate"));
        if (name.isEmpty()) throw new Fail("请填写任务名称");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("请选择任务类型");
        if (money <= 0) throw new Fail("请填写正确的任务单价");
        if (totalNum <= 0 || totalNum > 100000 || dayNum < 0) throw new Fail("请填写正确的任务数量");
        if (end != null && (end.isBefore(LocalDate.now()) || start != null && end.isBefore(start))) {
            throw new Fail("结束日期不正确");
        }
        long cost = money * totalNum;
        if (cost > r.user.balance) {
            throw new Fail(String.format("余额不足（需要%.2f元，余额%.2f元），请前去充值", cost / 100.0, r.user.balance / 100.0));
        }
        r.user.balance -= cost;
        Task t = new Task();
        t.id = String.valueOf(nextTaskId++);
        t.ownerId = r.user.id;
        t.name = name;
        t.content = str(b, "content");
        t.remark = str(b, "remark");
        t.keyWord = str(b, "keyWord");
        t.type = Integer.parseInt(type);
        t.money = money;
        t.totalNum = (int) totalNum;
        t.dayNum = (int) dayNum;
        t.startDate = start != null ? str(b, "startDate") : LocalDate.now().toString();
        t.endDate = str(b, "endDate");
        t.icon = url() + (t.type == 2 ? "/files/task_app.png" : "/files/task_wx.png");
        t.created = LocalDateTime.now();
        tasks.add(t);
        addBill(r.user, 2, t.name, cost);
        r.message = "发布成功";
        return obj("id", t.id);
    }

    private static void addBill(User u, int source, String taskName, long money) {
        u.bills.add(obj("source", source, "taskName", taskName, "money", money, "createdTime", now()));
    }

    /**
     * A published task's status for the history tabs: 1 = it has submissions waiting for review or none
     * reviewed yet (so a fresh task), 2 = at least one passed and none waiting, -1 = only rejected ones.
     */
    private int publishStatus(Task t) {
        boolean waiting = false, passed = false, rejected = false;
        for (Receive rc : receives) {
            if (rc.taskId.equals(t.id)) {
                waiting |= rc.status == 2;
                passed |= rc.status == 3;
                rejected |= rc.status == -1;
            }
        }
        return waiting || !passed && !rejected ? 1 : passed ? 2 : -1;
    }

    private Object publishHistory(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Task t : newestFirst(tasks)) {
            int status = publishStatus(t);
            if (r.user.id.equals(t.ownerId) && r.paramAllows("status", status)) {
                out.add(obj("id", t.id, "taskId", t.id, "status", status, "name", t.name,
                        "createdTime", t.created.format(TIME), "userMoney", String.valueOf(t.money),
                        "remark", t.remark, "image", t.icon));
            }
        }
        return page(r, out);
    }

    private Object publishDetail(Req r) {
        Task t = task(r.arg(0));
        if (!r.user.id.equals(t.ownerId)) throw new Fail("无权查看该任务");
        return obj("content", t.content, "name", t.name, "money", String.valueOf(t.money), "type", "" + t.type,
                "startDate", t.startDate, "endDate", t.endDate, "dayNum", "" + t.dayNum, "totalNum", "" + t.totalNum,
                "keyWord", t.keyWord, "remark", t.remark);
    }

    private Object submissionsToMe(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Receive rc : newestFirst(receives)) {
            Task t = task(rc.taskId);
            if (r.user.id.equals(t.ownerId) && r.paramAllows("status", rc.status)) {
                User doer = users.get(rc.userId);
                out.add(obj("id", rc.id, "status", rc.status, "nickName", doer.nickName, "name", t.name,
                        "createdTime", (rc.submitted != null ? rc.submitted : rc.created).format(TIME), "image", doer.avatar));
            }
        }
        return page(r, out);
    }

    /** A receive (by the id in the path) of a task the caller published. */
    private Receive ownSubmission(Req r) {
        for (Receive rc : receives) {
            if (rc.id.equals(r.arg(0))) {
                if (!r.user.id.equals(task(rc.taskId).ownerId)) throw new Fail("无权查看该任务");
                return rc;
            }
        }
        throw new Fail("提交记录不存在");
    }

    private Object reviewDetail(Req r) {
        Receive rc = ownSubmission(r);
        User doer = users.get(rc.userId);
        return obj("id", rc.id, "status", "" + rc.status, "name", task(rc.taskId).name, "nickName", doer.nickName,
                "createdTime", (rc.submitted != null ? rc.submitted : rc.created).format(TIME), "icon", doer.avatar,
                "url", rc.urls.toString(), "remark", rc.reviewRemark);
    }

    private Object review(Req r) {
        Receive rc = ownSubmission(r);
        JsonObject b = r.json();
        String status = str(b, "status"), remark = str(b, "remark");
        if (!"3".equals(status) && !"-1".equals(status)) throw new Fail("审核状态不正确");
        if (rc.status != 2) throw new Fail("该任务不在待审核状态");
        if ("-1".equals(status) && remark.isEmpty()) throw new Fail("请填写驳回原因");
        rc.reviewRemark = remark;
        rc.status = Integer.parseInt(status);
        if (rc.status == 3) {
            Task t = task(rc.taskId);
            User doer = users.get(rc.userId);
            doer.balance += t.money;
            addBill(doer, 1, t.name, t.money);
        }
        r.message = "审核完成";
        return reviewDetail(r);
    }

    // ---------------------------------------------------------------- money, points, friends

    private Object unifiedOrder(Req r) throws Exception {
        Map<String, Object> product = null;
        for (Map<String, Object> p : products) {
            if (p.get("id").equals(r.arg(0))) product = p;
        }
        if (product == null) throw new Fail("充值商品不存在");
        String prepayId = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + randomHex(8);
        String nonce = randomHex(16), timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = hex(MessageDigest.getInstance("MD5").digest(("appid=" + WX_APP_ID + "&noncestr=" + nonce
                + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timeStamp
                + "&key=" + hex(secret)).getBytes(StandardCharsets.UTF_8))).toUpperCase();
        // Kept unpaid: WeChat pay never completes here, so no recharge (bill source 4) ever happens.
        orders.add(obj("userId", r.user.id, "productId", product.get("id"), "amount", product.get("amount"),
                "prepayId", prepayId, "paid", false, "createdTime", now()));
        return obj("prepayId", prepayId, "partnerId", WX_PARTNER_ID, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", timeStamp, "sign", sign);
    }

    private Object withdraw(Req r) {
        long amount = r.user.balance;
        if (amount <= 0) throw new Fail("余额为0，无法提现");
        r.user.balance = 0;
        addBill(r.user, 3, null, amount);
        r.message = "提现成功";
        return String.format("已提现%.2f元", amount / 100.0);
    }

    /** Sign-ins run in cycles of 7 consecutive days; a missed day starts again at day 1. */
    private static int weekSignInCount(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastSign)) return u.signStreak;
        return today.minusDays(1).equals(u.lastSign) ? u.signStreak % SIGN_POINTS.length : 0;
    }

    private Object pointConfig(Req r) {
        List<Map<String, Object>> configs = new ArrayList<>();
        for (int i = 0; i < SIGN_POINTS.length; i++) configs.add(obj("day", i + 1, "point", SIGN_POINTS[i]));
        return obj("configs", configs, "weekSignInCount", weekSignInCount(r.user),
                "signIn", LocalDate.now().equals(r.user.lastSign));
    }

    private Object signIn(Req r) {
        User u = r.user;
        if (LocalDate.now().equals(u.lastSign)) throw new Fail("今天已经签到");
        int day = weekSignInCount(u), point = SIGN_POINTS[day];
        u.signStreak = day + 1;
        u.lastSign = LocalDate.now();
        u.points += point;
        u.pointRows.add(obj("source", 0, "title", "连续签到第" + (day + 1) + "天", "point", point, "createdTime", now()));
        r.message = "签到成功";
        return "签到成功，获得" + point + "积分";
    }

    /** Users the caller invited; totalMoney = what each friend has earned from passed tasks (cents). */
    private Object friends(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User f : newestFirst(new ArrayList<>(users.values()))) {
            if (r.user.id.equals(f.invitedBy)) {
                long earned = 0;
                for (Map<String, Object> bill : f.bills) {
                    if ((Integer) bill.get("source") == 1) earned += (Long) bill.get("money");
                }
                out.add(obj("image", f.avatar, "totalMoney", earned, "nickName", f.nickName));
            }
        }
        return page(r, out);
    }

    /** The third line holds 【code】, as ClipBoardUtil.parseInviteCodeFromClipboard reads it. */
    private Object invitation(Req r) {
        return obj("info", r.user.nickName + "邀请你一起做任务赚零花钱！\n"
                + "下载小云赚：" + url() + "/files/download.html\n"
                + "复制整段文字后打开APP，自动填写邀请码【" + r.user.inviteCode + "】");
    }

    private User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- the transfer module's ad/statistics service

    /** type 0 hot (all, most downloaded first), 1 apps, 2 games; pageindex from 0, pageitem per page. */
    private Object recommend(Req r) {
        int type = r.intParam("type", 0), size = r.intParam("pageitem", 20) > 0 ? r.intParam("pageitem", 20) : 20;
        List<Map<String, Object>> all = new ArrayList<>(type == 2 ? recommendGames : recommendApps);
        if (type == 0) {
            all.addAll(recommendGames);
            all.sort((a, b) -> (Integer) b.get("downloadcount") - (Integer) a.get("downloadcount"));
        } else if (type != 1 && type != 2) {
            return new Raw(200, obj("status", "error", "message", "unknown type"));
        }
        int from = (int) Math.min(all.size(), (long) Math.max(0, r.intParam("pageindex", 0)) * size);
        return new Raw(200, obj("status", "ok", "result", obj("apps", all.subList(from, Math.min(all.size(), from + size)))));
    }

    /** Records a statistics row; a version check (type 4) from an older versioncode gets the newest version's url. */
    private Object heartbeat(Req r) {
        JsonObject body = r.json();
        if (body == null || !body.has("type")) return new Raw(400, obj("status", "error", "message", "bad statistics"));
        heartbeats.add(body);
        if (body.get("type").getAsInt() != 4) return new Raw(200, obj("status", "OK"));
        boolean older = newestVersionCode > parse(str(body, "versioncode"), 0);
        return new Raw(200, obj("status", "OK", "isupdate", older ? 1 : 0,
                "url", older ? url() + "/files/GetMe-" + newestVersionCode + ".apk" : ""));
    }

    private Map<String, Object> recommendApp(String name, String pkg, int size, int downloads, String summary) {
        byte[] apk = ("stand-in apk " + pkg).getBytes(StandardCharsets.UTF_8);
        files.put(pkg + ".apk", apk);
        String md5;
        try {
            md5 = hex(MessageDigest.getInstance("MD5").digest(apk));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String base = url() + "/files/";
        return obj("name", name, "packageName", pkg, "apkurl", base + pkg + ".apk", "md5", md5, "summary", summary,
                "imgurl", base + "task_app.png", "size", size, "downloadcount", downloads, "versionname", "1.0",
                "versioncode", 1);
    }

    private Object bindInvite(Req r) {
        User inviter = userByInviteCode(r.arg(0));
        if (inviter == null) throw new Fail("邀请码不存在");
        if (inviter == r.user) throw new Fail("不能填写自己的邀请码");
        if (r.user.invitedBy != null) throw new Fail("已经绑定过邀请码");
        r.user.invitedBy = inviter.id;
        r.message = "绑定成功";
        return "已成为" + inviter.nickName + "的好友";
    }

    // ---------------------------------------------------------------- Qiniu-style upload and files

    /** Qiniu's token form: accessKey:urlsafe-b64(HMAC-SHA1(policy)):urlsafe-b64(policy {scope, deadline}). */
    private String upToken() throws Exception {
        String policy = GSON.toJson(obj("scope", "xiaoyun", "deadline", System.currentTimeMillis() / 1000 + 3600));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return UP_ACCESS_KEY + ":" + hmac(encoded) + ":" + encoded;
    }

    private boolean validUpToken(String token) {
        try {
            String[] p = token.split(":");
            if (p.length != 3 || !UP_ACCESS_KEY.equals(p[0]) || !hmac(p[2]).equals(p[1])) return false;
            String policy = new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8);
            return JsonParser.parseString(policy).getAsJsonObject().get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    private String hmac(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Multipart fields token, key (optional: the hash then), file, crc32 (optional) -> {key, hash}. */
    private Object upload(Req r) throws Exception {
        Map<String, byte[]> parts = multipart(r.body, r.contentType);
        if (parts.get("token") == null || !validUpToken(new String(parts.get("token"), StandardCharsets.UTF_8).trim())) {
            return new Raw(401, obj("error", "bad token"));
        }
        byte[] file = parts.get("file");
        if (file == null) return new Raw(400, obj("error", "file is not specified in multipart"));
        if (parts.get("crc32") != null) {
            CRC32 c = new CRC32();
            c.update(file);
            if (!new String(parts.get("crc32"), StandardCharsets.UTF_8).trim().equals(String.valueOf(c.getValue()))) {
                return new Raw(406, obj("error", "crc32 not match"));
            }
        }
        String hash = etag(file);
        String key = parts.get("key") == null ? hash : new String(parts.get("key"), StandardCharsets.UTF_8);
        files.put(key, file);
        return new Raw(200, obj("key", key, "hash", hash));
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = group(contentType == null ? "" : contentType, "boundary=\"?([^\";]+)\"?");
        if (boundary == null) return parts;
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int pos = indexOf(data, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headerEnd = indexOf(data, blank, start);
            int next = headerEnd < 0 ? -1 : indexOf(data, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = group(headers, "(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"");
            if (name != null) parts.put(name, Arrays.copyOfRange(data, headerEnd + 4, next));
            pos = next;
        }
        return parts;
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed, URL-safe Base64. */
    private static String etag(byte[] d) throws Exception {
        int block = 4 << 20;
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        if (d.length <= block) {
            all.update(d);
        } else {
            for (int off = 0; off < d.length; off += block) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(d, off, Math.min(block, d.length - off));
                all.update(one.digest());
            }
        }
        byte[] out = new byte[21];
        out[0] = (byte) (d.length <= block ? 0x16 : 0x96);
        System.arraycopy(all.digest(), 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    /** Content type by the key's extension, else by the leading bytes (PNG, JPEG, GIF). */
    private static String type(String key, byte[] d) {
        String n = key.toLowerCase();
        boolean png = n.endsWith(".png") || d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P';
        boolean jpeg = n.endsWith(".jpg") || n.endsWith(".jpeg") || d.length > 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8;
        return png ? "image/png" : jpeg ? "image/jpeg" : n.endsWith(".gif") || d.length > 3 && d[0] == 'G' && d[1] == 'I'
                ? "image/gif" : n.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] f;
        synchronized (this) {
            f = files.get(key);
        }
        if (f == null) {
            sendJson(ex, 404, obj("error", "no such file"));
        } else {
            send(ex, 200, type(key, f), f);
        }
    }

    /** A solid-colour PNG, w x h, colour 0xRRGGBB. */
    private static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++, i += 3) {
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ---------------------------------------------------------------- seed data

    private void html(String key, String title, String text) {
        files.put(key, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void seed() {
        String[] images = {"banner1.png", "banner2.png", "splash.png", "task_app.png", "task_wx.png", "task_hot.png", "avatar.png"};
        int[][] looks = {{160, 64, 0xFF8CB9}, {160, 64, 0x3D86FF}, {90, 160, 0xFFB74D}, {48, 48, 0x4CAF50},
                {48, 48, 0x1AAD19}, {48, 48, 0xE53935}, {48, 48, 0x9E9E9E}};
        for (int i = 0; i < images.length; i++) {
            files.put(images[i], png(looks[i][0], looks[i][1], looks[i][2]));
        }
        html("advert1.html", "新人福利", "完成任意三个任务，额外奖励1元。");
        html("advert2.html", "邀请有礼", "邀请好友一起做任务，好友越多赚得越多。");
        html("download.html", "小云赚", "下载小云赚，做任务赚零花钱。");

        String base = url() + "/files/";
        adverts.add(obj("image", base + "banner1.png", "url", base + "advert1.html", "type", 0, "position", 0, "status", 1));
        adverts.add(obj("image", base + "banner2.png", "url", base + "advert2.html", "type", 0, "position", 0, "status", 1));
        adverts.add(obj("image", base + "splash.png", "url", base + "advert2.html", "type", 1, "position", 1, "status", 1));

        // 30 tasks of a system publisher (no owner): even ones APP (type 2), odd ones 公众号 (type 1), every
        // third recommended; newest first, 90 minutes apart.
        String[] accounts = {"每日好物", "城市生活圈", "健康小贴士", "读书时光", "美食日记", "旅行攻略", "职场充电站", "亲子乐园"};
        String[] apps = {"记账本", "天气通", "计步宝", "便签", "单词宝", "菜谱大全", "相册管家"};
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < 30; i++) {
            Task t = new Task();
            t.id = String.valueOf(nextTaskId++);
            t.type = i % 2 == 0 ? 2 : 1;
            t.recommend = i % 3 == 0;
            boolean app = t.type == 2;
            String what = app ? apps[(i / 2) % apps.length] : accounts[(i / 2) % accounts.length];
            t.name = app ? "下载「" + what + "」APP并注册" : "关注公众号「" + what + "」";
            t.keyWord = app ? base + "download.html" : what;
            t.remark = app ? "下载安装" + what + "，注册账号后截图上传" : "关注公众号并回复验证码，截图上传";
            t.content = app ? "<p>1. 点击下方链接下载「" + what + "」</p><p>2. 安装并用手机号注册</p><p>3. 截取注册成功页面上传</p>"
                    : "<p>1. 在微信中搜索公众号「" + what + "」并关注</p><p>2. 在公众号内回复任务验证码</p><p>3. 截取回复成功页面上传</p>";
            t.icon = base + (t.recommend ? "task_hot.png" : t.type == 2 ? "task_app.png" : "task_wx.png");
            t.money = 50 + (i * 37) % 250;
            t.totalNum = 1000;
            t.startDate = LocalDate.now().minusDays(7).toString();
            t.endDate = LocalDate.now().plusDays(30).toString();
            t.created = now.minusMinutes(1 + i * 90L);
            tasks.add(t);
        }

        recommendApps.add(recommendApp("记账本", "com.example.jizhang", 5_200_000, 12000, "简单好用的记账工具"));
        recommendApps.add(recommendApp("天气通", "com.example.tianqi", 8_300_000, 56000, "精准天气预报"));
        recommendApps.add(recommendApp("计步宝", "com.example.jibu", 3_100_000, 9000, "走路也能记录健康"));
        recommendGames.add(recommendApp("消消乐", "com.example.xiaoxiao", 45_000_000, 88000, "轻松休闲消除游戏"));
        recommendGames.add(recommendApp("跑酷达人", "com.example.paoku", 62_000_000, 30000, "指尖跑酷挑战"));

        int[] amounts = {200, 500, 1000, 5000, 10000, 20000}; // yuan, as RechargeActivity's btn_select_200..20000
        for (int i = 0; i < amounts.length; i++) {
            products.add(obj("id", String.valueOf(i + 1), "amount", String.valueOf(amounts[i] * 100),
                    "description", "充值" + amounts[i] + "元，用于发布任务"));
        }
    }
}
