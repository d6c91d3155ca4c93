// A stand-in for the app's backend (code check, live/VOD lists, Xtream player_api.php and xmltv.php, version file, payment) and for checkip.amazonaws.com, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers every request from its data file (/stubserver/data.json) and the request itself. The
 * activation-code login (authlogin) always refuses; the payment answers unpaid until a test calls
 * setPaid(true).
 */
public class StubServer {
    /** authlogin's only status: not 1 (accepted) nor 105/109 (code replaced), so the app shows its code error. */
    private static final int LOGIN_REFUSED = 101;
    private static final long SLOT = 3600;
    /** The zone xmltv.php writes its times in, as a server west of UTC would. */
    private static final String XMLTV_ZONE = "-0500";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    /** order/eccpay_api fields the app always fills (it sends no street address). */
    private static final String[] ORDER_FIELDS = {"userToken", "holder_name", "product_price", "order_quantity",
            "currency", "old_code", "order_no", "product_model", "product_name", "ip_address", "customers_f_name",
            "customers_l_name", "telephone", "customers_city", "customers_postcode", "customers_state",
            "customers_country", "customers_email_address", "c_number", "cvv_number", "c_expiry_month",
            "c_expiry_year"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final HttpServer server;
    private volatile boolean paid;
    private volatile int versionCode;
    private volatile String versionName;
    private volatile int requests;
    private final Map<String, Integer> paths = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        versionCode = data.version.versionCode;
        versionName = data.version.versionName;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: from now on order/eccpay_api answers paid (with a new code) and sync_code/get offers that code. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Test hook: the version sub/bissi_version.json offers (newer or older than the app's). */
    public void setVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /** How many requests it has had. */
    public int requests() {
        return requests;
    }

    /** How many requests it has had for this path. */
    public int requests(String path) {
        return paths.getOrDefault(path, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        requests++;
        Reply reply;
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            paths.merge(path, 1, Integer::sum);
            reply = route(path, q);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "/": // checkip.amazonaws.com's answer: a run routes that host here through the JVM's http.proxyHost
                return new Reply(200, "text/plain", "127.0.0.1\n");
            case "/authcheck.php":
                return json(map("type", data.codeType, "countryCode", data.location.countryCode,
                        "countryName", data.location.countryName, "city", data.location.city,
                        "postcode", data.location.postcode));
            case "/authlogin":
                return json(map("code_info", map("status", LOGIN_REFUSED, "code", q.get("code"))));
            case "/sync_code/get":
                return json(paid ? map("status", 1, "new_code", data.paidNewCode) : map("status", 0, "new_code", ""));
            case "/getLiveCategory":
                return json(map("category", cats(data.liveCategories)));
            case "/getVodCategory":
                List<Map<String, Object>> vodCats = new ArrayList<>();
                if (!"1".equals(q.get("type"))) vodCats.addAll(cats(data.filmCategories));
                if (!"2".equals(q.get("type"))) {
                    for (Series s : data.series) vodCats.add(map("category_id", s.id, "category_name", s.name, "parent_id", 0));
                }
                return json(map("category", vodCats));
            case "/getLiveChanel":
            case "/getAllLiveChanel":
                List<Map<String, Object>> chans = new ArrayList<>();
                for (Channel c : data.channels) {
                    if (path.equals("/getAllLiveChanel") || String.valueOf(c.category).equals(q.get("category"))) {
                        chans.add(map("channel_title", c.title, "channel_id", c.id,
                                "channel_url", baseUrl() + "live/" + c.id + ".m3u8",
                                "channel_thumbnail", baseUrl() + "img/ch" + c.id + ".png", "category_id", c.category,
                                "tv_archive", c.archiveDays > 0 ? 1 : 0, "tv_archive_duration", c.archiveDays));
                    }
                }
                return json(map("channels", chans));
            case "/getVodChane":
            case "/getAllVodChanel":
                List<Map<String, Object>> vods = new ArrayList<>();
                for (Map<String, Object> v : vodChans()) {
                    if (path.equals("/getAllVodChanel") || String.valueOf(v.get("category_id")).equals(q.get("category"))) vods.add(v);
                }
                return json(map("channels", vods));
            case "/getVodInfo":
                return movieInfo(q.get("vod"));
            case "/getcode":
                Account a = accountByCode(q.get("code"));
                return a == null ? notFound() : json(map("codename", a.username, "codepass", a.password));
            case "/player_api.php":
                return account(q) == null ? new Reply(401, "text/plain", "") : playerApi(q, now);
            case "/xmltv.php":
                return account(q) == null ? new Reply(401, "text/plain", "") : xmltv(now);
            case "/streaming/timeshift.php":
                Channel ts = channel(q.get("stream"));
                if (account(q) == null) return new Reply(401, "text/plain", "");
                return ts == null || ts.archiveDays == 0 || q.get("start") == null ? notFound() : playlist(true);
            case "/sub/bissi_version.json":
                return json(map("versionCode", versionCode, "versionName", versionName,
                        "releaseNote", data.version.releaseNote, "url", baseUrl() + "apk/" + apkName(), "option", 0));
            case "/product/post":
                return products(q.get("token"));
            case "/order/eccpay_api":
                return order(q);
        }
        if (path.equals("/apk/" + apkName())) {
            return new Reply(200, "application/vnd.android.package-archive", "PK\u0003\u0004stub-apk");
        }
        if (path.matches("/img/\\w+\\.png")) return new Reply(200, "image/png", PNG);
        if (path.matches("/live/\\d+\\.m3u8") && channel(path.replaceAll("\\D+(\\d+).*", "$1")) != null) return playlist(false);
        for (Film m : data.films) {
            if (path.equals("/movie/" + m.id + "." + ext(m))) return m.audio == null ? mp4(m.durationSecs) : hls(m);
            if (m.audio != null && path.matches("/movie/" + m.id + "/\\w+\\.m3u8")) {
                return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                        + m.durationSecs + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + m.durationSecs + ".0,\nall.ts\n#EXT-X-ENDLIST\n");
            }
        }
        for (Series x : data.series) {
            for (Episode e : x.episodes) if (path.equals("/series/" + e.id + ".mp4")) return mp4(e.durationSecs);
        }
        return notFound();
    }

    private Reply playerApi(Map<String, String> q, long now) {
        String action = String.valueOf(q.get("action"));
        switch (action) {
            case "get_vod_info":
                return movieInfo(q.get("vod_id"));
            case "get_series_info":
                Series s = null;
                for (Series x : data.series) if (String.valueOf(x.id).equals(q.get("series_id"))) s = x;
                if (s == null) return notFound();
                Map<String, List<Object>> episodes = new LinkedHashMap<>();
                List<Object> seasons = new ArrayList<>();
                for (Episode e : s.episodes) {
                    if (!episodes.containsKey(String.valueOf(e.season))) {
                        episodes.put(String.valueOf(e.season), new ArrayList<>());
                        seasons.add(map("season_number", e.season, "name", "Season " + e.season));
                    }
                    episodes.get(String.valueOf(e.season)).add(map("id", String.valueOf(e.id),
                            "episode_num", String.valueOf(e.episode), "title", episodeTitle(s, e),
                            "container_extension", "mp4", "info", map("movie_image", baseUrl() + "img/series" + s.id + ".png",
                                    "plot", e.title + ": " + s.plot, "releasedate", s.releaseDate, "cast", s.cast,
                                    "duration_secs", e.durationSecs, "duration", hms(e.durationSecs), "rating", s.rating),
                            "added", 1600000000 + e.id, "season", String.valueOf(e.season), "direct_source", ""));
                }
                return json(map("seasons", seasons, "info", map("name", s.name, "cover", baseUrl() + "img/series" + s.id + ".png",
                        "plot", s.plot, "cast", s.cast, "director", s.director, "genre", s.genre,
                        "releaseDate", s.releaseDate, "rating", s.rating,
                        "backdrop_path", new String[]{baseUrl() + "img/backdrop" + s.id + ".png"},
                        "category_id", String.valueOf(s.id)), "episodes", episodes));
            case "get_short_epg":
            case "get_simple_data_table":
                Channel c = channel(q.get("stream_id"));
                if (c == null) return notFound();
                boolean table = action.equals("get_simple_data_table");
                long first = now / SLOT - (table ? Math.max(2, c.archiveDays * 24) : 0);
                long last = now / SLOT + (table ? 6 : parseOr(q.get("limit"), 4));
                List<Object> listings = new ArrayList<>();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (long slot = first; slot < last; slot++) {
                    long start = slot * SLOT, stop = start + SLOT;
                    listings.add(map("id", c.id + "" + slot, "epg_id", "ch" + c.id, "title", b64(show(c, slot)),
                            "lang", "en", "start", f.format(new Date(start * 1000)), "end", f.format(new Date(stop * 1000)),
                            "description", b64(show(c, slot) + " on " + c.title), "channel_id", "ch" + c.id,
                            "start_timestamp", String.valueOf(start), "stop_timestamp", String.valueOf(stop),
                            "now_playing", start <= now && now < stop ? 1 : 0,
                            "has_archive", c.archiveDays > 0 && stop <= now && start >= now - c.archiveDays * 86400L ? 1 : 0));
                }
                return json(map("epg_listings", listings));
        }
        return notFound();
    }

    private Reply xmltv(long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT" + XMLTV_ZONE));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stubserver\">\n");
        for (Channel c : data.channels) {
            sb.append("<channel id=\"ch").append(c.id).append("\"><display-name>").append(xml(c.title))
                    .append("</display-name></channel>\n");
        }
        for (Channel c : data.channels) {
            for (long slot = now / SLOT - 2; slot < now / SLOT + 6; slot++) {
                sb.append("<programme start=\"").append(f.format(new Date(slot * SLOT * 1000))).append(" " + XMLTV_ZONE + "\" stop=\"")
                        .append(f.format(new Date((slot + 1) * SLOT * 1000))).append(" " + XMLTV_ZONE + "\" channel=\"ch").append(c.id)
                        .append("\"><title>").append(xml(show(c, slot))).append("</title><desc>")
                        .append(xml(show(c, slot) + " on " + c.title)).append("</desc></programme>\n");
            }
        }
        return new Reply(200, "text/xml; charset=utf-8", sb.append("</tv>\n").toString());
    }

    private Reply movieInfo(String id) {
        for (Film m : data.films) {
            if (String.valueOf(m.id).equals(id)) {
                return json(map("info", map("movie_image", baseUrl() + "img/vod" + m.id + ".png",
                        "backdrop_path", new String[]{baseUrl() + "img/backdrop" + m.id + ".png"}, "plot", m.plot,
                        "cast", m.cast, "director", m.director, "genre", m.genre, "releasedate", m.releasedate,
                        "duration_secs", m.durationSecs, "duration", hms(m.durationSecs), "rating", m.rating),
                        "movie_data", map("stream_id", m.id, "name", m.name, "added", String.valueOf(1600000000 + m.id),
                                "category_id", String.valueOf(m.category), "container_extension", ext(m))));
            }
        }
        return notFound();
    }

    private Reply products(String token) {
        if (token == null || token.isEmpty()) return json(map("status", 0, "message", "token missing", "data", new ArrayList<>()));
        List<Object> list = new ArrayList<>();
        for (Product p : data.products) {
            List<Object> prices = new ArrayList<>();
            for (CurrencyRate r : data.currencies) {
                prices.add(map("currency", r.code, "price", money(p.price * r.rate), "original_price", money(p.originalPrice * r.rate)));
            }
            list.add(map("product_model", p.model, "produc_type", p.type, "produc_valid", p.validCode,
                    "product_name", p.name, "product_price", money(p.price), "currency", data.currencies.get(0).code,
                    "price_by_currency", prices));
        }
        return json(map("status", 1, "message", "success", "data", list));
    }

    private Reply order(Map<String, String> q) {
        for (String field : ORDER_FIELDS) {
            if (q.get(field) == null || q.get(field).isEmpty()) {
                return json(map("resultStatusCode", "EXECUTE_FAIL", "resultMessage", "missing field: " + field,
                        "status", "ERROR", "payment_message", "The order is missing " + field + ".",
                        "oldCode", q.get("old_code"), "orderNo", q.get("order_no")));
            }
        }
        if (!paid) {
            return json(map("resultStatusCode", "EXECUTE_FAIL", "resultMessage", "not paid", "status", "UNPAID",
                    "payment_message", "The payment was not completed.", "oldCode", q.get("old_code"), "orderNo", q.get("order_no")));
        }
        return json(map("resultStatusCode", "EXECUTE_SUCCESS", "resultMessage", "paid", "status", "PAID",
                "payment_message", q.get("product_name") + " paid: " + q.get("product_price") + " " + q.get("currency"),
                "oldCode", q.get("old_code"), "newCode", data.paidNewCode, "orderNo", q.get("order_no")));
    }

    /** All VOD items: the films, then every series episode (category_id = series id, series = season, sets = episode). */
    private List<Map<String, Object>> vodChans() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Film m : data.films) {
            list.add(map("channel_id", m.id, "channel_title", m.name, "channel_type", "movie",
                    "channel_url", baseUrl() + "movie/" + m.id + "." + ext(m), "channel_thumbnail", baseUrl() + "img/vod" + m.id + ".png",
                    "category_id", m.category, "series", "", "sets", ""));
        }
        for (Series s : data.series) {
            for (Episode e : s.episodes) {
                list.add(map("channel_id", e.id, "channel_title", episodeTitle(s, e), "channel_type", "series",
                        "channel_url", baseUrl() + "series/" + e.id + ".mp4", "channel_thumbnail", baseUrl() + "img/series" + s.id + ".png",
                        "category_id", s.id, "series", String.valueOf(e.season), "sets", String.valueOf(e.episode)));
            }
        }
        return list;
    }

    private List<Map<String, Object>> cats(List<Cat> cats) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Cat c : cats) list.add(map("category_id", c.id, "category_name", c.name, "parent_id", 0));
        return list;
    }

    private Channel channel(String id) {
        for (Channel c : data.channels) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private Account accountByCode(String code) {
        for (Account a : data.accounts) if (a.code.equals(code)) return a;
        return null;
    }

    private Account account(Map<String, String> q) {
        for (Account a : data.accounts) {
            if (a.username.equals(q.get("username")) && a.password.equals(q.get("password"))) return a;
        }
        return null;
    }

    private String apkName() {
        return "playersub-" + versionName + ".apk";
    }

    private static String show(Channel c, long slot) {
        return c.shows.get((int) (slot % c.shows.size()));
    }

    private static String episodeTitle(Series s, Episode e) {
        return String.format(Locale.US, "%s S%02dE%02d %s", s.name, e.season, e.episode, e.title);
    }

    private static String hms(int secs) {
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static long parseOr(String s, long def) {
        return s != null && s.matches("\\d+") ? Long.parseLong(s) : def;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "");
    }

    /** A film with audio renditions is HLS: a master playlist naming them and one video variant. */
    private static Reply hls(Film m) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (int i = 0; i < m.audio.size(); i++) {
            sb.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"").append(m.audio.get(i))
                    .append(i == 0 ? "\",DEFAULT=YES" : "\",DEFAULT=NO").append(",URI=\"").append(m.id).append("/audio").append(i).append(".m3u8\"\n");
        }
        sb.append("#EXT-X-STREAM-INF:BANDWIDTH=2000000,AUDIO=\"aud\"\n").append(m.id).append("/video.m3u8\n");
        return new Reply(200, "application/vnd.apple.mpegurl", sb.toString());
    }

    private static String ext(Film m) {
        return m.audio == null ? "mp4" : "m3u8";
    }

    /** The head of an MP4 file: its ftyp box and a moov box whose mvhd gives the length (timescale 1000). */
    private static Reply mp4(int secs) {
        ByteBuffer b = ByteBuffer.allocate(20 + 8 + 108);
        b.putInt(20).put(ascii("ftypisom")).putInt(0x200).put(ascii("isom"));
        b.putInt(8 + 108).put(ascii("moov")).putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(secs * 1000);
        return new Reply(200, "video/mp4", b.array());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static Reply playlist(boolean vod) {
        return new Reply(200, "application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n" + (vod ? "#EXT-X-ENDLIST\n" : ""));
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    // The data file's shape.
    private static class Data {
        Location location;
        String codeType;
        List<Account> accounts;
        List<Cat> liveCategories;
        List<Channel> channels;
        List<Cat> filmCategories;
        List<Film> films;
        List<Series> series;
        List<Product> products;
        List<CurrencyRate> currencies;
        String paidNewCode;
        Version version;
    }

    private static class Location {
        String countryCode, countryName, city, postcode;
    }

    private static class Account {
        String code, username, password;
    }

    private static class Cat {
        long id;
        String name;
    }

    private static class Channel {
        long id;
        String title;
        long category;
        int archiveDays;
        List<String> shows;
    }

    private static class Film {
        long id;
        String name, plot, cast, director, genre, releasedate, rating;
        long category;
        int durationSecs;
        List<String> audio; // audio renditions: a film with them is served as HLS, the others as MP4
    }

    private static class Series {
        long id;
        String name, plot, cast, director, genre, releaseDate, rating;
        List<Episode> episodes;
    }

    private static class Episode {
        long id;
        int season, episode, durationSecs;
        String title;
    }

    private static class Product {
        String model, type, validCode, name; // validCode: the app's produc_valid, 1 = 12 months, 2 = 6, 3 = 3
        double price, originalPrice;
    }

    private static class CurrencyRate {
        String code;
        double rate;
    }

    private static class Version {
        int versionCode;
        String versionName, releaseNote;
    }
}
