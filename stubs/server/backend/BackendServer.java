/*
 * BackendServer: a stand-in for the HTTP backend of the Android app com.solvifen.app, for development and
 * tests only. The real backend cannot be had; this small server answers every endpoint the app calls
 * from data it keeps in memory, seeded from stubs/data.json.
 *
 * - Listens on 127.0.0.1:8080 (or the loopback address the hosts file gives the app's names) and routes on the path alone, so it answers the app's three host names
 *   (www.finance-app.example, server.example, www.app-server.example) alike. The JVM is pointed at it with
 *   -Djdk.net.hosts.file=stubs/hosts. Every URL it hands out uses those names, never 127.0.0.1.
 * - API calls: POST (form or multipart) to /financial/api/<name>.do, answered with HTTP 200 and
 *   {"status":S,"result":R}. Status values (HttpConfig.getErrorHint must explain them):
 *   0 normal, 1 identity missing or not valid, 2 parameter missing or malformed, 3 the id asked for does not
 *   exist, 4 old password wrong (editPassword.do), 5 unexpected server error. Action outcomes are in result.code.
 * - Static resources: placeholder images, generated documents (with Range support), uploads, videos,
 *   and a stand-in page for the outside payment service that never takes money.
 * - Only the JDK's com.sun.net.httpserver and org.json are used.
 *
 * Run (from the repository root): java -Djdk.net.hosts.file=stubs/hosts -cp <compiled stubs/server>:<a jar with
 *   org.json, e.g. android-all> backend.BackendServer   (seed file: stubs/data.json, or -Dbackend.data=<file>)
 * Tests: BackendServer.startOnce(); the static helpers lastCode, markOrderPaid and reset are for tests only.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.Store.arr;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.put;

public final class BackendServer {
    public static final int PORT = 8080;
    /** Set once a backend runs in this JVM (whichever class loader started it). */
    static final String STARTED = "backend.started";
    /** Random per-JVM secret that lets the test helpers of another class loader reach the running server. */
    static final String TEST_TOKEN = "backend.testToken";

    private static final Object LOCK = new Object();
    private static Store store;                 // guarded by LOCK; null unless this class loader runs the server
    private static HttpServer http;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

    /** Endpoints whose result is an array; uploadImg.do's is a string; all others an object. */
    private static final Set<String> LISTS = Set.of("getBannerList.do", "getColumnChild.do", "getNewsList.do",
            "searchNews.do", "getOnlineLessonList.do", "getOfflineLessonList.do", "getPortableLessonList.do",
            "searchLesson.do", "getFileList.do", "searchFile.do", "getJobList.do", "searchJob.do", "getTopicList.do",
            "getReplyList.do", "searchTopic.do", "getUserCollectionList.do", "searchCollection.do",
            "getUserLessonList.do", "searchUserLesson.do", "getUserTopicList.do", "searchUserTopic.do",
            "getUserReceivedReplyList.do", "getUserJobList.do", "getUserDownloadList.do", "searchUserDownload.do",
            "getCityList.do", "getUserScoreLogList.do");

    private BackendServer() {
    }

    // =================================================================== starting

    /** Starts the server and blocks. */
    public static void main(String[] args) throws Exception {
        start(false);
        System.out.println("Backend stand-in listening on " + address().getHostAddress() + ":" + PORT
                + " for www.finance-app.example, server.example and www.app-server.example");
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server in the background, at most once per JVM. Tests may load this class in more than one
     * class loader, so the guard is a System property; a port already bound counts as started.
     */
    public static synchronized void startOnce() {
        if (System.getProperty(STARTED) != null) return;
        Throwable[] failure = new Throwable[1];
        // Started from a daemon thread, so that the server's own threads are daemons and never keep a test JVM alive.
        Thread t = new Thread(() -> {
            try {
                start(true);
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            System.err.println("backend: port " + PORT + " is already bound; assuming the backend already runs there");
            System.setProperty(STARTED, "elsewhere");
        } else if (failure[0] != null) {
            throw new IllegalStateException("backend could not start", failure[0]);
        }
    }

    private static void start(boolean daemon) throws IOException {
        Store s = Store.load();
        synchronized (LOCK) {
            store = s;
        }
        HttpServer hs = HttpServer.create(new InetSocketAddress(address(), PORT), 64);
        hs.createContext("/", BackendServer::handle);
        hs.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "backend-http");
            th.setDaemon(daemon);
            return th;
        }));
        hs.start();
        http = hs;
        if (System.getProperty(TEST_TOKEN) == null) System.setProperty(TEST_TOKEN, UUID.randomUUID().toString());
        System.setProperty(STARTED, "true");
    }

    /** The loopback address that the hosts file gives the app's host names; 127.0.0.1 without one. */
    private static InetAddress address() {
        try {
            InetAddress a = InetAddress.getByName("server.example");
            if (a.isLoopbackAddress()) return a;
        } catch (IOException e) {
            // no hosts file: the default loopback address
        }
        return InetAddress.getLoopbackAddress();
    }

    // =================================================================== helpers for tests only

    /**
     * For tests only: the last SMS verification code "sent" to phone, or null. The codes are random; the
     * real SMS gateway is an outside service, so this server prints them and keeps them for tests to read.
     */
    public static String lastCode(String phone) {
        if (http == null) return bridge("lastCode", phone);
        synchronized (LOCK) {
            return store.lastCodes.get(phone);
        }
    }

    /**
     * For tests only: plays the outside payment service and marks a pending order paid, crediting what it
     * bought (type 0: money x points_per_yuan points; type 1 / 365: the VIP level of vip_by_order_type).
     * Returns false when the order is unknown or not pending. Nothing else in this server pays an order.
     */
    public static boolean markOrderPaid(String orderNo) {
        if (http == null) return "true".equals(bridge("markOrderPaid", orderNo));
        synchronized (LOCK) {
            return pay(store, orderNo);
        }
    }

    /** For tests only: drops everything kept in memory and reloads the seed data of stubs/data.json. */
    public static void reset() {
        if (http == null) {
            bridge("reset", "");
            return;
        }
        try {
            Store fresh = Store.load();
            synchronized (LOCK) {
                store = fresh;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a test helper in the class loader that runs the server, through a loopback call with the JVM's secret. */
    private static String bridge(String op, String arg) {
        String token = System.getProperty(TEST_TOKEN);
        if (token == null) return null;
        try {
            URL url = new URL("http://" + address().getHostAddress() + ":" + PORT + "/financial/test/" + op + "?arg=" + URLEncoder.encode(arg, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("X-Backend-Test-Token", token);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static void testHook(HttpExchange ex, String op) throws IOException {
        String token = System.getProperty(TEST_TOKEN);
        if (token == null || !token.equals(ex.getRequestHeaders().getFirst("X-Backend-Test-Token"))) {
            sendText(ex, 403, "text/plain; charset=UTF-8", "forbidden");
            return;
        }
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String arg = q.getOrDefault("arg", ""), answer;
        switch (op) {
            case "lastCode": answer = lastCode(arg); break;
            case "markOrderPaid": answer = String.valueOf(markOrderPaid(arg)); break;
            case "reset": reset(); answer = "ok"; break;
            default: answer = null;
        }
        if (answer == null) sendText(ex, 404, "text/plain; charset=UTF-8", "none");
        else sendText(ex, 200, "text/plain; charset=UTF-8", answer);
    }

    private static boolean pay(Store s, String orderNo) {
        for (JSONObject o : s.orders) {
            if (!o.optString("order_no").equals(orderNo) || !"unpaid".equals(o.optString("state"))) continue;
            JSONObject u = s.userById(o.optString("uid"));
            if (u == null) return false;
            put(o, "state", "paid");
            int money = o.optInt("money"), type = o.optInt("type");
            if (type == 0) {
                Store.addPoints(u, money * s.cfg.optInt("points_per_yuan", 10), "充值" + money + "元");
            } else {
                int level = s.cfg.optJSONObject("vip_by_order_type").optInt(String.valueOf(type));
                if (u.optInt("is_vip") != 1) put(u, "is_vip", level);
            }
            return true;
        }
        return false;
    }

    // =================================================================== HTTP

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/financial/api/")) api(ex, path.substring("/financial/api/".length()));
            else if (path.equals("/financial/alipay/index.jsp")) paymentPage(ex);
            else if (path.startsWith("/financial/test/")) testHook(ex, path.substring("/financial/test/".length()));
            else resource(ex, path);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                sendText(ex, 500, "text/plain; charset=UTF-8", "server error");
            } catch (Throwable ignored) {
                // the response had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** A failure answered with a non-zero status (and, in object results, this code). */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;

        Fail(int status, int code) {
            super("status " + status, null, false, false);
            this.status = status;
            this.code = code;
        }
    }

    private static Fail fail(int status) {
        return new Fail(status, -99);
    }

    /** An uploaded file part. */
    private static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private static void api(HttpExchange ex, String name) throws IOException {
        String method = ex.getRequestMethod();
        if (!method.equals("POST") && !method.equals("GET")) {
            sendText(ex, 405, "text/plain; charset=UTF-8", "POST only");
            return;
        }
        Map<String, String> p = new HashMap<>();
        Map<String, Upload> uploads = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) multipart(body, type, p, uploads);
        else form(new String(body, StandardCharsets.ISO_8859_1), p);

        int status = 0;
        Object result;
        synchronized (LOCK) {
            try {
                result = dispatch(store, name, p, uploads);
            } catch (Fail f) {
                status = f.status;
                result = errorResult(name, f.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 5;
                result = errorResult(name, -99);
            }
        }
        if (result == null) sendText(ex, 404, "text/plain; charset=UTF-8", "no such endpoint: " + name);
        else sendText(ex, 200, "application/json; charset=UTF-8", obj("status", status, "result", result).toString());
    }

    /** The result of a failed call, with the shape its parser needs. */
    private static Object errorResult(String name, int code) {
        if (LISTS.contains(name)) return new JSONArray();
        if (name.equals("uploadImg.do")) return "";
        JSONObject r = obj("code", code);
        switch (name) {
            case "getScheduleList.do": put(r, "list", new JSONArray()); break;
            case "getTopicInfo.do": put(r, "img_list", new JSONArray()); break;
            case "getMemberScore.do": put(r, "score_log_list", new JSONArray()); put(r, "function_img_list", new JSONArray()); break;
            case "getExpenses.do": put(r, "content", ""); break;
            case "getResumeInfo.do":
                for (String k : new String[] {"year_birth", "work_life", "education", "expected_salary"}) put(r, k, new JSONArray());
                break;
            case "login.do":
            case "submitRegistration.do":
                return noUser(code);
            default:
        }
        return r;
    }

    // =================================================================== endpoints

    private static Object dispatch(Store s, String name, Map<String, String> p, Map<String, Upload> uploads) {
        JSONObject who = s.session(p.get("uid"), p.get("uuid"));      // null: a guest
        switch (name) {
            // ---------------------------------------------------------- A. account
            case "getVerificationCode.do": return sendCode(s, p);
            case "submitRegistration.do": return register(s, p);
            case "login.do": {
                JSONObject u = s.userByPhone(text(p, "pn"));
                if (u == null || !u.optString("password").equals(p.get("pwd"))) return noUser(-1);
                if (u.optString("uuid").isEmpty()) put(u, "uuid", UUID.randomUUID().toString());
                return user(u);
            }
            case "submitNewPassword.do": {
                String phone = text(p, "pn");
                JSONObject u = s.userByPhone(phone);
                if (u == null) return code(-1);
                int c = checkCode(s, phone, 0, text(p, "vcode"));
                if (c != 0) return code(c);
                if (text(p, "pwd").isEmpty()) throw fail(2);
                put(u, "password", text(p, "pwd"));
                s.smsCodes.remove(phone + "/0");
                return code(0);
            }
            case "getUserInfo.do": {
                JSONObject u = me(who);
                return obj("code", 0, "head_url", u.optString("head_url"), "username", u.optString("nickname"),
                        "position", u.optString("position"), "address", u.optString("address"), "email", u.optString("email"),
                        "qq", u.optString("qq"), "phone", u.optString("contact_phone"), "industry", u.optString("industry"),
                        "company", u.optString("company"), "is_vip", u.optInt("is_vip"),
                        "is_sign", Store.today().equals(u.optString("last_sign")) ? 1 : 0);
            }
            case "editUserHead.do": {
                JSONObject u = me(who);
                String img = need(p, "img");
                if (!img.startsWith("http://") && !img.startsWith("https://")) return code(-1);
                put(u, "head_url", img);
                return code(0);
            }
            case "editUsername.do": put(me(who), "nickname", need(p, "name")); return code(0);
            case "editPassword.do": {
                JSONObject u = me(who);
                if (!u.optString("password").equals(p.get("pwd"))) throw new Fail(4, -99);
                if (text(p, "npwd").isEmpty()) throw fail(2);
                put(u, "password", text(p, "npwd"));
                return code(0);
            }
            case "uploadImg.do": return upload(s, me(who), p, uploads);
            case "getVersion.do":
                me(who);
                return obj("code", 0, "version", s.cfg.optString("version"), "download_url", s.cfg.optString("download_url"));

            // ---------------------------------------------------------- B. home and news
            case "getBannerList.do": {
                JSONArray a = new JSONArray();
                for (JSONObject b : s.banners)
                    a.put(obj("article_id", b.optInt("article_id"), "banner_title", b.optString("banner_title"),
                            "banner_img", b.optString("banner_img"), "column_id", b.optString("column_id"),
                            "lesson_type", b.optString("lesson_type")));
                return a;
            }
            case "getColumnChild.do": {
                int cfid = num(p, "cfid"), type = num(p, "type");
                JSONArray a = new JSONArray();
                for (JSONObject c : s.columns)
                    if (c.optInt("type") == type && Store.hasInt(c, "parents", cfid))
                        a.put(obj("column_id", c.optInt("column_id"), "column_name", c.optString("column_name")));
                return a;
            }
            case "getNewsList.do": {
                int ccid = num(p, "ccid", 0);
                return page(s, filter(s.news, n -> ccid == 0 || n.optInt("column_id") == ccid), Store.newest("news_date", "news_id"),
                        p, s::newsRow);
            }
            case "getNewsInfo.do": {
                JSONObject n = s.newsItem(num(p, "nid"));
                if (n == null) throw fail(3);
                return obj("code", 0, "news_title", n.optString("news_title"), "news_content", n.optString("news_content"),
                        "news_date", n.optString("news_date"),
                        "collection_total", String.valueOf(s.collectionTotal(0, n.optInt("news_id"))),
                        "is_collection", Store.collected(who, 0, n.optInt("news_id")) ? "1" : "0");
            }
            case "searchNews.do":
                return page(s, search(s.news, p, "news_title", "news_brief"), Store.newest("news_date", "news_id"), p, s::newsRow);
            case "collectNews.do": {
                JSONObject u = me(who);
                int nid = num(p, "nid");
                return collect(u, 0, nid, s.newsItem(nid) != null);
            }

            // ---------------------------------------------------------- C. courses, classroom, lessons
            case "getOnlineLessonList.do": {
                JSONArray a = new JSONArray();
                for (JSONObject l : s.lessons) if (l.optString("kind").equals("online")) a.put(s.lessonRow(l));
                return a;
            }
            case "getOfflineLessonList.do": {
                int iid = num(p, "iid", 0);
                return page(s, filter(s.lessons, l -> l.optString("kind").equals("offline") && (iid == 0 || l.optInt("industry") == iid)),
                        Store.BY_ID_DESC, p, s::lessonRow);
            }
            case "getScheduleList.do": return schedule(s);
            case "getPortableLessonList.do": {
                int iid = num(p, "iid", 0), tid = num(p, "tid", 0);
                return page(s, filter(s.lessons, l -> l.optString("kind").equals("portable")
                                && (iid == 0 || l.optInt("industry") == iid) && (tid == 0 || l.optInt("category") == tid)),
                        Store.BY_ID_DESC, p, s::lessonRow);
            }
            case "getLessonInfo.do": return lessonInfo(s, who, num(p, "lid"));
            case "searchLesson.do": {
                int type = num(p, "type");
                List<String> kinds = type == 1 ? List.of("online", "offline") : type == 2 ? List.of("portable") : List.of();
                return page(s, filter(search(s.lessons, p, "lesson_name", "lesson_intro"), l -> kinds.contains(l.optString("kind"))),
                        Store.BY_ID_DESC, p, s::lessonRow);
            }
            case "submitLessonRegister.do": {
                JSONObject u = me(who);
                int lid = num(p, "lid"), crid = num(p, "crid"), sex = num(p, "sex", 0);
                JSONObject l = s.lesson(lid);
                if (l == null || Store.find(list(l, "sessions"), "classroom_id", crid) == null) return code(-1);
                for (JSONObject r : list(u, "registrations")) if (r.optInt("crid") == crid) return code(1);
                arr(u, "registrations").put(obj("lid", lid, "crid", crid, "date", Store.nowMinute(), "name", text(p, "name"),
                        "sex", sex, "phone", text(p, "phone"), "comp", text(p, "comp"), "indu", text(p, "indu"),
                        "pos", text(p, "pos"), "qq", text(p, "qq"), "email", text(p, "email")));
                return code(0);
            }
            case "playVideo.do": return playVideo(s, me(who), num(p, "lid"));

            // ---------------------------------------------------------- D. data centre
            case "getFileList.do": {
                int iid = num(p, "iid", 0);
                return page(s, filter(s.files, f -> iid == 0 || f.optInt("industry") == iid), Store.newest("file_date", "file_id"),
                        p, f -> s.fileRow(f, who));
            }
            case "getFileInfo.do": {
                JSONObject f = s.file(num(p, "fid"));
                if (f == null) throw fail(3);
                return obj("code", 0, "file_title", f.optString("file_title"), "file_date", f.optString("file_date"),
                        "file_industry", s.industryName(f.optInt("industry")), "file_content", f.optString("file_content"),
                        "file_type", f.optString("file_type"), "file_url", Store.fileUrl(f),
                        "is_download", who != null && Store.hasInt(who, "grants", f.optInt("file_id")) ? 1 : 0,
                        "is_vip", f.optInt("is_vip"), "download_total", String.valueOf(f.optInt("download_total")),
                        "file_size", Store.document(f).length, "score", f.optInt("score"));
            }
            case "searchFile.do":
                return page(s, search(s.files, p, "file_title", "file_brief"), Store.newest("file_date", "file_id"), p,
                        f -> s.fileRow(f, who));
            case "downloadFile.do": return downloadFile(s, me(who), num(p, "fid"));

            // ---------------------------------------------------------- E. recruitment
            case "getJobList.do": {
                int ccid = num(p, "ccid", 0), tm = num(p, "tm", 0);
                if (tm < 0 || tm > 4) throw fail(2);
                LocalDate today = LocalDate.now();
                return page(s, filter(s.jobs, j -> {
                    if (ccid != 0 && j.optInt("industry") != ccid) return false;
                    long age = ChronoUnit.DAYS.between(LocalDate.parse(Store.day(j.optString("publish_date"))), today);
                    return tm == 0 || (tm == 1 && age == 0) || (tm == 2 && age < 3) || (tm == 3 && age < 7) || (tm == 4 && age >= 7);
                }), Store.newest("publish_date", "job_id"), p, j -> s.jobRow(j, who));
            }
            case "getJobInfo.do": {
                JSONObject j = s.job(num(p, "jid"));
                if (j == null) throw fail(3);
                return obj("code", 0, "company_name", j.optString("company_name"), "job_name", j.optString("job_name"),
                        "company_address", j.optString("company_address"), "publish_date", j.optString("publish_date"),
                        "job_salary", j.optString("job_salary"), "job_requirement", j.optString("job_requirement"),
                        "job_intro1", j.optString("job_intro1"), "job_intro2", j.optString("job_intro2"),
                        "job_industry", s.industryName(j.optInt("industry")));
            }
            case "applyJob.do": {
                JSONObject u = me(who);
                int jid = num(p, "jid");
                if (s.job(jid) == null) throw fail(3);
                if (u.optJSONObject("resume") == null) return code(-1);
                for (JSONObject a : list(u, "applications")) if (a.optInt("jid") == jid) return code(1);
                arr(u, "applications").put(obj("jid", jid, "date", Store.nowMinute()));
                return code(0);
            }
            case "searchJob.do":
                return page(s, search(s.jobs, p, "job_name", "company_name", "job_intro"), Store.newest("publish_date", "job_id"), p,
                        j -> s.jobRow(j, who));

            // ---------------------------------------------------------- F. forum
            case "getTopicList.do": {
                me(who);
                int iid = num(p, "iid", 0);
                return page(s, filter(s.topics, t -> iid == 0 || t.optInt("industry") == iid), Store.newest("topic_date", "topic_id"),
                        p, s::topicRow);
            }
            case "getTopicInfo.do": return topicInfo(s, me(who), num(p, "tid"));
            case "addTopic.do": return addTopic(s, me(who), p);
            case "getReplyList.do": {
                me(who);
                int tid = num(p, "tid");
                if (s.topic(tid) == null) throw fail(3);
                return page(s, filter(s.replies, r -> r.optInt("topic_id") == tid),
                        java.util.Comparator.comparingInt((JSONObject r) -> r.optInt("floor")), p, r -> replyRow(s, r));
            }
            case "addReply.do": {
                JSONObject u = me(who);
                int tid = num(p, "tid"), rid = num(p, "rid", 0);
                String ct = text(p, "ct");
                JSONObject quoted = rid > 0 ? s.reply(rid) : null;
                if (s.topic(tid) == null || (rid > 0 && (quoted == null || quoted.optInt("topic_id") != tid))
                        || ct.isEmpty() || ct.length() > 3000) return code(-1);
                int floor = 0;
                for (JSONObject r : s.replies) if (r.optInt("topic_id") == tid) floor = Math.max(floor, r.optInt("floor"));
                s.replies.add(obj("reply_id", Store.nextId(s.replies, "reply_id"), "topic_id", tid, "uid", u.optString("uid"),
                        "rid", Math.max(rid, 0), "reply_date", Store.nowMinute(), "reply_content", ct, "floor", floor + 1));
                return code(0);
            }
            case "searchTopic.do":
                me(who);
                return page(s, search(s.topics, p, "topic_title", "topic_content"), Store.newest("topic_date", "topic_id"), p, s::topicRow);
            case "collectTopic.do": {
                JSONObject u = me(who);
                int tid = num(p, "tid");
                return collect(u, 1, tid, s.topic(tid) != null);
            }

            // ---------------------------------------------------------- G. personal centre
            case "getUserCollectionList.do": {
                JSONObject u = me(who);
                int type = num(p, "type");
                return page(s, collections(s, u, c -> c.optInt("type") == type, null), null, p, Function.identity());
            }
            case "cancelCollect.do": {
                JSONObject u = me(who);
                int type = num(p, "type"), oid = num(p, "oid");
                if (Store.removeWhere(u, "collections", c -> c.optInt("type") == type && c.optInt("oid") == oid) == 0) throw fail(3);
                return code(0);
            }
            case "searchCollection.do": {
                JSONObject u = me(who);
                if (p.get("key") == null) return new JSONArray();
                return page(s, collections(s, u, c -> true, p.get("key")), null, p, Function.identity());
            }
            case "getUserLessonList.do": {
                JSONObject u = me(who);
                int iid = num(p, "iid", 0), type = num(p, "type");
                if (type != 0 && type != 1) throw fail(2);
                return page(s, filter(myLessons(s, u), l -> (iid == 0 || l.optInt("industry") == iid)
                        && (type == 1) != lessonOngoing(s, u, l)), null, p, Store::myLessonRow);
            }
            case "searchUserLesson.do":
                return page(s, search(myLessons(s, me(who)), p, "lesson_name", "lesson_intro"), null, p, Store::myLessonRow);
            case "getUserTopicList.do": {
                JSONObject u = me(who);
                int type = num(p, "type"), iid = num(p, "iid", 0);
                return page(s, filter(myTopics(s, u, type == 0, type == 1), t -> iid == 0 || t.optInt("industry") == iid),
                        Store.newest("topic_date", "topic_id"), p, s::topicRow);
            }
            case "searchUserTopic.do":
                return page(s, search(myTopics(s, me(who), true, true), p, "topic_title", "topic_content"),
                        Store.newest("topic_date", "topic_id"), p, s::topicRow);
            case "deleteUserTopic.do": {
                JSONObject u = me(who);
                int tid = num(p, "tid");
                JSONObject t = s.topic(tid);
                if (t == null || !t.optString("uid").equals(u.optString("uid"))) return code(-1);
                s.topics.remove(t);
                s.replies.removeIf(r -> r.optInt("topic_id") == tid);
                for (JSONObject x : s.users) Store.removeWhere(x, "collections", c -> c.optInt("type") == 1 && c.optInt("oid") == tid);
                return code(0);
            }
            case "getUserReceivedReplyList.do": return receivedReplies(s, me(who), p);
            case "getUserJobList.do": {
                JSONObject u = me(who);
                List<JSONObject> jobs = new ArrayList<>();
                for (JSONObject a : Store.sorted(list(u, "applications"), Store.newest("date", "jid")))
                    if (s.job(a.optInt("jid")) != null) jobs.add(s.job(a.optInt("jid")));
                return page(s, jobs, null, p, j -> s.jobRow(j, u));
            }
            case "deleteUserJob.do": {
                JSONObject u = me(who);
                int jid = num(p, "jid");
                if (Store.removeWhere(u, "applications", a -> a.optInt("jid") == jid) == 0) throw new Fail(3, -1);
                return code(0);
            }
            case "getUserResumeInfo.do": {
                JSONObject r = me(who).optJSONObject("resume");
                if (r == null) r = new JSONObject();
                JSONObject out = obj("code", 0);
                for (String k : new String[] {"position", "title", "photo", "name", "email", "phone", "year_birth",
                        "personal_profile", "work_experience"}) put(out, k, r.optString(k));
                for (String k : new String[] {"sex", "work_life", "education", "expected_salary", "expected_city"})
                    put(out, k, r.optInt(k));
                return out;
            }
            case "getResumeInfo.do": {
                me(who);
                JSONObject out = obj("code", 0);
                for (String k : new String[] {"year_birth", "work_life", "education", "expected_salary"}) {
                    JSONArray a = new JSONArray(), src = s.resumeOptions.optJSONArray(k);
                    for (int i = 0; src != null && i < src.length(); i++) a.put(obj("text", src.optString(i)));
                    put(out, k, a);
                }
                return out;
            }
            case "saveResume.do": return saveResume(s, me(who), p);
            case "getUserDownloadList.do": {
                JSONObject u = me(who);
                int iid = num(p, "iid", 0);
                return page(s, filter(myDownloads(s, u), f -> iid == 0 || f.optInt("industry") == iid), null, p, Store::downloadRow);
            }
            case "deleteUserDownload.do": {
                JSONObject u = me(who);
                int fid = num(p, "fid");
                if (Store.removeWhere(u, "downloads", d -> d.optInt("fid") == fid) == 0) throw fail(3);
                return code(0);             // the paid grant stays: a later download is free
            }
            case "searchUserDownload.do":
                return page(s, search(myDownloads(s, me(who)), p, "file_title", "file_brief"), null, p, Store::downloadRow);
            case "getMemberScore.do": {
                JSONObject u = me(who);
                JSONArray logs = new JSONArray();
                for (Object row : scoreLog(u, 1, s.pageSize())) logs.put(row);
                JSONArray functions = new JSONArray();
                for (JSONObject f : list(s.cfg, "function_imgs"))
                    functions.put(obj("function_id", f.optInt("function_id"), "function_img", f.optString("function_img")));
                return obj("code", 0, "user_score", String.valueOf(u.optInt("points")), "is_vip", u.optInt("is_vip"),
                        "member_level", s.cfg.optJSONObject("member_levels").optString(String.valueOf(u.optInt("is_vip"))),
                        "member_intro", s.cfg.optString("member_intro"), "score_log_list", logs, "function_img_list", functions);
            }
            case "getCityList.do": {
                me(who);
                JSONArray a = new JSONArray();
                for (int i = 0; i < s.cities.length(); i++) a.put(obj("city_name", s.cities.optString(i)));
                return a;
            }
            case "sign.do": {
                JSONObject u = me(who);
                if (Store.today().equals(u.optString("last_sign"))) return code(-2);
                put(u, "last_sign", Store.today());
                Store.addPoints(u, s.cfg.optInt("sign_points", 5), "每日签到");
                return code(0);
            }
            case "editUserinfo.do": {
                JSONObject u = me(who);
                String[][] fields = {{"name", "nickname"}, {"phone", "contact_phone"}, {"addr", "address"}, {"indu", "industry"},
                        {"pos", "position"}, {"qq", "qq"}, {"email", "email"}, {"company", "company"}};
                for (String[] f : fields) if (p.get(f[0]) != null) put(u, f[1], p.get(f[0]));
                return code(0);
            }
            case "getUserScoreLogList.do": {
                JSONArray a = new JSONArray();
                for (Object row : scoreLog(me(who), num(p, "pn", 1), s.pageSize())) a.put(row);
                return a;
            }
            case "toRecharge.do": {
                JSONObject u = me(who);
                int money = num(p, "money"), type = num(p, "type");
                if (money <= 0 || (type != 0 && !s.cfg.optJSONObject("vip_by_order_type").has(String.valueOf(type)))) return code(-1);
                String no = "R" + java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                        + String.format("%04d", ORDER_SEQ.incrementAndGet() % 10000);
                s.orders.add(obj("order_no", no, "uid", u.optString("uid"), "money", money, "type", type, "state", "unpaid",
                        "time", Store.nowSecond()));
                return obj("code", 0, "order_no", no);
            }
            case "getExpenses.do": {
                String content = s.cfg.optJSONObject("expenses").optString(need(p, "key"), null);
                if (content == null) throw fail(3);
                return obj("code", 0, "content", content);
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ account

    /*
     * The SMS gateway is an outside service. This stand-in generates a random code, stores it with its time,
     * and "delivers" it by printing "SMS to <phone>: <code>" to System.out; tests read it with lastCode(phone).
     */
    private static Object sendCode(Store s, Map<String, String> p) {
        String phone = need(p, "pn");
        int at = num(p, "at");
        if (!phone.matches("\\d{11}") || (at != 0 && at != 1)) throw fail(2);
        boolean registered = s.userByPhone(phone) != null;
        if (at == 1 ? registered : !registered) return code(-1);
        String dayKey = phone + "/" + Store.today();
        int sent = s.smsCounts.getOrDefault(dayKey, 0), limit = s.cfg.optInt("sms_daily_limit", 3);
        if (limit > 0 && sent >= limit) return code(-2);
        s.smsCounts.put(dayKey, sent + 1);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.smsCodes.put(phone + "/" + at, obj("code", code, "time", System.currentTimeMillis()));
        s.lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code(0);
    }

    /** 0 when vcode is the valid code sent to phone for purpose at, -1 when wrong or none, -2 when expired. */
    private static int checkCode(Store s, String phone, int at, String vcode) {
        JSONObject c = s.smsCodes.get(phone + "/" + at);
        if (c == null || !c.optString("code").equals(vcode.trim())) return -1;
        long age = System.currentTimeMillis() - c.optLong("time");
        return age > s.cfg.optInt("sms_valid_minutes", 10) * 60_000L ? -2 : 0;
    }

    private static Object register(Store s, Map<String, String> p) {
        String phone = need(p, "pn"), pwd = text(p, "pwd");
        int c = checkCode(s, phone, 1, text(p, "vcode"));
        if (c != 0) return noUser(c);
        if (s.userByPhone(phone) != null) return noUser(-3);
        if (pwd.isEmpty() || !pwd.equals(text(p, "pwd1"))) return noUser(-4);
        s.smsCodes.remove(phone + "/1");
        return user(s.newUser(phone, pwd));
    }

    private static JSONObject user(JSONObject u) {
        return obj("code", 0, "uid", u.optString("uid"), "uuid", u.optString("uuid"), "nickname", u.optString("nickname"),
                "head_url", u.optString("head_url"), "is_vip", u.optInt("is_vip"));
    }

    /** A failed login/registration: the app stores the User of result whatever the code, so send empty values. */
    private static JSONObject noUser(int code) {
        return obj("code", code, "uid", "", "uuid", "", "nickname", "", "head_url", "", "is_vip", 0);
    }

    private static Object upload(Store s, JSONObject u, Map<String, String> p, Map<String, Upload> uploads) {
        int type = num(p, "type");
        Upload img = uploads.get("img");
        if (type < 0 || type > 2 || img == null || img.bytes.length == 0) throw fail(2);
        String ext = img.filename.contains(".") ? img.filename.substring(img.filename.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp").contains(ext)) ext = sniff(img.bytes);
        String path = "/financial/upload/" + type + "/" + u.optString("uid") + "-" + UUID.randomUUID().toString().substring(0, 8) + "." + ext;
        s.uploads.put(path, img.bytes);
        int width = imageWidth(img.bytes);
        s.uploadWidths.put(Store.BASE + path, width > 0 ? width : 300);
        return Store.BASE + path;
    }

    // ------------------------------------------------------------------ lessons, files

    private static Object schedule(Store s) {
        JSONObject sc = s.schedule;
        LocalDate start = LocalDate.parse(Store.day(sc.optString("start")));
        int weeks = Math.max(1, sc.optInt("weeks", 1));
        List<JSONArray> perWeek = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (int w = 0; w < weeks; w++) {
            perWeek.add(new JSONArray());
            list.put(obj("week_number", "第" + chineseNumber(w + 1) + "周", "schedule_list", perWeek.get(w)));
        }
        String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (JSONObject e : Store.sorted(list(sc, "entries"), java.util.Comparator.comparing((JSONObject e) -> e.optString("date")))) {
            LocalDate d = LocalDate.parse(Store.day(e.optString("date")));
            long w = Math.floorDiv(ChronoUnit.DAYS.between(start, d), 7);
            JSONObject l = s.lesson(e.optInt("lesson_id"));
            if (w < 0 || w >= weeks || l == null) continue;
            perWeek.get((int) w).put(obj("lesson_id", l.optInt("lesson_id"), "lesson_name", l.optString("lesson_name"),
                    "schedule_day", days[d.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()],
                    "schedule_date", d.format(Store.DAY), "lesson_speaker", e.optString("lesson_speaker", l.optString("lesson_speaker"))));
        }
        long current = Math.floorDiv(ChronoUnit.DAYS.between(start, LocalDate.now()), 7) + 1;
        return obj("code", 0, "name", sc.optString("name"), "week_curr", (int) Math.max(1, Math.min(weeks, current)), "list", list);
    }

    private static String chineseNumber(int n) {
        String[] d = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (n <= 10) return d[n];
        if (n < 20) return "十" + d[n - 10];
        if (n < 100) return d[n / 10] + "十" + d[n % 10];
        return String.valueOf(n);
    }

    private static boolean canPlayFree(JSONObject l, JSONObject u) {
        return l.optInt("score") == 0 && (l.optInt("is_vip") != 1 || Store.isVip(u));
    }

    private static Object lessonInfo(Store s, JSONObject who, int lid) {
        JSONObject l = s.lesson(lid);
        if (l == null) throw fail(3);
        JSONObject r = obj("code", 0);
        for (String k : new String[] {"img_url", "lesson_name", "cover_url", "lesson_video", "lesson_speaker", "speaker_intro",
                "lesson_time", "lesson_address", "lesson_cost", "lesson_intent", "lesson_benefit", "lesson_outline"})
            put(r, k, l.optString(k));
        put(r, "score", l.optInt("score"));
        put(r, "is_play", who != null && (Store.hasInt(who, "purchases", lid) || canPlayFree(l, who)) ? 1 : 0);
        if (l.has("episodes")) {                    // optional key: present means "show the episode grid"
            JSONArray a = new JSONArray();
            for (JSONObject e : list(l, "episodes")) a.put(obj("lesson_id", e.optInt("lesson_id"), "lesson_set", e.optString("lesson_set")));
            put(r, "lesson_list", a);
        }
        if (l.has("sessions")) {                    // optional key: the sessions of an offline lesson
            JSONArray a = new JSONArray();
            for (JSONObject c : list(l, "sessions")) {
                boolean registered = false;
                if (who != null) for (JSONObject g : list(who, "registrations")) registered |= g.optInt("crid") == c.optInt("classroom_id");
                a.put(obj("classroom_id", c.optInt("classroom_id"), "classroom_name", c.optString("classroom_name"),
                        "classroom_date", c.optString("classroom_date"), "classroom_address", c.optString("classroom_address"),
                        "is_register", registered ? 1 : 0));
            }
            put(r, "classroom_list", a);
        }
        return r;
    }

    /** playVideo.do (backend-api.md 4.2): -1 unknown, -2 no video, -4 VIP only, -3 not enough points; charges once. */
    private static Object playVideo(Store s, JSONObject u, int lid) {
        JSONObject l = s.lesson(lid);
        if (l == null) return code(-1);
        if (l.optString("lesson_video").isEmpty()) return code(-2);
        if (l.optInt("is_vip") == 1 && !Store.isVip(u)) return code(-4);
        if (Store.hasInt(u, "purchases", lid)) return code(0);
        int score = l.optInt("score");
        if (score > 0 && u.optInt("points") < score) return code(-3);
        if (score > 0) Store.addPoints(u, -score, "观看课程《" + l.optString("lesson_name") + "》");
        arr(u, "purchases").put(lid);
        return code(0);
    }

    /** downloadFile.do (backend-api.md 4.1): -1 unknown, -4 VIP only, -3 not enough points; charges once. */
    private static Object downloadFile(Store s, JSONObject u, int fid) {
        JSONObject f = s.file(fid);
        if (f == null) return code(-1);
        if (f.optInt("is_vip") == 1 && !Store.isVip(u)) return code(-4);
        if (!Store.hasInt(u, "grants", fid)) {
            int score = f.optInt("score");
            if (score > 0 && u.optInt("points") < score) return code(-3);
            if (score > 0) Store.addPoints(u, -score, "下载资料《" + f.optString("file_title") + "》");
            arr(u, "grants").put(fid);
            put(f, "download_total", f.optInt("download_total") + 1);
        }
        Store.removeWhere(u, "downloads", d -> d.optInt("fid") == fid);
        arr(u, "downloads").put(obj("fid", fid, "date", Store.nowMinute()));
        return code(0);
    }

    // ------------------------------------------------------------------ forum

    private static Object topicInfo(Store s, JSONObject who, int tid) {
        JSONObject t = s.topic(tid);
        if (t == null) throw fail(3);
        JSONObject author = s.userById(t.optString("uid"));
        JSONArray imgs = new JSONArray();
        for (JSONObject i : list(t, "imgs")) imgs.put(obj("img_url", i.optString("img_url"), "img_width", Math.max(1, i.optInt("img_width", 300))));
        return obj("code", 0, "topic_title", t.optString("topic_title"), "user_id", t.optString("uid"),
                "user_name", author == null ? "" : author.optString("nickname"), "head_url", author == null ? "" : author.optString("head_url"),
                "topic_content", t.optString("topic_content"), "topic_date", t.optString("topic_date"),
                "collection_total", String.valueOf(s.collectionTotal(1, tid)), "reply_total", String.valueOf(s.replyTotal(tid)),
                "is_collection", Store.collected(who, 1, tid) ? 1 : 0, "img_list", imgs);
    }

    private static Object addTopic(Store s, JSONObject u, Map<String, String> p) {
        int iid = num(p, "iid");
        String title = text(p, "title"), content = text(p, "content");
        if (iid <= 0 || !s.isChild(4, 1, iid) || title.trim().isEmpty() || content.trim().isEmpty() || content.length() > 3000) return code(-1);
        JSONArray imgs = new JSONArray();
        for (String url : text(p, "imgs").split(",")) {
            if (url.trim().isEmpty()) continue;
            imgs.put(obj("img_url", url.trim(), "img_width", s.uploadWidths.getOrDefault(url.trim(), 300)));
        }
        int id = Store.nextId(s.topics, "topic_id");
        s.topics.add(obj("topic_id", id, "industry", iid, "uid", u.optString("uid"), "topic_date", Store.nowMinute(),
                "topic_title", title, "topic_content", content, "imgs", imgs));
        return obj("code", 0, "topic_id", id);
    }

    private static JSONObject replyRow(Store s, JSONObject r) {
        JSONObject by = s.userById(r.optString("uid"));
        JSONObject q = r.optInt("rid") > 0 ? s.reply(r.optInt("rid")) : null;
        String qName = "";
        if (q != null) {
            JSONObject qBy = s.userById(q.optString("uid"));
            qName = qBy == null || qBy.optString("nickname").isEmpty() ? "无昵称" : qBy.optString("nickname");
        }
        return obj("reply_id", r.optInt("reply_id"), "user_name", by == null ? "" : by.optString("nickname"),
                "head_url", by == null ? "" : by.optString("head_url"), "reply_date", r.optString("reply_date"),
                "reply_number", String.valueOf(r.optInt("floor")), "reply_content", r.optString("reply_content"),
                "reply_user_name", qName, "reply_reply_number", q == null ? "" : String.valueOf(q.optInt("floor")),
                "reply_reply_date", q == null ? "" : q.optString("reply_date"),
                "reply_reply_content", q == null ? "" : q.optString("reply_content"));
    }

    private static Object collect(JSONObject u, int type, int oid, boolean exists) {
        if (!exists) return code(-1);
        if (Store.collected(u, type, oid)) return code(1);
        arr(u, "collections").put(obj("type", type, "oid", oid, "date", Store.nowMinute()));
        return code(0);
    }

    // ------------------------------------------------------------------ personal centre

    /** The user's collections as getUserCollectionList.do rows, newest first; key (when not null) filters on title and brief. */
    private static List<JSONObject> collections(Store s, JSONObject u, Predicate<JSONObject> which, String key) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.sorted(list(u, "collections"), Store.newest("date", "oid"))) {
            if (!which.test(c)) continue;
            JSONObject row;
            if (c.optInt("type") == 0) {
                JSONObject n = s.newsItem(c.optInt("oid"));
                if (n == null) continue;
                row = obj("collection_id", n.optInt("news_id"), "collection_title", n.optString("news_title"),
                        "collection_brief", n.optString("news_brief"), "collection_img", n.optString("news_img"));
            } else {
                JSONObject t = s.topic(c.optInt("oid"));
                if (t == null) continue;
                List<JSONObject> imgs = list(t, "imgs");
                row = obj("collection_id", t.optInt("topic_id"), "collection_title", t.optString("topic_title"),
                        "collection_brief", Store.shorten(t.optString("topic_content"), 100),
                        "collection_img", imgs.isEmpty() ? "" : imgs.get(0).optString("img_url"));
            }
            put(row, "collection_date", Store.day(c.optString("date")));
            if (key == null || matches(key, row, "collection_title", "collection_brief")) rows.add(row);
        }
        return rows;
    }

    /** Distinct lessons the user registered for, most recent registration first. */
    private static List<JSONObject> myLessons(Store s, JSONObject u) {
        Map<Integer, JSONObject> m = new LinkedHashMap<>();
        for (JSONObject r : Store.sorted(list(u, "registrations"), Store.newest("date", "crid"))) {
            JSONObject l = s.lesson(r.optInt("lid"));
            if (l != null) m.putIfAbsent(l.optInt("lesson_id"), l);
        }
        return new ArrayList<>(m.values());
    }

    /** Ongoing when one of the user's sessions of the lesson is today or later. */
    private static boolean lessonOngoing(Store s, JSONObject u, JSONObject l) {
        for (JSONObject r : list(u, "registrations")) {
            if (r.optInt("lid") != l.optInt("lesson_id")) continue;
            JSONObject c = Store.find(list(l, "sessions"), "classroom_id", r.optInt("crid"));
            if (c != null && Store.day(c.optString("classroom_date")).compareTo(Store.today()) >= 0) return true;
        }
        return false;
    }

    private static List<JSONObject> myTopics(Store s, JSONObject u, boolean posted, boolean replied) {
        String me = u.optString("uid");
        return filter(s.topics, t -> (posted && t.optString("uid").equals(me))
                || (replied && !filter(s.replies, r -> r.optInt("topic_id") == t.optInt("topic_id") && r.optString("uid").equals(me)).isEmpty()));
    }

    private static List<JSONObject> myDownloads(Store s, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : Store.sorted(list(u, "downloads"), Store.newest("date", "fid")))
            if (s.file(d.optInt("fid")) != null) l.add(s.file(d.optInt("fid")));
        return l;
    }

    /** Replies by others to the user's topics (rid 0) or to the user's replies. */
    private static Object receivedReplies(Store s, JSONObject u, Map<String, String> p) {
        String me = u.optString("uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Store.sorted(s.replies, Store.newest("reply_date", "reply_id"))) {
            if (r.optString("uid").equals(me)) continue;
            JSONObject t = s.topic(r.optInt("topic_id"));
            JSONObject q = r.optInt("rid") > 0 ? s.reply(r.optInt("rid")) : null;
            if (t == null) continue;
            boolean toMe = q == null ? t.optString("uid").equals(me) : q.optString("uid").equals(me);
            if (!toMe) continue;
            JSONObject by = s.userById(r.optString("uid"));
            rows.add(obj("user_name", by == null ? "" : by.optString("nickname"), "head_url", by == null ? "" : by.optString("head_url"),
                    "user_content", r.optString("reply_content"), "reply_time", r.optString("reply_date"),
                    "reply_content", q == null ? t.optString("topic_content") : q.optString("reply_content"),
                    "topic_title", t.optString("topic_title"), "topic_id", t.optInt("topic_id"), "reply_id", r.optInt("reply_id")));
        }
        return page(s, rows, null, p, Function.identity());
    }

    private static Object saveResume(Store s, JSONObject u, Map<String, String> p) {
        JSONObject old = u.optJSONObject("resume");
        JSONObject r = obj();
        for (String k : new String[] {"position", "title", "name", "email", "phone", "personal_profile", "work_experience"}) {
            if (text(p, k).trim().isEmpty()) return code(-1);
            put(r, k, text(p, k));
        }
        put(r, "year_birth", text(p, "year_birth"));
        put(r, "photo", p.get("photo") != null ? p.get("photo") : old == null ? "" : old.optString("photo"));   // absent: keep
        put(r, "sex", num(p, "sex", 0) == 0 ? 0 : 1);
        String[] lists = {"work_life", "education", "expected_salary"};
        for (String k : lists) {
            int v = num(p, k, 0);
            JSONArray options = s.resumeOptions.optJSONArray(k);
            if (v < 0 || options == null || v >= options.length()) return code(-1);
            put(r, k, v);
        }
        int city = num(p, "expected_city", 0);
        if (city < 0 || city >= s.cities.length()) return code(-1);
        put(r, "expected_city", city);
        put(r, "expected_district", num(p, "expected_district", 0));
        put(u, "resume", r);
        return code(0);
    }

    private static List<JSONObject> scoreLog(JSONObject u, int pn, int size) {
        List<JSONObject> entries = list(u, "score_log");
        java.util.Collections.reverse(entries);            // among equal times, the later entry first (the sort is stable)
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : Store.sorted(entries, java.util.Comparator.comparing((JSONObject e) -> e.optString("time")).reversed()))
            rows.add(obj("log_content", e.optString("content"), "log_time", e.optString("time")));
        return slice(rows, pn, size);
    }

    // ------------------------------------------------------------------ request helpers

    private static JSONObject me(JSONObject who) {
        if (who == null) throw fail(1);
        return who;
    }

    private static JSONObject code(int code) {
        return obj("code", code);
    }

    /** A parameter as sent, or "" when absent. */
    private static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) throw fail(2);
        return v;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw fail(2);
        }
    }

    private static int num(Map<String, String> p, String key, int absent) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? absent : num(p, key);
    }

    private static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (keep.test(o)) out.add(o);
        return out;
    }

    /** Records whose fields contain the "key" parameter (case-insensitive); none when no key was sent. */
    private static List<JSONObject> search(List<JSONObject> l, Map<String, String> p, String... fields) {
        String key = p.get("key");
        if (key == null) return new ArrayList<>();
        return filter(l, o -> matches(key, o, fields));
    }

    private static boolean matches(String key, JSONObject o, String... fields) {
        String k = key.trim().toLowerCase();
        for (String f : fields) if (o.optString(f).toLowerCase().contains(k)) return true;
        return false;
    }

    private static <T> List<T> slice(List<T> l, int pn, int size) {
        int from = (Math.max(pn, 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    /** Page pn (1-based, page_size rows) of records, sorted when order is given, as rows. */
    private static JSONArray page(Store s, List<JSONObject> records, java.util.Comparator<JSONObject> order, Map<String, String> p,
            Function<JSONObject, JSONObject> row) {
        List<JSONObject> l = order == null ? records : Store.sorted(records, order);
        JSONArray a = new JSONArray();
        for (JSONObject o : slice(l, num(p, "pn", 1), s.pageSize())) a.put(row.apply(o));
        return a;
    }

    /** Decodes application/x-www-form-urlencoded text (UTF-8, '+' = space) into p. */
    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(percentDecode(k), percentDecode(v));
        }
    }

    /** %XX and '+' decoding to UTF-8; other characters stand for their own byte (the text was read as ISO-8859-1). */
    private static String percentDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                int cp = s.codePointAt(i);
                byte[] u = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body: text parts go to p, file parts to files. */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, Upload> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String fieldName = null;
            while (name.find()) {
                if (name.start() == 0 || headers.charAt(name.start() - 1) != 'e') {   // "name=", not "filename="
                    fieldName = name.group(1);
                    break;
                }
            }
            if (fieldName != null) {
                if (file.find()) files.put(fieldName, new Upload(file.group(1), content));
                else p.put(fieldName, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // =================================================================== static resources

    private static final byte[] PLACEHOLDER_PNG = png(160, 120, 0xDD);
    private static final byte[] VIDEO = video();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)(,.*)?");

    private static void resource(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            sendText(ex, 405, "text/plain; charset=UTF-8", "GET or HEAD only");
            return;
        }
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("/financial/static/img/")) {
            // Any path under static/img, whatever its name or extension, is answered with the same
            // 160 by 120 grey PNG built once at class load, unlike a real image server, which
            // returns the picture stored under that path.
            body = PLACEHOLDER_PNG;
            type = "image/png";
        } else if (path.startsWith("/financial/static/video/")) {
            // Any path under static/video is answered with these same 4099 bytes whatever lesson
            // it names, so every lesson's video URL yields identical content.
            body = VIDEO;
            type = "video/mp4";
        } else if (path.startsWith("/financial/static/app/")) {
            synchronized (LOCK) {
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载</title></head><body><p>最新版本 "
                        + html(store.cfg.optString("version")) + "（开发用替身页面，没有安装包）</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html; charset=UTF-8";
        } else if (path.startsWith("/financial/files/")) {
            Matcher m = Pattern.compile("/financial/files/(\\d+)\\.([a-z]+)").matcher(path);
            if (m.matches()) {
                synchronized (LOCK) {
                    JSONObject f = store.file(Integer.parseInt(m.group(1)));
                    if (f != null && f.optString("file_type").toLowerCase().equals(m.group(2))) body = Store.document(f);
                }
                type = m.group(2).equals("pdf") ? "application/pdf" : "application/octet-stream";
            }
        } else if (path.startsWith("/financial/upload/")) {
            synchronized (LOCK) {
                body = store.uploads.get(path);
            }
            type = contentType(path);
        }
        if (body == null) sendText(ex, 404, "text/plain; charset=UTF-8", "not found");
        else sendRange(ex, type, body);
    }

    /** 200 with the whole body, or 206 with the first range asked for (Range: bytes=a-b, a-, -n), or 416. */
    private static void sendRange(HttpExchange ex, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, body, 0, body.length);
            return;
        }
        long from, to = body.length - 1L;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, body.length - parseLong(m.group(2)));
        } else {
            from = parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, parseLong(m.group(2)));
        }
        if (from > to || from >= body.length) {
            h.set("Content-Range", "bytes */" + body.length);
            send(ex, 416, new byte[0], 0, 0);
            return;
        }
        h.set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(ex, 206, body, (int) from, (int) (to - from + 1));
    }

    private static long parseLong(String digits) {
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".bmp")) return "image/bmp";
        return "image/jpeg";
    }

    private static String sniff(byte[] b) {
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        return "jpg";
    }

    /** Pixel width of a PNG, GIF or JPEG, 0 when unknown. */
    private static int imageWidth(byte[] b) {
        if (b.length > 24 && "png".equals(sniff(b)))
            return ((b[16] & 0xff) << 24) | ((b[17] & 0xff) << 16) | ((b[18] & 0xff) << 8) | (b[19] & 0xff);
        if (b.length > 10 && "gif".equals(sniff(b))) return (b[6] & 0xff) | ((b[7] & 0xff) << 8);
        if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xFF) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xff;
                if (marker == 0xFF) {
                    i++;
                    continue;
                }
                if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD8)) {
                    i += 2;
                    continue;
                }
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
                    return ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                i += 2 + (((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff));
            }
        }
        return 0;
    }

    /** A plain grey PNG (8-bit greyscale), written by hand. */
    private static byte[] png(int w, int h, int grey) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[w + 1];                       // filter byte 0, then the pixels
                Arrays.fill(row, 1, row.length, (byte) grey);
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[] {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                    (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 0, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        long c = crc.getValue();
        out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.write(t);
        out.write(data);
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** Small stand-in video bytes: an MP4 "ftyp" box followed by padding (not a playable film). */
    private static byte[] video() {
        byte[] b = new byte[4099];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, b, 0, ftyp.length);
        int free = b.length - ftyp.length;
        byte[] head = {(byte) (free >>> 24), (byte) (free >>> 16), (byte) (free >>> 8), (byte) free, 'f', 'r', 'e', 'e'};
        System.arraycopy(head, 0, b, ftyp.length, head.length);
        return b;
    }

    // =================================================================== payment page (H1)

    /** Stand-in for the outside payment service: shows the order and never takes money or marks it paid. */
    private static void paymentPage(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String no = q.getOrDefault("tradeNo", "");
        String money = "", state = "未支付";
        synchronized (LOCK) {
            for (JSONObject o : store.orders) {
                if (!o.optString("order_no").equals(no)) continue;
                money = o.optInt("money") + " 元";
                if ("paid".equals(o.optString("state"))) state = "已支付";
            }
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + "<h3>订单支付</h3><p>订单号：" + html(no) + "</p>"
                + (money.isEmpty() ? "" : "<p>金额：" + money + "</p>")
                + "<p>状态：" + state + "</p>"
                + "<p>这是开发用的替身页面，代替外部支付服务：它不收款，也不会把订单标记为已支付。</p></body></html>";
        sendText(ex, 200, "text/html; charset=UTF-8", page);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // =================================================================== sending

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);      // UTF-8, no byte-order mark
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, status, b, 0, b.length);
    }

    /** Sends with an exact Content-Length (never chunked, never gzip); HEAD gets the headers only. */
    private static void send(HttpExchange ex, int status, byte[] b, int off, int len) throws IOException {
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        if (len > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b, off, len);
            }
        }
    }
}
