/*
 * Stand-in for the banggong app's backend (net/UrlUtils, https://app-server.example/) and for the Aliyun OSS bucket
 * that OSSUtils uploads to. It keeps accounts, tasks, orders, money and uploaded objects in memory.
 * Protocol as the app speaks it: POST form parameters (plus token, device, version), answer {code, msg, data}:
 * code 1 success, 0 refused (msg says why), 401 login needed. api/Version/get_version and api/Web/* are GETs
 * (the invite link's form posts back to its page).
 * Alipay/WeChat orders stay unpaid until the provider's notification arrives: api/Notify/pay?out_trade_no=<no>.
 * OSS: PUT /<bucket>/<key> stores the body (path-style), GET at the same path serves it back.
 * Seed data (task types, regions, banners, pages, version, texts): seed.json beside this file, read from the classpath;
 * the files it names are in the bucket's place from the start: banner images (a solid colour each, banner/ beside this
 * file) and the version's APK (a blank placeholder).
 * Invitation: when an employer confirms an order, the worker's inviter is credited config invitation_rate of the pay.
 * register_h5 is a page (api/Web/register?t=<invitation code>) that registers through User/register with that t.
 * Run alone (from /work/main):
 *   mvn -q test-compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.classpathScope=test -Dexec.arguments=8080
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ApiServer {

    static class User {
        int id, part, gender = 1, authStatus, shopStatus, depositStatus, inviterId;
        String mobile, password, username, avatar = "", token = "", invitationCode, createtime;
        double money, totalRevenue, invitationRevenue, invitationMoney, userMoney;
        String alipayName = "", alipayNumber = "", cardName = "", cardNumber = "";
        String[] auth, shop;
        List<JsonObject> logs = new ArrayList<>(), userLogs = new ArrayList<>();
    }

    static class Task {
        int id, typeId, status = 2;
        User employer, worker;
        boolean paid, cancelRequested, workerDone;
        double amount;
        String name, desc, startText, endText, location, address, remark, city, payTime = "";
        List<String> images = new ArrayList<>();
    }

    static class Notice {
        int id;
        User user;
        String title, content, createtime;
        boolean seen;
    }

    static class Comment {
        User target, from;
        int part, score;
        String content, createtime;
    }

    static class Payment {
        String no, kind;
        User user;
        Task task;
        double amount;
        boolean paid;
    }

    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static ApiServer current;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject seed;
    private HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private String lastTradeNo;
    private String msg;

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement b : seed.getAsJsonArray("banners")) {
            String image = b.getAsJsonObject().get("image").getAsString();
            String path = "/" + image;
            try (InputStream in = ApiServer.class.getResourceAsStream(image)) {
                objects.put(path, in.readAllBytes());
            }
            objectTypes.put(path, "image/jpeg");
        }
        String apk = "/" + seed.getAsJsonObject("version").get("downloadurl").getAsString();
        objects.put(apk, new byte[0]);
        objectTypes.put(apk, "application/vnd.android.package-archive");
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        current = s;
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (current == this) current = null;
    }

    /** The SMS code last sent to this mobile (the SMS gateway's message, for tests). */
    public static synchronized String lastSmsCode(String mobile) {
        String[] c = current.smsCodes.get(mobile);
        return c == null ? null : c[1];
    }

    /** The trade number of the latest Alipay/WeChat order (what the payment provider would notify). */
    public static synchronized String lastTradeNo() {
        return current.lastTradeNo;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening on " + s.base());
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        synchronized (ApiServer.class) {
            try {
                String path = ex.getRequestURI().getPath();
                if (!path.startsWith("/api/")) {
                    oss(ex, path);
                    return;
                }
                Map<String, String> p = params(ex);
                String route = path.substring(5);
                if (route.equals("Version/get_version")) {
                    JsonObject v = seed.getAsJsonObject("version").deepCopy();
                    v.addProperty("downloadurl", base() + v.get("downloadurl").getAsString());
                    send(ex, 200, "application/json", gson.toJson(obj("code", 1, "msg", "成功",
                            "time", String.valueOf(System.currentTimeMillis() / 1000), "data", v)));
                } else if (route.equals("Notify/pay")) {
                    // Any request that names a known out_trade_no marks that order paid, with no
                    // signature, amount or trade_status checked. Alipay's real notification is a
                    // signed form POST, and WeChat Pay's a signed XML body, and the receiver
                    // verifies each before acting on it.
                    Payment pm = payments.get(p.get("out_trade_no"));
                    if (pm != null) markPaid(pm);
                    send(ex, pm == null ? 404 : 200, "text/plain", pm == null ? "fail" : "success");
                } else if (route.equals("Web/register")) {
                    send(ex, 200, "text/html", registerPage(p));
                } else if (route.startsWith("Web/")) {
                    String html = page(route, num(p.get("id")));
                    send(ex, html == null ? 404 : 200, "text/html", html == null ? "<html><body>页面不存在</body></html>" : html);
                } else {
                    JsonObject o;
                    try {
                        msg = "成功";
                        JsonElement data = api(route, p);
                        o = obj("code", 1, "msg", msg, "data", data);
                    } catch (Refuse r) {
                        o = obj("code", r.code, "msg", r.getMessage(), "data", JsonNull.INSTANCE);
                    }
                    send(ex, 200, "application/json", gson.toJson(o));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), m);
        if ("POST".equals(ex.getRequestMethod())) parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), m);
        return m;
    }

    private static void parse(String s, Map<String, String> m) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Aliyun OSS PutObject / GetObject, path-style: /<bucket>/<objectKey>. */
    private void oss(HttpExchange ex, String path) throws IOException {
        // Every PUT and GET is served without reading the Authorization header or any ACL, whereas
        // Aliyun OSS rejects unsigned requests to a private bucket.
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            objects.put(path, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(path, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)).toUpperCase(Locale.ROOT) + "\"");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        byte[] body = objects.get(path);
        if (body == null) {
            // Aliyun OSS error bodies also carry RequestId, HostId and Key elements, which this
            // reply leaves out.
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", objectTypes.get(path));
        ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)).toUpperCase(Locale.ROOT) + "\"");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(String route, int id) {
        String title, content;
        if (route.equals("Web/info") && seed.getAsJsonObject("pages").has(String.valueOf(id))) {
            JsonObject pg = seed.getAsJsonObject("pages").getAsJsonObject(String.valueOf(id));
            title = pg.get("title").getAsString();
            content = pg.get("content").getAsString();
        } else if (route.equals("Web/notice") && id >= 1 && id <= notices.size()) {
            Notice n = notices.get(id - 1);
            n.seen = true;
            title = n.title;
            content = "<p>" + n.createtime + "</p><p>" + n.content + "</p>";
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + content + "</body></html>";
    }

    /** The invite link's page: mobile, SMS code (获取验证码) and password, registered with the inviter's code t. */
    private String registerPage(Map<String, String> p) {
        String said = "";
        if (p.containsKey("mobile")) {
            try {
                if (p.containsKey("send")) {
                    p.put("event", "register");
                    api("Sms/send", p);
                } else {
                    p.putIfAbsent("re_password", p.get("password"));
                    api("User/register", p);
                }
                said = msg;
            } catch (Refuse r) {
                said = r.getMessage();
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>注册帮工</title></head><body><p>" + said + "</p><form method=\"post\">"
                + "<input name=\"mobile\" placeholder=\"手机号\" value=\"" + p.getOrDefault("mobile", "").replaceAll("\\D", "") + "\">"
                + "<button name=\"send\" value=\"1\">获取验证码</button><input name=\"code\" placeholder=\"验证码\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"密码\"><button>注册</button></form></body></html>";
    }

    // ---------------------------------------------------------------- API

    private JsonElement api(String route, Map<String, String> p) {
        User me;
        Task t;
        switch (route) {
            case "Sms/send": {
                String mobile = p.getOrDefault("mobile", ""), event = p.getOrDefault("event", "");
                if (!mobile.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
                if (event.equals("register") && byMobile(mobile) != null) throw refuse("该手机号已注册");
                if (event.equals("resetpw") && byMobile(mobile) == null) throw refuse("该手机号未注册");
                if (!event.equals("register") && !event.equals("resetpw")) throw refuse("未知的短信类型");
                String code = String.valueOf(1000 + random.nextInt(9000));
                smsCodes.put(mobile, new String[]{event, code});
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "User/register": {
                String mobile = p.getOrDefault("mobile", "");
                if (byMobile(mobile) != null) throw refuse("该手机号已注册");
                checkCode(mobile, "register", p.get("code"));
                String pw = newPassword(p.get("password"), p.get("re_password"));
                me = new User();
                me.id = users.size() + 1;
                me.mobile = mobile;
                me.password = pw;
                me.username = "用户" + mobile.substring(7);
                me.invitationCode = "BG" + (1000 + me.id);
                me.createtime = now();
                for (User u : users) if (u.invitationCode.equals(p.get("t"))) me.inviterId = u.id;
                users.add(me);
                smsCodes.remove(mobile);
                notice(me, config("welcome_title"), config("welcome_content"));
                msg = "注册成功";
                return withToken(me);
            }
            case "User/login": {
                me = byMobile(p.getOrDefault("account", ""));
                if (me == null) throw refuse("账号不存在");
                if (!me.password.equals(p.get("password"))) throw refuse("密码错误");
                msg = "登录成功";
                return withToken(me);
            }
            case "User/resetpwd": {
                me = byMobile(p.getOrDefault("mobile", ""));
                if (me == null) throw refuse("该手机号未注册");
                checkCode(me.mobile, "resetpw", p.get("code"));
                me.password = newPassword(p.get("password"), p.get("re_password"));
                smsCodes.remove(me.mobile);
                return ok("密码已重置，请重新登录");
            }
            case "Index/get_banner_list": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("type").getAsString().equals(p.get("type")))
                        a.add(obj("id", b.get("id"), "image", base() + b.get("image").getAsString(), "link", b.get("link")));
                }
                return a;
            }
            case "Index/get_type_list":
                return seed.getAsJsonArray("types");
            case "Region/get_district_code_list": {
                JsonArray level = region(seed.getAsJsonArray("regions"), num(p.get("id")));
                JsonArray a = new JsonArray();
                if (level != null) for (JsonElement e : level)
                    a.add(obj("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
                return a;
            }
            case "Task/get_task_list": {
                int type = num(p.get("type"));
                String city = p.getOrDefault("city", "");
                List<JsonObject> list = new ArrayList<>();
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    t = tasks.get(i);
                    if (t.paid && t.status == 2 && t.worker == null && (type == 0 || t.typeId == type)
                            && (city.isEmpty() || city.equals(t.city))) list.add(taskJson(t, 0));
                }
                return page(list, p);
            }
            case "Task/get_task_info":
                t = task(p);
                if (!t.paid) throw refuse("任务不存在");
                return taskJson(t, 0);
        }

        me = tokens.get(p.get("token"));
        if (me == null) throw new Refuse(401, "请先登录");
        switch (route) {
            case "User/logout":
                tokens.remove(p.get("token"));
                return ok("已退出登录");
            case "User/change_part": {
                int part = num(p.get("part"));
                if (part != 1 && part != 2) throw refuse("请选择身份");
                me.part = part;
                return ok(part == 1 ? "已切换为工人" : "已切换为雇主");
            }
            case "User/get_user_center":
            case "User/get_user_data":
                return userJson(me);
            case "User/set_user_data":
                if (!p.getOrDefault("avatar", "").isEmpty()) me.avatar = p.get("avatar");
                if (!p.getOrDefault("username", "").isEmpty()) me.username = p.get("username");
                if (num(p.get("gender")) == 1 || num(p.get("gender")) == 2) me.gender = num(p.get("gender"));
                return ok("资料已保存");
            case "User/changepwd":
                if (!me.password.equals(p.get("old_password"))) throw refuse("原密码错误");
                me.password = newPassword(p.get("new_password"), p.get("re_password"));
                return ok("密码已修改");
            case "User/about":
                if (p.getOrDefault("content", "").trim().isEmpty()) throw refuse("请输入反馈内容");
                feedback.add(new String[]{String.valueOf(me.id), p.get("content"), now()});
                return ok("感谢您的反馈");
            case "User/user_auth":
                me.auth = required(p, "real_name", "idcard_num", "idcard_front", "idcard_back", "hand_held_idcard");
                me.authStatus = 1;
                return ok("提交成功，请等待审核");
            case "User/shop_auth":
                me.shop = required(p, "shop_name", "business_license");
                me.shopStatus = 1;
                return ok("提交成功，请等待审核");
            case "User/get_notice_list": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Notice n = notices.get(i);
                    if (n.user == me) list.add(obj("id", String.valueOf(n.id), "title", n.title, "createtime", n.createtime,
                            "link_url", base() + "api/Web/notice?id=" + n.id, "is_see", n.seen ? 1 : 0));
                }
                return page(list, p);
            }
            case "User/get_comment_list": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Comment c = comments.get(i);
                    if (c.target == me && c.part == num(p.get("part"))) list.add(obj("id", i + 1, "score", c.score,
                            "content", c.content, "createtime", c.createtime, "username", c.from.username, "mobile", c.from.mobile));
                }
                return page(list, p);
            }
            case "User/get_account_log":
                return page(me.logs, p);
            case "Recharge/get_account_log_user":
                return page(me.userLogs, p);
            case "User/get_invitation_list": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = users.size() - 1; i >= 0; i--) {
                    User u = users.get(i);
                    if (u.inviterId == me.id) list.add(obj("avatar", u.avatar, "username", u.username,
                            "invitation_money", fmt(u.invitationMoney), "createtime", u.createtime));
                }
                return obj("count", list.size(), "list", page(list, p));
            }
            case "User/create_account": {
                String[] a = required(p, "account_name", "account_number");
                int type = num(p.get("type"));
                if (type == 1) {
                    me.alipayName = a[0];
                    me.alipayNumber = a[1];
                } else if (type == 2) {
                    me.cardName = a[0];
                    me.cardNumber = a[1];
                } else {
                    throw refuse("请选择账户类型");
                }
                return ok("绑定成功");
            }
            case "User/get_withdrawal":
                return obj("money", fmt(num(p.get("cate")) == 2 ? me.invitationRevenue : me.money),
                        "withdrawal_service_charge", config("withdrawal_service_charge"), "withdrawal_text", config("withdrawal_text"),
                        "alipay_name", me.alipayName, "alipay_number", me.alipayNumber,
                        "card_name", me.cardName, "card_number", me.cardNumber);
            case "User/withdrawal": {
                double amount = amount(p.get("money"), "请输入提现金额");
                if (p.getOrDefault("account_number", "").isEmpty()) throw refuse("请先绑定提现账户");
                boolean invite = num(p.get("cate")) == 2;
                if (amount > (invite ? me.invitationRevenue : me.money) + 1e-9) throw refuse("可提现余额不足");
                if (invite) me.invitationRevenue -= amount;
                else me.money -= amount;
                log(me.logs, amount, (num(p.get("type")) == 2 ? "提现到银行卡" : "提现到支付宝"), false);
                return ok("提现申请已提交");
            }
            case "User/get_user_deposit":
                return obj("deposit", config("deposit"), "deposit_status", me.depositStatus, "deposit_desc", config("deposit_desc"));
            case "User/create_deposit":
                if (me.depositStatus == 1) throw refuse("保证金已缴纳");
                return order(me, "deposit", Double.parseDouble(config("deposit")), null, num(p.get("pay_type")));
            case "Recharge/get_user_money":
                return obj("user_money", fmt(me.userMoney), "recharge_desc", config("recharge_desc"));
            case "Recharge/submit_recharge":
                return order(me, "recharge", amount(p.get("total_amount"), "请输入充值金额"), null, num(p.get("pay_type")));
            case "Order/create_task": {
                t = new Task();
                t.name = p.getOrDefault("task_name", "").trim();
                if (t.name.isEmpty()) throw refuse("请填写工作名称");
                t.amount = amount(p.get("total_amount"), "请填写总金额");
                t.employer = me;
                t.typeId = num(p.get("type_id"));
                t.desc = p.getOrDefault("task_desc", "");
                t.startText = p.getOrDefault("start_time", "");
                t.endText = p.getOrDefault("end_time", "");
                t.location = p.getOrDefault("location", "");
                t.address = p.getOrDefault("address", "");
                t.remark = p.getOrDefault("remark", "");
                t.city = p.getOrDefault("city", "");
                for (String img : p.getOrDefault("img", "").split(",")) if (!img.isEmpty()) t.images.add(img);
                int payType = num(p.get("pay_type"));
                if (payType == 4) {
                    if (me.userMoney + 1e-9 < t.amount) throw refuse("余额不足");
                    me.userMoney -= t.amount;
                    log(me.userLogs, t.amount, "发布工作", false);
                    t.id = tasks.size() + 1;
                    tasks.add(t);
                    t.paid = true;
                    t.payTime = now();
                    msg = "发布成功";
                    return obj("data", "", "pay_type", "4");
                }
                JsonObject o = order(me, "task", t.amount, t, payType);
                t.id = tasks.size() + 1;
                tasks.add(t);
                return o;
            }
            case "Task/order_receiving":
                t = task(p);
                if (!t.paid || t.status != 2) throw refuse("任务不存在");
                if (t.worker != null) throw refuse("该工作已被接单");
                if (t.employer == me) throw refuse("不能接自己发布的工作");
                t.worker = me;
                return ok("接单成功");
            case "Task/get_order_list":
            case "Order/get_user_order_list": {
                boolean worker = route.startsWith("Task/");
                int status = num(p.get("order_status"));
                List<JsonObject> list = new ArrayList<>();
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    t = tasks.get(i);
                    if ((worker ? t.worker == me : t.employer == me && t.paid) && (status == 0 || t.status == status))
                        list.add(taskJson(t, worker ? 1 : 2));
                }
                return page(list, p);
            }
            case "Task/get_order_info":
                return taskJson(workerOrder(p, me), 1);
            case "Order/get_user_order_info":
                return taskJson(employerOrder(p, me), 2);
            case "Task/agree_cancel_order":
                t = workerOrder(p, me);
                if (t.status != 2 || !t.cancelRequested) throw refuse("雇主未申请取消该订单");
                t.status = 4;
                refund(t);
                return ok("已同意取消订单");
            case "Order/user_cancel_order":
                t = employerOrder(p, me);
                if (t.status != 2) throw refuse("订单已结束，无法取消");
                if (t.worker == null) {
                    t.status = 4;
                    refund(t);
                    return ok("订单已取消，报酬已退回余额");
                }
                if (t.workerDone) throw refuse("工人已完成工作，请确认完成");
                if (t.cancelRequested) throw refuse("已申请取消，请等待工人同意");
                t.cancelRequested = true;
                return ok("已申请取消，等待工人同意");
            case "Task/confirm_order":
                t = workerOrder(p, me);
                if (t.status != 2 || t.workerDone) throw refuse("订单状态已变更");
                if (t.cancelRequested) throw refuse("雇主已申请取消该订单");
                t.workerDone = true;
                comment(t.employer, me, 2, p);
                return ok("已确认完成，等待雇主确认");
            case "Order/user_confirm_order":
                t = employerOrder(p, me);
                if (t.status != 2 || t.worker == null) throw refuse("订单状态已变更");
                if (!t.workerDone) throw refuse("工人尚未完成工作");
                t.status = 3;
                t.worker.money += t.amount;
                t.worker.totalRevenue += t.amount;
                log(t.worker.logs, t.amount, "工作收入", true);
                if (t.worker.inviterId != 0) {
                    User inviter = users.get(t.worker.inviterId - 1);
                    double commission = Math.round(t.amount * Double.parseDouble(config("invitation_rate")) * 100) / 100.0;
                    t.worker.invitationMoney += commission;
                    inviter.invitationRevenue += commission;
                    log(inviter.logs, commission, "邀请佣金", true);
                }
                comment(t.worker, me, 1, p);
                return ok("订单已完成");
        }
        throw new Refuse(0, "接口不存在");
    }

    // ---------------------------------------------------------------- helpers

    private static Refuse refuse(String msg) {
        return new Refuse(0, msg);
    }

    /** A JSON object from name/value pairs: Strings go out as JSON strings, numbers as numbers. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private JsonElement ok(String m) {
        msg = m;
        return JsonNull.INSTANCE;
    }

    private String config(String key) {
        return seed.getAsJsonObject("config").get(key).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /** Lenient integer: "3", "3.0" (ids that went through a Double on the client), default 0. */
    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double amount(String s, String refusal) {
        double d;
        try {
            d = Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw refuse(refusal);
        }
        if (!(d > 0)) throw refuse(refusal);
        return Math.round(d * 100) / 100.0;
    }

    private static String[] required(Map<String, String> p, String... keys) {
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = p.getOrDefault(keys[i], "").trim();
            if (v[i].isEmpty()) throw refuse("请填写完整信息");
        }
        return v;
    }

    private static String newPassword(String pw, String re) {
        if (pw == null || pw.length() < 6) throw refuse("密码不能少于6位");
        if (!pw.equals(re)) throw refuse("两次输入的密码不一致");
        return pw;
    }

    private void checkCode(String mobile, String event, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(event) || !c[1].equals(code)) throw refuse("验证码错误");
    }

    private User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private JsonObject withToken(User u) {
        u.token = hex(digest("SHA-256", (u.id + ":" + random.nextLong()).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        tokens.put(u.token, u);
        JsonObject o = userJson(u);
        o.addProperty("token", u.token);
        return o;
    }

    private JsonObject userJson(User u) {
        int unread = 0;
        for (Notice n : notices) if (n.user == u && !n.seen) unread++;
        return obj("id", u.id, "user_id", String.valueOf(u.id), "mobile", u.mobile, "username", u.username,
                "avatar", u.avatar, "gender", u.gender, "part", u.part, "auth_status", u.authStatus,
                "shop_status", u.shopStatus, "noction_new", unread, "service_tel", config("service_tel"),
                "createtime", u.createtime, "money", fmt(u.money), "total_revenue", fmt(u.totalRevenue),
                "invitation_revenue", fmt(u.invitationRevenue), "invitation_code", u.invitationCode,
                "invitation_text", config("invitation_text"), "register_h5", base() + "api/Web/register?t=" + u.invitationCode);
    }

    private void notice(User u, String title, String content) {
        Notice n = new Notice();
        n.id = notices.size() + 1;
        n.user = u;
        n.title = title;
        n.content = content;
        n.createtime = now();
        notices.add(n);
    }

    private static void log(List<JsonObject> logs, double amount, String type, boolean increase) {
        logs.add(0, obj("change_money", fmt(amount), "change_type", type,
                "change_direction", increase ? "增加" : "减少", "createtime", now()));
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int from = (Math.max(1, num(p.get("p"))) - 1) * 10;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + 10); i++) a.add(all.get(i));
        return a;
    }

    private static JsonArray region(JsonArray level, int id) {
        if (id == 0) return level;
        for (JsonElement e : level) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsInt() == id) return r.has("children") ? r.getAsJsonArray("children") : new JsonArray();
            JsonArray found = r.has("children") ? region(r.getAsJsonArray("children"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    private Task task(Map<String, String> p) {
        int id = num(p.get("id"));
        if (id < 1 || id > tasks.size()) throw refuse("任务不存在");
        return tasks.get(id - 1);
    }

    private Task workerOrder(Map<String, String> p, User me) {
        Task t = task(p);
        if (t.worker != me) throw refuse("订单不存在");
        return t;
    }

    private Task employerOrder(Map<String, String> p, User me) {
        Task t = task(p);
        if (t.employer != me || !t.paid) throw refuse("订单不存在");
        return t;
    }

    private void refund(Task t) {
        t.employer.userMoney += t.amount;
        log(t.employer.userLogs, t.amount, "取消工作退款", true);
    }

    private void comment(User target, User from, int part, Map<String, String> p) {
        Comment c = new Comment();
        c.target = target;
        c.from = from;
        c.part = part;
        c.score = Math.max(1, Math.min(5, num(p.getOrDefault("score", "5"))));
        c.content = p.getOrDefault("content", "");
        c.createtime = now();
        comments.add(c);
    }

    /** Average score a user received in a role (1 as worker, 2 as employer); 5.0 before any comment. */
    private double scoring(User u, int part) {
        int sum = 0, n = 0;
        for (Comment c : comments) {
            if (c.target == u && c.part == part) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? 5.0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A task as TaskBean / TaskDetailBean / WorkerOrderItemBean. side 0 = hall, 1 = the worker's order, 2 = the
     * employer's order; the person shown is the employer (0, 1) or the worker (2, empty while nobody has taken it).
     * new_order_status picks the buttons: 1 worker may finish / employer may cancel, 2 cancel requested,
     * 3 worker finished (employer may confirm; the worker's done orders too), 0 none.
     */
    private JsonObject taskJson(Task t, int side) {
        User other = side == 2 ? t.worker : t.employer;
        JsonArray images = new JsonArray();
        for (String img : t.images) images.add(obj("image", img));
        int shown = 0;
        if (t.status == 2) shown = t.cancelRequested ? 2 : t.workerDone ? 3 : 1;
        else if (t.status == 3 && side == 1) shown = 3;
        return obj("id", t.id, "type_id", t.typeId, "task_name", t.name, "task_desc", t.desc,
                "total_amount", fmt(t.amount), "start_time", time(t.startText), "end_time", time(t.endText),
                "start_end_text", t.startText + " 至 " + t.endText, "location", t.location, "address", t.address,
                "remark", t.remark, "pay_time", t.payTime, "order_image_list", images,
                "username", other == null ? "" : other.username, "avatar", other == null ? "" : other.avatar,
                "mobile", other == null ? "" : other.mobile,
                "scoring", other == null ? 0.0 : scoring(other, side == 2 ? 1 : 2),
                "order_status", t.status, "new_order_status", shown,
                "cancel_status", t.status == 4 && t.worker != null ? 1 : 0, "confirm_status", t.status == 3 ? 1 : 0);
    }

    // ---------------------------------------------------------------- payments

    /** An Alipay (1) or WeChat (2) order for CreateTaskBean; it stays unpaid until api/Notify/pay. */
    private JsonObject order(User u, String kind, double amount, Task task, int payType) {
        if (payType != 1 && payType != 2) throw refuse("请选择支付方式");
        Payment pm = new Payment();
        pm.no = "BG" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (payments.size() + 1001);
        pm.kind = kind;
        pm.user = u;
        pm.task = task;
        pm.amount = amount;
        payments.put(pm.no, pm);
        lastTradeNo = pm.no;
        String subject = kind.equals("task") ? "发布工作" : kind.equals("recharge") ? "余额充值" : "保证金";
        String data;
        if (payType == 1) {
            JsonObject biz = obj("out_trade_no", pm.no, "total_amount", fmt(amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY");
            data = "app_id=" + config("alipay_app_id") + "&biz_content=" + enc(biz.toString()) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&notify_url=" + enc(base() + "api/Notify/pay")
                    + "&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
            // The sign here is a Base64 SHA-256 hash of the unsigned string. It is not the RSA2
            // signature made with the app's private key that sign_type names and that Alipay
            // verifies.
            data += "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", data.getBytes(StandardCharsets.UTF_8))));
        } else {
            // The prepayid reuses this server's trade number, whereas in WeChat Pay it is returned
            // by the unified-order call that the merchant server makes.
            JsonObject w = obj("appid", config("wechat_appid"), "partnerid", config("wechat_partnerid"), "prepayid", pm.no,
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the ASCII-sorted key=value pairs joined with &, followed by &key=
            // and the merchant API key, as an upper-cased MD5. Here the MD5 covers the JSON text
            // and uses no key.
            w.addProperty("sign", hex(digest("MD5", w.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase(Locale.ROOT));
            data = w.toString();
        }
        msg = "订单已创建";
        return obj("data", data, "pay_type", String.valueOf(payType));
    }

    /** The payment provider's notification: completes what was paid for, once. */
    private void markPaid(Payment pm) {
        if (pm.paid) return;
        pm.paid = true;
        if (pm.kind.equals("task")) {
            pm.task.paid = true;
            pm.task.payTime = now();
        } else if (pm.kind.equals("recharge")) {
            pm.user.userMoney += pm.amount;
            log(pm.user.userLogs, pm.amount, "充值", true);
        } else {
            pm.user.depositStatus = 1;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] b) {
        try {
            return MessageDigest.getInstance(algorithm).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
