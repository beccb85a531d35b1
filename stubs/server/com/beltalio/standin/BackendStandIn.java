/*
 * Stand-in for the app's backend server (api.example and the absolute addresses the presenters
 * name), which cannot be had here. Only the endpoints that the app calls, each computing its
 * answer from the requests it gets and an in-memory state (plus stubs/server/seed.json: other
 * users, activities, VIP types). It listens on two free loopback ports: one takes plain HTTP
 * proxy requests, the other HTTPS through CONNECT. start() points the JVM's proxy settings and
 * trust store at it, so the app reaches it without knowing. Codes it issues (graph, SMS) are
 * printed, where a person trying the app reads them; tests read them through this class.
 */
package com.beltalio.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class BackendStandIn extends Dispatcher {
    private static final long DAY = 24L * 3600 * 1000;
    private static final long HOUR = 3600 * 1000;
    private static final int PAGE_SIZE = 10;
    private static final String FILES = "http://files.example/";
    private static BackendStandIn instance;

    /** One registered user and everything the server keeps about it. */
    public static final class Account {
        public final String userid;
        public final String phone;
        public String password;
        public String username;
        public String avatar = "";
        public String token;
        public String deviceId = "";
        /** The userid of the account that invited this one, empty when nobody did. */
        public String inviter = "";
        public long diamonds;
        public long energy;
        public boolean aliBound;
        public boolean wxBound;
        public String aliAccount = "";
        public String aliName = "";
        public String payPassword = "";
        public String vip = "0";
        public long vipEnd;
        public long lastBubble;
        public final List<Bubble> bubbles = new ArrayList<>();
        public final List<Entry> diamondLedger = new ArrayList<>();
        public final List<Entry> energyLedger = new ArrayList<>();
        public final List<Entry> withdrawals = new ArrayList<>();
        public final List<Entry> vipRecords = new ArrayList<>();
        public final List<String[]> rewards = new ArrayList<>();
        public boolean rankClaimed;

        Account(String userid, String phone, String password, String username) {
            this.userid = userid;
            this.phone = phone;
            this.password = password;
            this.username = username;
        }
    }

    /** A diamond bubble on a user's home: its own id, its carats and when it grew. */
    public static final class Bubble {
        public final long id;
        public final long carat;
        public final long createdAt;

        Bubble(long id, long carat, long createdAt) {
            this.id = id;
            this.carat = carat;
            this.createdAt = createdAt;
        }
    }

    /** A ledger line: an amount, its text and when it happened. */
    public static final class Entry {
        public final long amount;
        public final String text;
        public final int type;
        public final long time;

        Entry(long amount, String text, int type, long time) {
            this.amount = amount;
            this.text = text;
            this.type = type;
            this.time = time;
        }
    }

    public final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    public final Map<String, String> graphCodes = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> feedback = new ArrayList<>();
    public final List<String> orders = new ArrayList<>();
    public int apkVersion = 13;
    public int apkForceUpdate = 0;
    /** While set, every request's connection is dropped, as when the network is down. */
    public volatile boolean unreachable;
    private final JsonObject seed;
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private MockWebServer plain;
    private MockWebServer tunnel;
    private int nextUserId = 10001;
    private long nextBubbleId = 1;

    private BackendStandIn(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = register(u.get("phone").getAsString(), u.get("password").getAsString());
            a.username = u.get("username").getAsString();
            if (u.has("inviter")) a.inviter = account(u.get("inviter").getAsString()).userid;
            for (JsonElement g : u.getAsJsonArray("gains")) {
                JsonObject gain = g.getAsJsonObject();
                gain(a, gain.get("diamonds").getAsLong(), gain.get("days_ago").getAsInt());
            }
        }
        byte[] apk = ("stand-in APK built " + new Date()).getBytes(StandardCharsets.UTF_8);
        files.put(FILES + "apk/ji7app.apk", apk);
    }

    /**
     * Starts the server once (per class loader: Robolectric gives each sandbox its own) and points
     * the JVM's proxies and trust store at it, again on each call, since these settings are shared.
     */
    public static synchronized BackendStandIn start() {
        if (instance != null) {
            instance.pointJvmHere();
            return instance;
        }
        try {
            BackendStandIn standIn = new BackendStandIn(
                    new JsonParser().parse(new FileReader(new File("stubs/server/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject());
            HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).rsa2048().build();
            HeldCertificate server = new HeldCertificate.Builder().signedBy(root).rsa2048()
                    .addSubjectAlternativeName("api.example")
                    .addSubjectAlternativeName("www.app-host.example")
                    .addSubjectAlternativeName("*.example")
                    .build();
            HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                    .heldCertificate(server, root.certificate()).build();
            java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
            standIn.plain = new MockWebServer();
            standIn.plain.setDispatcher(standIn);
            standIn.plain.start(InetAddress.getLoopbackAddress(), 0);
            standIn.tunnel = new MockWebServer();
            standIn.tunnel.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return standIn.dispatch(request);
                }

                @Override
                public MockResponse peek() {
                    // MockWebServer reads the CONNECT, answers it, then speaks TLS
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            });
            standIn.tunnel.useHttps(serverCerts.sslSocketFactory(), true);
            standIn.tunnel.start(InetAddress.getLoopbackAddress(), 0);

            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", root.certificate());
            File trustFile = File.createTempFile("stand-in-trust", ".p12");
            trustFile.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, "stand-in".toCharArray());
            }
            standIn.trustFile = trustFile;
            standIn.pointJvmHere();
            System.out.println("[stand-in] backend on 127.0.0.1:" + standIn.plain.getPort()
                    + " (http) and :" + standIn.tunnel.getPort() + " (https through CONNECT)");
            instance = standIn;
            return standIn;
        } catch (Exception e) {
            throw new IllegalStateException("the backend stand-in did not start", e);
        }
    }

    private File trustFile;

    private void pointJvmHere() {
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    // ---- the server's own Java API, for a person's tries and for tests ----

    public synchronized Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    public synchronized Account register(String phone, String password) {
        Account a = new Account(String.valueOf(nextUserId++), phone, password, "星友" + phone.substring(Math.max(0, phone.length() - 4)));
        a.lastBubble = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) addBubble(a, 10L * (i + 1), a.lastBubble);
        for (JsonElement r : seed.getAsJsonArray("welcome_rewards")) {
            a.rewards.add(new String[]{String.valueOf(a.rewards.size() + 1), r.getAsString(),
                    String.format("%016d", Math.abs(random.nextLong()) % 10_000_000_000_000_000L),
                    Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt())});
        }
        accountsByPhone.put(phone, a);
        return a;
    }

    /** A bubble grown on the user's home at the given time, with an id no other bubble has. */
    public synchronized Bubble addBubble(Account a, long carat, long createdAt) {
        Bubble bubble = new Bubble(nextBubbleId++, carat, createdAt);
        a.bubbles.add(bubble);
        return bubble;
    }

    /** Collects a bubble as the app's xingqiu/shouge does. */
    public synchronized String dispatchCollect(Account a, String id) {
        return (String) collect(a, id);
    }

    /** Diamonds a user gained some days ago (a collection made on another day). */
    public synchronized void gain(Account a, long diamonds, int daysAgo) {
        addDiamonds(a, diamonds, "收取趣钻", 1, System.currentTimeMillis() - daysAgo * DAY);
    }

    public String graphCode(String tuToken) {
        return graphCodes.get(tuToken);
    }

    public String smsCode(String phone, String purpose) {
        return smsCodes.get(phone + "/" + purpose);
    }

    /** What the WeChat official account does once the user sends it the bind code. */
    public synchronized void bindWeixin(String phone) {
        account(phone).wxBound = true;
    }

    // ---- dispatch ----

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        if (unreachable) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        String path = request.getRequestLine().split(" ")[1];
        HttpUrl url = path.startsWith("http") ? HttpUrl.parse(path)
                : HttpUrl.parse("https://" + request.getHeader("Host") + path);
        try {
            synchronized (this) {
                return handle(request, url);
            }
        } catch (Refusal r) {
            return envelope(r.status, r.getMessage(), null);
        }
    }

    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Refusal refuse(String message) {
        return new Refusal(1, message);
    }

    private MockResponse handle(RecordedRequest request, HttpUrl url) {
        byte[] raw = request.getBody().readByteArray();
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> in = fields(request, url, body);
        String route = url.encodedPath().substring(1);
        if (files.containsKey(url.toString())) {
            return new MockResponse().setBody(new Buffer().write(files.get(url.toString())));
        }
        if (url.toString().startsWith(FILES)) return new MockResponse().setResponseCode(404).setBody("no such file");
        switch (route) {
            case "api/app_vcode": return graphCodeImage(in.get("tu_token"));
            case "api/voice": return ok(issueSms(in));
            case "member/reg": return ok(registerUser(in));
            case "member/login": return ok(login(in));
            case "member/findpwd": return ok(resetPassword(in, "app_findpwd"));
            case "member/changepwd": return ok(resetPassword(in, "app_changepwd"));
            case "download/app_android_version": return ok(updateInfo());
            case "xingqiu/index_act": return ok(seed.getAsJsonArray("activities"));
            case "mobilegames/page": return new MockResponse().setBody("http://m.gamesite.example/mobilegames");
            default: break;
        }
        Account a = byToken(request.getHeader("apptoken"));
        if (a == null) {
            return envelope(-99, "登录已过期，请重新登录", null);
        }
        switch (route) {
            case "member/token_logout": a.token = null; return ok(null);
            case "member/get_deviceid": a.deviceId = in.get("deviceid"); return ok(null);
            case "member/change_username": a.username = required(in, "username", "昵称不能为空"); return ok(null);
            case "upload/upload_image_avatar": return ok(uploadAvatar(a, raw));
            case "advice/index": feedback.add(a.userid + ":" + in.get("content")); return ok(null);
            case "xingqiu/index": return ok(indexData(a));
            case "xingqiu/shouge": return ok(collect(a, in.get("id")));
            case "yule/amuse": return ok(amuse(a, in));
            case "ucenter/goldz_list": return ok(ledger(a, a.diamondLedger, page(in)));
            case "ucenter/goldd_list": return ok(ledger(a, a.energyLedger, page(in)));
            case "ucenter/ucenter_gold": return ok(gold(a));
            case "ucenter_cash/cash_out":
                return in.containsKey("number") ? ok(withdraw(a, in)) : ok(amounts(in.get("cash_type")));
            case "ucenter_cash/lists": return ok(withdrawRecords(a, page(in)));
            case "ucenter/bind_alipay": return ok(bindAlipay(a, in));
            case "ucenter/bind_weixin": return ok(wxBindCode(a));
            case "ucenter/changepay_pwd": return ok(changePayPassword(a, in));
            case "vip/xqvipindex": return ok(vipInfo(a));
            case "payment/pay": return ok(alipayOrder(a, in));
            case "ucenter_payment/do_quzuan": return ok(payByDiamond(a, in));
            case "vip/opening_record": return ok(vipRecords(a, page(in)));
            case "jcrank/jingcai_day": return ok(rank(a, "yesterday".equals(in.get("type")) ? 1 : 0));
            case "rank/get_jcrank_reward": return ok(claimRank(a));
            case "dshop/cj_detail": return ok(rewards(a, page(in)));
            case "dshop/card_detail": return ok(card(a, in));
            case "ucenter/invite_info": return ok(inviteInfo(a));
            case "invite/app_share": return new MockResponse().setBody(new Buffer().write(shareImage(a)));
            default:
                System.out.println("[stand-in] no such endpoint: " + request.getMethod() + " " + url + " (" + request.getRequestLine() + ")");
                return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + route);
        }
    }

    private Map<String, String> fields(RecordedRequest request, HttpUrl url, String body) {
        Map<String, String> in = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) in.put(name, url.queryParameter(name));
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.parse("http://form.example/?" + body);
            for (String name : form.queryParameterNames()) in.put(name, form.queryParameter(name));
        } else if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                in.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        return in;
    }

    private MockResponse ok(Object data) {
        return envelope(0, "ok", data);
    }

    private MockResponse envelope(int status, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toString());
    }

    private Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accountsByPhone.values()) {
            if (token.equals(a.token)) return a;
        }
        return null;
    }

    private static String required(Map<String, String> in, String name, String message) {
        String value = in.get(name);
        if (value == null || value.isEmpty()) throw refuse(message);
        return value;
    }

    private static int page(Map<String, String> in) {
        String page = in.get("page");
        return page == null ? 1 : Math.max(1, Integer.parseInt(page));
    }

    /** One page of rows, PAGE_SIZE a page, the first page being 1. */
    private static <T> JsonArray pageOf(List<T> items, int page, java.util.function.Function<T, JsonObject> row) {
        JsonArray list = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) list.add(row.apply(items.get(i)));
        return list;
    }

    private static int hasMore(List<?> items, int page) {
        return page * PAGE_SIZE < items.size() ? 1 : 0;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    // ---- codes ----

    private MockResponse graphCodeImage(String tuToken) {
        if (tuToken == null || tuToken.isEmpty()) throw refuse("tu_token不能为空");
        String code = String.format("%04d", random.nextInt(10000));
        graphCodes.put(tuToken, code);
        System.out.println("[stand-in] graph code for " + tuToken + ": " + code);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(digitsPng(code)));
    }

    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The digits drawn in a 3x5 pixel font, four pixels a dot. */
    public static byte[] digitsPng(String digits) {
        int scale = 4;
        BufferedImage image = new BufferedImage((digits.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < digits.length(); i++) {
            String glyph = FONT[digits.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) != '1') continue;
                int gx = (1 + i * 4 + p % 3) * scale, gy = (1 + p / 3) * scale;
                for (int dx = 0; dx < scale; dx++)
                    for (int dy = 0; dy < scale; dy++) image.setRGB(gx + dx, gy + dy, 0x6945CD);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Object issueSms(Map<String, String> in) {
        String phone = required(in, "phone", "手机号不能为空");
        String token = in.get("tu_token");
        String graph = token == null ? null : graphCodes.get(token);
        if (graph == null || !graph.equals(in.get("tu_vcode"))) throw refuse("图形验证码错误");
        String purpose = required(in, "vcode_type", "验证码类型不能为空");
        boolean known = accountsByPhone.containsKey(phone);
        if ("app_reg".equals(purpose) && known) throw refuse("该手机号已注册");
        if (!"app_reg".equals(purpose) && !known) throw refuse("该手机号未注册");
        graphCodes.remove(token);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "/" + purpose, code);
        System.out.println("[stand-in] SMS code for " + phone + " (" + purpose + "): " + code);
        return null;
    }

    private void useSms(String phone, String purpose, String code) {
        String issued = smsCodes.get(phone + "/" + purpose);
        if (issued == null || !issued.equals(code)) throw refuse("短信验证码错误");
        smsCodes.remove(phone + "/" + purpose);
    }

    // ---- accounts ----

    private Object registerUser(Map<String, String> in) {
        String phone = required(in, "phone", "手机号不能为空");
        String password = required(in, "password", "密码不能为空");
        if (accountsByPhone.containsKey(phone)) throw refuse("该手机号已注册");
        useSms(phone, "app_reg", in.get("vcode"));
        register(phone, password);
        return new JsonArray();
    }

    private Object login(Map<String, String> in) {
        Account a = accountsByPhone.get(required(in, "username", "手机号不能为空"));
        if (a == null || !a.password.equals(in.get("password"))) throw refuse("手机号或密码错误");
        a.token = UUID.randomUUID().toString().replace("-", "");
        if (in.get("deviceid") != null) a.deviceId = in.get("deviceid");
        return user(a);
    }

    private JsonObject user(Account a) {
        JsonObject bind = new JsonObject();
        bind.addProperty("alipay", a.aliBound);
        bind.addProperty("weixinpay", a.wxBound);
        bind.addProperty("weixinpay_nickname", a.wxBound ? a.username : "");
        bind.addProperty("alipay_account", a.aliAccount);
        bind.addProperty("alipay_username", a.aliName);
        bind.addProperty("pay_passwd", !a.payPassword.isEmpty());
        JsonObject u = new JsonObject();
        u.addProperty("token", a.token == null ? "" : a.token);
        u.addProperty("userid", a.userid);
        u.addProperty("username", a.username);
        u.addProperty("xqlevel", String.valueOf(level(a)));
        u.addProperty("avatar", a.avatar);
        u.addProperty("phone", a.phone);
        u.add("bind", bind);
        u.addProperty("gold_z", String.valueOf(a.diamonds));
        u.addProperty("gold_d", String.valueOf(a.energy));
        return u;
    }

    /** Levels 0 to 7 by the diamonds ever gained: 1,000 for level 1, ten times more for each next. */
    private static int level(Account a) {
        long gained = gained(a);
        int level = 0;
        for (long step = 1000; gained >= step && level < 7; step *= 10) level++;
        return level;
    }

    /** The diamonds an account has ever gained (its ledger's positive lines). */
    private static long gained(Account a) {
        long gained = 0;
        for (Entry e : a.diamondLedger) if (e.amount > 0) gained += e.amount;
        return gained;
    }

    private Object resetPassword(Map<String, String> in, String purpose) {
        String phone = required(in, "phone", "手机号不能为空");
        Account a = accountsByPhone.get(phone);
        if (a == null) throw refuse("该手机号未注册");
        String password = required(in, "password", "密码不能为空");
        useSms(phone, purpose, in.get("vcode"));
        a.password = password;
        a.token = null;
        return null;
    }

    private Object uploadAvatar(Account a, byte[] bytes) {
        if (bytes.length == 0) throw refuse("头像不能为空");
        String url = FILES + "avatar/" + a.userid + "-" + System.currentTimeMillis() + ".png";
        files.put(url, bytes);
        a.avatar = url;
        JsonObject out = new JsonObject();
        out.addProperty("file_url", url);
        return out;
    }

    // ---- home ----

    private void growBubbles(Account a) {
        long now = System.currentTimeMillis();
        while (a.bubbles.size() < 6 && now - a.lastBubble >= HOUR) {
            a.lastBubble += HOUR;
            addBubble(a, 10L + random.nextInt(41), a.lastBubble);
        }
        if (a.bubbles.size() >= 6) a.lastBubble = now;
    }

    private Object indexData(Account a) {
        growBubbles(a);
        JsonArray list = new JsonArray();
        for (Bubble bubble : a.bubbles) {
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(bubble.id));
            d.addProperty("userid", a.userid);
            d.addProperty("reward", String.valueOf(bubble.carat));
            d.addProperty("create_at", date(bubble.createdAt));
            list.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("rewardList", list);
        out.add("user_info", user(a));
        out.addProperty("notices_point", seed.getAsJsonArray("notices").size());
        return out;
    }

    private void addDiamonds(Account a, long amount, String text, int type, long time) {
        a.diamonds += amount;
        a.diamondLedger.add(0, new Entry(amount, text, type, time));
    }

    private Object collect(Account a, String id) {
        for (Bubble bubble : a.bubbles) {
            if (String.valueOf(bubble.id).equals(id)) {
                a.bubbles.remove(bubble);
                addDiamonds(a, bubble.carat, "收取趣钻", 1, System.currentTimeMillis());
                return String.valueOf(a.diamonds);
            }
        }
        throw refuse("趣钻不存在");
    }

    private Object amuse(Account a, Map<String, String> in) {
        int seconds = Integer.parseInt(required(in, "times", "时长不能为空"));
        String kind = "2".equals(in.get("type")) ? "阅读头条" : "阅读小说";
        long energy = seconds / 3;
        a.energy += energy;
        a.energyLedger.add(0, new Entry(energy, kind, 2, System.currentTimeMillis()));
        return kind + "奖励" + energy + "能量";
    }

    private Object updateInfo() {
        byte[] apk = files.get(FILES + "apk/ji7app.apk");
        JsonObject out = new JsonObject();
        out.addProperty("apk_version", apkVersion);
        out.addProperty("apk_path", FILES + "apk/ji7app.apk");
        out.addProperty("apk_isforceupdate", apkForceUpdate);
        out.addProperty("apk_md5", md5(apk));
        out.addProperty("apk_size", apk.length);
        return out;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- wallet ----

    private JsonObject ledger(Account a, List<Entry> entries, int page) {
        JsonArray list = pageOf(entries, page, e -> {
            JsonObject o = new JsonObject();
            o.addProperty("number", String.valueOf(e.amount));
            o.addProperty("cost_text", e.text);
            o.addProperty("type", e.type);
            o.addProperty("date", date(e.time));
            return o;
        });
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(entries.size()));
        out.add("list", list);
        out.addProperty("page", page);
        out.addProperty("hasmore", hasMore(entries, page));
        out.addProperty("gold_z", String.valueOf(a.diamonds));
        out.addProperty("gold_d", String.valueOf(a.energy));
        return out;
    }

    private JsonObject gold(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("gold_z", String.valueOf(a.diamonds));
        out.addProperty("gold_d", String.valueOf(a.energy));
        return out;
    }

    private JsonArray amounts(String cashType) {
        JsonArray list = seed.getAsJsonObject("withdraw_amounts").getAsJsonArray(cashType);
        if (list == null) throw refuse("不支持的提现方式");
        return list;
    }

    private Object withdraw(Account a, Map<String, String> in) {
        String type = required(in, "cash_type", "提现方式不能为空");
        String number = required(in, "number", "请选择提现金额");
        if (!amounts(type).contains(new com.google.gson.JsonPrimitive(number))) throw refuse("提现金额不正确");
        if ("alipay".equals(type) ? !a.aliBound : !a.wxBound) throw refuse("请先绑定提现账号");
        if (!a.payPassword.isEmpty() && !a.payPassword.equals(in.get("pay_passwd"))) throw refuse("交易密码错误");
        long cost = Long.parseLong(number) * 10000;
        if (a.diamonds < cost) throw refuse("趣钻余额不足");
        addDiamonds(a, -cost, "提现", 3, System.currentTimeMillis());
        a.withdrawals.add(0, new Entry(Long.parseLong(number), type, 30, System.currentTimeMillis()));
        return String.valueOf(a.diamonds);
    }

    private JsonObject withdrawRecords(Account a, int page) {
        JsonArray list = pageOf(a.withdrawals, page, e -> {
            JsonObject o = new JsonObject();
            o.addProperty("create_at", date(e.time));
            o.addProperty("payment", e.text);
            o.addProperty("payment_txt", "alipay".equals(e.text) ? "支付宝" : "微信");
            o.addProperty("money", String.valueOf(e.amount));
            o.addProperty("status", e.type);
            o.addProperty("status_txt", "已到账");
            return o;
        });
        JsonObject out = new JsonObject();
        out.addProperty("total", a.withdrawals.size());
        out.add("list", list);
        out.addProperty("hasmore", hasMore(a.withdrawals, page));
        out.addProperty("page", page);
        return out;
    }

    private Object bindAlipay(Account a, Map<String, String> in) {
        String account = required(in, "alipay", "支付宝账号不能为空");
        String name = required(in, "alipay_name", "真实姓名不能为空");
        useSms(a.phone, "app_bind", in.get("vcode"));
        a.aliAccount = account;
        a.aliName = name;
        a.aliBound = true;
        return null;
    }

    private Object wxBindCode(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("bind_code", "XQ" + a.userid);
        out.addProperty("wx_gzh", "趣味星球");
        return out;
    }

    private Object changePayPassword(Account a, Map<String, String> in) {
        String password = required(in, "pay_passwd", "交易密码不能为空");
        useSms(a.phone, "app_bind", in.get("vcode"));
        a.payPassword = password;
        return null;
    }

    // ---- VIP ----

    private JsonObject vipType(String vip) {
        for (JsonElement e : seed.getAsJsonArray("vip_list")) {
            if (e.getAsJsonObject().get("vip").getAsString().equals(vip)) return e.getAsJsonObject();
        }
        throw refuse("请先选择您要开通的vip");
    }

    private Object vipInfo(Account a) {
        if (a.vipEnd < System.currentTimeMillis()) a.vip = "0";
        JsonObject curr = new JsonObject();
        curr.addProperty("id", a.userid);
        curr.addProperty("userid", a.userid);
        curr.addProperty("pay_userid", a.userid);
        curr.addProperty("vip", a.vip);
        curr.addProperty("start_time", "0".equals(a.vip) ? "" : date(a.vipEnd - 30 * DAY));
        curr.addProperty("end_time", "0".equals(a.vip) ? "" : date(a.vipEnd));
        curr.addProperty("vip_txt", "0".equals(a.vip) ? "普通用户" : vipType(a.vip).get("vip_txt").getAsString());
        JsonArray list = seed.getAsJsonArray("vip_list").deepCopy();
        list.get(list.size() - 1).getAsJsonObject().addProperty("isSuggested", true);
        JsonObject out = new JsonObject();
        out.add("curr_vip", curr);
        out.add("vip_list", list);
        out.add("pay_types", seed.getAsJsonArray("pay_types"));
        return out;
    }

    private Account vipTarget(Map<String, String> in) {
        String userid = required(in, "arg3", "id不能为空");
        for (Account a : accountsByPhone.values()) if (a.userid.equals(userid)) return a;
        throw refuse("用户不存在");
    }

    private Object alipayOrder(Account a, Map<String, String> in) {
        Account target = vipTarget(in);
        JsonObject type = vipType(required(in, "arg2", "请先选择您要开通的vip"));
        String order = "XQ" + System.currentTimeMillis() + orders.size();
        orders.add(order);
        long yuan = type.get("cost").getAsLong() / 10000;
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order
                + "&total_amount=" + yuan + "&subject=" + type.get("vip_txt").getAsString()
                + "&buyer=" + a.userid + "&vip_user=" + target.userid;
    }

    private Object payByDiamond(Account a, Map<String, String> in) {
        Account target = vipTarget(in);
        JsonObject type = vipType(required(in, "arg2", "请先选择您要开通的vip"));
        long cost = type.get("cost").getAsLong();
        if (a.diamonds < cost) throw refuse("趣钻余额不足");
        addDiamonds(a, -cost, "开通" + type.get("vip_txt").getAsString(), 4, System.currentTimeMillis());
        long now = System.currentTimeMillis();
        target.vip = type.get("vip").getAsString();
        target.vipEnd = Math.max(now, target.vipEnd) + type.get("period_days").getAsLong() * DAY;
        a.vipRecords.add(0, new Entry(cost, target.vip, 1, now));
        return null;
    }

    private JsonObject vipRecords(Account a, int page) {
        JsonArray list = pageOf(a.vipRecords, page, e -> {
            JsonObject o = new JsonObject();
            o.addProperty("amount", String.valueOf(e.amount));
            o.addProperty("vip", e.text);
            o.addProperty("vip_txt", vipType(e.text).get("vip_txt").getAsString());
            o.addProperty("status", "已支付");
            o.addProperty("create_at", date(e.time));
            return o;
        });
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasNextPage", hasMore(a.vipRecords, page));
        return out;
    }

    // ---- rank ----

    private long gainOn(Account a, int daysAgo) {
        long start = startOfToday() - daysAgo * DAY;
        long gain = 0;
        for (Entry e : a.diamondLedger) if (e.amount > 0 && e.time >= start && e.time < start + DAY) gain += e.amount;
        return gain;
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<Account> ranked(int daysAgo) {
        List<Account> list = new ArrayList<>();
        for (Account a : accountsByPhone.values()) if (gainOn(a, daysAgo) > 0) list.add(a);
        list.sort((x, y) -> Long.compare(gainOn(y, daysAgo), gainOn(x, daysAgo)));
        return list;
    }

    private String rankReward(int position) {
        JsonArray rewards = seed.getAsJsonArray("rank_rewards");
        return position < rewards.size() ? rewards.get(position).getAsString() : "0";
    }

    private Object rank(Account a, int daysAgo) {
        List<Account> ranked = ranked(daysAgo);
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("username", ranked.get(i).username);
            o.addProperty("avatar", ranked.get(i).avatar);
            o.addProperty("profit", String.valueOf(gainOn(ranked.get(i), daysAgo)));
            o.addProperty("reward_text", rankReward(i) + "趣钻");
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("rank_list", list);
        out.addProperty("rank_profit", String.valueOf(gainOn(a, daysAgo)));
        out.addProperty("rank", String.valueOf(ranked.indexOf(a) + 1));
        return out;
    }

    private Object claimRank(Account a) {
        int position = ranked(1).indexOf(a);
        if (position < 0 || "0".equals(rankReward(position))) throw refuse("未进入排名");
        if (a.rankClaimed) throw refuse("奖励已领取");
        a.rankClaimed = true;
        addDiamonds(a, Long.parseLong(rankReward(position)), "排行榜奖励", 5, System.currentTimeMillis());
        return null;
    }

    // ---- rewards, invites ----

    private JsonObject rewards(Account a, int page) {
        JsonArray list = pageOf(a.rewards, page, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", r[0]);
            o.addProperty("name", r[1]);
            o.addProperty("time", date(System.currentTimeMillis()));
            o.addProperty("status_txt", "查看卡密");
            o.addProperty("status", 30);
            return o;
        });
        JsonObject out = new JsonObject();
        out.addProperty("total", a.rewards.size());
        out.addProperty("page", page);
        out.add("list", list);
        out.addProperty("hasmore", hasMore(a.rewards, page));
        return out;
    }

    private Object card(Account a, Map<String, String> in) {
        if (a.payPassword.isEmpty()) throw refuse("请先设置交易密码");
        if (!a.payPassword.equals(in.get("pay_passwd"))) throw refuse("交易密码错误");
        for (String[] r : a.rewards) {
            if (r[0].equals(in.get("id"))) {
                JsonObject out = new JsonObject();
                out.addProperty("goods_name", r[1]);
                out.addProperty("km_number", r[2]);
                out.addProperty("km_pwd", r[3]);
                return out;
            }
        }
        throw refuse("奖品不存在");
    }

    /** The friends an account invited, and what they earned it: a tenth of the diamonds each has gained. */
    private Object inviteInfo(Account a) {
        long invited = 0;
        long earned = 0;
        for (Account friend : accountsByPhone.values()) {
            if (!a.userid.equals(friend.inviter)) continue;
            invited++;
            earned += gained(friend) / 10;
        }
        JsonObject out = new JsonObject();
        out.addProperty("invite", String.valueOf(invited));
        out.addProperty("gold_z", String.valueOf(earned));
        return out;
    }

    private byte[] shareImage(Account a) {
        return digitsPng(a.userid);
    }
}
