/*
 * Stand-in for the game's SDK server (the sign-in and billing service behind /sdk/index.php, /sdk/pm.php,
 * /sdk/state.php, /sdk/p_change.php and the report endpoints), used by the tests and the start command.
 * The code posts to absolute URLs on fixed hosts; it reaches this server through the JVM's
 * http.proxyHost/http.proxyPort settings (set by start()), so requests are routed by path, never by host.
 * Protocol: form-encoded requests (body or query) whose "do" (or "op") names the call; each answer is HTTP 200
 * with one flat JSON object: "status" (1 success, 0 failure), "code", "msg" and the call's own keys.
 * State is in memory only.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class SdkServer {

    /** Host of every URL this server hands out (it reaches this server through the proxy setting too). */
    public static final String HOST = "http://app.gamesdk-host.example/";

    private static class Account {
        String uid, uname, pwd, phone, openid, fcm = "0";
    }

    /** A code texted to a phone: phone login ("login"), forgot password ("pwd") or bind phone ("bind"). */
    private static class Code {
        String purpose, phone, code, uname;
        boolean checked;
    }

    private static class Order {
        String id, cpOi, uid, uname, money, product;
        boolean paid;
        Date paidAt;
    }

    private static class Gift {
        final String hd, name, content;
        int num;
        final Map<String, String> codes = new HashMap<>();   // uname -> claimed code

        Gift(String hd, String name, String content, int num) {
            this.hd = hd;
            this.name = name;
            this.content = content;
            this.num = num;
        }
    }

    private static class Notice {
        final String id, title, tdate;
        final List<String> readBy = new ArrayList<>();

        Notice(String id, String title, String tdate) {
            this.id = id;
            this.title = title;
            this.tdate = tdate;
        }
    }

    private record Request(String name, String path, String act, Map<String, String> params) {
    }

    /** Thrown by the handlers to answer an error envelope. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Random rnd = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // uid -> account
    private final List<String> recent = new ArrayList<>();                 // uids made/used, newest last
    private final Map<String, String> sessions = new HashMap<>();          // login sessionid -> uid
    private String lastSession;
    private final Map<String, Code> codes = new HashMap<>();               // code sessionid -> code
    private final Map<String, String> smsOut = new HashMap<>();            // phone -> last code texted
    private final Map<String, String> oneKey = new HashMap<>();            // reg_msg text -> uid
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Request> received = new ArrayList<>();
    private int nextUid = 10001, orderSeq;
    private String lastOrderId;
    private String payDo = "wx_wap", platform = "1";
    private final Map<Integer, byte[]> pngs = new HashMap<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        gifts.add(new Gift("101", "新手礼包", "金币x1000，体力x50", 100));
        gifts.add(new Gift("102", "充值礼包", "钻石x100，高级宝箱x1", 50));
        gifts.add(new Gift("103", "节日礼包", "限定头像框x1", 1));
        notices.add(new Notice("3", "版本更新公告", "2024-05-03"));   // newest first: [0] is the page shown
        notices.add(new Notice("2", "五一活动公告", "2024-05-01"));
        notices.add(new Notice("1", "开服公告", "2024-04-20"));
        server.start();
    }

    // ------------------------------------------------------------------ API for tests and the start command

    /** Binds 127.0.0.1 on an ephemeral port and points http.proxyHost/http.proxyPort at it. */
    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds an account as if registered earlier (phone may be null); returns its uid. */
    public synchronized String addAccount(String uname, String password, String phone) {
        Account a = create(uname, password);
        a.phone = phone;
        return a.uid;
    }

    /** The last verification code texted to this phone (what the player reads on the phone), or null. */
    public synchronized String smsCode(String phone) {
        return smsOut.get(phone);
    }

    /** The SMS gateway got the one-key login text: a later reg_msg with this text logs in a new account. */
    public void smsReceived(String text) {
        smsReceived(null, text);
    }

    /** As above, from a known phone: logs in the account bound to that phone (made if none). */
    public synchronized void smsReceived(String fromPhone, String text) {
        if (oneKey.containsKey(text)) {
            return;
        }
        Account a = fromPhone == null ? null : byPhone(fromPhone);
        if (a == null) {
            a = create(newName(), randomPwd());
            a.phone = fromPhone;
        }
        oneKey.put(text, a.uid);
    }

    /** Marks an order paid (server order id, or the CP order id it was made for); false if unknown. */
    public synchronized boolean markPaid(String orderId) {
        Order o = order(orderId);
        if (o == null) return false;
        o.paid = true;
        o.paidAt = new Date();
        return true;
    }

    /** Adds an order of this account, paid at that time (an earlier purchase); returns its id. */
    public synchronized String addPaidOrder(String uname, String money, String product, Date paidAt) {
        Order o = newOrder(Map.of("urN", uname, "oiM", money, "prdtN", product));
        o.paid = true;
        o.paidAt = paidAt;
        return o.id;
    }

    /** Server id of the newest order, or null. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** p_change.php wx_switch answer: ipn_sdk, wft_sdk, wx_wap (default) or wx_sdk. */
    public synchronized void setPayDo(String payDo) {
        this.payDo = payDo;
    }

    /** state.php login answer: "1" (default) = own login, "0" = third-party login. */
    public synchronized void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Params of the requests received so far whose file name ("userinfo.php"), path or do/op equals key. */
    public synchronized List<Map<String, String>> received(String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Request r : received) {
            if (key.equals(r.name) || key.equals(r.path) || key.equals(r.act)) {
                out.add(new LinkedHashMap<>(r.params));
            }
        }
        return out;
    }

    public static void main(String[] args) {
        SdkServer s = start();
        System.out.println("SdkServer listening on 127.0.0.1:" + s.port()
                + " (use it as the HTTP proxy, e.g. -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {   // ?w=N asks for the picture N pixels square; streamed in chunks, as over a network
                String q = ex.getRequestURI().getQuery();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(png(q != null && q.startsWith("w=") ? Integer.parseInt(q.substring(2)) : 96));
                ex.close();
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.endsWith(".html") || path.startsWith("/h5/") || path.startsWith("/wap")) {
                send(ex, "text/html; charset=utf-8", page(path, p).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            String act = p.getOrDefault("do", "");
            if (act.isEmpty()) {
                act = p.getOrDefault("op", "");
            }
            Object answer;
            synchronized (this) {
                received.add(new Request(name, path, act, p));
                try {
                    answer = route(path, name, act, p);
                } catch (Fail f) {
                    answer = err(f.code, f.getMessage());
                }
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8",
                    GSON.toJson(err(0, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;   // sdklog.php sends its body unencoded
        }
    }

    private Object route(String path, String name, String act, Map<String, String> p) {
        switch (name) {
            case "index.php":
                return index(act, p);
            case "pm.php":
                return pm(act, p);
            case "p_change.php":
                if (act.equals("wx_switch")) return ok("pay_do", payDo);
                break;
            case "state.php":
                if (act.equals("login")) return ok("platform", platform);
                break;
            case "userinfo.php":
            case "sdkErrorLog.php":
            case "sdklog.php":
            case "total.php":
                return ok("msg", "ok");
            default:
        }
        throw fail("未知请求: " + path + (act.isEmpty() ? "" : " do=" + act));
    }

    // ------------------------------------------------------------------ /sdk/index.php

    private Object index(String act, Map<String, String> p) {
        switch (act) {
            case "login": {
                Account a = byName(p.get("uname"));
                if (a == null) throw fail("账号不存在");
                String pwd = p.getOrDefault("pwd", "");
                boolean match = "2".equals(p.get("type")) ? pwd.equals(md5(a.pwd)) : pwd.equals(a.pwd);
                if (!match) throw fail("密码错误");
                return login(a);
            }
            case "getuuid": {
                List<Object> data = new ArrayList<>();
                for (String uid : recent) {
                    Account a = accounts.get(uid);
                    data.add(obj("u", a.uname, "p", md5(a.pwd)));
                }
                return ok("data", data);
            }
            case "get_reg_user":
                return ok("uname", newName(), "pwd", randomPwd());
            case "reg": {
                String uname = p.getOrDefault("uname", ""), pwd = p.getOrDefault("pwd", "");
                if (uname.isEmpty() || pwd.isEmpty()) throw fail("账号和密码不能为空");
                if (byName(uname) != null) throw fail("该账号已被注册");
                Account a = create(uname, pwd);
                return ok("msg", "注册成功", "uname", a.uname, "pwd", a.pwd);
            }
            case "get_login_phone_code":
                return ok("msg", "验证码已发送", "sessionid", sendCode("login", phone(p.get("phone")), null, null));
            case "check_login_phone_code": {
                Code c = checkCode(p, "login");
                codes.remove(p.get("phpsessid"));
                Account a = byPhone(c.phone);
                if (a == null) {
                    a = create(newName(), randomPwd());
                    a.phone = c.phone;
                }
                return login(a);
            }
            case "reg_msg": {
                String uid = oneKey.get(p.getOrDefault("msg", ""));
                if (uid == null) throw new Fail(-1, "没有找到号码");
                return login(accounts.get(uid));
            }
            case "unlogin": {
                String sid = p.containsKey("phpsessid") ? p.get("phpsessid") : lastSession;
                sessions.remove(sid);
                return ok("msg", "已退出登录");
            }
            case "checkBindPhones": {
                Account a = session(p, "uname");
                return a.phone == null ? ok("code", -16, "msg", "账号未升级") : ok("msg", "账号已绑定手机");
            }
            case "accountUp":
                return ok("state", session(p, "uname").phone == null ? 1 : 0);
            case "setFcm": {
                Account a = session(p, "uname");
                String truename = p.getOrDefault("truename", ""), idcard = p.getOrDefault("idcard", "");
                if (truename.isEmpty() || !idcard.matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("请输入正确的姓名和身份证号码");
                a.fcm = "1";
                return ok("msg", "实名认证成功");
            }
            case "bind_phone_code": {
                Account a = session(p, "uname");
                String phone = phone(p.get("phone"));
                Account other = byPhone(phone);
                if (other != null && other != a) throw fail("该手机号已绑定其他账号");
                // bind_phone sends the login session and no phone, so the code is kept under that session
                sendCode("bind", phone, a.uname, p.get("phpsessid"));
                return ok("msg", "验证码已发送");
            }
            case "bind_phone": {
                Account a = session(p, "uname");
                Code c = checkCode(p, "bind");
                codes.remove(p.get("phpsessid"));
                a.phone = c.phone;
                return ok("msg", "绑定成功");
            }
            case "password": {
                Account a = session(p, "uname");
                if (!p.getOrDefault("pwd", "").equals(a.pwd)) throw fail("原密码错误");
                a.pwd = newPwd(p);
                return ok("msg", "密码修改成功");
            }
            case "kf":
                return ok("data", obj("qun", "abcKey", "kfq", "800000000", "kft", "4000000000", "url", HOST + "kf.html"));
            case "getpwd_mobile_code": {
                Account a = byName(p.get("uname"));
                if (a == null) throw fail("账号不存在");
                String phone = phone(p.get("phone"));
                if (!phone.equals(a.phone)) throw fail("手机号与账号绑定的手机号不一致");
                return ok("msg", "验证码已发送", "sessionid", sendCode("pwd", phone, a.uname, null));
            }
            case "getpwd_mobile_check": {
                Code c = checkCode(p, "pwd");
                if (!c.uname.equals(p.get("uname")) || !c.phone.equals(p.get("phone"))) throw fail("账号或手机号与验证码不符");
                c.checked = true;
                return ok("msg", "验证成功");
            }
            case "getpwd_mobile_reset": {
                Code c = codes.get(p.getOrDefault("phpsessid", ""));
                if (c == null || !c.purpose.equals("pwd") || !c.checked || !c.uname.equals(p.get("uname")))
                    throw fail("请先验证手机号");
                byName(c.uname).pwd = newPwd(p);
                codes.remove(p.get("phpsessid"));
                return ok("msg", "密码重置成功");
            }
            case "extLogin": {
                Matcher m = Pattern.compile("\"openid\"\\s*:\\s*\"?([^\",}]*)").matcher(p.getOrDefault("extension", ""));
                if (!m.find() || m.group(1).trim().isEmpty()) throw fail("登录参数错误");
                String openid = m.group(1).trim();
                Account a = find(x -> openid.equals(x.openid));
                if (a == null) {
                    a = create(newName(), randomPwd());
                    a.openid = openid;
                }
                touch(a);
                return ok("msg", "登录成功", "userID", Integer.parseInt(a.uid), "username", a.uname,
                        "thirdUserID", openid, "thirdUsername", a.uname, "token", newSession(a), "extension", "");
            }
            case "get_gg": {
                String uname = p.getOrDefault("uname", "");
                List<Object> data = new ArrayList<>();
                for (Notice n : notices) {
                    data.add(obj("notice_id", n.id, "title", n.title, "tdate", n.tdate,
                            "URL", HOST + "notice/" + n.id + ".html", "read", n.readBy.contains(uname) ? 1 : 0));
                }
                return ok("data", data);
            }
            case "notice_read": {
                for (Notice n : notices) {
                    if (n.id.equals(p.get("notice_id"))) {
                        if (!n.readBy.contains(p.getOrDefault("uname", ""))) {
                            n.readBy.add(p.getOrDefault("uname", ""));
                        }
                        return ok();
                    }
                }
                throw fail("公告不存在");
            }
            case "gamecode": {
                Account a = session(p, "uname");
                List<Object> data = new ArrayList<>();
                for (Gift g : gifts) {
                    String code = g.codes.get(a.uname);
                    Map<String, Object> row = obj("hd", g.hd, "name", g.name, "content", g.content,
                            "num", String.valueOf(g.num), "e_date", "2099-12-31", "img", HOST + "img/gift.png",
                            "had", code == null ? 0 : 1, "usage", "进入游戏后，在设置-兑换码中输入礼包码领取");
                    if (code != null) {
                        row.put("code", code);
                    }
                    data.add(row);
                }
                return ok("data", data);
            }
            case "get_gamecode": {
                Account a = session(p, "username");
                Gift g = gifts.stream().filter(x -> x.hd.equals(p.get("hd"))).findFirst().orElse(null);
                if (g == null) throw fail("礼包不存在");
                if (g.codes.containsKey(a.uname)) throw fail("您已领取过该礼包");
                if (g.num <= 0) throw fail("礼包已领完");
                String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
                String code = randomText(chars, 4) + "-" + randomText(chars, 4) + "-" + randomText(chars, 2);
                g.codes.put(a.uname, code);
                g.num--;
                return ok("msg", "领取成功", "code", code);
            }
            case "get_yb_list":
                return payRecords(p);
            default:
                throw fail("未知请求: /sdk/index.php do=" + act);
        }
    }

    private Object payRecords(Map<String, String> p) {
        Account a = byName(p.get("uname"));
        if (a == null) throw fail("账号不存在");
        String date = p.getOrDefault("date", "");
        if (date.isEmpty()) {
            date = month(new Date());
        }
        List<Object> data = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        for (Order o : orders.values()) {
            if (o.paid && (a.uid.equals(o.uid) || a.uname.equals(o.uname)) && month(o.paidAt).equals(date)) {
                data.add(obj("productName", o.product, "date",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(o.paidAt), "money", o.money));
                all = all.add(new BigDecimal(o.money));
            }
        }
        return ok("date", date, "allmoney", all.stripTrailingZeros().toPlainString(), "data", data);
    }

    private static String month(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    // ------------------------------------------------------------------ /sdk/pm.php

    private Object pm(String act, Map<String, String> p) {
        switch (act) {
            case "wx_wap":
            case "w_htm":
            case "w_ym": {
                Order o = newOrder(p);
                String url = HOST + "pay/" + (act.equals("w_ym") ? "ali" : "wx") + ".html?oi=" + o.id;
                return ok("data", url, "oi", o.id);
            }
            case "wx_sdk": {
                Order o = newOrder(p);
                String nonce = randomText("abcdefghijklmnopqrstuvwxyz0123456789", 16);
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                String prepay = "wx" + o.id;
                return ok("oi", o.id, "data", obj("appid", "wx0000000000000000", "mch_id", "1900000109",
                        "prepay_id", prepay, "nonce_str", nonce, "timestamp", ts, "packagestr", "Sign=WXPay",
                        "sign", md5(prepay + nonce + ts).toUpperCase()));
            }
            case "wft_sdk":
                return ok("oi", newOrder(p).id);
            case "ali_sdk": {
                Order o = newOrder(p);
                String info = "partner=\"2088000000000000\"&seller_id=\"pay@gamesdk-host.example\"&out_trade_no=\"" + o.id
                        + "\"&subject=\"" + o.product + "\"&body=\"" + o.product + "\"&total_fee=\"" + o.money
                        + "\"&notify_url=\"" + HOST + "pm/notify/ali\"&service=\"mobile.securitypay.pay\""
                        + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
                return ok("oi", o.id, "data", info + "&sign=\"" + md5(info) + "\"&sign_type=\"RSA\"");
            }
            case "lyOrder":
                return ok("data", obj("orderid", newOrder(p).id));
            case "Payquery": {
                Order o = order(p.getOrDefault("oi", ""));
                if (o == null) throw fail("订单不存在");
                if (!o.paid) throw fail("订单未支付");
                return ok("msg", "支付成功", "oi", o.id);
            }
            default:
                throw fail("未知请求: /sdk/pm.php do=" + act);
        }
    }

    private Order newOrder(Map<String, String> p) {
        String money = p.getOrDefault("oiM", "");
        if (!money.matches("\\d+(\\.\\d+)?") || new BigDecimal(money).signum() <= 0) throw fail("订单金额错误");
        Order o = new Order();
        o.id = "YX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        o.cpOi = p.get("oi");
        o.uid = p.get("uri");
        o.uname = p.get("urN");
        o.money = money;
        String product = p.get("prdtN");
        o.product = product == null || product.isEmpty() ? money + "元充值" : product;
        orders.put(o.id, o);
        lastOrderId = o.id;
        return o;
    }

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null && id != null && !id.isEmpty()) {
            for (Order x : orders.values()) {
                if (id.equals(x.cpOi)) {
                    o = x;   // the newest order made for this CP order id
                }
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ accounts, sessions, codes

    private Account create(String uname, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwd = pwd;
        accounts.put(a.uid, a);
        touch(a);
        return a;
    }

    private void touch(Account a) {
        recent.remove(a.uid);
        recent.add(a.uid);
    }

    private Account byName(String uname) {
        return find(a -> a.uname.equals(uname));
    }

    private Account byPhone(String phone) {
        return find(a -> phone.equals(a.phone));
    }

    private Account find(Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private Map<String, Object> login(Account a) {
        touch(a);
        return ok("msg", "登录成功", "uid", a.uid, "uname", a.uname, "sessionid", newSession(a),
                "fcm", a.fcm, "p", md5(a.pwd));
    }

    private String newSession(Account a) {
        String sid = randomText("0123456789abcdef", 32);
        sessions.put(sid, a.uid);
        lastSession = sid;
        return sid;
    }

    /** The account of the login session in phpsessid; its name must match the nameKey param when sent. */
    private Account session(Map<String, String> p, String nameKey) {
        String uid = sessions.get(p.getOrDefault("phpsessid", ""));
        if (uid == null) throw fail("登录已失效，请重新登录");
        Account a = accounts.get(uid);
        String name = p.get(nameKey);
        if (name != null && !name.isEmpty() && !name.equals(a.uname)) throw fail("账号与登录状态不一致");
        return a;
    }

    private static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone;
    }

    /** Texts a new code to the phone and keeps it under sid (a new one when null); returns the sid. */
    private String sendCode(String purpose, String phone, String uname, String sid) {
        Code c = new Code();
        c.purpose = purpose;
        c.phone = phone;
        c.uname = uname;
        c.code = randomText("0123456789", 6);
        smsOut.put(phone, c.code);
        sid = sid != null ? sid : randomText("0123456789abcdef", 32);
        codes.put(sid, c);
        return sid;
    }

    private Code checkCode(Map<String, String> p, String purpose) {
        Code c = codes.get(p.getOrDefault("phpsessid", ""));
        if (c == null || !c.purpose.equals(purpose)) throw fail("请先获取验证码");
        if (!c.code.equals(p.get("code"))) throw fail("验证码错误");
        return c;
    }

    private static String newPwd(Map<String, String> p) {
        String pwd = p.getOrDefault("newpwd", "");
        if (pwd.isEmpty()) throw fail("新密码不能为空");
        return pwd;
    }

    private String newName() {
        String name;
        do {
            name = "yx" + (100000 + rnd.nextInt(900000));
        } while (byName(name) != null);
        return name;
    }

    private String randomPwd() {
        return randomText("abcdefghijkmnpqrstuvwxyz23456789", 8);
    }

    private String randomText(String chars, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ pages and picture

    private synchronized String page(String path, Map<String, String> p) {
        String oi = p.getOrDefault("oi", "");
        String title = "页面", body = "";
        if (path.startsWith("/pay/wx")) {
            title = "微信支付";
            body = "<p>订单号：" + esc(oi) + "</p><a href=\"weixin://wap/pay?prepayid=" + esc(oi) + "\">打开微信支付</a>";
        } else if (path.startsWith("/pay/ali")) {
            title = "支付宝支付";
            body = "<p>订单号：" + esc(oi) + "</p><a href=\"alipays://platformapi/startapp?saId=10000007&amp;oi="
                    + esc(oi) + "\">打开支付宝</a>";
        } else if (path.startsWith("/kf")) {
            title = "在线客服";
            body = "<p>客服电话：4000000000</p>";
        } else if (path.startsWith("/notice/")) {
            for (Notice n : notices) {
                if (path.equals("/notice/" + n.id + ".html")) {
                    title = n.title;
                    body = "<p>" + esc(n.tdate) + "</p>";
                }
            }
        } else if (path.startsWith("/h5/")) {
            title = "游戏";
            body = "<p>玩家：" + esc(p.getOrDefault("uname", "")) + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private synchronized byte[] png(int side) throws IOException {
        if (!pngs.containsKey(side)) {
            BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE8, 0x4C, 0x3D));
            g.fillRect(0, 0, side, side);
            g.setColor(new Color(0xF1, 0xC4, 0x0F));
            g.fillRect(side * 42 / 96, 0, side / 8, side);
            g.fillRect(0, side * 42 / 96, side, side / 8);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(side, out.toByteArray());
        }
        return pngs.get(side);
    }

    // ------------------------------------------------------------------ JSON

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Success envelope: status 1, code 1, msg "", then the bean keys (which may replace code/msg). */
    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", 1, "code", 1, "msg", "");
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> err(int code, String msg) {
        return obj("status", 0, "code", code, "msg", msg);
    }
}
