/*
 * Stand-in for the app's backend API server, which can't be had here: a small HTTP server on
 * loopback that answers every endpoint the app calls, with the shapes of the app's own classes
 * (BaseResponse{code,msg,data}, code 1000 = success; PageQueryParam/PageResult; Bearer JWT).
 * It works on in-memory state seeded from backend-data.json beside it: it filters, pages and
 * counts questions, keeps exam records and wrong and saved questions per user, adds and removes
 * students, records withdrawals, and issues JWT-shaped tokens (HS256 with its own key) whose
 * payload is the TokenVO the app reads. Payment endpoints only create orders: nothing marks one
 * paid. SMS delivery is a stand-in too: a sent code is kept where a test can read it
 * (lastSmsCode). It also answers the IP lookup (/ipJson.jsp) for the caller's address. The app
 * reaches it when the system property axjk.baseUrl holds its address (see HttpUtils).
 * Start: new BackendServer().start() (port 0 = any free port), or main(port) from a shell.
 */
package com.dormelor.axjk.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final int OK = 1000;
    private static final String[] PREFIXES = {"/axjk-app", "/exam-app", "/app"};
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final byte[] key = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final JsonObject db;
    private final Map<String, String> smsCodes = new HashMap<>();
    private HttpServer server;
    private String base;
    private long nextId = 10000;
    /** The last SMS code sent, per phone: what the stand-in's SMS gateway "delivered". */
    public volatile String lastSmsCode;

    public BackendServer() throws IOException {
        random.nextBytes(key);
        Path data = Paths.get(System.getProperty("axjk.stubData", "stubs/server/backend-data.json"));
        db = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + s.baseUrl());
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The in-memory state, for a test to arrange; requests change it holding its lock. */
    public JsonObject data() {
        return db;
    }

    public String baseUrl() {
        return base;
    }

    // ------------------------------------------------------------------ tokens

    /** A signed token for the user with this id, as the login endpoints issue it. */
    public String tokenFor(long userId) {
        return token(user(userId));
    }

    private String token(JsonObject u) {
        JsonObject user = new JsonObject();
        for (String f : new String[]{"id", "nickname", "headImgUrl", "phone", "foreverVipFlag", "k2k3VipFlag", "vipEndTime", "coachFlag", "wxUnionId", "wxAppOpenid"}) {
            user.add(f, u.has(f) ? expand(u.get(f)) : JsonNull.INSTANCE);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("exp", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        payload.add("user", user);
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = head + "." + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + b64(hmac(body));
    }

    private JsonObject userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = auth.substring(7).split("\\.");
        if (parts.length != 3 || !sameSignature(b64(hmac(parts[0] + "." + parts[1])), parts[2])) {
            return null;
        }
        JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (payload.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return user(payload.getAsJsonObject("user").get("id").getAsLong());
    }

    private static boolean sameSignature(String a, String b) {
        return java.security.MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
                return;
            }
            if (path.equals("/axjk-other/yszc.html") || path.equals("/axjk-other/yhxy.html")) {
                String title = path.endsWith("yszc.html") ? "隐私政策" : "用户协议";
                byte[] page = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>本页由后端替身提供。</p></body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(page);
                }
                return;
            }
            if (path.equals("/ipJson.jsp")) {
                send(ex, 200, ipLookup(ex));
                return;
            }
            for (String p : PREFIXES) {
                if (path.startsWith(p + "/")) {
                    path = path.substring(p.length());
                    break;
                }
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() || !text.startsWith("{") ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String answer;
            synchronized (db) {
                answer = route(path, body, query, ex).toString();
            }
            send(ex, 200, answer);
        } catch (Exception e) {
            send(ex, 500, result(500, "服务器错误：" + e, null).toString());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** Files under media/ beside the data file: placeholder images, sound and video. */
    private void media(HttpExchange ex, String name) throws IOException {
        Path dir = Paths.get(System.getProperty("axjk.stubData", "stubs/server/backend-data.json")).getParent().resolve("media");
        Path f = dir.resolve(name).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] b = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private JsonObject result(int code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return r;
    }

    private JsonObject ok(Object data) {
        return result(OK, "操作成功", data);
    }

    private JsonObject fail(String msg) {
        return result(1001, msg, null);
    }

    private JsonObject route(String path, JsonObject body, Map<String, String> query, HttpExchange ex) {
        switch (path) {
            case "/user/v1/loginByOneKey":
                return loginByOneKey(body);
            case "/user/v1/sendSmsCode":
                return sendSmsCode(body);
            case "/user/v1/loginBySms":
                return loginBySms(body);
            case "/appVersion/v1/queryLatestVersion":
                return ok(expand(db.get("appVersion")));
            case "/classify/v1/queryClassifyQuestionCount":
                return ok(classifyCounts(body));
            case "/classify/v1/queryClassifyList":
                return ok(groups("classifies", "classifyId", "ClassifyId", body));
            case "/chapter/v1/queryChapter":
                return ok(groups("chapters", "chapterId", "ChapterId", body));
            case "/skillVideo/v1/querySkillVideoList":
                return ok(filter("skillVideos", v -> same(v, "carType", body) && same(v, "course", body)));
            case "/courseVideo/v1/queryCouseVideoList":
                return ok(filter("courseVideos", v -> v.get("carType").getAsString().equals(query.get("carType"))
                        && v.get("course").getAsString().equals(query.get("course"))
                        && v.get("videoType").getAsString().equals(query.get("videoType"))));
            case "/vipCommodity/v1/queryVipCommodityList":
                return ok(filter("commodities", v -> Arrays.asList(v.get("course").getAsString().split(",")).contains(query.get("course"))));
            case "/exam/v1/queryExamQuestionList":
                return ok(examPaper(body));
            case "/question/v1/queryPageQuestionByClassifyType":
            case "/question/v1/queryPageQuestionByClassifyId":
            case "/question/v1/queryPageQuestionByChapterId":
                return ok(page(questions(body.getAsJsonObject("condition"), path), body));
            case "/question/v1/queryIdsWithNewRuleFlagByClassifyType":
            case "/question/v1/queryIdsWithNewRuleFlagByClassifyId":
            case "/question/v1/queryIdsWithNewRuleFlagByChapterId":
                return ok(ids(questions(body, path)));
            default:
                break;
        }
        JsonObject user = userOf(ex);
        if (user == null) {
            return result(1003, "登录已失效，请重新登录", null);
        }
        return routeUser(path, body, user);
    }

    private JsonObject routeUser(String path, JsonObject body, JsonObject user) {
        long uid = user.get("id").getAsLong();
        switch (path) {
            case "/user/v1/refreshToken":
                return ok(token(user));
            case "/user/v1/updateUser":
                user.addProperty("nickname", body.get("nickname").getAsString());
                return ok(token(user));
            case "/user/v1/delUser":
                db.getAsJsonArray("users").remove(user);
                return ok(true);
            case "/user/v1/bindWx": {
                String code = body.get("wxAuthCode").getAsString();
                user.addProperty("wxAppOpenid", "openid-" + code);
                user.addProperty("wxUnionId", "unionid-" + code);
                return ok(token(user));
            }
            case "/examRecord/v1/queryExamCount":
                return ok(records(uid, body).size());
            case "/examRecord/v1/queryExamRecord":
                return ok(records(uid, body));
            case "/examRecord/v1/removeExamRecord":
                return ok(removeWhere("examRecords", r -> r.get("userId").getAsLong() == uid && r.get("id").getAsLong() == body.get("id").getAsLong()));
            case "/examRecord/v1/insertExamRecord": {
                JsonObject r = body.deepCopy();
                r.addProperty("id", nextId++);
                r.addProperty("userId", uid);
                r.addProperty("createTime", now());
                db.getAsJsonArray("examRecords").add(r);
                return ok(true);
            }
            case "/examRecord/v1/queryStudentExamRecord": {
                JsonObject student = user(body.get("studentId").getAsLong());
                if (student == null || !student.has("coachId") || student.get("coachId").getAsLong() != uid) {
                    return fail("无权查看该学员");
                }
                return ok(filter("examRecords", r -> r.get("userId").getAsLong() == student.get("id").getAsLong()));
            }
            case "/usersCollect/v1/queryCollectQuestionIdList":
                return ok(questionIds(marked(user, "collects", body)));
            case "/usersCollect/v1/queryCollectQuestion":
                return ok(marked(user, "collects", body));
            case "/usersError/v1/queryErrorQuestion":
                return ok(marked(user, "errors", body));
            case "/usersCollect/v1/insertCollectQuestion":
                return ok(mark(user, "collects", body));
            case "/usersError/v1/updateErrorQuestion":
                return ok(mark(user, "errors", body));
            case "/usersCollect/v1/removeCollectQuestion":
                return ok(unmark(user, "collects", body));
            case "/usersError/v1/removeErrorQuestion":
                return ok(unmark(user, "errors", body));
            case "/aliPay/v1/aliPayTrade":
                return ok("app_id=stub&biz_content=" + order(uid, body, "alipay") + "&sign_type=RSA2");
            case "/wx/v1/wxPayTrade": {
                String orderNo = order(uid, body, "wx");
                JsonObject r = new JsonObject();
                r.addProperty("appid", "wx-stub");
                r.addProperty("partnerid", "stub-partner");
                r.addProperty("prepayid", "prepay-" + orderNo);
                r.addProperty("nonceStr", Long.toHexString(random.nextLong()));
                r.addProperty("secTimestamp", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("packageValue", "Sign=WXPay");
                r.addProperty("sign", b64(hmac(orderNo)));
                return ok(r);
            }
            default:
                return coach(path, body, user, uid);
        }
    }

    private JsonObject coach(String path, JsonObject body, JsonObject user, long uid) {
        if (!user.get("coachFlag").getAsBoolean()) {
            return fail("仅教练可用");
        }
        Predicate<JsonObject> mine = v -> v.has("coachId") && v.get("coachId").getAsLong() == uid;
        switch (path) {
            case "/user/v1/queryStudentCount": {
                JsonArray students = filter("users", mine);
                JsonObject r = new JsonObject();
                r.addProperty("allCount", students.size());
                r.addProperty("unLoginCount", count(students, s -> s.get("studentState").getAsInt() == 0));
                r.addProperty("loggedInCount", count(students, s -> s.get("studentState").getAsInt() == 1));
                r.addProperty("openVipCount", count(students, this::isVip));
                return ok(r);
            }
            case "/user/v1/queryStudentList": {
                JsonObject c = body.has("condition") && body.get("condition").isJsonObject() ? body.getAsJsonObject("condition") : new JsonObject();
                String word = c.has("searchWord") && !c.get("searchWord").isJsonNull() ? c.get("searchWord").getAsString() : "";
                Integer type = c.has("queryType") && !c.get("queryType").isJsonNull() ? c.get("queryType").getAsInt() : null;
                JsonArray list = new JsonArray();
                for (JsonElement e : filter("users", mine)) {
                    JsonObject s = e.getAsJsonObject();
                    boolean typeOk = type == null || (type == 3 ? isVip(s) : s.get("studentState").getAsInt() == type);
                    if (typeOk && (s.get("studentName").getAsString().contains(word) || s.get("phone").getAsString().contains(word))) {
                        JsonObject v = new JsonObject();
                        v.add("studentId", s.get("id"));
                        for (String f : new String[]{"studentName", "phone", "studentState", "createTime", "vipEndTime", "foreverVipFlag", "k2k3VipFlag"}) {
                            v.add(f, s.get(f));
                        }
                        list.add(v);
                    }
                }
                return ok(page(list, body));
            }
            case "/user/v1/addStudent": {
                String phone = body.get("phone").getAsString();
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return fail("手机号格式不正确");
                }
                if (findUser(u -> phone.equals(u.get("phone").getAsString())) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject s = newUser(phone, body.has("studentName") ? body.get("studentName").getAsString() : phone);
                s.addProperty("studentName", s.get("nickname").getAsString());
                s.addProperty("coachId", uid);
                s.addProperty("studentState", 0);
                return ok(true);
            }
            case "/user/v1/removeStudent":
                return ok(removeWhere("users", s -> mine.test(s) && s.get("id").getAsLong() == body.get("studentId").getAsLong()));
            case "/commission/v1/queryCoachIncome": {
                String month = now().substring(0, 7);
                BigDecimal total = sum(filter("commissions", mine), "commissionMoney", c -> true);
                BigDecimal thisMonth = sum(filter("commissions", mine), "commissionMoney", c -> c.get("openVipTime").getAsString().startsWith(month));
                JsonObject r = new JsonObject();
                r.addProperty("thisMonthCommissionMoney", thisMonth);
                r.addProperty("totalCommissionMoney", total);
                r.addProperty("balance", balance(uid, mine));
                return ok(r);
            }
            case "/commission/v1/queryCommissionList":
                return ok(page(filter("commissions", mine), body));
            case "/putCash/v1/queryPutCashList":
                return ok(page(filter("putCash", mine), body));
            case "/putCash/v1/addPutCash": {
                BigDecimal amount = new BigDecimal(body.get("payAmount").getAsString());
                if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(500)) > 0 || amount.compareTo(balance(uid, mine)) > 0) {
                    return fail("提现金额超出可提现额度");
                }
                JsonObject p = new JsonObject();
                p.addProperty("coachId", uid);
                p.addProperty("putCashMoney", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                p.addProperty("putCashState", 1);
                p.addProperty("putCashTime", now());
                db.getAsJsonArray("putCash").add(p);
                return result(OK, "提现申请已提交", true);
            }
            default:
                return result(404, "接口不存在：" + path, null);
        }
    }

    // ------------------------------------------------------------------ login

    private JsonObject loginByOneKey(JsonObject body) {
        String t = body.has("oneKeyAuthToken") ? body.get("oneKeyAuthToken").getAsString() : "";
        if (!t.startsWith("pns:") || !t.substring(4).matches("\\+?\\d{5,15}")) {
            return fail("一键登录校验失败");
        }
        return ok(token(login(t.substring(4).replaceFirst("^\\+?86", ""))));
    }

    private JsonObject sendSmsCode(JsonObject body) {
        String phone = body.get("phone").getAsString();
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSmsCode = code;
        return ok(null);
    }

    private JsonObject loginBySms(JsonObject body) {
        String phone = body.get("phone").getAsString();
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(body.get("verifyCode").getAsString())) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        return ok(token(login(phone)));
    }

    /** The user with this phone, created on first login; a student logging in is marked logged in. */
    private JsonObject login(String phone) {
        JsonObject u = findUser(x -> phone.equals(x.get("phone").getAsString()));
        if (u == null) {
            u = newUser(phone, "用户" + phone.substring(phone.length() - 4));
        }
        if (u.has("studentState")) {
            u.addProperty("studentState", 1);
        }
        return u;
    }

    private JsonObject newUser(String phone, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("nickname", nickname);
        u.addProperty("headImgUrl", "");
        u.addProperty("phone", phone);
        u.addProperty("foreverVipFlag", false);
        u.addProperty("k2k3VipFlag", false);
        u.addProperty("vipEndTime", "");
        u.addProperty("coachFlag", false);
        u.addProperty("createTime", now());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    // ------------------------------------------------------------------ questions

    /** The questions of the request's car type, course and region, narrowed by the endpoint. */
    private JsonArray questions(JsonObject c, String path) {
        String region = c.has("regionCode") && !c.get("regionCode").isJsonNull() ? c.get("regionCode").getAsString() : "0";
        return filter("questions", q -> same(q, "carType", c) && same(q, "course", c)
                && ("0".equals(q.get("regionCode").getAsString()) || q.get("regionCode").getAsString().equals(region))
                && (path == null
                || path.endsWith("ClassifyType") && has(q.getAsJsonArray("tags"), c.get("classifyType").getAsString())
                || path.endsWith("ClassifyId") && same(q, "classifyId", c)
                || path.endsWith("ChapterId") && same(q, "chapterId", c)));
    }

    /** A paper as the exam draws it: 100 questions for course 1, 50 for course 4, in random order. */
    private JsonArray examPaper(JsonObject c) {
        List<JsonElement> bank = new ArrayList<>();
        questions(c, null).forEach(bank::add);
        Collections.shuffle(bank, random);
        JsonArray paper = new JsonArray();
        bank.stream().limit(c.get("course").getAsInt() == 4 ? 50 : 100).forEach(paper::add);
        return paper;
    }

    private JsonArray ids(JsonArray questions) {
        JsonArray r = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject v = new JsonObject();
            v.add("questionId", e.getAsJsonObject().get("questionId"));
            v.add("newRuleFlag", e.getAsJsonObject().get("newRuleFlag"));
            r.add(v);
        }
        return r;
    }

    private JsonArray questionIds(JsonArray questions) {
        JsonArray r = new JsonArray();
        for (JsonElement e : questions) {
            r.add(e.getAsJsonObject().get("questionId"));
        }
        return r;
    }

    /** Per course 1 and 4: the national count (region "0") and, for a city, its local count. */
    private JsonArray classifyCounts(JsonObject c) {
        String region = c.has("regionCode") && !c.get("regionCode").isJsonNull() ? c.get("regionCode").getAsString() : "0";
        JsonArray r = new JsonArray();
        for (int course : new int[]{1, 4}) {
            for (String bucket : region.equals("0") ? new String[]{"0"} : new String[]{"0", region}) {
                JsonObject v = new JsonObject();
                v.addProperty("course", course);
                v.addProperty("questionTotal", count(filter("questions", q -> same(q, "carType", c)
                        && q.get("course").getAsInt() == course && q.get("regionCode").getAsString().equals(bucket)), q -> true));
                v.addProperty("regionCode", bucket);
                r.add(v);
            }
        }
        return r;
    }

    /**
     * The classifies or chapters of the request's car type and course, each with the total of the
     * questions that {@link #questions} narrows to it by the path suffix.
     */
    private JsonArray groups(String table, String idField, String suffix, JsonObject c) {
        JsonArray r = filter(table, v -> same(v, "carType", c) && same(v, "course", c));
        for (JsonElement e : r) {
            JsonObject v = e.getAsJsonObject();
            JsonObject q = c.deepCopy();
            q.add(idField, v.get(idField));
            v.addProperty("questionTotal", questions(q, suffix).size());
        }
        return r;
    }

    // ------------------------------------------------------------------ per-user lists

    private JsonArray records(long uid, JsonObject c) {
        return filter("examRecords", r -> r.get("userId").getAsLong() == uid && same(r, "carType", c) && same(r, "course", c));
    }

    private JsonArray marks(JsonObject user, String list) {
        if (!user.has(list)) {
            user.add(list, new JsonArray());
        }
        return user.getAsJsonArray(list);
    }

    private JsonArray marked(JsonObject user, String list, JsonObject c) {
        JsonArray ids = marks(user, list);
        return filter("questions", q -> has(ids, q.get("questionId").getAsString()) && same(q, "carType", c) && same(q, "course", c));
    }

    private boolean mark(JsonObject user, String list, JsonObject body) {
        JsonArray ids = marks(user, list);
        String id = body.get("questionId").getAsString();
        if (!has(ids, id)) {
            ids.add(new JsonPrimitive(id));
        }
        return true;
    }

    /** removeType 2 clears the list for the body's car type and course; otherwise one question. */
    private boolean unmark(JsonObject user, String list, JsonObject body) {
        JsonArray ids = marks(user, list);
        if (body.has("removeType") && body.get("removeType").getAsInt() == 2) {
            for (JsonElement q : marked(user, list, body)) {
                remove(ids, q.getAsJsonObject().get("questionId").getAsString());
            }
        } else {
            remove(ids, body.get("questionId").getAsString());
        }
        return true;
    }

    private String order(long uid, JsonObject body, String channel) {
        String orderNo = channel + "-" + (nextId++);
        JsonObject o = body.deepCopy();
        o.addProperty("orderNo", orderNo);
        o.addProperty("userId", uid);
        o.addProperty("paid", false);
        if (!db.has("orders")) {
            db.add("orders", new JsonArray());
        }
        db.getAsJsonArray("orders").add(o);
        return orderNo;
    }

    // ------------------------------------------------------------------ IP lookup

    private String ipLookup(HttpExchange ex) {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject regions = db.getAsJsonObject("ipRegions");
        JsonObject r = ex.getRemoteAddress().getAddress().isLoopbackAddress() ? regions.getAsJsonObject("loopback") : regions.getAsJsonObject(ip);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("ip", ip);
            r.addProperty("city", "");
            r.addProperty("cityCode", "0");
        }
        return r.toString();
    }

    // ------------------------------------------------------------------ helpers

    /** A page of a list as PageResult: records, total, current, size. */
    private JsonObject page(JsonArray all, JsonObject body) {
        JsonObject info = body.has("pageInfo") ? body.getAsJsonObject("pageInfo") : new JsonObject();
        int num = info.has("pageNum") ? Math.max(1, info.get("pageNum").getAsInt()) : 1;
        int size = info.has("pageSize") ? Math.max(1, info.get("pageSize").getAsInt()) : 30;
        JsonArray records = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            records.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", all.size());
        p.addProperty("current", num);
        p.addProperty("size", size);
        return p;
    }

    private JsonArray filter(String table, Predicate<JsonObject> p) {
        JsonArray r = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (p.test(e.getAsJsonObject())) {
                r.add(expand(e));
            }
        }
        return r;
    }

    private boolean removeWhere(String table, Predicate<JsonObject> p) {
        JsonArray a = db.getAsJsonArray(table);
        for (int i = 0; i < a.size(); i++) {
            if (p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private static int count(JsonArray a, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonElement e : a) {
            n += p.test(e.getAsJsonObject()) ? 1 : 0;
        }
        return n;
    }

    private static BigDecimal sum(JsonArray a, String field, Predicate<JsonObject> p) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonElement e : a) {
            if (p.test(e.getAsJsonObject())) {
                s = s.add(e.getAsJsonObject().get(field).getAsBigDecimal());
            }
        }
        return s;
    }

    /** Commissions earned less withdrawals that did not fail (state 3). */
    private BigDecimal balance(long uid, Predicate<JsonObject> mine) {
        return sum(filter("commissions", mine), "commissionMoney", c -> true)
                .subtract(sum(filter("putCash", mine), "putCashMoney", p -> p.get("putCashState").getAsInt() != 3));
    }

    private boolean isVip(JsonObject u) {
        String end = u.get("vipEndTime").getAsString();
        return u.get("foreverVipFlag").getAsBoolean() || u.get("k2k3VipFlag").getAsBoolean() || (!end.isEmpty() && end.compareTo(now()) > 0);
    }

    private JsonObject user(long id) {
        return findUser(u -> u.get("id").getAsLong() == id);
    }

    private JsonObject findUser(Predicate<JsonObject> p) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (p.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean same(JsonObject row, String field, JsonObject req) {
        return req.has(field) && !req.get(field).isJsonNull() && row.get(field).getAsString().equals(req.get(field).getAsString());
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
            }
        }
    }

    /** A copy with {base} in strings replaced by this server's address. */
    private JsonElement expand(JsonElement e) {
        return JsonParser.parseString(e.toString().replace("{base}", base));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
