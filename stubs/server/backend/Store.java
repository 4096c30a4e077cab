/*
 * Loads a JSON seed file once, rewrites relative "today" date texts into dates for the current
 * day, and then serves every list and record from memory, so changes made while running are lost
 * on restart. The constructor numbers the replies of each topic that lack a floor field, in
 * reply_id order. Static helpers wrap org.json calls and turn a checked JSONException into
 * IllegalArgumentException. The row methods copy only the fields the app's parsers read, and add
 * per-user flags such as is_download and apply when a user is given.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the stand-in backend (see BackendServer). It is seeded from stubs/data.json and afterwards
 * kept and changed in memory only. Not thread-safe: BackendServer serialises every access through one lock.
 *
 * Records are the org.json objects of the data file; per-user state (collections, purchases, grants,
 * downloads, registrations, applications, résumé, points log) lives in arrays inside each user object.
 */
final class Store {
    /** Scheme, host and port of every URL this server hands out (a name of the app, never 127.0.0.1). */
    static final String BASE = "http://server.example:8080";

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?( \\d\\d:\\d\\d(:\\d\\d)?)?");

    final JSONObject cfg, schedule, resumeOptions;
    final JSONArray cities;
    final List<JSONObject> users, columns, banners, news, lessons, files, jobs, topics, replies;
    final List<JSONObject> orders = new ArrayList<>();
    /** Uploaded pictures by URL path, and their pixel widths. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> uploadWidths = new HashMap<>();
    /** SMS codes by phone + "/" + purpose ({code, time}); the last code per phone; sends per phone + "/" + day. */
    final Map<String, JSONObject> smsCodes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Integer> smsCounts = new HashMap<>();

    private Store(JSONObject d) {
        cfg = d.optJSONObject("config");
        schedule = d.optJSONObject("schedule");
        resumeOptions = d.optJSONObject("resume_options");
        cities = d.optJSONArray("cities");
        users = list(d, "users");
        columns = list(d, "columns");
        banners = list(d, "banners");
        news = list(d, "news");
        lessons = list(d, "lessons");
        files = list(d, "files");
        jobs = list(d, "jobs");
        topics = list(d, "topics");
        replies = list(d, "replies");
        for (JSONObject t : topics) {          // floor numbers of the seeded replies, in id order
            int floor = 0;
            for (JSONObject r : sorted(replies, Comparator.comparingInt(r -> r.optInt("reply_id"))))
                if (r.optInt("topic_id") == t.optInt("topic_id") && !r.has("floor")) put(r, "floor", ++floor);
        }
    }

    /** Reads the seed file: -Dbackend.data=<file>, else stubs/data.json in the working directory or above. */
    static Store load() throws IOException {
        Path file = null;
        String p = System.getProperty("backend.data");
        if (p != null) file = Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); file == null && d != null; d = d.getParent())
            if (Files.isRegularFile(d.resolve("stubs/data.json"))) file = d.resolve("stubs/data.json");
        if (file == null) throw new IOException("stubs/data.json not found (or set -Dbackend.data=<file>)");
        try {
            JSONObject d = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            return new Store((JSONObject) resolveDates(d));
        } catch (JSONException e) {
            throw new IOException("bad seed file " + file + ": " + e.getMessage(), e);
        }
    }

    /** Turns "today", "today-3", "today+10 09:30" ... into dates relative to the loading day. */
    private static Object resolveDates(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
            for (String k : keys) o.put(k, resolveDates(o.get(k)));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolveDates(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = RELATIVE.matcher((String) v);
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
                return day.format(DAY) + (m.group(2) == null ? "" : m.group(2));
            }
        }
        return v;
    }

    // ------------------------------------------------------------------ small JSON helpers

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    /** The array under key, created empty when absent. */
    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) put(o, key, a = new JSONArray());
        return a;
    }

    static boolean hasInt(JSONObject o, String key, int v) {
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i, Integer.MIN_VALUE) == v) return true;
        return false;
    }

    /** Removes the objects of array key that match; returns how many went. */
    static int removeWhere(JSONObject o, String key, Predicate<JSONObject> match) {
        JSONArray a = arr(o, key), kept = new JSONArray();
        int removed = 0;
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            if (e != null && match.test(e)) removed++; else kept.put(a.opt(i));
        }
        put(o, key, kept);
        return removed;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An object from key, value, key, value ... */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> List<T> sorted(List<T> l, Comparator<? super T> c) {
        List<T> copy = new ArrayList<>(l);
        copy.sort(c);
        return copy;
    }

    /** Newest first: by the date text (descending), then by id (descending). */
    static Comparator<JSONObject> newest(String dateKey, String idKey) {
        return Comparator.comparing((JSONObject o) -> o.optString(dateKey)).thenComparingInt(o -> o.optInt(idKey)).reversed();
    }

    /** Lessons have no date: newest first means the highest id first. */
    static final Comparator<JSONObject> BY_ID_DESC = Comparator.comparingInt((JSONObject o) -> o.optInt("lesson_id")).reversed();

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String nowMinute() {
        return LocalDateTime.now().format(MINUTE);
    }

    static String nowSecond() {
        return LocalDateTime.now().format(SECOND);
    }

    /** The date part (yyyy-MM-dd) of a stored date text. */
    static String day(String dateText) {
        return dateText.length() >= 10 ? dateText.substring(0, 10) : dateText;
    }

    static String shorten(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max) + "…";
    }

    static int nextId(List<JSONObject> l, String key) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    static JSONObject find(List<JSONObject> l, String key, int id) {
        for (JSONObject o : l) if (o.optInt(key, Integer.MIN_VALUE) == id) return o;
        return null;
    }

    // ------------------------------------------------------------------ look-ups

    int pageSize() {
        return Math.max(1, cfg.optInt("page_size", 10));
    }

    /** The user of a session: both uid and uuid given, non-empty and matching. */
    JSONObject session(String uid, String uuid) {
        if (uid == null || uuid == null || uid.isEmpty() || uuid.isEmpty()) return null;
        for (JSONObject u : users) if (u.optString("uid").equals(uid) && u.optString("uuid").equals(uuid)) return u;
        return null;
    }

    JSONObject userById(String uid) {
        for (JSONObject u : users) if (u.optString("uid").equals(uid)) return u;
        return null;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users) if (u.optString("phone").equals(phone)) return u;
        return null;
    }

    JSONObject newUser(String phone, String password) {
        JSONObject u = obj("uid", String.valueOf(nextUid()), "phone", phone, "password", password,
                "uuid", java.util.UUID.randomUUID().toString(), "nickname", "", "head_url", "", "is_vip", 0, "points", 0,
                "last_sign", "", "position", "", "address", "", "email", "", "qq", "", "contact_phone", phone,
                "industry", "", "company", "");
        users.add(u);
        return u;
    }

    private int nextUid() {
        int max = 0;
        for (JSONObject u : users) {
            try {
                max = Math.max(max, Integer.parseInt(u.optString("uid")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids are fine; they just do not take part in numbering
            }
        }
        return max + 1;
    }

    JSONObject lesson(int id) { return find(lessons, "lesson_id", id); }
    JSONObject file(int id) { return find(files, "file_id", id); }
    JSONObject job(int id) { return find(jobs, "job_id", id); }
    JSONObject topic(int id) { return find(topics, "topic_id", id); }
    JSONObject reply(int id) { return find(replies, "reply_id", id); }
    JSONObject newsItem(int id) { return find(news, "news_id", id); }

    /** Name of an industry column (type 1), "" when unknown. */
    String industryName(int id) {
        for (JSONObject c : columns) if (c.optInt("type") == 1 && c.optInt("column_id") == id) return c.optString("column_name");
        return "";
    }

    /** Whether column id is a child of parent with the given type. */
    boolean isChild(int parent, int type, int id) {
        for (JSONObject c : columns)
            if (c.optInt("type") == type && c.optInt("column_id") == id && hasInt(c, "parents", parent)) return true;
        return false;
    }

    static boolean isVip(JSONObject u) {
        return u != null && u.optInt("is_vip") == 1;
    }

    static boolean collected(JSONObject u, int type, int oid) {
        if (u == null) return false;
        for (JSONObject c : list(u, "collections")) if (c.optInt("type") == type && c.optInt("oid") == oid) return true;
        return false;
    }

    int collectionTotal(int type, int oid) {
        int n = 0;
        for (JSONObject u : users) if (collected(u, type, oid)) n++;
        return n;
    }

    int replyTotal(int tid) {
        int n = 0;
        for (JSONObject r : replies) if (r.optInt("topic_id") == tid) n++;
        return n;
    }

    /** Adds a points-log entry for a change of the balance. */
    static void log(JSONObject u, String text, int delta) {
        arr(u, "score_log").put(obj("content", text + " " + (delta > 0 ? "+" : "") + delta + "积分", "time", nowSecond()));
    }

    static void addPoints(JSONObject u, int delta, String text) {
        put(u, "points", u.optInt("points") + delta);
        log(u, text, delta);
    }

    // ------------------------------------------------------------------ rows as the app's parsers read them

    JSONObject lessonRow(JSONObject l) {
        return obj("lesson_id", l.optInt("lesson_id"), "lesson_name", l.optString("lesson_name"),
                "lesson_intro", l.optString("lesson_intro"), "cover_url", l.optString("cover_url"),
                "lesson_duration", l.optString("lesson_duration"), "is_vip", l.optInt("is_vip"),
                "is_subject", l.optInt("is_subject"), "lesson_tag", l.optString("lesson_tag"),
                "lesson_type", l.optInt("lesson_type"));
    }

    JSONObject newsRow(JSONObject n) {
        JSONObject r = obj("news_id", n.optInt("news_id"), "news_title", n.optString("news_title"),
                "news_brief", n.optString("news_brief"), "news_date", n.optString("news_date"),
                "collection_total", String.valueOf(collectionTotal(0, n.optInt("news_id"))));
        if (!n.optString("news_img").isEmpty()) put(r, "news_img", n.optString("news_img"));   // optional key
        return r;
    }

    JSONObject fileRow(JSONObject f, JSONObject u) {
        return obj("file_id", f.optInt("file_id"), "file_title", f.optString("file_title"),
                "file_brief", f.optString("file_brief"), "file_type", f.optString("file_type"),
                "is_vip", f.optInt("is_vip"), "is_download", u != null && hasInt(u, "grants", f.optInt("file_id")) ? 1 : 0);
    }

    JSONObject jobRow(JSONObject j, JSONObject u) {
        boolean applied = false;
        if (u != null) for (JSONObject a : list(u, "applications")) applied |= a.optInt("jid") == j.optInt("job_id");
        return obj("job_id", j.optInt("job_id"), "job_name", j.optString("job_name"),
                "company_name", j.optString("company_name"), "job_education", j.optString("job_education"),
                "work_life", j.optString("work_life"), "publish_date", j.optString("publish_date"),
                "job_salary", j.optString("job_salary"), "job_intro", j.optString("job_intro"), "apply", applied ? 1 : 0);
    }

    JSONObject topicRow(JSONObject t) {
        int tid = t.optInt("topic_id");
        JSONArray imgs = t.optJSONArray("imgs");
        return obj("topic_id", tid, "topic_title", t.optString("topic_title"),
                "topic_content", shorten(t.optString("topic_content"), 100), "has_img", imgs != null && imgs.length() > 0 ? 1 : 0,
                "topic_date", t.optString("topic_date"), "collection_total", String.valueOf(collectionTotal(1, tid)),
                "reply_total", String.valueOf(replyTotal(tid)));
    }

    static JSONObject myLessonRow(JSONObject l) {
        return obj("lesson_id", l.optInt("lesson_id"), "lesson_name", l.optString("lesson_name"),
                "lesson_intro", l.optString("lesson_intro"), "img_url", l.optString("img_url"));
    }

    static JSONObject downloadRow(JSONObject f) {
        return obj("file_id", f.optInt("file_id"), "file_title", f.optString("file_title"),
                "file_brief", f.optString("file_brief"), "file_type", f.optString("file_type"));
    }

    // ------------------------------------------------------------------ documents

    static String fileUrl(JSONObject f) {
        return BASE + "/financial/files/" + f.optInt("file_id") + "." + f.optString("file_type").toLowerCase();
    }

    /**
     * The bytes served for a document: generated from its record, always the same for the same record,
     * a few KB long and never a multiple of 4 bytes (so the app's four-part download sees a remainder).
     */
    static byte[] document(JSONObject f) {
        int id = f.optInt("file_id");
        String title = f.optString("file_title"), brief = f.optString("file_brief");
        boolean pdf = "PDF".equalsIgnoreCase(f.optString("file_type"));
        StringBuilder sb = new StringBuilder();
        if (pdf) sb.append("%PDF-1.4\n");
        sb.append("Stand-in document generated by the development backend\n")
                .append("file_id: ").append(id).append("\ntitle: ").append(title).append("\nbrief: ").append(brief).append('\n');
        int target = 2048 + (id * 523) % 3072;
        for (int line = 1; sb.length() < target; line++)
            sb.append("line ").append(line).append(": ").append(title).append(" - ").append(brief).append('\n');
        if (pdf) sb.append("%%EOF\n");
        byte[] b = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (b.length % 4 == 0) {
            b = Arrays.copyOf(b, b.length + 1);
            b[b.length - 1] = '\n';
        }
        return b;
    }
}
