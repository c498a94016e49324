/*
 * Stand-in for the app's own backend (manga API v1/v2, notification, wallet, pay and ads hosts),
 * which cannot be reached here. A small in-process HTTP server on 127.0.0.1 with real state in
 * memory, seeded from stubs/stubserver/seed.json. It checks the gsn signature the way
 * RequestSigner computes it, tokens, credentials and coin balances; recharges never succeed.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class StubServer {

    /** Secret that RequestSigner wraps the signed text in. */
    private static final String SECRET = "YOUR_SIGN_SECRET";

    /** Reads a field the app sends through its Crypto.encrypt (DES, Base64) with the key string its caller passes. */
    static String decrypt(String value, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(40003, "unreadable field");
        }
    }

    interface Route {
        Object run(Call c);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, JSONArray> db = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10000);
    /** Uploaded pictures by the path they are served at. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private volatile HttpServer http;
    private String base;

    public StubServer() {
        this("stubs/stubserver/seed.json");
    }

    public StubServer(String seedPath) {
        try {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8));
            for (String table : seed.keySet()) {
                db.put(table, seed.getJSONArray(table));
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed not found: " + seedPath, e);
        }
        routes();
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, ending with a slash. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    /** Not synchronized: stop waits for the request in hand, which may be waiting for this lock. */
    public void stop() {
        HttpServer running = http;
        http = null;
        if (running != null) {
            running.stop(0);
        }
    }

    public String baseUrl() {
        return base;
    }

    /** The code of the newest captcha image (tests only: a user reads it off the image). */
    public synchronized String lastCaptcha() {
        JSONArray codes = t("codes");
        return codes.isEmpty() ? null : codes.getJSONObject(codes.size() - 1).getString("code");
    }

    /** Sets a user's coin balance (tests only; recharges through the app never succeed). */
    public synchronized void setCoins(int userId, int coins) {
        JSONObject u = find("users", "userId", userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        u.put("coins", coins);
    }

    /** Sets a user's paid and bonus coins (tests only); the bonus is listed as a gift received. */
    public synchronized void setCoins(int userId, int coins, int giftCoins) {
        setCoins(userId, coins);
        find("users", "userId", userId).put("giftCoins", giftCoins);
        add("giftCoins", o("id", "B" + nextId.incrementAndGet(), "userId", userId, "bizInfo", "Bonus coins", "orignalAmount", String.valueOf(giftCoins),
                "availableAmount", String.valueOf(giftCoins), "brief", "", "getTime", now(), "getTimestamp", System.currentTimeMillis(), "status", 0));
    }

    /** Adds a row to a table (tests only: e.g. more manga than one page holds, to page through). */
    public synchronized void addRow(String table, Map<String, Object> row) {
        add(table, new JSONObject(row));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("page/")) {
                // the in-app web pages: a title and the JS bridge's config read
                out = ("<html><head><title>" + path.split("/")[1] + "</title></head><body><script>var config = window.mz ? mz.getConfig() : '';"
                        + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else if (path.startsWith("img/")) {
                out = uploads.get(path) != null ? uploads.get(path) : png(path);
                type = "image/png";
            } else {
                out = JSON.toJSONString(api(ex, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            out = JSON.toJSONString(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("X-Yq-Date", df.format(new Date()));
        ex.getResponseHeaders().add("X-Yq-TimeZone", "0");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject api(HttpExchange ex, String path) throws IOException {
        Route route = null;
        for (String key = path; route == null && !key.isEmpty(); key = key.contains("/") ? key.substring(key.indexOf('/') + 1) : "") {
            route = routes.get(key);
        }
        if (route == null) {
            return error(404, "no such api: " + path);
        }
        // a raw GET param string keeps "+" as it is; an encoded one turns spaces into "+"
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), false);
        byte[] raw = read(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // an upload with files is signed without its body (MHRCallbackListener.onAsyncLastParams)
        boolean multipart = type.startsWith("multipart/");
        // a form body is signed as the JSON of its params (RequestParams.getJsonBytes)
        String signedBody = multipart ? "" : !body.trim().startsWith("{") && body.contains("=") ? formAsJson(body) : body;
        if (!signed(query, ex.getRequestMethod(), signedBody)) {
            query = parse(ex.getRequestURI().getRawQuery(), true);
            if (!signed(query, ex.getRequestMethod(), signedBody)) {
                return error(40002, "bad signature");
            }
        }
        Call c = new Call();
        c.p.putAll(query);
        if (multipart) {
            // the parts read a char a byte (ISO-8859-1), so that a file keeps its bytes
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + type.replaceAll(".*boundary=", ""))) {
                Matcher m = FIELD.matcher(part);
                Matcher file = FILE.matcher(part);
                if (m.find()) {
                    c.p.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else if (file.find()) {
                    c.p.put(file.group(1), file.group(2).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        } else if (body.trim().startsWith("{")) {
            c.p.putAll(JSON.parseObject(body));
        } else if (body.contains("=")) {
            c.p.putAll(parse(body, true));
        }
        c.token = ex.getRequestHeaders().getFirst("Authorization");
        c.agent = ex.getRequestHeaders().getFirst("x-mk-mkci");
        try {
            synchronized (this) {
                Object r = route.run(c);
                return o("response", r == null ? new JSONObject() : r);
            }
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        }
    }

    /** A multipart form field that is not a file. */
    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]+)\"(?!; filename)[^\r\n]*\r\n\r\n(.*)\r\n$", Pattern.DOTALL);
    /** A multipart file: its field name and its bytes (after its Content-Type line). */
    private static final Pattern FILE = Pattern.compile("name=\"([^\"]+)\"; filename[^\r\n]*\r\n[^\r\n]*\r\n\r\n(.*)\r\n$", Pattern.DOTALL);

    private static JSONObject error(int code, String message) {
        return o("errorResponse", o("code", code, "subCode", "", "message", message));
    }

    /**
     * gsn = md5(SECRET + METHOD + sorted key+encoded value pairs + SECRET), with a POST body as
     * the param "body". Either all query params are signed, or only the common gateway ones.
     */
    private static boolean signed(Map<String, String> query, String method, String body) {
        String gsn = query.get("gsn");
        if (gsn == null) {
            return false;
        }
        Map<String, String> all = new TreeMap<>(query);
        all.remove("gsn");
        Map<String, String> gateway = new TreeMap<>();
        for (String k : all.keySet()) {
            if (k.matches("g(sm|ft|ts|ak|at|ui|ut|aui)|uk")) {
                gateway.put(k, all.get(k));
            }
        }
        boolean post = !"GET".equals(method);
        for (Map<String, String> m : Arrays.asList(all, gateway)) {
            if (post) {
                m.put("body", body);
            }
            StringBuilder sb = new StringBuilder(SECRET).append(post ? "POST" : "GET");
            for (Map.Entry<String, String> e : m.entrySet()) {
                sb.append(e.getKey()).append(enc(e.getValue()));
            }
            if (md5(sb.append(SECRET).toString()).equals(gsn)) {
                return true;
            }
        }
        return false;
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String raw, boolean plusIsSpace) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            String plus = plusIsSpace ? "+" : "%2B";
            m.put(URLDecoder.decode(k.replace("+", plus), "UTF-8"), URLDecoder.decode(v.replace("+", plus), "UTF-8"));
        }
        return m;
    }

    /** The form's params, in their order, as one JSON object; values that hold JSON stay as they are. */
    private static String formAsJson(String body) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            sb.append(sb.length() == 0 ? "{" : ",").append(JSON.toJSONString(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8")))
                    .append(':').append(v.startsWith("[") || v.startsWith("{") ? v : JSON.toJSONString(v));
        }
        return sb.append('}').toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** A plain placeholder image whose colour and size follow from its path. */
    private static byte[] png(String path) throws IOException {
        boolean page = path.startsWith("img/page/");
        BufferedImage img = new BufferedImage(page ? 360 : 120, page ? 520 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ------------------------------------------------------------------ store

    class Call {
        final Map<String, Object> p = new HashMap<>();
        String token;
        /** The app's user-agent JSON (MyApplication.getUserAgentJson). */
        String agent;

        /** The version of the calling app ("av" of its user agent). */
        String appVersion() {
            return agent("av");
        }

        /** A field of the caller's user agent, e.g. its country "cy" and language "le". */
        String agent(String key) {
            return agent == null ? "" : String.valueOf(JSON.parseObject(agent).getString(key));
        }

        String s(String k) {
            Object v = p.get(k);
            return v == null ? "" : String.valueOf(v);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user that the Authorization token belongs to. */
        JSONObject me() {
            JSONObject u = token == null || token.trim().isEmpty() ? null : find("users", "token", token.trim());
            if (u == null) {
                throw new Fail(40010, "invalid token");
            }
            return u;
        }

        /** A signed-in (not anonymous) user. */
        JSONObject account() {
            JSONObject u = me();
            if (u.getIntValue("userType") == 0) {
                throw new Fail(40001, "please sign in");
            }
            return u;
        }

        /** A page of the rows after the "start" cursor (the last timestamp shown), newest first. */
        List<JSONObject> before(List<JSONObject> all, String timeKey) {
            long cursor = s("start").matches("\\d+") ? Long.parseLong(s("start")) : Long.MAX_VALUE;
            List<JSONObject> l = new ArrayList<>(all);
            l.removeIf(r -> r.getLongValue(timeKey) >= cursor);
            return l.subList(0, Math.min(l.size(), Math.max(1, i("limit", 20))));
        }

        /** A page of the rows after the one whose id is the "start" cursor (0: the first page; an id not there: none). */
        List<JSONObject> after(List<JSONObject> all, String idKey, int limit) {
            int from = 0;
            if (i("start", 0) > 0) {
                from = all.size();
                for (int k = 0; k < all.size(); k++) {
                    if (all.get(k).getIntValue(idKey) == i("start", 0)) {
                        from = k + 1;
                    }
                }
            }
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, i("limit", limit)))));
        }

        <T> List<T> page(List<T> all, String startKey, String limitKey, int limit) {
            int start = Math.max(0, i(startKey, 0));
            int end = Math.min(all.size(), start + Math.max(1, i(limitKey, limit)));
            return start >= end ? new ArrayList<T>() : new ArrayList<>(all.subList(start, end));
        }
    }

    private JSONArray t(String table) {
        return db.computeIfAbsent(table, k -> new JSONArray());
    }

    private List<JSONObject> rows(String table, Predicate<JSONObject> keep) {
        List<JSONObject> l = new ArrayList<>();
        for (Object r : t(table)) {
            if (keep.test((JSONObject) r)) {
                l.add((JSONObject) r);
            }
        }
        return l;
    }

    private JSONObject find(String table, String key, Object value) {
        List<JSONObject> l = rows(table, r -> value != null && String.valueOf(value).equals(r.getString(key)));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject add(String table, JSONObject row) {
        t(table).add(row);
        return row;
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    /** Whether version a is older than version b, part by part ("1.0" < "1.0.1" < "1.2"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0)
                    - (i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONArray ids(Object v) {
        String s = String.valueOf(v).trim();
        return s.startsWith("[") ? JSON.parseArray(s) : JSON.parseArray("[" + s + "]");
    }

    private JSONObject manga(int id) {
        JSONObject m = find("mangas", "mangaId", id);
        if (m == null) {
            throw new Fail(40004, "no such manga");
        }
        return m;
    }

    private JSONObject chapter(int sectionId) {
        for (JSONObject m : rows("mangas", r -> true)) {
            for (Object ch : m.getJSONArray("chapters")) {
                if (((JSONObject) ch).getIntValue("sectionId") == sectionId) {
                    return ((JSONObject) ch).fluentPut("mangaId", m.getIntValue("mangaId"));
                }
            }
        }
        throw new Fail(40004, "no such chapter");
    }

    /** 1 for a manga whose newest chapter came out in the last 7 days: the manga is newest, and so is that chapter. */
    private static int newest(JSONObject m) {
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        return m.getString("mangaNewestTime").compareTo(weekAgo) >= 0 ? 1 : 0;
    }

    /** A manga as the list beans read it. */
    private JSONObject card(JSONObject m) {
        JSONObject c = new JSONObject(true);
        c.putAll(m);
        c.remove("chapters");
        JSONArray chs = m.getJSONArray("chapters");
        JSONObject last = chs.getJSONObject(chs.size() - 1);
        JSONObject hidden = find("hidden", "mangaId", m.get("mangaId"));
        String cover = base + "img/cover/" + m.get("mangaId") + ".png";
        for (String k : Arrays.asList("mangaCoverimageUrl", "mangaPicimageUrl", "mangaCoverImageUrl", "mangaPicUrl", "imageUrl")) {
            c.put(k, cover);
        }
        c.fluentPut("mangaContent", m.get("mangaIntro")).fluentPut("mangaHots", m.get("mangaHot"))
                .fluentPut("mangaNewsectionId", last.get("sectionId")).fluentPut("mangaNewsectionName", last.get("sectionName"))
                .fluentPut("mangaNewsectionTitle", last.get("sectionTitle")).fluentPut("mangaNewestContent", last.get("sectionName"))
                .fluentPut("mangaLastUpdatetime", m.get("mangaNewestTime")).fluentPut("mangaIsSerialize", 1 - m.getIntValue("mangaIsOver"))
                .fluentPut("mangaIsNewest", newest(m)).fluentPut("sectionIsNewest", newest(m))
                .fluentPut("mangaSectionType", hidden == null ? 0 : 2).fluentPut("mangaHideReason", hidden == null ? "" : hidden.get("hideReason"))
                .fluentPut("mangaDescription", m.get("mangaIntro")).fluentPut("mangaNameHtml", m.get("mangaName"));
        return c;
    }

    private List<JSONObject> cards(List<?> mangaIds) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : mangaIds) {
            l.add(card(manga(Integer.parseInt(String.valueOf(id)))));
        }
        return l;
    }

    private List<JSONObject> allCards(Comparator<JSONObject> order) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : rows("mangas", r -> true)) {
            l.add(card(m));
        }
        l.sort(order);
        return l;
    }

    private boolean owns(JSONObject u, JSONObject ch) {
        return ch.getIntValue("coin") == 0 || u != null && !rows("purchases",
                r -> r.getIntValue("userId") == u.getIntValue("userId") && r.getIntValue("sectionId") == ch.getIntValue("sectionId")).isEmpty();
    }

    private JSONObject optionalUser(Call c) {
        return c.token == null ? null : find("users", "token", c.token.trim());
    }

    /** The chapter list (newest first, as the app reverses it for its ascending order) and purchase fields shared by getDetail and getSections. */
    private JSONObject sections(JSONObject m, JSONObject u) {
        JSONArray list = new JSONArray();
        JSONObject payed = new JSONObject();
        int sort = 0;
        for (Object o : m.getJSONArray("chapters")) {
            JSONObject ch = (JSONObject) o;
            int paid = ch.getIntValue("coin") > 0 ? 1 : 0;
            list.add(0, o("sectionId", ch.get("sectionId"), "sectionName", ch.get("sectionName"), "sectionTitle", ch.get("sectionTitle"), "sectionShortName", ch.get("sectionName"),
                    "sectionSort", ++sort, "sectionIsNewest", sort == m.getJSONArray("chapters").size() ? newest(m) : 0, "sectionType", 0, "isMustPay", paid, "authority", paid, "mangaIsVip", 0,
                    "imageUrl", base + "img/cover/" + m.get("mangaId") + ".png", "releaseTime", m.get("mangaNewestTime")));
            if (paid == 1 && owns(u, ch)) {
                payed.put(ch.getString("sectionId"), 1);
            }
        }
        JSONObject s = card(m);
        s.fluentPut("mangaWords", list).fluentPut("mangaRolls", new JSONArray()).fluentPut("mangaEpisode", new JSONArray())
                .fluentPut("payedList", payed).fluentPut("authority", 0).fluentPut("hasPayed", payed.isEmpty() ? 0 : 1)
                // 1 for a manga with paid chapters (its detail then asks for its promotion)
                .fluentPut("isMustPay", list.stream().anyMatch(ch -> ((JSONObject) ch).getIntValue("isMustPay") == 1) ? 1 : 0)
                .fluentPut("mangaDetailVersion", "1").fluentPut("showListType", 0);
        return s;
    }

    private JSONObject readChapter(JSONObject ch, JSONObject u) {
        JSONObject m = manga(ch.getIntValue("mangaId"));
        JSONArray chs = m.getJSONArray("chapters");
        int at = chs.indexOf(ch);
        JSONArray pages = new JSONArray();
        boolean readable = owns(u, ch);
        for (int p = 1; readable && p <= ch.getIntValue("pages"); p++) {
            pages.add(m.get("mangaId") + "/" + ch.get("sectionId") + "/" + p + ".png");
        }
        return o("mangaId", m.get("mangaId"), "mangaName", m.get("mangaName"), "mangaSectionId", ch.get("sectionId"),
                "mangaSectionName", ch.get("sectionName"), "mangaSectionTitle", ch.get("sectionTitle"),
                "previousId", at > 0 ? chs.getJSONObject(at - 1).get("sectionId") : -1,
                "nextId", at < chs.size() - 1 ? chs.getJSONObject(at + 1).get("sectionId") : -2,
                "hostList", new JSONArray(Collections.singletonList(base + "img/page/")), "query", "", "hostKey", "",
                "mangaSectionImages", readable ? pages : null, "isMustPay", ch.getIntValue("coin") > 0 ? 1 : 0,
                "authority", ch.getIntValue("coin") > 0 ? 1 : 0, "hasPayed", readable ? 1 : 0, "payStatus", readable ? 1 : 0,
                "sectionType", 0, "readWay", 0, "version", "1");
    }

    private JSONObject token(JSONObject u) {
        String parameter = UUID.randomUUID().toString();
        u.put("token", "Bearer " + parameter);
        return o("scheme", "Bearer", "parameter", parameter);
    }

    private JSONObject balance(JSONObject u) {
        int coupons = 0;
        for (JSONObject cp : coupons(u, 0)) {
            coupons += cp.getIntValue("readingCouponCount");
        }
        return o("mangaCoinBalance", u.getIntValue("coins"), "giftCoinBalance", u.getIntValue("giftCoins"), "coupons", coupons);
    }

    /** The coins a user can spend: paid and bonus ones. */
    private static int allCoins(JSONObject u) {
        return u.getIntValue("coins") + u.getIntValue("giftCoins");
    }

    /** Valid coupons of a user: state 0 usable, 1 used up, 2 expired. */
    private List<JSONObject> coupons(JSONObject u, int state) {
        String today = now();
        return rows("coupons", r -> r.getIntValue("userId") == u.getIntValue("userId")
                && (state == 2 ? r.getString("expireTime").compareTo(today) < 0
                : r.getString("expireTime").compareTo(today) >= 0 && (state == 0) == (r.getIntValue("readingCouponCount") > 0)));
    }

    private JSONObject comment(JSONObject cm, JSONObject u) {
        JSONObject c = new JSONObject(true);
        c.putAll(cm);
        c.remove("praise");
        JSONArray praise = cm.getJSONArray("praise");
        c.fluentPut("commentHots", praise.size()).fluentPut("isPraise", u != null && praise.contains(u.getIntValue("userId")) ? 1 : 0)
                .fluentPut("replyCount", rows("comments", r -> r.getIntValue("topicId") == cm.getIntValue("commentId")).size())
                // a reply or a commented comment is part of a conversation, which "View all replies" opens
                .fluentPut("isShowDialog", cm.getIntValue("topicId") != 0 || c.getIntValue("replyCount") > 0 ? 1 : 0)
                .fluentPut("userHeadimageUrl", avatar(cm.get("userId"))).fluentPut("commentArea", "");
        if (cm.getIntValue("chapterId") != 0) {   // a chapter's comment links to that chapter's comments
            c.fluentPut("sectionId", cm.get("chapterId")).fluentPut("sectionTopicName", chapter(cm.getIntValue("chapterId")).get("sectionName"));
        }
        return c;
    }

    private List<JSONObject> comments(Predicate<JSONObject> keep, JSONObject u, Comparator<JSONObject> order) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject cm : rows("comments", keep)) {
            l.add(comment(cm, u));
        }
        l.sort(order);
        return l;
    }

    private static final Comparator<JSONObject> NEWEST = (a, b) -> b.getIntValue("commentId") - a.getIntValue("commentId");
    private static final Comparator<JSONObject> HOTTEST = (a, b) -> b.getIntValue("commentHots") - a.getIntValue("commentHots");

    private JSONObject newComment(Call c, JSONObject u, int mangaId, int chapterId, int topicId) {
        String text = c.s("commentContent").trim();
        if (text.isEmpty()) {
            throw new Fail(40003, "empty comment");
        }
        JSONObject to = topicId == 0 ? null : find("comments", "commentId", c.i("commentId", topicId));
        JSONObject cm = add("comments", o("commentId", nextId.incrementAndGet(), "mangaId", mangaId, "chapterId", chapterId, "topicId", topicId,
                "userId", u.get("userId"), "userName", u.get("nickname"), "commentContent", text, "commentTime", now(), "praise", new JSONArray(),
                "toUserId", to == null ? 0 : to.get("userId"), "toUserName", to == null ? "" : to.get("userName"),
                "toCommentContent", to == null ? "" : to.get("commentContent")));
        if (to != null && to.getIntValue("userId") != u.getIntValue("userId")) {
            add("messages", o("id", nextId.incrementAndGet(), "kind", "comment", "toUserId", to.get("userId"), "commentId", to.get("commentId"),
                    "replycommentId", cm.get("commentId"), "userId", u.get("userId"), "userName", u.get("nickname"),
                    "commentContent", to.get("commentContent"), "replycommentContent", text, "replycommentTime", now(), "read", 0));
        }
        return cm;
    }

    private JSONObject sendResult(JSONObject u, JSONObject cm) {
        List<JSONObject> l = comments(r -> r.getIntValue("mangaId") == cm.getIntValue("mangaId"), u, NEWEST);
        return o("userId", u.get("userId"), "message", "ok", "commentId", cm.get("commentId"), "commentCount", l.size(), "comments", l);
    }

    private JSONObject purchase(JSONObject u, JSONObject m, List<JSONObject> chs, int useCoupon) {
        List<JSONObject> todo = new ArrayList<>();
        for (JSONObject ch : chs) {
            if (!owns(u, ch)) {
                todo.add(ch);
            }
        }
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject cp : coupons(u, 0)) {
            if (useCoupon != 0 && (cp.getIntValue("mangaId") == 0 || cp.getIntValue("mangaId") == m.getIntValue("mangaId"))) {
                usable.add(cp);
            }
        }
        int cost = 0;
        int couponUses = 0;
        int coupons = usable.stream().mapToInt(cp -> cp.getIntValue("readingCouponCount")).sum();
        for (JSONObject ch : todo) {
            if (couponUses < coupons) {
                couponUses++;
            } else {
                cost += ch.getIntValue("coin");
            }
        }
        JSONObject payed = new JSONObject();
        if (cost > allCoins(u)) {
            return o("status", 0, "mangaCoinBalance", u.getIntValue("coins"), "giftCoinBalance", u.getIntValue("giftCoins"), "payedList", payed);
        }
        int gift = Math.min(cost, u.getIntValue("giftCoins"));   // bonus coins first, then paid ones
        u.put("giftCoins", u.getIntValue("giftCoins") - gift);
        u.put("coins", u.getIntValue("coins") - cost + gift);
        int used = couponUses;
        for (JSONObject cp : usable) {
            int take = Math.min(couponUses, cp.getIntValue("readingCouponCount"));
            cp.put("readingCouponCount", cp.getIntValue("readingCouponCount") - take);
            couponUses -= take;
            if (take > 0) {
                add("couponUses", o("userId", u.get("userId"), "name", cp.get("name"), "brief", cp.get("brief"), "getTime", now(), "count", take));
            }
        }
        for (JSONObject ch : todo) {
            add("purchases", o("userId", u.get("userId"), "mangaId", m.get("mangaId"), "sectionId", ch.get("sectionId"), "time", now()));
            payed.put(ch.getString("sectionId"), 1);
        }
        if (!todo.isEmpty()) {
            add("payHistory", o("userId", u.get("userId"), "orderId", "P" + nextId.incrementAndGet(), "name", m.get("mangaName"),
                    "brief", todo.size() + " chapter(s)", "mangaCoinAmount", cost - gift, "giftCoinAmount", gift, "readingCoupons", used,
                    "payDescription", "", "payTime", now(), "payTimestamp", System.currentTimeMillis(), "canViewDetail", 0));
        }
        JSONObject r = balance(u);
        return r.fluentPut("status", 1).fluentPut("payedList", payed).fluentPut("startPos", 0).fluentPut("endPos", todo.size());
    }

    /** Chapter price and the user's means, as getChapterStatus and the cost calls return them. */
    private JSONObject cost(JSONObject u, JSONObject m, List<JSONObject> chs) {
        int coin = 0;
        for (JSONObject ch : chs) {
            coin += owns(u, ch) ? 0 : ch.getIntValue("coin");
        }
        int coupons = 0;
        for (JSONObject cp : coupons(u, 0)) {
            coupons += cp.getIntValue("mangaId") == 0 || cp.getIntValue("mangaId") == m.getIntValue("mangaId") ? cp.getIntValue("readingCouponCount") : 0;
        }
        int withCoupons = chs.stream().filter(ch -> !owns(u, ch)).skip(coupons).mapToInt(ch -> ch.getIntValue("coin")).sum();
        return o("mangaCoin", coin, "originalMangaCoin", coin, "readingCouponMangaCoin", withCoupons, "readingCouponCount", coupons,
                "remainingMangaCoin", u.getIntValue("coins"), "remainingGiftCoin", u.getIntValue("giftCoins"), "chapterCount", chs.size(),
                "isLackOfBalance", coin > allCoins(u) ? 1 : 0, "showPromotionTimeType", 0, "promotionDescription", "");
    }

    /** Every paid chapter of a manga that the user lacks, priced as purchase() would charge them, with and without coupons. */
    private JSONObject allChaptersCost(JSONObject u, JSONObject m) {
        List<JSONObject> todo = new ArrayList<>();
        for (Object ch : m.getJSONArray("chapters")) {
            if (!owns(u, (JSONObject) ch)) {
                todo.add((JSONObject) ch);
            }
        }
        JSONObject c = cost(u, m, todo);
        return o("chapterDescription", todo.size() + " chapter(s)", "mangaCoin", c.get("mangaCoin"), "originalMangaCoin", c.get("originalMangaCoin"),
                "readingCouponMangaCoin", c.get("readingCouponMangaCoin"), "chapterIds", todo.stream().mapToInt(ch -> ch.getIntValue("sectionId")).toArray(),
                "isLackOfBalance", c.get("isLackOfBalance"));
    }

    private List<JSONObject> chaptersOf(JSONObject m, Object ids) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : ids(ids)) {
            JSONObject ch = chapter(Integer.parseInt(String.valueOf(id)));
            if (ch.getIntValue("mangaId") == m.getIntValue("mangaId")) {
                l.add(ch);
            }
        }
        return l;
    }

    /** A user's avatar address; it changes with each upload, so that no cached picture stands in for the new one. */
    private String avatar(Object userId) {
        JSONObject u = find("users", "userId", userId);
        return base + "img/avatar/" + userId + "-" + (u == null ? 0 : u.getIntValue("avatarVersion")) + ".png";
    }

    private JSONObject user(JSONObject u) {
        return o("userId", u.get("userId"), "userName", u.get("userName"), "nickName", u.get("nickname"), "nickname", u.get("nickname"),
                "userType", u.get("userType"), "userHeadimageUrl", avatar(u.get("userId")),
                "headimageUrl", avatar(u.get("userId")), "needMerge", 0, "authorityType", 0, "tokenResult", token(u));
    }

    /** Favourites or reading history of a user, as the sync calls send and read them. */
    private JSONObject sync(Call c, String table, String listKey, String entryKey, String infoKey, String typeKey) {
        JSONObject u = c.me();
        JSONArray changed = new JSONArray();
        Object sent = c.p.get(listKey) instanceof String ? JSON.parse((String) c.p.get(listKey)) : c.p.get(listKey);
        for (Object o : sent instanceof JSONArray ? (JSONArray) sent : new JSONArray()) {
            JSONObject e = (JSONObject) o;
            manga(e.getIntValue("mangaId"));
            t(table).removeAll(rows(table, r -> r.getIntValue("userId") == u.getIntValue("userId") && r.getIntValue("mangaId") == e.getIntValue("mangaId")));
            if (e.getIntValue("updateType") != 1) {
                add(table, e.fluentPut("userId", u.get("userId")).fluentPut("time", now()));
            }
            changed.add(o(typeKey, 0, "mangaId", e.get("mangaId"), "updateType", e.get("updateType"), "lastUpdateTimestamp", System.currentTimeMillis() + "",
                    "mangasectionId", e.get("sectionId"), "mangasectionPage", e.get("sectionPage"), "mangasectionApppage", e.get("sectionApppage")));
        }
        if (sent != null) {
            return o("message", "ok", entryKey, changed);
        }
        JSONArray all = new JSONArray();
        for (JSONObject r : rows(table, r -> r.getIntValue("userId") == u.getIntValue("userId"))) {
            JSONObject info = card(manga(r.getIntValue("mangaId")));
            JSONObject ch = r.getIntValue("sectionId") == 0 ? null : chapter(r.getIntValue("sectionId"));
            info.fluentPut("sectionId", r.get("sectionId")).fluentPut("sectionPage", r.get("sectionPage")).fluentPut("sectionApppage", r.get("sectionApppage"))
                    .fluentPut("sectionName", ch == null ? "" : ch.get("sectionName")).fluentPut("sectionTitle", ch == null ? "" : ch.get("sectionTitle"))
                    .fluentPut("lastUpdateTimestamp", r.get("lastUpdateTimestamp")).fluentPut("sortTimestamp", r.get("lastUpdateTimestamp"));
            all.add(o(typeKey, 0, infoKey, info));
        }
        return o("version", String.valueOf(System.currentTimeMillis()), "updateType", 1, "isAll", 1, "collectorId", u.get("userId"),
                "readerId", u.get("userId"), entryKey, all, entryKey.replace("changed", "removed"), new JSONArray());
    }

    private List<JSONObject> messages(JSONObject u, String kind) {
        List<JSONObject> l = rows("messages", r -> r.getIntValue("toUserId") == u.getIntValue("userId") && kind.equals(r.getString("kind")));
        l.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return l;
    }

    /** Messages older than startid (all when it is 0), newest first. */
    private List<JSONObject> messagePage(Call c, String kind) {
        List<JSONObject> l = messages(c.me(), kind);
        l.removeIf(m -> c.i("startid", 0) > 0 && m.getIntValue("id") >= c.i("startid", 0));
        l.replaceAll(m -> m.clone().fluentPut("userHeadimageUrl", avatar(m.get("userId"))));   // the sender's, as comments give it
        return l.subList(0, Math.min(l.size(), Math.max(1, c.i("limit", 20))));
    }

    /** A user's unread notification, reply and like counts. */
    private JSONObject unread(JSONObject u) {
        int notices = 0;
        for (JSONObject n : notifications(u)) {
            notices += 1 - n.getIntValue("isRead");
        }
        return o("notifycationCount", notices, "commentCount", messages(u, "comment").stream().filter(m -> m.getIntValue("read") == 0).count(),
                "likeCommentCount", messages(u, "like").stream().filter(m -> m.getIntValue("read") == 0).count());
    }

    private List<JSONObject> notifications(JSONObject u) {
        JSONArray removed = u.getJSONArray("removedNotifications");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : rows("notifications", r -> (r.getIntValue("userId") == 0 || r.getIntValue("userId") == u.getIntValue("userId"))
                && (removed == null || !removed.contains(r.getLongValue("id"))))) {
            l.add(n.clone().fluentPut("isRead", n.getLongValue("id") <= u.getLongValue("readNotificationId") ? 1 : 0));
        }
        l.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        return l;
    }

    // ------------------------------------------------------------------ routes

    private void r(String path, Route route) {
        routes.put(path, route);
    }

    private void routes() {
        // public
        r("public/getbaseurl", c -> o("baseurl", base, "mangabaseurl", base, "adsbaseurl", base, "logbaseurl", base,
                "noticeurl", base, "subaccountbaseurl", base, "paybaseurl", base));
        r("public/getStartUpMessage", c -> {
            List<JSONObject> l = rows("startUpMessages", r -> !r.getString("version").equals(c.s("version")));
            for (JSONObject m : l) {
                for (Object pop : m.getJSONArray("popActivities")) {
                    ((JSONObject) pop).put("imageUrl", base + "img/promo/" + ((JSONObject) pop).get("activityId") + ".png");
                }
            }
            return l.isEmpty() ? o("version", c.s("version")) : l.get(0);
        });
        // the newest release, shown (isShow) to an app of an older version
        r("public/getUpgradeInfo", c -> {
            List<JSONObject> l = rows("upgrades", r -> true);
            l.sort((a, b) -> older(a.getString("version"), b.getString("version")) ? 1 : older(b.getString("version"), a.getString("version")) ? -1 : 0);
            JSONObject u = l.get(0).clone();
            return u.fluentPut("isShow", older(c.appVersion(), u.getString("version")) ? 1 : 0);
        });
        r("public/getGlobalConfig", c -> rows("globalConfig", r -> true).get(0).clone().fluentPut("opinionConfig",
                o("readTips", base + "page/readtips/", "feedBack", base + "page/feedback/", "aboutUs", base + "page/aboutus/",
                        "disclaimer", base + "page/disclaimer/", "team", base + "page/terms/", "privacyPolicy", base + "page/privacy/",
                        "sign", base + "page/sign/")));
        r("public/rgt", c -> {
            JSONObject u = find("users", "userId", c.s("gui"));
            return u == null ? o("code", 1) : o("code", 0, "tokenResult", token(u));
        });
        r("user/createAnonyUser2", c -> {
            int id = nextId.incrementAndGet();
            JSONObject u = add("users", o("userId", id, "userType", 0, "userName", "guest" + id, "nickname", "Guest " + id, "coins", 0, "giftCoins", 0));
            return o("userId", id, "regUid", 0, "userName", u.get("userName"), "nickname", u.get("nickname"), "tokenResult", token(u));
        });
        r("public/getHome", c -> {
            JSONArray banners = new JSONArray();
            for (JSONObject b : rows("banners", r -> true)) {
                // the app opens a banner's "id" as the manga id (BannerCommView)
                banners.add(o("id", b.get("mangaId"), "title", b.get("title"), "imgUrl", base + "img/banner/" + b.get("id") + ".png",
                        "routeUrl", "", "routeParams", "{\"mangaId\":" + b.get("mangaId") + "}", "showDurationMillisecond", 4000));
            }
            JSONArray sections = new JSONArray();
            for (JSONObject s : rows("sections", r -> true)) {
                sections.add(o("id", s.get("id"), "type", 1, "mangaSection", o("title", s.get("title"), "showMore", 1, "moreTitle", "More",
                        "showType", 0, "mangaType", 0, "items", cards(s.getJSONArray("mangaIds")))));
            }
            sections.add(o("id", 90, "type", 3, "rankSection", o("title", "Ranking", "showMore", 1, "moreTitle", "More",
                    "items", allCards(HOT).subList(0, Math.min(3, t("mangas").size())))));
            JSONArray lists = new JSONArray();
            for (JSONObject b : rows("bookLists", r -> true)) {
                lists.add(bookList(b));
            }
            sections.add(o("id", 91, "type", 4, "booklistSection", o("title", "Book lists", "showMore", 1, "moreTitle", "More", "items", lists)));
            return o("layoutType", 0, "banners", banners, "sections", sections);
        });
        r("manga/getRank", c -> {
            List<JSONObject> all = allCards(HOT);
            return o("total", all.size(), "limit", c.i("limit", 20), "mangas", c.page(all, "start", "limit", 20));
        });
        r("manga/getSectionMangaList", c -> {
            JSONObject s = find("sections", "id", c.s("sectionId"));
            if (s == null) {
                throw new Fail(40004, "no such section");
            }
            List<JSONObject> all = cards(s.getJSONArray("mangaIds"));
            if (c.i("sorttype", 0) > 0) {
                all.sort(c.i("sorttype", 0) == 1 ? HOT : NAME);
            }
            return o("total", all.size(), "limit", c.i("limit", 20), "headImage", base + "img/banner/s" + s.get("id") + ".png",
                    "title", s.get("title"), "mangas", c.page(all, "start", "limit", 20));
        });
        r("manga/getBookList", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : rows("bookLists", r -> true)) {
                l.add(bookList(b));
            }
            return o("limit", c.i("limit", 20), "headImage", base + "img/banner/booklists.png", "books", c.page(l, "start", "limit", 20));
        });
        r("manga/getBookListDetail", c -> {
            JSONObject b = find("bookLists", "id", c.s("booklistId"));
            if (b == null) {
                throw new Fail(40004, "no such book list");
            }
            return bookList(b).fluentPut("limit", 20).fluentPut("mangas", c.page(cards(b.getJSONArray("mangaIds")), "start", "limit", 20));
        });
        // sorttype 0 last updated, 1 rank, 2 name (the Latest and section sort popups)
        r("manga/getUpdate", c -> o("limit", c.i("limit", 20), "mangas", c.page(allCards(c.i("sorttype", 0) == 1 ? HOT
                : c.i("sorttype", 0) == 2 ? NAME : NEW), "start", "limit", 20)));
        r("manga/getCategory", c -> {
            JSONArray cats = c.p.containsKey("categoryIds") && !c.s("categoryIds").trim().isEmpty() ? ids(c.s("categoryIds")) : new JSONArray();
            JSONArray tags = c.p.containsKey("tagIds") && !c.s("tagIds").trim().isEmpty() ? ids(c.s("tagIds")) : new JSONArray();
            // sort 0 popular, 1 updated, 2 new (the All tab's sort popup)
            List<JSONObject> all = allCards(c.i("sort", 0) == 1 ? NEW : c.i("sort", 0) == 2 ? ADDED : HOT);
            all.removeIf(m -> !cats.isEmpty() && !cats.contains(m.getIntValue("categoryId")) && !cats.contains(m.getString("categoryId"))
                    || !tags.isEmpty() && !tags.contains(m.getIntValue("tagId")) && !tags.contains(m.getString("tagId"))
                    || c.i("status", 0) == 1 && m.getIntValue("mangaIsOver") == 1 || c.i("status", 0) == 2 && m.getIntValue("mangaIsOver") == 0);
            return o("limit", c.i("limit", 20), "version", "1", "mangas", c.page(all, "start", "limit", 20),
                    "categorys", t("categories"), "tags", t("tags"));
        });
        r("search/getHotKey", c -> o("version", "1", "hotKeys", t("hotKeys")));
        r("search/getKeywordMatch", c -> o("items", search(c.s("keywords"))));
        r("search/getSearchManga", c -> {
            List<JSONObject> all = search(c.s("keywords"));
            return o("total", all.size(), "result", c.page(all, "start", "limit", 20));
        });
        r("manga/getDetail", c -> {
            JSONObject m = manga(c.i("mangaId", 0));
            JSONObject u = optionalUser(c);
            JSONObject d = sections(m, u);
            List<JSONObject> h = u == null ? new ArrayList<>() : rows("history", r -> r.getIntValue("userId") == u.getIntValue("userId")
                    && r.getIntValue("mangaId") == m.getIntValue("mangaId"));
            return d.fluentPut("shareUrl", base + "manga/" + m.get("mangaId")).fluentPut("shareContent", m.get("mangaName"))
                    .fluentPut("readSectionId", h.isEmpty() ? 0 : h.get(0).get("sectionId"));
        });
        r("manga/getSections", c -> sections(manga(c.i("mangaId", 0)), optionalUser(c)));
        r("manga/getBatchDetail", c -> {
            JSONArray l = new JSONArray();
            for (Object id : ids(c.s("mangaId").isEmpty() ? "[]" : c.s("mangaId"))) {
                JSONObject m = find("mangas", "mangaId", id);
                if (m != null) {
                    l.add(card(m));
                }
            }
            return o("mangas", l, "books", new JSONArray());
        });
        r("manga/getRead", c -> readChapter(chapter(c.i("mangaSectionId", 0)), optionalUser(c)));
        r("manga/getSectionDownloadInfo", c -> o("sectionItem", readChapter(chapter(c.i("mangaSectionId", 0)), c.me()), "mdi", o("muc", 0)));
        r("book/getSectionDownloadInfo", c -> o("sectionItem", readChapter(chapter(c.i("bookSectionId", 0)), c.me()), "mdi", o("muc", 0)));
        // a manga's coupon offer is its limited-time promotion, shown up to the offer's end (type 2)
        r("manga/getMangaPromotion", c -> {
            JSONObject cp = find("couponOffers", "mangaId", c.s("mangaId"));
            return o("promotionDescription", cp == null ? "" : cp.get("brief"), "showPromotionTimeType", cp == null ? 0 : 2,
                    "promotionEndTime", cp == null ? "" : cp.get("expireTime"));
        });
        r("manga/getMangaPromotionActivity", c -> {
            JSONObject cp = find("couponOffers", "mangaId", c.s("mangaId"));
            JSONObject a = find("mangaActivities", "mangaId", c.s("mangaId"));
            JSONObject r = cp == null ? new JSONObject() : o("readingCouponActivity", o("readingCouponId", cp.get("readingCouponId"),
                    "readingCouponContent", cp.get("name"), "imageUrl", base + "img/banner/c" + cp.get("readingCouponId") + ".png"));
            // the manga's own promotion: the reader shows its image and opens its route
            return a == null ? r : r.fluentPut("mangaActivity", a.clone().fluentPut("imageUrl", base + a.get("imageUrl")));
        });
        // a hidden manga (section type 2) gives its reason and the manga recommended instead
        r("manga/getMangaHideDetail", c -> {
            JSONObject h = find("hidden", "mangaId", c.s("mangaId"));
            if (h == null) {
                throw new Fail(40004, "manga " + c.s("mangaId") + " is not hidden");
            }
            return o("hideTitle", h.get("hideTitle"), "hideReason", h.get("hideReason"), "mangas", cards(h.getJSONArray("recommend")));
        });
        r("manga/mangaGrade", c -> {
            JSONObject u = c.me();
            JSONObject m = manga(c.i("mangaId", 0));
            int grade = c.i("mangaGrade", 0);
            if (grade < 1 || grade > 10) {
                throw new Fail(40003, "grade must be 1 to 10");
            }
            t("grades").removeAll(rows("grades", r -> r.get("userId").equals(u.get("userId")) && r.get("mangaId").equals(m.get("mangaId"))));
            add("grades", o("userId", u.get("userId"), "mangaId", m.get("mangaId"), "grade", grade));
            return o("status", 1, "msg", "ok", "showPromotionTimeType", 0);
        });
        // ads: the stand-in holds no ads, so every slot answers "no fill" and the app's fallback runs
        for (String ad : Arrays.asList("ads/get", "adsxf/get", "public/getAditem")) {
            r(ad, c -> {
                throw new Fail(40404, "no ad to fill");
            });
        }
        r("public/getStartPageAds", c -> o("version", "1", "ads", rows("startPageAds", r -> true)));
        r("public/getMultiAdsStrategy", c -> new JSONObject());

        // account
        r("user/checkemail", c -> o("isExists", find("users", "email", c.s("email").trim()) != null));
        r("user/register", c -> {
            String email = decrypt(c.s("email"), "YOUR_PARAM_KEY").trim();
            String password = decrypt(c.s("password"), "YOUR_PARAM_KEY");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) {
                throw new Fail(40003, "invalid e-mail or password");
            }
            if (find("users", "email", email) != null) {
                throw new Fail(40005, "e-mail already registered");
            }
            int id = nextId.incrementAndGet();
            JSONObject u = add("users", o("userId", id, "userType", 1, "email", email, "password", password, "userName", email,
                    "nickname", email.substring(0, email.indexOf('@')), "coins", 0, "giftCoins", 0));
            return user(u);
        });
        r("user/login", c -> {
            // the e-mail or, from "sign in with username", the user name
            String name = decrypt(c.s("email"), "<ENCRYPTION_KEY>").trim();
            JSONObject u = find("users", "email", name) != null ? find("users", "email", name) : find("users", "userName", name);
            if (u == null || !String.valueOf(u.get("password")).equals(decrypt(c.s("password"), "<ENCRYPTION_KEY>"))) {
                throw new Fail(40006, "wrong e-mail or password");
            }
            return user(u);
        });
        r("user/thirdLogin", c -> {
            throw new Fail(40007, "third-party sign-in is not available");
        });
        r("user/bindAccount", c -> {
            throw new Fail(40007, "third-party accounts are not available");
        });
        r("user/unBindAccount", c -> {
            throw new Fail(40007, "no third-party account is bound");
        });
        r("user/logout", c -> {
            JSONObject u = c.account();
            u.remove("token");
            JSONObject anon = find("users", "userId", c.s("anonyUserId"));
            JSONObject r = o("message", "ok", "isAllowMerge", 0);
            if (anon != null) {
                r.fluentPut("nickname", anon.get("nickname")).fluentPut("headimageUrl", avatar(anon.get("userId")))
                        .fluentPutAll(balance(anon)).putAll(unread(anon));
            }
            return r;
        });
        r("user/getUserInfo", c -> {
            JSONObject u = c.me();
            return o("userName", u.get("userName"), "nickname", u.get("nickname"), "headimageUrl", avatar(u.get("userId")));
        });
        r("user/getaccount", c -> {
            JSONObject u = c.account();
            return o("isHasPassword", u.containsKey("password") ? 1 : 0, "isHasEmail", u.containsKey("email") ? 1 : 0,
                    "email", u.getString("email"), "isBindFb", 0, "isBindTw", 0);
        });
        r("user/modifyUserInfo", c -> {
            JSONObject u = c.account();
            if (!c.s("nickname").trim().isEmpty()) {
                u.put("nickname", c.s("nickname").trim());
            }
            return o("headimageUrl", avatar(u.get("userId")), "nickname", u.get("nickname"));
        });
        r("user/saveHeadimage", c -> {
            JSONObject u = c.account();
            u.put("avatarVersion", u.getIntValue("avatarVersion") + 1);
            uploads.put(avatar(u.get("userId")).substring(base.length()), (byte[]) c.p.get("h"));   // the picked picture, the app's file "h"
            return o("userId", u.get("userId"), "message", "ok", "headimageUrl", avatar(u.get("userId")));
        });
        // a guest's records may go over to the signed-in caller (the app then moves and syncs its own)
        r("user/merge", c -> {
            JSONObject from = find("users", "userId", c.s("fromUserId"));
            int allow = from != null && from.getIntValue("userType") == 0 && c.account().getIntValue("userId") == c.i("toUserId", 0) ? 1 : 0;
            return o("fromUserId", c.i("fromUserId", 0), "toUserId", c.i("toUserId", 0), "isAllowMerge", allow,
                    "message", allow == 1 ? "merged" : "nothing to merge");
        });
        r("user/getVerificationCode", c -> {
            String key = UUID.randomUUID().toString();
            String code = String.valueOf(1000 + Math.abs(key.hashCode()) % 9000);
            add("codes", o("key", key, "code", code));
            try {
                return o("key", key, "verificationCodeImage", png("img/code/" + code));
            } catch (IOException e) {
                throw new Fail(500, e.getMessage());
            }
        });
        r("user/forgotPassword", c -> {
            JSONObject code = find("codes", "key", c.s("key"));
            if (code == null || !code.getString("code").equals(c.s("verificationCode").trim())) {
                throw new Fail(40003, "wrong verification code");
            }
            t("codes").remove(code);
            JSONObject u = find("users", "email", decrypt(c.s("email"), "<ENCRYPTION_KEY>"));
            if (u == null) {
                throw new Fail(40004, "e-mail not registered");
            }
            return o("isSuccess", 1, "mes", "a reset link was sent to " + u.get("email"));
        });
        r("user/verifyPassword", c -> {
            JSONObject u = c.account();
            if (!String.valueOf(u.get("password")).equals(decrypt(c.s("userPassword"), "PASSWORD_KEY"))) {
                throw new Fail(40006, "wrong password");
            }
            String key = UUID.randomUUID().toString();
            u.put("passwordKey", key);
            return o("isSuccess", 1, "key", key);
        });
        r("user/changePwd", c -> {
            JSONObject u = c.account();
            String pwd = decrypt(c.s("newPassword"), "PASSWORD_KEY");
            if (!c.s("key").equals(u.getString("passwordKey")) || pwd.length() < 6) {
                return o("isSuccess", 0);
            }
            u.remove("passwordKey");
            u.put("password", pwd);
            return o("isSuccess", 1, "key", "");
        });
        r("user/bindPassWord", c -> {
            JSONObject u = c.account();
            String pwd = decrypt(c.s("passWord"), "YOUR_ENCRYPTION_KEY");
            if (pwd.length() < 6) {
                throw new Fail(40003, "password too short");
            }
            if (u.containsKey("password")) {
                return o("bindStatus", 1);
            }
            u.put("password", pwd);
            return o("bindStatus", 0);
        });
        r("user/bindemail", c -> {
            JSONObject u = c.account();
            String email = decrypt(c.s("email"), "YOUR_ENCRYPTION_KEY").trim();
            if (!email.contains("@")) {
                throw new Fail(40003, "invalid e-mail");
            }
            // 0 bound, 1 the e-mail is in use, 2 this account has one bound
            if (find("users", "email", email) != null || u.containsKey("email")) {
                return o("bindStatus", u.containsKey("email") ? 2 : 1);
            }
            u.put("email", email);
            return o("bindStatus", 0);
        });

        // favourites and reading history
        r("user/saveCollect", c -> sync(c, "collects", "mangaCollectInfo", "changedCollectInfo", "mangaCollectInfo", "collectType"));
        r("user/getCollect", c -> sync(c, "collects", "-", "changedCollectInfo", "mangaCollectInfo", "collectType"));
        r("user/saveReadhistory", c -> sync(c, "history", "mangaReadhistoryInfo", "changedReadhistoryInfo", "mangaReadhistory", "readhistoryType"));
        r("user/getReadhistory", c -> sync(c, "history", "-", "changedReadhistoryInfo", "mangaReadhistory", "readhistoryType"));
        r("user/saveImReadhistory", c -> {
            c.p.put("mangaReadhistoryInfo", c.p.get("readhistoryInfo"));
            return sync(c, "history", "mangaReadhistoryInfo", "changedReadhistoryInfo", "mangaReadhistory", "readhistoryType");
        });

        // comments
        r("manga/getHotComment", c -> {
            List<JSONObject> l = comments(r -> r.getIntValue("mangaId") == c.i("mangaId", 0), optionalUser(c), HOTTEST);
            return o("commentCount", l.size(), "comments", l.subList(0, Math.min(3, l.size())));
        });
        r("manga/getComment", c -> {
            List<JSONObject> l = comments(r -> r.getIntValue("mangaId") == c.i("mangaId", 0), optionalUser(c),
                    c.i("sort", 0) == 1 ? HOTTEST : NEWEST);
            return o("commentCount", l.size(), "comments", c.after(l, "commentId", 20));
        });
        r("manga/getCommentByChapter", c -> {
            List<JSONObject> l = comments(r -> r.getIntValue("chapterId") == c.i("chapterId", 0), optionalUser(c), NEWEST);
            return o("commentCount", l.size(), "comments", c.after(l, "commentId", 20));
        });
        r("manga/chapter/GetChapterCommentCount", c -> o("commentCount", String.valueOf(
                rows("comments", r -> r.getIntValue("chapterId") == c.i("sectionId", 0)).size())));
        r("manga/comment", c -> {
            JSONObject u = c.me();
            return sendResult(u, newComment(c, u, manga(c.i("mangaId", 0)).getIntValue("mangaId"), 0, 0));
        });
        r("manga/chapterComment", c -> {
            JSONObject u = c.me();
            JSONObject ch = chapter(c.i("chapterId", 0));
            return sendResult(u, newComment(c, u, ch.getIntValue("mangaId"), ch.getIntValue("sectionId"), 0));
        });
        r("manga/replyComment", c -> {
            JSONObject u = c.me();
            JSONObject to = find("comments", "commentId", c.s("commentId"));
            if (to == null) {
                throw new Fail(40004, "no such comment");
            }
            int topic = to.getIntValue("topicId") == 0 ? to.getIntValue("commentId") : to.getIntValue("topicId");
            JSONObject cm = newComment(c, u, to.getIntValue("mangaId"), to.getIntValue("chapterId"), topic);
            return sendResult(u, cm).fluentPut("comment", Collections.singletonList(comment(find("comments", "commentId", topic), u)))
                    .fluentPut("replyComments", comments(r -> r.getIntValue("topicId") == topic, u, NEWEST))
                    .fluentPut("manga", Collections.singletonList(card(manga(cm.getIntValue("mangaId")))));
        });
        r("manga/getCommentDetail", c -> {
            JSONObject u = optionalUser(c);
            JSONObject cm = find("comments", "commentId", c.s("commentId"));
            if (cm == null) {
                throw new Fail(40004, "no such comment");
            }
            JSONObject ch = cm.getIntValue("chapterId") == 0 ? null : chapter(cm.getIntValue("chapterId"));
            return o("comment", Collections.singletonList(comment(cm, u)),
                    "replyComments", comments(r -> r.getIntValue("topicId") == cm.getIntValue("commentId"), u, NEWEST),
                    "manga", Collections.singletonList(card(manga(cm.getIntValue("mangaId"))).fluentPut("chapterId", cm.get("chapterId"))
                            .fluentPut("chapterName", ch == null ? "" : ch.get("sectionName"))));
        });
        r("manga/getCommentDialogDetail", c -> {
            int topic = c.i("topicId", 0) != 0 ? c.i("topicId", 0) : c.i("commentId", 0);
            // "start" is the id of the last comment the app holds (0 for the first page)
            return o("comments", c.after(comments(r -> r.getIntValue("topicId") == topic || r.getIntValue("commentId") == topic, optionalUser(c),
                    (a, b) -> a.getIntValue("commentId") - b.getIntValue("commentId")), "commentId", 20));
        });
        r("manga/getMyComment", c -> {
            JSONObject u = c.account();
            List<JSONObject> l = comments(r -> r.getIntValue("userId") == u.getIntValue("userId"), u, NEWEST);
            for (JSONObject cm : l) {
                cm.put("mangaInfo", manga(cm.getIntValue("mangaId")).getString("mangaName"));
            }
            List<JSONObject> p = c.after(l, "commentId", 20);
            // the last id shown while older comments remain, else 0 (no more)
            return o("comments", p, "endId", p.isEmpty() || l.indexOf(p.get(p.size() - 1)) == l.size() - 1 ? 0 : p.get(p.size() - 1).get("commentId"));
        });
        r("manga/praiseComment", c -> praise(c, true));
        r("manga/cancelCommentPraise", c -> praise(c, false));
        r("manga/deleteComment", c -> {
            JSONObject u = c.account();
            JSONObject cm = find("comments", "commentId", c.s("commentId"));
            if (cm == null || cm.getIntValue("userId") != u.getIntValue("userId")) {
                throw new Fail(40003, "not your comment");
            }
            t("comments").removeAll(rows("comments", r -> r == cm || r.getIntValue("topicId") == cm.getIntValue("commentId")));
            return o("issuccess", 1, "mess", "deleted", "message", "Deleted");
        });

        // messages and notifications
        r("public/getcommentmessage", c -> o("messages", messagePage(c, "comment")));
        r("public/getlikemessage", c -> o("messages", messagePage(c, "like")));
        r("public/getunreadmessage", c -> unread(c.me()));
        r("public/messageread", c -> {
            JSONObject u = c.me();
            // the app sends its newest message's id: all of that kind up to it are read, as notification/markRead does
            for (JSONObject m : rows("messages", r -> r.getIntValue("toUserId") == u.getIntValue("userId"))) {
                if (m.getIntValue("id") <= c.i("comment".equals(m.getString("kind")) ? "commentId" : "likeCommentId", 0)) {
                    m.put("read", 1);
                }
            }
            return o("status", 1);
        });
        r("public/getmessagecontentstatus", c -> {
            JSONObject cm = find("comments", "commentId", c.s("itemId"));
            return o("status", cm == null ? 0 : 1, "messages", cm == null ? "the comment was removed" : "");
        });
        r("notification/getNotifications", c -> {
            long max = c.i("maxId", 0);
            List<JSONObject> l = notifications(c.me());
            l.removeIf(n -> max > 0 && n.getLongValue("id") >= max);
            return o("isOk", true, "notifications", l.subList(0, Math.min(l.size(), Math.max(1, c.i("limit", 20)))));
        });
        r("notification/getNotification", c -> {
            for (JSONObject n : notifications(c.me())) {
                if (n.getString("id").equals(c.s("id"))) {
                    return n;
                }
            }
            throw new Fail(40004, "no such notification");
        });
        r("notification/markRead", c -> {
            JSONObject u = c.me();
            u.put("readNotificationId", Math.max(u.getLongValue("readNotificationId"), Long.parseLong(c.s("maxId").replaceAll("\\D", "0"))));
            return o("isOk", true, "notifications", notifications(u));
        });
        r("notification/removeNotifications", c -> {
            JSONObject u = c.me();
            JSONArray removed = u.getJSONArray("removedNotifications") == null ? new JSONArray() : u.getJSONArray("removedNotifications");
            for (Object id : ids(c.s("notificationIds"))) {
                removed.add(Long.parseLong(String.valueOf(id)));
            }
            u.put("removedNotifications", removed);
            return o("isOk", true, "notifications", notifications(u));
        });

        // coins, coupons and purchases
        r("wallet/getBalance", c -> balance(c.me()));
        r("manga/getChapterStatus", c -> {
            JSONObject u = c.account();
            JSONObject ch = chapter(c.i("chapterId", 0));
            JSONObject m = manga(ch.getIntValue("mangaId"));
            boolean auto = u.getJSONArray("autoPay") != null && u.getJSONArray("autoPay").contains(m.getIntValue("mangaId"));
            int status;
            if (owns(u, ch)) {
                status = ch.getIntValue("coin") == 0 ? 0 : 1;
            } else if (auto && c.i("autoPayIfAllowed", 0) == 1 && purchase(u, m, Collections.singletonList(ch), 1).getIntValue("status") == 1) {
                status = 4;
            } else {
                status = ch.getIntValue("coin") > allCoins(u) ? 2 : 3;
            }
            return cost(u, m, Collections.singletonList(ch)).fluentPut("status", status).fluentPut("chapterId", ch.get("sectionId"))
                    .fluentPut("isAutoPay", auto ? 1 : 0).fluentPut("isUserSet", u.containsKey("autoPay") ? 1 : 0).fluentPut("defaultAutoPay", 0)
                    .fluentPut("chapterDescription", ch.get("sectionName") + " " + ch.get("sectionTitle")).fluentPut("chapterCost", allChaptersCost(u, m));
        });
        r("manga/purchaseChapter", c -> {
            JSONObject u = c.account();
            JSONObject m = manga(c.i("mangaId", 0));
            List<JSONObject> chs = chaptersOf(m, c.p.get("chapterIds"));
            if (chs.isEmpty()) {
                throw new Fail(40003, "no chapters to buy");
            }
            return purchase(u, m, chs, c.i("useReadingCouponType", 0));
        });
        r("manga/getMoreDownChapterNeedCost", c -> {
            JSONObject u = c.account();
            JSONObject m = manga(c.i("mangaId", 0));
            JSONObject r = cost(u, m, chaptersOf(m, c.p.containsKey("chapterIds") ? c.p.get("chapterIds") : c.p.get("sectionIds")));
            // the app reads the status beside the balance: 1 nothing to pay, 2 too few coins, 3 enough coins (as getChapterStatus)
            int status = r.getIntValue("mangaCoin") == 0 ? 1 : r.getIntValue("isLackOfBalance") == 1 ? 2 : 3;
            return r.fluentPut("userAccountInfo", o("remainingMangaCoin", r.get("remainingMangaCoin"), "remainingGiftCoin", r.get("remainingGiftCoin"),
                    "readingCouponCount", r.get("readingCouponCount"), "status", status)).fluentPut("downpaychapter", (JSONObject) r.clone());
        });
        r("user/modifyMangaAutoPayed", c -> {
            JSONObject u = c.account();
            JSONObject m = manga(c.i("mangaId", 0));
            JSONArray auto = u.getJSONArray("autoPay") == null ? new JSONArray() : u.getJSONArray("autoPay");
            auto.remove(m.get("mangaId"));
            if (c.i("status", 0) == 1) {
                auto.add(m.get("mangaId"));
            }
            u.put("autoPay", auto);
            return balance(u).fluentPut("status", 0).fluentPut("version", "1").fluentPut("mangas", payedMangas(u, true));
        });
        r("user/getPayedManga", c -> o("version", "1", "limit", c.i("limit", 20), "mangas", c.page(payedMangas(c.account(), false), "start", "limit", 20)));
        r("user/getAutoPayedManga", c -> o("version", "1", "limit", c.i("limit", 20), "mangas", c.page(payedMangas(c.account(), true), "start", "limit", 20)));
        r("wallet/gainReadingCoupon", c -> {
            JSONObject u = c.account();
            JSONObject cp = find("couponOffers", "readingCouponId", c.s("readingCouponId"));
            // 0 gained, 1 no such offer, 2 gained before
            if (cp == null || find("coupons", "offer", cp.get("readingCouponId") + "/" + u.get("userId")) != null) {
                return o("gainStatus", cp == null ? 1 : 2);
            }
            add("coupons", ((JSONObject) cp.clone()).fluentPut("userId", u.get("userId")).fluentPut("offer", cp.get("readingCouponId") + "/" + u.get("userId"))
                    .fluentPut("getTime", now()));
            return o("gainStatus", 0);
        });
        r("wallet/getReadingCoupons", c -> couponPage(c, 0));
        r("wallet/getExpiredReadingCoupons", c -> couponPage(c, 2));
        r("wallet/getUseReadingCoupon", c -> {
            JSONObject u = c.account();
            return o("items", c.page(rows("couponUses", r -> r.getIntValue("userId") == u.getIntValue("userId")), "start", "limit", 20));
        });
        r("wallet/getPayHistory", c -> {
            JSONObject u = c.account();
            List<JSONObject> l = rows("payHistory", r -> r.getIntValue("userId") == u.getIntValue("userId")
                    && (c.i("payuserway", 0) != 2 || r.getIntValue("giftCoinAmount") > 0));
            Collections.reverse(l);
            return o("payHistories", c.before(l, "payTimestamp"));
        });
        r("wallet/getRechargeHistory", c -> {
            JSONObject u = c.account();
            return o("rechargeHistories", c.before(rows("recharges", r -> r.getIntValue("userId") == u.getIntValue("userId")), "rechargeTimestamp"));
        });
        r("wallet/getGiftCoins", c -> {
            JSONObject u = c.account();
            return o("giftCoins", c.before(rows("giftCoins", r -> r.getIntValue("userId") == u.getIntValue("userId")
                    && r.getIntValue("status") == c.i("dataType", 0)), "getTimestamp"));
        });
        r("wallet/getRechargeInfo", c -> o("areaId", 0, "countryCode", c.agent("cy"), "language", c.agent("le"), "channels", t("rechargeChannels")));
        // a trade is opened unpaid; no payment ever confirms it, so no coins are added
        r("owntrade", c -> {
            JSONObject u = c.account();
            JSONObject ch = find("rechargeChannels", "name", c.s("payType"));
            JSONObject g = null;
            for (Object x : ch == null ? new JSONArray() : ch.getJSONArray("rechargeGoods")) {
                g = c.s("goodsId").equals(((JSONObject) x).getString("goodsId")) ? (JSONObject) x : g;
            }
            if (g == null) {
                throw new Fail(40004, "no such goods");
            }
            JSONObject trade = add("trades", o("tradeCode", "T" + nextId.incrementAndGet(), "userId", u.get("userId"),
                    "payType", ch.get("name"), "goodsId", g.get("goodsId"), "status", "unpaid"));
            return o("environment", 3, "displayName", ch.get("displayName"), "clientId", "", "notifyUri", base + "notify/" + ch.get("name"),
                    "amountBean", o("value", g.get("amount"), "unit", g.get("amountUnit")), "subject", g.get("goodsName"),
                    "tradeCode", trade.get("tradeCode"), "extra", "", "developerPayload", trade.get("tradeCode"));
        });
    }

    private static final Comparator<JSONObject> HOT = (a, b) -> b.getIntValue("mangaHot") - a.getIntValue("mangaHot");
    private static final Comparator<JSONObject> NEW = (a, b) -> b.getString("mangaNewestTime").compareTo(a.getString("mangaNewestTime"));
    /** The newest added first: ids grow as manga are added. */
    private static final Comparator<JSONObject> ADDED = (a, b) -> b.getIntValue("mangaId") - a.getIntValue("mangaId");
    private static final Comparator<JSONObject> NAME = (a, b) -> a.getString("mangaName").compareToIgnoreCase(b.getString("mangaName"));

    private JSONObject bookList(JSONObject b) {
        JSONArray items = new JSONArray();
        for (JSONObject m : cards(b.getJSONArray("mangaIds"))) {
            items.add(o("mangaId", m.get("mangaId"), "mangaCoverImageUrl", m.get("mangaCoverimageUrl")));
        }
        return o("id", b.get("id"), "title", b.get("title"), "content", b.get("content"),
                "imageUrl", base + "img/banner/b" + b.get("id") + ".png", "mangaItems", items);
    }

    private List<JSONObject> search(String keywords) {
        String k = keywords.trim().toLowerCase();
        List<JSONObject> l = allCards(HOT);
        l.removeIf(m -> k.isEmpty() || !(m.getString("mangaName") + " " + m.getString("mangaAuthor")).toLowerCase().contains(k));
        return l;
    }

    private JSONObject praise(Call c, boolean on) {
        JSONObject u = c.me();
        JSONObject cm = find("comments", "commentId", c.s("commentId"));
        if (cm == null) {
            throw new Fail(40004, "no such comment");
        }
        JSONArray praise = cm.getJSONArray("praise");
        Integer me = u.getIntValue("userId");
        if (on && !praise.contains(me)) {
            praise.add(me);
            if (cm.getIntValue("userId") != me) {
                add("messages", o("id", nextId.incrementAndGet(), "kind", "like", "toUserId", cm.get("userId"), "commentId", cm.get("commentId"),
                        "userId", me, "userName", u.get("nickname"), "commentContent", cm.get("commentContent"), "likeTime", now(), "read", 0));
            }
        } else if (!on) {
            praise.remove(me);
        }
        return o("status", 1, "commentId", cm.get("commentId"), "commentHots", praise.size(), "isPraise", on ? 1 : 0);
    }

    private List<JSONObject> payedMangas(JSONObject u, boolean auto) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray autoPay = u.getJSONArray("autoPay");
        for (JSONObject m : rows("mangas", r -> true)) {
            List<JSONObject> bought = rows("purchases", r -> r.getIntValue("userId") == u.getIntValue("userId") && r.getIntValue("mangaId") == m.getIntValue("mangaId"));
            boolean on = autoPay != null && autoPay.contains(m.getIntValue("mangaId"));
            if (auto ? on || !bought.isEmpty() : !bought.isEmpty()) {
                l.add(card(m).fluentPut("isAutoPay", on ? 1 : 0).fluentPut("mangaIsHide", 0)
                        .fluentPut("mangaOrderTime", bought.isEmpty() ? "" : bought.get(bought.size() - 1).get("time")));
            }
        }
        return l;
    }

    private JSONObject couponPage(Call c, int state) {
        JSONObject u = c.account();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject cp : coupons(u, state)) {
            // readingCouponType 1: coupons for one manga, 0: all-purpose ones
            if (c.p.containsKey("readingCouponType") && (cp.getIntValue("mangaId") == 0) == (c.i("readingCouponType", 0) == 1)) {
                continue;
            }
            JSONObject m = cp.getIntValue("mangaId") == 0 ? null : manga(cp.getIntValue("mangaId"));
            l.add(((JSONObject) cp.clone()).fluentPut("coverImageUrl", m == null ? "" : base + "img/cover/" + m.get("mangaId") + ".png")
                    .fluentPut("routeUrl", "").fluentPut("routeParams", ""));
        }
        int size = Math.max(1, c.i("pageSize", 20));
        int from = Math.min(l.size(), Math.max(0, c.i("pageIndex", 0)));   // the rows the app already shows
        return o("version", "1", "items", l.subList(from, Math.min(l.size(), from + size)));
    }
}
