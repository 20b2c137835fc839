/*
 * Stand-in for the lfmf app's own backend server: it answers the paths of
 * com.telvonia.lfmf.config.ServerConfig (API_HOST), the image host (COMMON_IMG_URL = <host>/img/) and the
 * WebView pages, for local runs and tests. It listens on 127.0.0.1 only and keeps all its state in memory
 * (users, SMS codes, sessions, bound devices, family, grants, open commands, logs, wallet, feedback...).
 * Fixed catalogue data comes from stubs/server/data.json. Plain JDK HttpServer plus Gson.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LfmfServer {

    public static final class User {
        public String userId, mobile, nickname, photo, password, deviceId, token, groupId;
        public int realnameStatus;
        public double balance, useAmount, freezeAmount, allCashAmount;
        public long createDate;
        public final Map<String, String> client = new LinkedHashMap<>();
        public final List<Map<String, Object>> balanceDetails = new ArrayList<>();
        public final List<Map<String, Object>> promotionRecords = new ArrayList<>();
    }

    public static final class Device {
        public String mId, deviceNumber, deviceAlias, estateId, estateName, installAddress, houseNumber;
        public String masterUserId, contactName, contactMobile, sensorCode, cameraPassword, wifiName;
        public int batteryLevel, wifiInitStatus, deviceStatus = 1, applyStatus = 1;
        public boolean cameraInit;
        public long bindDate;
        public final Map<String, String> applyForm = new LinkedHashMap<>();
        public final List<Family> family = new ArrayList<>();
        public final List<Monitor> monitor = new ArrayList<>();
    }

    public static final class Family {
        public String familyId, mobile;
        public long createDate;
    }

    public static final class Monitor {
        public String photoId, monitorPhoto, monitorType, monitorRemark;
        public long time;
    }

    /** kind 1 one-time, 2 weekly (repeat), 3 monthly; times "HH:mm-HH:mm"; weekDay "1,2,..", 1 = Sunday. */
    public static final class Grant {
        public String id, permId, mId, mobile, times, weekDay, remark, authorizerUserId, permStatusId;
        public int kind, repeatType;
        public long createDate, modifyDate, stopTime;
        public boolean used, deleted;
    }

    public static final class OpenLog {
        public String logId, mId, userId, mobile, unlockReason;
        public int openType, openStatus = 1;
        public long time;
    }

    public static final class Command {
        public String commandId, mId, kind, status = "SUCCESS", wifiName;
        public long time;
    }

    public static final class Third {
        public String userId, key, mobile;
    }

    public static final class Part {
        public String name, filename;
        public byte[] data;
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final String method, path, host;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        User user;
        String setCookie, session;

        Req(String method, String path, String host) { this.method = method; this.path = path; this.host = host; }

        String p(String k) { return p.get(k) == null ? "" : p.get(k).trim(); }

        String any(String... ks) {
            for (String k : ks) if (!p(k).isEmpty()) return p(k);
            return "";
        }

        int i(String k, int d) {
            try {
                return p(k).isEmpty() ? d : (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        String abs(String rel) {
            if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel;
            return "http://" + host + (rel.startsWith("/") ? rel : "/" + rel);
        }
    }

    interface H { Object go(Req r); }

    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    static final Gson IN = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final long DAY = 24L * 3600 * 1000;
    static final String MOBILE = "1\\d{10}";

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final List<Grant> grants = new ArrayList<>();
    public final List<OpenLog> openLogs = new ArrayList<>();
    public final Map<String, Command> commands = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>();
    public final Map<String, Third> thirdAccounts = new LinkedHashMap<>();
    public final Map<String, Integer> permStatus = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final List<Map<String, Object>> repairs = new ArrayList<>();
    public final List<Map<String, Object>> pushBacks = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private final Map<String, String[]> pendingSms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Map<String, Object>> locks = new LinkedHashMap<>();
    private final Map<String, Object> data;
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final SecureRandom rnd = new SecureRandom();
    private final long started = System.currentTimeMillis();
    private int seq = 1000;
    private HttpServer http;
    private ExecutorService pool;
    private static byte[] png;

    public LfmfServer() {
        data = loadData();
        routes();
        seed();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static LfmfServer start(int port) {
        LfmfServer s = new LfmfServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lfmf-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        LfmfServer s = start(Integer.parseInt(System.getProperty("lfmf.server.port", "8765")));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        String base = "http://127.0.0.1:" + s.port();
        System.out.println("LfmfServer listening on " + base + " (API_HOST " + base + ", COMMON_IMG_URL " + base + "/img/)");
        Thread.currentThread().join();
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) { return lastSms.get(mobile); }

    /** Drops every login session: the next call with an old cookie gets code "599". */
    public synchronized void expireSessions() { sessions.clear(); }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized Device deviceByNumber(String number) {
        for (Device d : devices.values()) if (d.deviceNumber.equals(number)) return d;
        return null;
    }

    /** Lock hardware known from data.json that GET_DEVICE_STATUS/APPLY_DEVICE accept: device number -> verify code. */
    public synchronized Map<String, String> knownDevices() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map<String, Object> l : locks.values()) m.put(s(l.get("deviceNumber")), s(l.get("verifyCode")));
        return m;
    }

    /** The release VERSION_UPDATE offers (data.json's appVersion), live: a test may set its "status" (0 optional, 1 forced). */
    public synchronized Map<String, Object> appVersion() { return obj("appVersion"); }

    private void routes() {
        pub("/lock/v2.0/code", this::sendSms);
        pub("/lock/v2.0/reg", this::register);
        pub("/lock/v2.0/login", this::login);
        pub("/lock/v2.0/logout", r -> done(() -> sessions.remove(r.session)));
        pub("/lock/v2.0/third/wechatLoginInfo", r -> thirdInfo("wx:" + need(r, "code")));
        pub("/lock/v2.0/third/qqLoginInfo", r -> thirdInfo("qq:" + need(r, "openid")));
        pub("/lock/v2.0/third/bindMobile", this::bindMobile);
        pub("/lock/v2.0/getRongVersion", r -> ok(m("rongVersion", num(data.get("rongVersion")))));

        on("/user/v2.0/referToken", r -> env(1, "200", r.user.token = r.user.userId, null, null));
        on("/user/v2.0/userInfo", r -> ok(m("userId", r.user.userId, "photo", r.user.photo, "nickname", r.user.nickname,
                "mobile", r.user.mobile, "realnameStatus", r.user.realnameStatus)));
        on("/user/v2.0/getUserInfo", this::rongUser);
        on("/user/v2.0/modifyUserInfo", r -> done(() -> r.user.nickname = need(r, "nickname")));
        on("/user/v2.0/modifyPhoto", this::modifyPhoto);
        on("/user/v2.0/savefeedback", r -> done(() -> feedback.add(m("userId", r.user.userId, "feedbackMobile",
                r.p("feedbackMobile"), "feedbackView", need(r, "feedbackView"), "createDate", now()))));

        on("/lock/v2.0/index/getIndexDevice", this::indexDevices);
        on("/lock/v2.0/getList", r -> {
            List<Object> l = new ArrayList<>();
            for (Device d : myDevices(r.user))
                l.add(m("mId", d.mId, "mid", d.mId, "deviceAlias", d.deviceAlias, "deviceNumber", d.deviceNumber,
                        "estateName", d.estateName, "ifMaster", master(d, r.user) ? 1 : 0));
            return ok(l);
        });
        on("/lock/v2.0/getDeviceStatus", r -> done(() -> checkLock(r.p("devNumber"), r.p("verifyCode"))));
        on("/lock/v2.0/bindDevice", this::bindDevice);
        on("/lock/v2.0/cameraInit", r -> {
            Device d = dev(r);
            d.cameraInit = true;
            return ok(m("mId", d.mId));
        });
        on("/lock/v2.0/getDeviceInfo", r -> {
            Device d = dev(r);
            return ok(with(deviceRow(d, r.user, true), "installAddress", d.installAddress, "ifMaster", master(d, r.user) ? 1 : 0));
        });
        on("/lock/v2.0/modifyDeviceInfo", r -> done(() -> dev(r).deviceAlias = need(r, "deviceAlias")));
        on("/lock/v2.0/untieDevice", this::unbind);
        on("/lock/v2.0/modifyWifi", r -> {
            Device d = devByNumber(r, r.p("deviceNumber"));
            String wifiName = need(r, "wifiName");
            Command c = command(d, "WIFI");
            c.wifiName = wifiName;
            return ok(m("commandId", c.commandId));
        });
        on("/lock/v2.0/open", this::openDoor);
        on("/lock/v2.0/commandStatus", r -> {
            Command c = commands.get(r.p("commandId"));
            if (c == null) return ok(m("commandId", r.p("commandId"), "status", "FAILED"));
            Device d = devices.get(c.mId);
            // The camera takes the Wi-Fi only when its command succeeds.
            if (d != null && "WIFI".equals(c.kind) && "SUCCESS".equals(c.status)) {
                d.wifiName = c.wifiName;
                d.wifiInitStatus = 1;
            }
            return ok(m("commandId", c.commandId, "mId", c.mId, "iotPlatformId", d == null ? null : "iot-" + d.deviceNumber,
                    "status", c.status));
        });
        on("/lock/v2.0/repair/saveRepair", this::saveRepair);
        on("/lock/v2.0/pushBack", r -> done(() -> pushBacks.add(m("userId", r.user.userId, "pushRecordId", r.p("pushRecordId"),
                "pushArriveDate", r.p("pushArriveDate"), "pushType", r.p("pushType")))));

        on("/lock/v2.0/family/add", r -> {
            Device d = masterDev(r);
            String mobile = r.p("mobile");
            if (!mobile.matches(MOBILE)) throw new Fail("400", "invalid mobile number");
            if (mobile.equals(masterMobile(d)) || family(d, mobile) != null) throw new Fail("409", "already a member of this device");
            return done(() -> addFamily(d, mobile));
        });
        on("/lock/v2.0/family/list", this::familyList);
        on("/lock/v2.0/family/del", r -> {
            Device d = masterDev(r);
            for (Family f : d.family) if (f.familyId.equals(r.p("familyId"))) return done(() -> d.family.remove(f));
            throw new Fail("404", "family member not found");
        });
        on("/lock/v2.0/family/quitFamaly", r -> {
            Device d = dev(r);
            if (master(d, r.user)) throw new Fail("400", "the admin cannot quit; hand over the admin role or unbind");
            return done(() -> d.family.remove(family(d, r.user.mobile)));
        });
        on("/lock/v2.0/modifyMaster", r -> {
            Device d = masterDev(r);
            User nu = users.get(r.p("newManagerId"));
            Family f = nu == null ? null : family(d, nu.mobile);
            if (f == null) throw new Fail("400", "the new admin must be a registered family member");
            d.family.remove(f);
            addFamily(d, r.user.mobile);
            return done(() -> d.masterUserId = nu.userId);
        });
        on("/lock/v2.0/family/getOpenLog", r -> {
            List<Object> l = new ArrayList<>();
            for (OpenLog o : logsOf(dev(r)))
                if (r.p("unlockUserId").isEmpty() || r.p("unlockUserId").equals(o.userId))
                    l.add(m("logId", o.logId, "openTime", fmt(o.time, "yyyy-MM-dd HH:mm:ss"), "openType", o.openType));
            return ok(l);
        });
        on("/lock/v2.0/todayOpenLog", this::todayOpenLog);
        on("/lock/v2.0/index/useRecords", this::useRecords);

        on("/lock/v2.0/perm/insertOrUpdateOnePerm", r -> savePerm(r, 1, "onePermId"));
        on("/lock/v2.0/perm/add", r -> savePerm(r, 1, "onePermId"));
        on("/lock/v2.0/perm/insertOrUpdateRepeatPerm", r -> savePerm(r, 2, "repeatPermId"));
        on("/lock/v2.0/perm/newUpdateOnePerm", r -> savePerm(r, 2, "repeatPermId"));
        on("/lock/v2.0/perm/insertOnePerm", r -> savePerm(r, 1, "-"));
        on("/lock/v2.0/perm/insertWeekPerm", r -> savePerm(r, 2, "-"));
        on("/lock/v2.0/perm/insertMonthPerm", r -> savePerm(r, 3, "-"));
        on("/lock/v2.0/permStatus/modifyPermStatus", r -> done(() -> permStatus.put(r.p("permStatusId"), r.i("status", 0))));
        on("/lock/v2.0/perm/getOnePermList", r -> grantRows(r, 1, "once", 11));
        on("/lock/v2.0/perm/getRepeatPerms", r -> grantRows(r, 2, "repeat", 11));
        on("/lock/v2.0/perm/permList", r -> grantRows(r, 0, "log", 7));
        on("/lock/v2.0/perm/getOnePermInfo", r -> ok(grantRow(findGrant(dev(r), r.p("onePermId")), "info")));
        on("/lock/v2.0/perm/getRepeatPermInfo", r -> ok(grantRow(findGrant(dev(r), r.p("repeatPermId")), "info")));
        on("/lock/v2.0/perm/modifyOnePermStatus", r -> done(() -> findGrant(dev(r), r.p("onePermId")).deleted = true));
        on("/lock/v2.0/perm/modifyRepeatPermStatus", r -> done(() -> findGrant(dev(r), r.p("repeatPermId")).deleted = true));

        on("/lock/v2.0/sensor/getIndexMonitorList", r -> paged(r, monitorRows(monitorsOf(dev(r), null)), 10));
        on("/lock/v2.0/sensor/getDateMonitorList", r ->
                paged(r, monitorRows(monitorsOf(dev(r), r.any("monitorDate", "date", "queryDate", "time"))), 20));
        on("/lock/v2.0/sensor/getEverydayMonitorList", r -> {
            Map<String, List<Monitor>> days = new LinkedHashMap<>();
            for (Monitor x : monitorsOf(dev(r), null)) {
                String day = fmt(x.time, "yyyy-MM-dd");
                if (!days.containsKey(day)) days.put(day, new ArrayList<Monitor>());
                days.get(day).add(x);
            }
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, List<Monitor>> e : days.entrySet())
                l.add(m("monitorDate", e.getKey(), "photo", e.getValue().get(0).monitorPhoto, "photoNum", e.getValue().size()));
            return ok(l);
        });
        on("/lock/v2.0/deleteMonitorPhoto", this::deleteMonitor);

        on("/user/v2.0/city/getAllCitys", r -> ok(list("cities")));
        on("/user/v2.0/city/getEstatesByCity", this::estatesByCity);
        on("/lock/v2.0/index/getEstateList", r -> {
            Map<String, Object> seen = new LinkedHashMap<>();
            for (Device d : myDevices(r.user)) if (estate(d.estateId) != null) seen.put(d.estateId, estate(d.estateId));
            return ok(new ArrayList<>(seen.values()));
        });
        on("/user/v2.0/liveNews/list", this::news);
        on("/user/v2.0/liveNews/getMbStartUrl", r -> {
            Map<String, Object> a = obj("autoStart");
            Object url = a.get(r.p("brand").toUpperCase(Locale.ROOT));
            return ok(m("brand", r.p("brand"), "url", r.abs(s(url == null ? a.get("default") : url))));
        });
        on("/lock/v2.0/index/getPhotos", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> b : list("banners"))
                l.add(with(b, "photoClickUrl", r.abs(s(b.get("photoClickUrl"))), "flagtrashed", 0, "modifyDate", started));
            return ok(l);
        });
        on("/lock/v2.0/index/getVersionControl", r -> {
            Map<String, Object> v = obj("appVersion");
            if (compareVersions(r.p("versionNum"), s(v.get("versionNum"))) >= 0) return ok(m("status", 2, "versionNum", v.get("versionNum")));
            return ok(m("status", num(v.get("status")), "versionNum", v.get("versionNum"),
                    "versionUrl", r.abs(s(v.get("versionUrl"))), "applicationType", v.get("applicationType")));
        });
        on("/lock/v2.0/version/getList", r -> ok(list("versionNotes")));
        on("/user/v2.0/public/problemList", this::faqList);
        on("/user/v2.0/public/getAnswer", r -> {
            for (Map<String, Object> f : list("faqs")) if (s(f.get("problemId")).equals(r.p("problemId"))) return ok(f);
            throw new Fail("404", "question not found");
        });
        on("/lock/v2.0/selectMessage", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : list("messages")) l.add(with(x, "sendArriveDate", at(num(x.get("daysAgo")), "09:00:00")));
            return paged(r, l, 10);
        });
        on("/lock/v2.0/share/borrowList", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : list("borrowRecords"))
                if (r.p("shareId").isEmpty() || r.p("shareId").equals(x.get("shareId")))
                    l.add(with(x, "createDate", at(num(x.get("daysAgo")), "15:00:00")));
            return ok(l);
        });
        on("/busi/app/partner/getconveniencestorelist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : list("stores")) if (lc(x.get("name")).contains(lc(r.p("name")))) l.add(x);
            return ok(l);
        });
        on("/lock/v2.0/express/getMainCompanyList", this::mainCompanies);
        on("/lock/v2.0/express/getAllCompanyList", this::allCompanies);
        on("/lock/v2.0/express/getExpressStatus", r -> {
            for (Map<String, Object> t : list("expressTraces"))
                if (s(t.get("expressNum")).equalsIgnoreCase(r.p("expressNum"))
                        && (r.p("expressCompanyCode").isEmpty() || s(t.get("expressCompanyCode")).equals(r.p("expressCompanyCode"))))
                    return ok(t);
            return ok(m("state", "0", "expressCompanyCode", r.p("expressCompanyCode"), "expressNum", r.p("expressNum"),
                    "data", new ArrayList<Object>()));
        });

        on("/user/v2.0/balance/getBalance", r -> ok(m("accLast", r.user.balance)));
        on("/user/v2.0/balance/getBalanceDetail", r -> {
            List<Object> l = new ArrayList<Object>(r.user.balanceDetails);
            Collections.reverse(l);
            return paged(r, l, 100);
        });
        on("/user/v2.0/promotion/getPromotionReward", r -> ok(m("useAmount", r.user.useAmount,
                "freezeAmount", r.user.freezeAmount, "allCashAmount", r.user.allCashAmount)));
        on("/user/v2.0/promotion/getPromotionRecord", r -> ok(r.user.promotionRecords));
        on("/user/v2.0/promotion/getPromotionCode", r -> ok(m("promotionUrl",
                r.abs(s(data.get("promotionUrl"))) + "?userId=" + r.user.userId)));
        on("/user/v2.0/promotion/switchWallet", this::switchWallet);
    }

    private void pub(String path, H h) {
        routes.put(path, h);
        open.add(path);
    }

    private void on(String path, H h) { routes.put(path, h); }

    private Object sendSms(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches(MOBILE)) throw new Fail("400", "invalid mobile number");
        String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
        pendingSms.put(mobile, new String[]{code, String.valueOf(now())});
        lastSms.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return env(1, "200", "code sent", null, null);
    }

    private boolean takeSms(String mobile, String code) {
        String[] s = pendingSms.get(mobile);
        if (s == null || code.isEmpty() || !s[0].equals(code) || now() - Long.parseLong(s[1]) > 10 * 60 * 1000L) return false;
        pendingSms.remove(mobile);
        return true;
    }

    private Object register(Req r) {
        String mobile = r.p("mobile");
        User u = userByMobile(mobile);
        if (r.i("registerType", 1) == 1) {
            if (!takeSms(mobile, r.p("code"))) throw new Fail("401", "wrong or expired SMS code");
            if (u == null) u = newUser(mobile);
        } else {
            boolean linked = false;
            for (Third t : thirdAccounts.values()) linked |= mobile.equals(t.mobile);
            if (u == null || !linked) throw new Fail("401", "this mobile is not bound to a WeChat or QQ account");
        }
        u.deviceId = "PH" + hex(8);
        // A phone that registers ends the sessions of the one before, whose deviceId no longer logs in.
        sessions.values().removeIf(u.userId::equals);
        for (String k : r.p.keySet()) if (k.endsWith("Token") || k.startsWith("device")) u.client.put(k, r.p(k));
        return ok(m("username", u.mobile, "password", u.password, "passType", 1, "deviceId", u.deviceId));
    }

    /** password is the account password handed out by USER_REG, or a fresh SMS code for the mobile. */
    private Object login(Req r) {
        String mobile = r.p("username"), pw = r.p("password");
        User u = userByMobile(mobile);
        boolean known = u != null && !pw.isEmpty() && pw.equals(u.password);
        boolean good = known && (r.p("deviceId").isEmpty() || r.p("deviceId").equals(u.deviceId));
        if (!good && takeSms(mobile, pw)) {
            if (u == null) u = newUser(mobile);
            good = true;
        }
        if (!good) throw new Fail("401", known ? "this account has logged in on another phone" : "wrong username or password");
        if (!r.p("deviceId").isEmpty() && !r.p("deviceId").equals(u.deviceId)) {
            // An SMS login from another phone: the sessions of the one before end too.
            sessions.values().removeIf(u.userId::equals);
            u.deviceId = r.p("deviceId");
        }
        for (String k : r.p.keySet()) if (k.endsWith("Token") || k.startsWith("device")) u.client.put(k, r.p(k));
        // The RongIM stand-in reports the token as the connected user's id, which the app then sends as userId.
        if (u.token == null) u.token = u.userId;
        String session = hex(16);
        sessions.put(session, u.userId);
        r.setCookie = "SESSION=" + session + "; Path=/";
        return ok(m("userId", u.userId, "groupId", u.groupId, "nickname", u.nickname, "photo", u.photo, "token", u.token));
    }

    private Object thirdInfo(String key) {
        Third t = null;
        for (Third x : thirdAccounts.values()) if (x.key.equals(key)) t = x;
        if (t == null) {
            t = new Third();
            t.userId = "T" + (++seq);
            t.key = key;
            thirdAccounts.put(t.userId, t);
        }
        return ok(m("userId", t.userId, "bindedMobile", t.mobile == null ? 0 : 1, "mobile", t.mobile));
    }

    private Object bindMobile(Req r) {
        Third t = thirdAccounts.get(r.p("userId"));
        if (t == null) throw new Fail("404", "unknown third-party account");
        String mobile = r.p("mobile");
        if (!takeSms(mobile, r.p("code"))) throw new Fail("401", "wrong or expired SMS code");
        t.mobile = mobile;
        if (userByMobile(mobile) == null) newUser(mobile);
        return ok(null);
    }

    private Object rongUser(Req r) {
        User u = users.get(r.p("userId"));
        if (u != null) return ok(m("userId", u.userId, "nickname", u.nickname, "photo", u.photo));
        Device d = devices.get(r.p("groupId"));
        if (d != null) return ok(m("userId", r.p("userId"), "nickname", d.deviceAlias, "photo", defaultPhoto()));
        throw new Fail("404", "user not found");
    }

    private Object modifyPhoto(Req r) {
        Part photo = null;
        for (Part p : r.files) if (photo == null || "photo".equals(p.name)) photo = p;
        if (photo == null || photo.data.length == 0) throw new Fail("400", "no photo uploaded");
        String name = "upload/" + r.user.userId + "-" + (++seq) + ".jpg";
        uploads.put("/img/" + name, photo.data);
        r.user.photo = name;
        return ok(null);
    }

    private Object switchWallet(Req r) {
        double a;
        try {
            a = Double.parseDouble(r.p("switchAmount"));
        } catch (NumberFormatException e) {
            throw new Fail("400", "invalid amount");
        }
        User u = r.user;
        if (a <= 0 || a > u.useAmount + 1e-9) throw new Fail("400", "the amount exceeds the reward that can be moved");
        u.useAmount = round2(u.useAmount - a);
        u.balance = round2(u.balance + a);
        u.balanceDetails.add(m("balanceIntroduce", "Promotion reward to wallet", "balanceDate", fmt(now(), "yyyy-MM-dd HH:mm:ss"),
                "accLast", u.balance, "balanceStatus", 1, "balanceMoney", a));
        return ok(null);
    }

    private Map<String, Object> checkLock(String number, String verify) {
        Map<String, Object> lock = locks.get(number);
        if (lock == null) throw new Fail("404", "device not found");
        String want = s(lock.get("verifyCode"));
        if (want != null && !want.isEmpty() && !want.equals(verify)) throw new Fail("400", "wrong verify code");
        if (deviceByNumber(number) != null) throw new Fail("409", "this device is already bound");
        return lock;
    }

    /** APPLY_DEVICE with devNumber binds; INIT_CAMERA_STATUS (same path, mId only) reports the camera init. */
    private Object bindDevice(Req r) {
        if (r.p("devNumber").isEmpty()) {
            Device d = dev(r);
            return ok(m("mId", d.mId, "status", d.cameraInit ? 1 : 0));
        }
        Device d = newDevice(checkLock(r.p("devNumber"), r.p("verifyCode")), r.user, r.p("estateId"));
        if (!r.p("installAddress").isEmpty()) d.installAddress = r.p("installAddress");
        d.houseNumber = r.p("unitNum") + "-" + r.p("roomNum");
        d.contactName = r.p("name");
        d.contactMobile = r.p("mobile");
        d.applyForm.putAll(r.p);
        return ok(m("mId", d.mId));
    }

    private Device newDevice(Map<String, Object> lock, User master, String estateId) {
        Device d = new Device();
        d.mId = "M" + (++seq);
        d.deviceNumber = s(lock.get("deviceNumber"));
        d.deviceAlias = lock.get("alias") != null ? s(lock.get("alias")) : "Door lock " + d.deviceNumber.substring(Math.max(0, d.deviceNumber.length() - 4));
        d.sensorCode = s(lock.get("sensorCode"));
        d.cameraPassword = s(lock.get("cameraPassword"));
        d.batteryLevel = num(lock.get("batteryLevel"));
        d.wifiInitStatus = num(lock.get("wifiInitStatus"));
        d.masterUserId = master.userId;
        d.bindDate = now();
        Map<String, Object> e = estate(estateId);
        d.estateId = estateId;
        d.estateName = e == null ? null : s(e.get("estateName"));
        d.installAddress = e == null ? null : s(e.get("estateAddress"));
        for (Map<String, Object> x : maps(lock.get("monitor")))
            addMonitor(d, at(num(x.get("daysAgo")), s(x.get("time"))), s(x.get("monitorType")), s(x.get("monitorPhoto")), s(x.get("monitorRemark")));
        devices.put(d.mId, d);
        return d;
    }

    private Object indexDevices(Req r) {
        List<Device> mine = myDevices(r.user);
        String want = r.any("mId", "", "mid"), def = mine.isEmpty() ? null : mine.get(0).mId;
        for (Device d : mine) if (d.mId.equals(want)) def = d.mId;
        List<Object> l = new ArrayList<>();
        for (Device d : mine) l.add(deviceRow(d, r.user, d.mId.equals(def)));
        return ok(m("defaultMId", def, "devices", l));
    }

    private Map<String, Object> deviceRow(Device d, User u, boolean isDefault) {
        return m("mId", d.mId, "mid", d.mId, "deviceAlias", d.deviceAlias, "deviceNumber", d.deviceNumber,
                "deviceStatus", d.deviceStatus, "estateId", d.estateId, "estateName", d.estateName, "houseNumber", d.houseNumber,
                "batteryLevel", d.batteryLevel, "ifDefault", isDefault ? 1 : 0, "ifShared", 0, "userType", master(d, u) ? 1 : 2,
                "cameraPassword", d.cameraPassword, "sensorCode", d.sensorCode, "applyStatus", d.applyStatus,
                "wifiInitStatus", d.wifiInitStatus, "masterMobile", masterMobile(d));
    }

    private Object unbind(Req r) {
        Device d = masterDev(r);
        String mobile = r.p("mobile").isEmpty() ? masterMobile(d) : r.p("mobile");
        if (!mobile.equals(masterMobile(d))) throw new Fail("403", "only the admin's mobile can unbind");
        if (!takeSms(mobile, r.p("mobileCode"))) throw new Fail("401", "wrong or expired SMS code");
        devices.remove(d.mId);
        for (Grant g : grants) if (g.mId.equals(d.mId)) g.deleted = true;
        return ok(null);
    }

    /** Admin and family open at once; a visitor needs a grant active now (status 2 if it has grants but none fits now). */
    private Object openDoor(Req r) {
        Device d = deviceByNumber(r.p("deviceNumber"));
        if (d == null) throw new Fail("404", "device not found");
        User u = r.user;
        int status = member(d, u) ? 1 : 0;
        String reason = "";
        for (Grant g : grants) {
            if (status == 1 || g.deleted || !g.mId.equals(d.mId) || !g.mobile.equals(u.mobile) || (g.kind == 1 && g.used)) continue;
            status = active(g, now()) ? 1 : 2;
            if (status == 1) {
                reason = g.remark;
                g.used = g.kind == 1;
            }
        }
        if (status != 1) return ok(m("status", status));
        // Open type as the records screen reads it: 1 the admin, 2 a family member, 4 a visitor on a grant.
        OpenLog o = addLog(d, u.mobile, now(), master(d, u) ? 1 : member(d, u) ? 2 : 4, reason);
        addMonitor(d, o.time, "2", "monitor/" + d.deviceNumber + "-open.jpg", "Unlocked by " + u.mobile);
        return ok(m("status", 1, "commandId", command(d, "OPEN").commandId));
    }

    private Command command(Device d, String kind) {
        Command c = new Command();
        c.commandId = "CMD" + (++seq);
        c.mId = d.mId;
        c.kind = kind;
        c.time = now();
        commands.put(c.commandId, c);
        return c;
    }

    private Object saveRepair(Req r) {
        Device d = dev(r);
        List<Object> photos = new ArrayList<>();
        for (Part p : r.files) photos.add(m("name", p.name, "filename", p.filename, "size", p.data.length));
        repairs.add(m("mId", d.mId, "deviceNumber", d.deviceNumber, "userId", r.user.userId, "lockFault", r.p("lockFault"),
                "boxFault", r.p("boxFault"), "otherFault", r.p("otherFault"), "remark", r.p("remark"), "path", r.p("path"),
                "photos", photos, "createDate", now()));
        return ok(null);
    }

    private Family addFamily(Device d, String mobile) {
        Family f = new Family();
        f.familyId = "F" + (++seq);
        f.mobile = mobile;
        f.createDate = now();
        d.family.add(f);
        return f;
    }

    private Object familyList(Req r) {
        Device d = dev(r);
        User mu = users.get(d.masterUserId);
        List<Object> l = new ArrayList<>();
        l.add(m("id", mu.userId, "familyId", "", "familyUserId", mu.userId, "master", 1, "regStatus", 1,
                "nickname", mu.nickname, "photo", mu.photo, "mobile", mu.mobile));
        for (Family f : d.family) {
            User u = userByMobile(f.mobile);
            l.add(m("id", f.familyId, "familyId", f.familyId, "familyUserId", u == null ? "" : u.userId, "master", 0,
                    "regStatus", u == null ? 0 : 1, "nickname", u == null ? f.mobile : u.nickname,
                    "photo", u == null ? defaultPhoto() : u.photo, "mobile", f.mobile));
        }
        return ok(l);
    }

    /**
     * Creates (kind 1/2/3) or, when the request names an existing onePermId/repeatPermId in idKey, updates a grant.
     * idKey "-" means always create (the visitor-call grants).
     */
    private Object savePerm(Req r, int kind, String idKey) {
        Device d = dev(r);
        Grant g;
        if (r.p(idKey).isEmpty()) {
            String mobile = r.p("mobile");
            if (!mobile.matches(MOBILE)) throw new Fail("400", "invalid mobile number");
            g = new Grant();
            g.id = (kind == 1 ? "O" : "R") + (++seq);
            g.kind = kind;
            g.mId = d.mId;
            g.mobile = mobile;
            g.permId = r.p("permId").isEmpty() ? "P-" + d.mId + "-" + mobile : r.p("permId");
            g.times = r.p("times").isEmpty() ? "00:00-23:59" : r.p("times");
            g.weekDay = kind == 2 ? (r.p("weekDay").isEmpty() ? "1,2,3,4,5,6,7" : r.p("weekDay")) : "";
            g.remark = r.p("remark");
            g.repeatType = kind == 1 ? 0 : r.i("repeatType", 1);
            g.permStatusId = r.p("permStatusId");
            g.authorizerUserId = r.user.userId;
            g.createDate = g.modifyDate = now();
            g.stopTime = kind == 1 ? endOfWindow(g.times) : g.createDate + (kind == 2 ? 365 : 30) * DAY;
            grants.add(g);
        } else {
            g = findGrant(d, r.p(idKey));
            if (!r.p("mobile").isEmpty()) g.mobile = r.p("mobile");
            if (!r.p("times").isEmpty()) g.times = r.p("times");
            if (!r.p("weekDay").isEmpty() && g.kind == 2) g.weekDay = r.p("weekDay");
            if (r.p.containsKey("remark")) g.remark = r.p("remark");
            if (g.kind == 1) g.stopTime = Math.max(g.stopTime, endOfWindow(g.times));
            g.modifyDate = now();
        }
        return ok(m("permId", g.permId, g.kind == 1 ? "onePermId" : "repeatPermId", g.id));
    }

    private Grant findGrant(Device d, String id) {
        for (Grant g : grants) if (!g.deleted && g.id.equals(id) && g.mId.equals(d.mId)) return g;
        throw new Fail("404", "authorisation not found");
    }

    /** kind 0 all grants, 1 one-time, 2 weekly and monthly; newest first. */
    private Object grantRows(Req r, int kind, String style, int pageSize) {
        Device d = dev(r);
        List<Object> l = new ArrayList<>();
        for (Grant g : grants)
            if (!g.deleted && g.mId.equals(d.mId) && (kind == 0 || (kind == 1) == (g.kind == 1))) l.add(0, grantRow(g, style));
        return paged(r, l, pageSize);
    }

    /** status 0 expired, 1 active/unfinished, 2 done; one-time createDate is in seconds except in the "log" rows. */
    private Map<String, Object> grantRow(Grant g, String style) {
        User v = userByMobile(g.mobile), a = users.get(g.authorizerUserId);
        Device d = devices.get(g.mId);
        Map<String, Object> x = m("mId", g.mId, "mid", g.mId, "permId", g.permId, "unlockUserMobile", g.mobile,
                "unlockUserNickname", v == null ? g.mobile : v.nickname, "unlockUserPhoto", v == null ? defaultPhoto() : v.photo,
                "times", g.times, "todayTime", g.times, "remark", g.remark,
                "status", g.kind == 1 && g.used ? 2 : now() > g.stopTime ? 0 : 1, "permStopTime", g.stopTime,
                g.kind == 1 ? "onePermId" : "repeatPermId", g.id,
                "createDate", g.kind == 1 && !"log".equals(style) ? g.createDate / 1000 : g.createDate);
        if (g.kind != 1) x.putAll(m("weekDay", g.weekDay, "repeatType", g.repeatType, "modifyDate", g.modifyDate));
        if ("log".equals(style))
            x.putAll(m("permType", g.kind == 1 ? 1 : 2,
                    "authorizerType", d != null && a != null && a.userId.equals(d.masterUserId) ? "master" : "family",
                    "authorizerNickname", a == null ? null : a.nickname, "authorizerMobile", a == null ? null : a.mobile,
                    "authorizerPhoto", a == null ? null : a.photo));
        return x;
    }

    private boolean active(Grant g, long t) {
        if (t > g.stopTime || !inTimes(g.times, t)) return false;
        if (g.kind == 1) return fmt(g.createDate, "yyyyMMdd").equals(fmt(t, "yyyyMMdd"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return g.kind != 2 || Arrays.asList(g.weekDay.split(",")).contains(String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
    }

    private static int[] window(String times) {
        Matcher mt = Pattern.compile("(\\d{1,2}):(\\d{2})\\s*-\\s*(\\d{1,2}):(\\d{2})").matcher(times == null ? "" : times);
        if (!mt.find()) return new int[]{0, 24 * 60 - 1};
        return new int[]{Integer.parseInt(mt.group(1)) * 60 + Integer.parseInt(mt.group(2)),
                Integer.parseInt(mt.group(3)) * 60 + Integer.parseInt(mt.group(4))};
    }

    private static boolean inTimes(String times, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), w[] = window(times);
        return min >= w[0] && min <= w[1];
    }

    private static long endOfWindow(String times) {
        int end = window(times)[1];
        return at(0, String.format(Locale.ROOT, "%02d:%02d:59", end / 60, end % 60));
    }

    private OpenLog addLog(Device d, String mobile, long time, int openType, String reason) {
        OpenLog o = new OpenLog();
        User u = userByMobile(mobile);
        o.logId = "L" + (++seq);
        o.mId = d.mId;
        o.userId = u == null ? null : u.userId;
        o.mobile = mobile;
        o.time = time;
        o.openType = openType;
        o.unlockReason = reason == null ? "" : reason;
        openLogs.add(o);
        return o;
    }

    private List<OpenLog> logsOf(Device d) {
        List<OpenLog> l = new ArrayList<>();
        for (OpenLog o : openLogs) if (o.mId.equals(d.mId)) l.add(0, o);
        return l;
    }

    private Object todayOpenLog(Req r) {
        List<Object> l = new ArrayList<>();
        for (OpenLog o : logsOf(dev(r))) {
            if (!fmt(o.time, "yyyyMMdd").equals(fmt(now(), "yyyyMMdd"))) continue;
            User u = users.get(o.userId);
            l.add(m("logId", o.logId, "showTime", fmt(o.time, "HH:mm"), "unlockUserId", o.userId, "unlockUserMobile", o.mobile,
                    "unlockUserSex", 1, "unlockUserPhoto", u == null ? defaultPhoto() : u.photo,
                    "openType", o.openType, "openStatus", o.openStatus, "unlockReason", o.unlockReason));
        }
        return paged(r, l, 7);
    }

    private Object useRecords(Req r) {
        Device d = dev(r);
        List<Object> l = new ArrayList<>();
        for (OpenLog o : logsOf(d)) {
            User u = users.get(o.userId);
            int type = o.userId != null && o.userId.equals(d.masterUserId) ? 1 : family(d, o.mobile) != null ? 2 : 3;
            l.add(m("showTime", fmt(o.time, "yyyy-MM-dd HH:mm"), "timeType", 1, "userType", type, "useType", 2,
                    "unlockUserMobile", o.mobile, "userName", u == null ? o.mobile : u.nickname, "showContent", "Door opened"));
        }
        return paged(r, l, 10);
    }

    private void addMonitor(Device d, long time, String type, String photo, String remark) {
        Monitor x = new Monitor();
        x.photoId = "PH" + (++seq);
        x.time = time;
        x.monitorType = type;
        x.monitorPhoto = photo;
        x.monitorRemark = remark;
        d.monitor.add(x);
    }

    private static List<Monitor> monitorsOf(Device d, String day) {
        List<Monitor> l = new ArrayList<>();
        String want = day == null || day.length() < 10 ? day : day.substring(0, 10);
        for (Monitor x : d.monitor) if (want == null || want.isEmpty() || fmt(x.time, "yyyy-MM-dd").equals(want)) l.add(x);
        Collections.sort(l, (a, b) -> Long.compare(b.time, a.time));
        return l;
    }

    private static List<Object> monitorRows(List<Monitor> ms) {
        List<Object> l = new ArrayList<>();
        for (Monitor x : ms)
            l.add(m("photoId", x.photoId, "monitorPhoto", x.monitorPhoto, "monitorDate", fmt(x.time, "yyyy-MM-dd HH:mm:ss"),
                    "monitorType", x.monitorType, "monitorRemark", x.monitorRemark));
        return l;
    }

    private Object deleteMonitor(Req r) {
        Set<String> ids = new HashSet<>(Arrays.asList(r.any("photoIds", "photoId", "ids", "id").split("\\s*,\\s*")));
        List<Device> scope = r.any("mId", "mid", "").isEmpty() ? myDevices(r.user) : Collections.singletonList(dev(r));
        int n = 0;
        for (Device d : scope) {
            for (Iterator<Monitor> it = d.monitor.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().photoId)) {
                    it.remove();
                    n++;
                }
            }
        }
        if (n == 0) throw new Fail("404", "photo not found");
        return ok(null);
    }

    private Map<String, Object> estate(String id) {
        for (Map<String, Object> e : list("estates")) if (s(e.get("estateId")).equals(id)) return e;
        return null;
    }

    /** cityName filters only when some estate is in that city (the app may send a located city the data lacks). */
    private Object estatesByCity(Req r) {
        String city = lc(r.p("cityName").replace("市", "")), q = lc(r.p("searchValue"));
        boolean cityKnown = false;
        for (Map<String, Object> e : list("estates")) cityKnown |= !city.isEmpty() && lc(e.get("cityName")).contains(city);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> e : list("estates"))
            if ((!cityKnown || lc(e.get("cityName")).contains(city)) && lc(s(e.get("estateName")) + " " + s(e.get("estateAddress"))).contains(q))
                l.add(e);
        return paged(r, l, 11);
    }

    /** Cursor paging: items with liveNewsId below lastId, newest first; page.total counts all news. */
    private Object news(Req r) {
        List<Map<String, Object>> all = new ArrayList<>(list("news"));
        Collections.sort(all, (a, b) -> Long.compare(((Number) b.get("liveNewsId")).longValue(), ((Number) a.get("liveNewsId")).longValue()));
        long lastId = r.p("lastId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("lastId"));
        int size = Math.max(1, r.i("pageSize", 8));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : all) {
            if (((Number) n.get("liveNewsId")).longValue() >= lastId || out.size() >= size) continue;
            List<?> pics = (List<?>) n.get("pics");
            Map<String, Object> x = with(n, "url", r.abs("/page/news/" + n.get("liveNewsId")));
            x.remove("pics");
            for (int i = 0; i < 3; i++) x.put("pic" + (i + 1), pics != null && i < pics.size() ? r.abs(s(pics.get(i))) : "");
            out.add(x);
        }
        return env(1, "200", "ok", out, page(r.i("page", 1), size, all.size()));
    }

    private Object faqList(Req r) {
        List<Object> l = new ArrayList<>();
        boolean after = r.p("lastId").isEmpty();
        for (Map<String, Object> f : list("faqs")) {
            if (after && l.size() < r.i("pageSize", 10)) l.add(m("problemId", f.get("problemId"), "problem", f.get("problem")));
            if (s(f.get("problemId")).equals(r.p("lastId"))) after = true;
        }
        return env(1, "200", "ok", l, page(1, r.i("pageSize", 10), list("faqs").size()));
    }

    private static Map<String, Object> company(Req r, Map<String, Object> c) {
        return m("expressCompanyCode", c.get("expressCompanyCode"), "expressCompanyName", c.get("expressCompanyName"),
                "expressCompanyLogo", r.abs(s(c.get("expressCompanyLogo"))), "initials", c.get("initials"));
    }

    /** Companies that have a trace for the number come first, then the main ones. */
    private Object mainCompanies(Req r) {
        List<Object> first = new ArrayList<>(), rest = new ArrayList<>();
        for (Map<String, Object> c : list("expressCompanies")) {
            boolean traced = false;
            for (Map<String, Object> t : list("expressTraces"))
                traced |= s(t.get("expressNum")).equalsIgnoreCase(r.p("expressNum")) && t.get("expressCompanyCode").equals(c.get("expressCompanyCode"));
            if (traced) first.add(company(r, c));
            else if (Boolean.TRUE.equals(c.get("main"))) rest.add(company(r, c));
        }
        first.addAll(rest);
        return ok(first);
    }

    private Object allCompanies(Req r) {
        String q = lc(r.any("expressCompanyName", "expressNum"));
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> c : list("expressCompanies"))
            if (lc(s(c.get("expressCompanyName")) + " " + s(c.get("expressCompanyCode"))).contains(q)) hit.add(c);
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Map<String, Object> c : hit.isEmpty() ? list("expressCompanies") : hit) {
            if (!groups.containsKey(s(c.get("initials")))) groups.put(s(c.get("initials")), new ArrayList<Object>());
            groups.get(s(c.get("initials"))).add(company(r, c));
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) l.add(m("initials", e.getKey(), "list", e.getValue()));
        return ok(l);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int leadingInt(String s) {
        Matcher mt = Pattern.compile("^\\d+").matcher(s.trim());
        return mt.find() ? Integer.parseInt(mt.group()) : 0;
    }

    private List<Device> myDevices(User u) {
        List<Device> l = new ArrayList<>();
        for (Device d : devices.values()) if (member(d, u)) l.add(d);
        return l;
    }

    private static boolean master(Device d, User u) { return u.userId.equals(d.masterUserId); }

    private static boolean member(Device d, User u) { return master(d, u) || family(d, u.mobile) != null; }

    private static Family family(Device d, String mobile) {
        for (Family f : d.family) if (f.mobile.equals(mobile)) return f;
        return null;
    }

    private String masterMobile(Device d) { return users.containsKey(d.masterUserId) ? users.get(d.masterUserId).mobile : null; }

    private String defaultPhoto() { return s(obj("newUser").get("photo")); }

    private Device dev(Req r) { return access(r, devices.get(r.any("mId", "mid", ""))); }

    private Device devByNumber(Req r, String number) { return access(r, deviceByNumber(number)); }

    private Device access(Req r, Device d) {
        if (d == null) throw new Fail("404", "device not found");
        if (!member(d, r.user)) throw new Fail("403", "no permission for this device");
        return d;
    }

    private Device masterDev(Req r) {
        Device d = dev(r);
        if (!master(d, r.user)) throw new Fail("403", "only the device admin can do this");
        return d;
    }

    private static String need(Req r, String k) {
        if (r.p(k).isEmpty()) throw new Fail("400", k + " is required");
        return r.p(k);
    }

    private User newUser(String mobile) {
        Map<String, Object> nu = obj("newUser");
        User u = new User();
        u.userId = "U" + (++seq);
        u.mobile = mobile;
        u.nickname = s(nu.get("nickname")) + mobile.substring(Math.max(0, mobile.length() - 4));
        u.photo = s(nu.get("photo"));
        u.password = "pw-" + hex(10);
        u.groupId = "G" + u.userId;
        u.createDate = now();
        u.balance = dbl(nu.get("balance"));
        u.useAmount = dbl(nu.get("useAmount"));
        u.freezeAmount = dbl(nu.get("freezeAmount"));
        u.allCashAmount = dbl(nu.get("allCashAmount"));
        for (Map<String, Object> x : maps(nu.get("balanceDetails")))
            u.balanceDetails.add(0, with(x, "balanceDate", fmt(at(num(x.get("daysAgo")), s(x.get("time"))), "yyyy-MM-dd HH:mm:ss"),
                    "accLast", u.balance, "daysAgo", null, "time", null));
        for (Map<String, Object> x : maps(nu.get("promotionRecords"))) u.promotionRecords.add(new LinkedHashMap<>(x));
        users.put(u.userId, u);
        return u;
    }

    private void seed() {
        for (Map<String, Object> l : list("lockDevices")) locks.put(s(l.get("deviceNumber")), l);
        for (Map<String, Object> x : list("users")) {
            User u = newUser(s(x.get("mobile")));
            if (x.get("password") != null) u.password = s(x.get("password"));
            if (x.get("nickname") != null) u.nickname = s(x.get("nickname"));
            if (x.get("photo") != null) u.photo = s(x.get("photo"));
        }
        for (Map<String, Object> l : locks.values()) {
            User u = l.get("boundTo") == null ? null : userByMobile(s(l.get("boundTo")));
            if (u == null) continue;
            Device d = newDevice(l, u, s(l.get("estateId")));
            d.houseNumber = s(l.get("houseNumber"));
            if (l.get("family") != null) for (Object mobile : (List<?>) l.get("family")) addFamily(d, s(mobile));
            for (Map<String, Object> x : maps(l.get("openLogs")))
                addLog(d, s(x.get("mobile")), at(num(x.get("daysAgo")), s(x.get("time"))), num(x.get("openType")), s(x.get("unlockReason")));
        }
    }

    private static Map<String, Object> loadData() {
        List<File> tries = new ArrayList<>();
        if (System.getProperty("lfmf.server.data") != null) tries.add(new File(System.getProperty("lfmf.server.data")));
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile())
            tries.add(new File(dir, "stubs/server/data.json"));
        try {
            for (File f : tries) {
                if (!f.isFile()) continue;
                try (InputStream in = new FileInputStream(f)) {
                    return parseJson(new String(readAll(in), StandardCharsets.UTF_8));
                }
            }
            InputStream in = LfmfServer.class.getResourceAsStream("/stubserver/data.json");
            if (in != null) return parseJson(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        throw new IllegalStateException("stubs/server/data.json not found (set -Dlfmf.server.data=<path>)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = decode(ex.getRequestURI().getRawPath()).trim(), query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/") || path.matches("(?i).*\\.(png|jpe?g|gif|webp)(!.*)?$")) {
                byte[] up;
                synchronized (this) {
                    up = uploads.get(path.replaceAll("!.*$", ""));
                }
                send(ex, up != null ? "image/jpeg" : "image/png", up != null ? up : png(), null);
                return;
            }
            if (path.startsWith("/download/")) {
                send(ex, "application/vnd.android.package-archive", "lfmf stand-in apk".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            H h = routes.get(path);
            if (h == null && (path.startsWith("/page/") || path.endsWith(".html") || path.startsWith("/mobile/") || path.contains("/views/"))) {
                send(ex, "text/html; charset=utf-8", html(path, query).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(ex.getRequestMethod(), path, host == null ? "127.0.0.1:" + port() : host);
            r.session = session(ex);
            parseParams(r, query, ex.getRequestHeaders().getFirst("Content-Type"), body);
            Object reply;
            synchronized (this) {
                String uid = r.session == null ? null : sessions.get(r.session);
                r.user = uid == null ? null : users.get(uid);
                try {
                    if (h == null) reply = env(0, "404", "unknown path " + path, null, null);
                    else if (r.user == null && !open.contains(path)) reply = env(0, "599", "login expired, please log in again", null, null);
                    else reply = h.go(r);
                } catch (Fail f) {
                    reply = env(0, f.code, f.getMessage(), null, null);
                }
            }
            String json = OUT.toJson(reply);
            if (Boolean.getBoolean("lfmf.server.log")) System.out.println("[lfmf] " + r.method + " " + path + " " + r.p + " -> " + json);
            send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), r.setCookie);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", OUT.toJson(env(0, "500", String.valueOf(e), null, null)).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] b, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(200, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static String session(HttpExchange ex) {
        List<String> hs = ex.getRequestHeaders().get("Cookie");
        for (String h : hs == null ? Collections.<String>emptyList() : hs)
            for (String c : h.split(";")) if (c.trim().startsWith("SESSION=")) return c.trim().substring(8);
        return null;
    }

    /** Query parameters, then the body: JSON, form-urlencoded or multipart (file parts go to r.files). */
    private static void parseParams(Req r, String query, String type, byte[] body) {
        form(r.p, query);
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Matcher mt = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (t.startsWith("multipart/") && mt.find()) {
            for (Part p : multipart(body, mt.group(1))) {
                if (p.filename == null) r.p.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                else r.files.add(p);
            }
        } else if (text.startsWith("{") && !t.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, Object> e : parseJson(text).entrySet()) if (e.getValue() != null) r.p.put(e.getKey(), s(e.getValue()));
        } else {
            form(r.p, text);
        }
    }

    private static void form(Map<String, String> into, String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static List<Part> multipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new ArrayList<>();
        for (int pos = indexOf(b, delim, 0), next; pos >= 0; pos = next) {
            int start = pos + delim.length + 2, hend = indexOf(b, crlf2, start);
            next = indexOf(b, delim, start);
            if (next < 0 || b[start - 2] == '-') break;
            if (hend < 0 || hend > next) continue;
            String headers = new String(b, start, hend - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = headerParam(headers, "name") == null ? "" : headerParam(headers, "name");
            p.filename = headerParam(headers, "filename");
            p.data = Arrays.copyOfRange(b, hend + 4, Math.max(hend + 4, next - 2));
            out.add(p);
        }
        return out;
    }

    private static String headerParam(String headers, String key) {
        Matcher mt = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String html(String path, String query) {
        String title = path.startsWith("/page/news/") ? "News " + path.substring(11) : path.replaceAll(".*/", "").replaceAll("\\.html$", "");
        String q = query == null ? "" : decode(query).replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>lfmf stand-in page for " + path + "</p>"
                + (q.isEmpty() ? "" : "<p id=\"query\">" + q + "</p>") + "</body></html>";
    }

    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0xB0C4DE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    static Map<String, Object> env(int success, String code, String msg, Object data, Map<String, Object> page) {
        return m("success", success, "code", code, "msg", msg, "data", data, "page", page);
    }

    static Object ok(Object data) { return env(1, "200", "ok", data, null); }

    static Object done(Runnable action) {
        action.run();
        return ok(null);
    }

    static Map<String, Object> page(int page, int size, int total) {
        return m("page", page, "pageSize", size, "total", total, "totalPage", (total + size - 1) / size);
    }

    static Object paged(Req r, List<Object> all, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize)), pg = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (pg - 1) * size), to = Math.min(all.size(), from + size);
        return env(1, "200", "ok", new ArrayList<>(all.subList(from, to)), page(pg, size, all.size()));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> x = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) x.put((String) kv[i], kv[i + 1]);
        return x;
    }

    /** A copy of base with the given entries set (a null value removes the entry). */
    static Map<String, Object> with(Map<String, Object> base, Object... kv) {
        Map<String, Object> x = new LinkedHashMap<>(base);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] == null) x.remove(kv[i]); else x.put((String) kv[i], kv[i + 1]);
        x.remove("daysAgo");
        return x;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) { return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o; }

    private List<Map<String, Object>> list(String key) { return maps(data.get(key)); }

    @SuppressWarnings("unchecked")
    private Map<String, Object> obj(String key) { return (Map<String, Object>) data.get(key); }

    private static Map<String, Object> parseJson(String s) { return IN.fromJson(s, new TypeToken<Map<String, Object>>() { }.getType()); }

    private static String s(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o) && !((Double) o).isInfinite()) return String.valueOf(((Double) o).longValue());
        return o == null ? null : o instanceof Map || o instanceof List ? OUT.toJson(o) : String.valueOf(o);
    }

    private static String lc(Object o) { return o == null ? "" : String.valueOf(o).toLowerCase(Locale.ROOT); }

    private static int num(Object o) { return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : (int) Double.parseDouble(o.toString()); }

    private static double dbl(Object o) { return o == null ? 0 : ((Number) o).doubleValue(); }

    private static double round2(double d) { return Math.round(d * 100) / 100.0; }

    private static long now() { return System.currentTimeMillis(); }

    static long at(int daysAgo, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String[] t = (time == null ? "00:00:00" : time).split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, t.length > 1 ? Integer.parseInt(t[1]) : 0);
        c.set(Calendar.SECOND, t.length > 2 ? Integer.parseInt(t[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(t)); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        return sb.toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
