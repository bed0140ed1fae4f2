// Stand-in for the station's servers (API, live streams, images, audio, push API, share pages), run on 127.0.0.1.
package station;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/** One HTTP server answering every host the app calls, by host + path; requests come in proxy form or with a Host header. */
public class Station {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;
    private static final Map<String, String> DIR = Map.of("kr", "", "cn", "_cn", "es", "_es", "pt", "_br");
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";

    private static class Member { String MB_ID, MB_PW, MB_NAME, MB_TYPE, MB_PHONE; }
    private static class Comment { String PR_CO_ID, MB_ID, MB_NAME, PR_CO_CONTENT, PR_CO_REG_DATE, PR_ID; }
    private static class Program { String PR_ID, PR_NAME, PR_HOST, PR_SPEAKER, PR_CONTENT; String[][] eps; transient String lang; transient List<Episode> list; }
    private static class Episode { Program pr; int no, index; String date, topic, guest; }
    private record Show(String name, LocalDateTime start, LocalDateTime end, String genre) { }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;

    private final JsonObject versions;
    private final byte[] apk;
    private final Map<String, JsonObject> langs = new HashMap<>();      // schedule and notices by language
    private final Map<String, Program> programs = new LinkedHashMap<>(); // by PR_ID, all languages
    private final Map<Integer, Episode> episodes = new HashMap<>();      // by CT_NO, all languages
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // MB_TOKEN -> MB_ID
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private int lastCommentId;

    public static Station start(int port) throws IOException {
        return new Station(port);
    }

    public static void main(String[] args) throws IOException {
        Station s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("station stand-in on 127.0.0.1:" + s.port());
    }

    private Station(int port) throws IOException {
        JsonObject d;
        try (Reader r = new InputStreamReader(Station.class.getResourceAsStream("station.json"), UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        }
        versions = d.getAsJsonObject("versions");
        for (Member m : gson.fromJson(d.get("members"), Member[].class)) members.put(m.MB_ID, m);
        for (Map.Entry<String, JsonElement> l : d.getAsJsonObject("langs").entrySet()) {
            langs.put(l.getKey(), l.getValue().getAsJsonObject());
            for (Program p : gson.fromJson(l.getValue().getAsJsonObject().get("programs"), Program[].class)) {
                p.lang = l.getKey();
                p.list = new ArrayList<>();
                for (String[] a : p.eps) {
                    Episode e = new Episode();
                    e.pr = p;
                    e.no = Integer.parseInt(a[0]);
                    e.date = a[1];
                    e.topic = a[2];
                    e.guest = a.length > 3 ? a[3] : "";
                    p.list.add(e);
                    episodes.put(e.no, e);
                }
                p.list.sort(Comparator.comparingInt(e -> e.no));
                for (int i = 0; i < p.list.size(); i++) p.list.get(i).index = i + 1;
                programs.put(p.PR_ID, p);
            }
        }
        for (Comment c : gson.fromJson(d.get("comments"), Comment[].class)) addComment(c, members.get(c.MB_ID));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("update.txt"));
            z.write(("Update " + versions.get("currentVersion").getAsString() + " (station stand-in)\n").getBytes(UTF_8));
        }
        apk = b.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registered push devices: deviceToken -> {deviceType, appIdentifier, appName, appVersion} (a copy). */
    public synchronized Map<String, Map<String, String>> deviceTokens() {
        Map<String, Map<String, String>> m = new LinkedHashMap<>();
        devices.forEach((k, v) -> m.put(k, new LinkedHashMap<>(v)));
        return m;
    }

    /** A member as stored (MB_ID, MB_PW, MB_NAME, MB_TYPE, MB_PHONE), or null when there is none. */
    public synchronized Map<String, String> member(String id) {
        Member m = id == null ? null : members.get(id);
        return m == null ? null : new TreeMap<>(Map.of("MB_ID", m.MB_ID, "MB_PW", m.MB_PW, "MB_NAME", m.MB_NAME, "MB_TYPE", m.MB_TYPE, "MB_PHONE", m.MB_PHONE));
    }

    private void handle(HttpExchange ex) {
        try {
            route(ex);
        } catch (IOException e) {
            // the client went away (normal for audio and live streams)
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", "Server error".getBytes(UTF_8));
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = u.getPath() == null ? "" : u.getPath();
        Map<String, String> p = form(u.getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        String token = ex.getRequestHeaders().getFirst("MB_TOKEN");
        Matcher hm = Pattern.compile("(station|live)-(kr|cn|es|pt)\\.example").matcher(host);
        String lang = hm.matches() ? hm.group(2) : null, apkPath = "/uploads_cn/apk/" + versions.get("apk").getAsString();
        String[] g;
        if (host.equals("push-api.example") && path.equals("/adm/notification/registerDevice")) {
            json(ex, registerDevice(p));
        } else if (host.equals("share-host.example") && (g = match("/share/(content/c|program/p)/([^/]+)", path)) != null) {
            sharePage(ex, g[0].startsWith("content"), g[1]);
        } else if (lang == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        } else if (hm.group(1).equals("live")) {
            if (path.equals("/api/live-info-v2")) json(ex, liveInfo(lang));
            else if ((g = match("/stream/(high|low)\\.mp3", path)) != null) live(ex, g[0].equals("high"));
            else send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        } else if (path.equals("/api/auth/login")) {
            json(ex, login(p.get("uid"), p.get("upw")));
        } else if (path.equals("/api/auth/signup")) {
            json(ex, join(p));
        } else if (path.equals("/api/auth/idRequest")) {
            json(ex, findId(p.get("MB_PHONE")));
        } else if (path.equals("/api/auth/pwdRequest")) {
            json(ex, findPw(p.get("MB_ID")));
        } else if (path.equals("/api/auth/withDrawal")) {
            json(ex, withdraw(token, p.get("MB_ID")));
        } else if (path.equals("/api/auth/openBoardFromApp")) {
            boardPage(ex, p.get("MB_ID"), p.get("MB_TOKEN"), p.get("PR_ID"));
        } else if (path.equals("/api/program/getList")) {
            JsonArray a = new JsonArray();
            for (Program x : programs.values()) {
                if (x.lang.equals(lang)) a.add(obj("PR_ID", x.PR_ID, "PR_NAME", x.PR_NAME, "PR_HOST", x.PR_HOST,
                        "PR_SPEAKER", x.PR_SPEAKER, "PR_CONTENT", x.PR_CONTENT, "PR_THUMBS", x.PR_ID + ".jpg"));
            }
            json(ex, a);
        } else if ((g = match("/api/program/view/PR_ID/([^/]+)/page/(\\d{1,6})", path)) != null) {
            json(ex, programDetail(programs.get(g[0]), Integer.parseInt(g[1])));
        } else if ((g = match("/api/comments/getList/PR_ID/([^/]+)", path)) != null) {
            json(ex, commentList(lang, g[0]));
        } else if (path.equals("/api/comments/write")) {
            json(ex, commentWrite(token, p.get("MB_ID"), p.get("PR_ID"), p.get("PR_CO_CONTENT")));
        } else if ((g = match("/api/comments/delete/PR_CO_ID/([^/]+)", path)) != null) {
            json(ex, commentDelete(token, p.get("MB_ID"), g[0]));
        } else if (path.equals("/api/listings") || path.equals("/cn/apilistings/")) {
            JsonArray a = new JsonArray();
            for (Show s : today(lang)) a.add(showJson(s));
            json(ex, obj("status", 200, "data", a));
        } else if ((g = match("/api/content/get(Prev|Next)/PR_ID/([^/]+)/CT_NO/([^/]+)", path)) != null) {
            Program pr = programs.get(g[1]);
            Episode e = episode(g[2]);
            int i = pr == null || e == null || e.pr != pr ? -1 : pr.list.indexOf(e) + (g[0].equals("Prev") ? -1 : 1);
            json(ex, contents(i >= 0 && i < pr.list.size() ? pr.list.get(i) : null));
        } else if ((g = match("/api/content/getInfo/CT_NO/([^/]+)", path)) != null) {
            Episode e = episode(g[0]);   // each language's server holds its own episodes
            json(ex, contents(e != null && e.pr.lang.equals(lang) ? e : null));
        } else if (match("/assets(_cn|_es|_br)?/json/streaming/address\\w*\\.json", path) != null) {
            String live = "http://live-" + lang + ".example";
            json(ex, obj("High_Quality", live + "/stream/high.mp3", "Low_Quality", live + "/stream/low.mp3",
                    "Live_info", live + "/api/live-info-v2" + (lang.equals("kr") ? "?timezone=seoul" : ""),
                    "Listings", "http://station-" + lang + ".example" + (lang.equals("cn") ? "/cn/apilistings/?timezone=Asia/Shanghai" : "/api/listings")));
        } else if ((g = match("/uploads(?:_cn|_es|_br)?/program/(.+)", path)) != null) {
            send(ex, 200, "image/png", png(g[0]));
        } else if ((g = match("/uploads(?:_cn|_es|_br)?/audio/(\\d+)\\.wav", path)) != null && episode(g[0]) != null) {
            wav(ex, episode(g[0]).no);
        } else if (path.equals("/uploads_cn/apk/autoupdate.json")) {
            JsonObject o = versions.deepCopy();
            o.remove("apk");
            o.addProperty("url", "http://station-cn.example" + apkPath);
            o.addProperty("size", apk.length);
            json(ex, o);
        } else if (path.equals(apkPath)) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.equals("/notice_app")) {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : langs.get(lang).getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                b.append(item(str(n, "B_TITLE"), str(n, "B_REG_DT"), str(n, "B_CONTENT")));
            }
            html(ex, 200, "Notice", b.toString());
        } else if (path.equals("/member/policy")) {
            html(ex, 200, "Terms of use and privacy policy", "<p>Members may write comments and use the board, and may leave at any time."
                    + " We keep the ID, name and phone number only to run the membership and to find a lost ID or password.</p>");
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        }
    }

    // ---------------------------------------------------------------- members, devices, comments

    private Member byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    /** Why a request with this member (from MB_TOKEN) acting as MB_ID id is refused, or null when it is not. */
    private static JsonObject refused(Member m, String id) {
        return m == null ? status(401, "Please log in again.") : m.MB_ID.equals(id) ? null : status(403, "This token belongs to another member.");
    }

    private synchronized JsonObject login(String id, String pw) {
        Member m = id == null ? null : members.get(id);
        if (m == null || !m.MB_PW.equals(pw)) return status(401, "The ID or password is wrong.");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.MB_ID);
        return with(status(200, "Welcome, " + m.MB_NAME + "."), obj("MB_ID", m.MB_ID, "MB_NAME", m.MB_NAME, "MB_TYPE", m.MB_TYPE, "MB_TOKEN", token));
    }

    private synchronized JsonObject join(Map<String, String> p) {
        for (String f : new String[]{"MB_ID", "MB_PW", "MB_PW_CONFIRM", "MB_NAME", "MB_PHONE"}) {
            if (blank(p.get(f))) return status(400, f + " is required.");
        }
        if (!p.get("MB_PW").equals(p.get("MB_PW_CONFIRM"))) return status(400, "The passwords do not match.");
        if (members.containsKey(p.get("MB_ID"))) return status(409, "This ID is already taken.");
        Member m = gson.fromJson(gson.toJsonTree(p), Member.class);
        m.MB_TYPE = "M";
        members.put(m.MB_ID, m);
        return status(200, "You have joined.");
    }

    private synchronized JsonObject findId(String phone) {
        String want = phone == null ? "" : phone.replaceAll("\\D", "");
        for (Member m : members.values()) {
            if (!want.isEmpty() && m.MB_PHONE.replaceAll("\\D", "").equals(want)) return with(status(200, "Your ID was found."), obj("MB_ID", m.MB_ID));
        }
        return status(404, "No member has this phone number.");
    }

    /** Sets a temporary password, as if it were sent by text message. */
    private synchronized JsonObject findPw(String id) {
        Member m = id == null ? null : members.get(id);
        if (m == null) return status(404, "No member has this ID.");
        m.MB_PW = UUID.randomUUID().toString().substring(0, 8);
        String digits = m.MB_PHONE.replaceAll("\\D", "");
        return status(200, "A temporary password was sent to the phone number ending in " + digits.substring(Math.max(0, digits.length() - 4)) + ".");
    }

    private synchronized JsonObject withdraw(String token, String id) {
        Member m = byToken(token);
        if (refused(m, id) != null) return refused(m, id);
        members.remove(m.MB_ID);
        tokens.values().removeIf(m.MB_ID::equals);
        return status(200, "Your membership was closed.");
    }

    private synchronized JsonObject registerDevice(Map<String, String> p) {
        String t = p.get("deviceToken");
        if (blank(t)) return status(400, "deviceToken is required.");
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"deviceType", "appIdentifier", "appName", "appVersion"}) d.put(k, p.getOrDefault(k, ""));
        return status(200, devices.put(t, d) == null ? "Device registered." : "Device updated.");
    }

    private void addComment(Comment c, Member m) {
        c.PR_CO_ID = String.valueOf(++lastCommentId);
        c.MB_ID = m.MB_ID;
        c.MB_NAME = m.MB_NAME;
        comments.add(c);
    }

    /** Notices of the host's language (general ones and those of this program) and the program's comments, newest first. */
    private synchronized JsonObject commentList(String lang, String prId) {
        JsonArray n = new JsonArray(), c = new JsonArray();
        for (JsonElement e : langs.get(lang).getAsJsonArray("notices")) {
            String np = str(e.getAsJsonObject(), "PR_ID");
            if (np.isEmpty() || np.equals(prId)) n.add(e);
        }
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).PR_ID.equals(prId)) c.add(gson.toJsonTree(comments.get(i)));
        }
        return obj("NOTICES", part(n), "COMMENTS", part(c));
    }

    private synchronized JsonObject commentWrite(String token, String id, String prId, String content) {
        Member m = byToken(token);
        if (refused(m, id) != null) return refused(m, id);
        if (prId == null || !programs.containsKey(prId)) return status(404, "No such program.");
        if (blank(content)) return status(400, "Write something first.");
        Comment c = new Comment();
        c.PR_ID = prId;
        c.PR_CO_CONTENT = content.trim();
        c.PR_CO_REG_DATE = LocalDateTime.now().format(TIME);
        addComment(c, m);
        return status(200, "Your comment was posted.");
    }

    private synchronized JsonObject commentDelete(String token, String id, String coId) {
        Member m = byToken(token);
        if (refused(m, id) != null) return refused(m, id);
        Comment c = comments.stream().filter(x -> x.PR_CO_ID.equals(coId)).findFirst().orElse(null);
        if (c == null) return status(404, "No such comment.");
        if (!c.MB_ID.equals(m.MB_ID) && !"SA".equals(m.MB_TYPE)) return status(403, "Only the writer or an administrator can delete this comment.");
        comments.remove(c);
        return status(200, "The comment was deleted.");
    }

    // ---------------------------------------------------------------- contents, schedule

    /** Episodes newest first (highest CT_NO first), PAGE a page; page 0 also carries PR_INFO. */
    private JsonObject programDetail(Program p, int page) {
        int n = p == null ? 0 : p.list.size();
        JsonArray a = new JsonArray();
        for (int i = n - 1 - page * PAGE; i >= 0 && i > n - 1 - (page + 1) * PAGE; i--) a.add(episodeJson(p.list.get(i)));
        JsonObject o = new JsonObject();
        if (page == 0) {
            o.add("PR_INFO", p == null ? status(404, "No such program.")
                    : with(status(200, "OK"), obj("PR_ID", p.PR_ID, "PR_NAME", p.PR_NAME, "PR_THUMB", p.PR_ID + ".jpg")));
        }
        o.add("PAGENATION", obj("total", Math.max(0, (n + PAGE - 1) / PAGE - 1)));
        o.add("CONTENTS", part(a));
        return o;
    }

    private Episode episode(String ctNo) {
        return ctNo.matches("\\d{1,9}") ? episodes.get(Integer.parseInt(ctNo)) : null;
    }

    private JsonObject contents(Episode e) {
        JsonArray a = new JsonArray();
        if (e != null) a.add(episodeJson(e));
        return obj("CONTENTS", part(a));
    }

    private JsonObject episodeJson(Episode e) {
        Program p = e.pr;
        return obj("CT_NO", String.valueOf(e.no), "PR_ID", p.PR_ID, "PR_NAME", p.PR_NAME, "PR_THUMB", p.PR_ID + ".jpg",
                "CT_NAME", p.PR_NAME + " #" + e.index, "CT_HOST", p.PR_HOST, "CT_SPEAKER", p.PR_SPEAKER, "CT_GUEST", e.guest, "CT_PANEL", "",
                "CT_TOPIC", e.topic, "CT_SOURCE_DOWNLOAD", "http://station-" + p.lang + ".example/uploads" + DIR.get(p.lang) + "/audio/" + e.no + ".wav",
                "CT_SOURCE_URL", "", "CT_SOURCE_STREAM", "", "CT_EVENT_DATE", e.date,
                "CT_EVENT_DAY", LocalDate.parse(e.date).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
    }

    /** Today's shows from the day schedule of the language: each runs until the next starts, the last until midnight. */
    private List<Show> today(String lang) {
        JsonArray s = langs.get(lang).getAsJsonArray("schedule");
        LocalDate day = LocalDate.now();
        List<Show> r = new ArrayList<>();
        for (int i = 0; i < s.size(); i++) {
            JsonArray row = s.get(i).getAsJsonArray();
            LocalDateTime end = i + 1 < s.size() ? day.atTime(LocalTime.parse(s.get(i + 1).getAsJsonArray().get(0).getAsString())) : day.plusDays(1).atStartOfDay();
            r.add(new Show(row.get(1).getAsString(), day.atTime(LocalTime.parse(row.get(0).getAsString())), end, row.get(2).getAsString()));
        }
        return r;
    }

    private static JsonObject showJson(Show s) {
        return obj("name", s.name(), "starts", s.start().format(TIME), "ends", s.end().format(TIME), "genre", s.genre());
    }

    private JsonObject liveInfo(String lang) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject tracks = new JsonObject(), shows = new JsonObject();
        for (Show s : today(lang)) {
            if (now.isBefore(s.start()) || !now.isBefore(s.end())) continue;
            Program p = programs.get(s.genre());
            tracks.add("current", obj("type", "track", "starts", s.start().format(TIME), "ends", s.end().format(TIME),
                    "metadata", obj("album_title", p == null ? s.name() : p.PR_NAME, "track_title", s.name(), "genre", s.genre())));
            shows.add("current", showJson(s));
        }
        return obj("tracks", tracks, "shows", shows);
    }

    // ---------------------------------------------------------------- media and pages

    /** A live stream: silent MPEG audio frames, chunked, paced in real time until the client hangs up. */
    private void live(HttpExchange ex, boolean high) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        begin(ex, 200, "audio/mpeg", -1);
        byte[] frame = new byte[high ? 417 : 208];
        System.arraycopy(new byte[]{-1, -5, (byte) (high ? 0x90 : 0x50), (byte) 0xC4}, 0, frame, 0, 4);
        OutputStream os = ex.getResponseBody();
        long t0 = System.currentTimeMillis(), sent = 0;
        while (true) {
            for (long due = 38 + (System.currentTimeMillis() - t0) * 44100 / 1152 / 1000; sent < due; sent++) os.write(frame);
            os.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** An on-demand file: 8 kHz 8-bit mono PCM silence, 2 to 4 minutes long depending on CT_NO. */
    private static void wav(HttpExchange ex, int ctNo) throws IOException {
        int data = (120 + ctNo % 7 * 20) * 8000;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(UTF_8)).putInt(36 + data).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(data);
        begin(ex, 200, "audio/wav", 44 + data);
        OutputStream os = ex.getResponseBody();
        os.write(h.array());
        byte[] second = new byte[8000];
        Arrays.fill(second, (byte) 0x80);
        for (int i = 0; i < data / 8000; i++) os.write(second);
    }

    /** A solid placeholder picture whose colour follows the name (without its extension). */
    private static byte[] png(String name) throws IOException {
        int key = name.replaceFirst("\\.[^.]*$", "").hashCode() & 0xffff;
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Color.HSBtoRGB((float) (key * 0.618034 % 1), 0.55f, 0.75f));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private synchronized void boardPage(HttpExchange ex, String id, String token, String prId) throws IOException {
        Member m = byToken(token);
        Program p = prId == null ? null : programs.get(prId);
        if (m == null || !m.MB_ID.equals(id)) {
            html(ex, 200, "Login required", "<p>Please log in in the app to use the board.</p>");
            return;
        }
        StringBuilder b = new StringBuilder("<p>Signed in as " + esc(m.MB_NAME) + "</p>");
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.PR_ID.equals(prId)) b.append(item(c.MB_NAME, c.PR_CO_REG_DATE, c.PR_CO_CONTENT));
        }
        html(ex, 200, "Board - " + (p == null ? "all programs" : p.PR_NAME), b.toString());
    }

    private void sharePage(HttpExchange ex, boolean content, String id) throws IOException {
        Episode e = content ? episode(id) : null;
        Program p = content ? (e == null ? null : e.pr) : programs.get(id);
        if (p == null) {
            html(ex, 404, "Not found", "<p>This link is no longer available.</p>");
            return;
        }
        String link = content ? "jerusalemradio://content?PR_ID=" + enc(p.PR_ID) + "&CT_NO=" + e.no
                : "jerusalemradio://program?PR_ID=" + enc(p.PR_ID) + "&PR_NAME=" + enc(p.PR_NAME) + "&PR_THUMBS=" + enc(p.PR_ID + ".jpg");
        html(ex, 200, content ? p.PR_NAME + " #" + e.index + " - " + e.topic : p.PR_NAME, "<p><a href=\"" + esc(link) + "\">Open in the app</a></p>");
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key, value pairs (String, Number or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject status(int code, String message) {
        return obj("status", code, "status_message", message);
    }

    private static JsonObject with(JsonObject o, JsonObject data) {
        o.add("data", data);
        return o;
    }

    /** {"status":200,"data":[...]}, or status 404 when the list is empty. */
    private static JsonObject part(JsonArray a) {
        return obj("status", a.size() > 0 ? 200 : 404, "data", a);
    }

    private void json(HttpExchange ex, JsonElement o) throws IOException {
        send(ex, 200, JSON, gson.toJson(o).getBytes(UTF_8));
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(UTF_8));
    }

    private static String item(String head, String date, String text) {
        return "<div><h3>" + esc(head) + "</h3><small>" + esc(date) + "</small><p>" + esc(text) + "</p></div>";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        begin(ex, code, type, body.length);
        ex.getResponseBody().write(body);
    }

    /** Sends status and headers (length -1: chunked). */
    private static void begin(HttpExchange ex, int code, String type, long length) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, length == 0 ? -1 : Math.max(length, 0));
    }

    private static String[] match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        if (!m.matches()) return null;
        String[] g = new String[m.groupCount()];
        for (int i = 0; i < g.length; i++) g[i] = m.group(i + 1);
        return g;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8).replace("+", "%20");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
