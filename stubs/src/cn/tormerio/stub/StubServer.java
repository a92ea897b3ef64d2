// Stand-in for the app's backend. Data file: {"version":{"version","downloadPath","upgradeMsg"}, "members":[{"id","surname","headPortrait","background","noComment"}], "comments":[{"id","customizeTabId","memberId","parentId","title","comment","pic","latitude","longitude","createDate"}]}; picture fields are file names in pictures/ beside it, or "".
package cn.tormerio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final Comparator<JSONObject> OLDEST_FIRST = Comparator
            .comparing((JSONObject c) -> c.optString("createDate")).thenComparingLong(c -> Long.parseLong(c.optString("id")));

    private final HttpServer server;
    private final File pictureDir;
    private final JSONObject version;
    private final List<JSONObject> members = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public StubServer(int port, File dataFile) throws IOException {
        pictureDir = new File(dataFile.getParentFile(), "pictures");
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            version = data.getJSONObject("version");
            JSONArray m = data.getJSONArray("members"), c = data.getJSONArray("comments");
            for (int i = 0; i < m.length(); i++) members.add(m.getJSONObject(i));
            for (int i = 0; i < c.length(); i++) comments.add(c.getJSONObject(i));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (JSONException e) {
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/Apps123/pictures/")) {
            String name = path.substring("/Apps123/pictures/".length());
            File file = new File(pictureDir, name);
            byte[] bytes = uploads.containsKey(name) ? uploads.get(name)
                    : !name.contains("/") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (bytes == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            return;
        }
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        boolean upload = path.equals("/Apps123/tabs_uploadMemberPhoto.action");
        if (!upload) p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        String pictures = "http://" + ex.getRequestHeaders().getFirst("Host") + "/Apps123/pictures/";
        JSONObject answer;
        switch (path) {
            case "/Apps123/tabs_getMember.action": {
                JSONObject m = member(p.get("memberId"));
                answer = m == null ? new JSONObject() : memberJson(m, pictures);
                break;
            }
            case "/Apps123/tabs_getCircleComments.action":
                answer = page(p, pictures);
                break;
            case "/Apps123/tabs_getCommentDetail.action":
                answer = detail(p, pictures);
                break;
            case "/Apps123/tabs_addCircleComment.action":
                answer = add(p, pictures);
                break;
            case "/Apps123/tabs_uploadMemberPhoto.action":
                answer = upload(p, body, pictures);
                break;
            case "/Apps123/tabs_getVersion.action":
                answer = newer(version.optString("version"), p.getOrDefault("version", "")) ? new JSONObject(version.toString()).put("status", 1)
                        : new JSONObject().put("status", 0);
                break;
            default:
                send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        String text = p.getOrDefault("jsoncallback", "apps123callback") + "(" + answer + ")";
        send(ex, 200, "text/javascript; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject page(Map<String, String> p, String pictures) throws JSONException {
        String memberId = p.get("memberId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments) {
            if (!c.optString("customizeTabId").equals(p.get("customizeTabId"))) continue;
            if (memberId == null || memberId.isEmpty() ? c.optString("parentId").isEmpty() : memberId.equals(c.optString("memberId"))) list.add(c);
        }
        list.sort(OLDEST_FIRST.reversed());
        int current = Math.max(1, Integer.parseInt(p.getOrDefault("current", "1")));
        JSONArray pageList = new JSONArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(list.size(), current * PAGE_SIZE); i++) {
            pageList.put(commentJson(list.get(i), pictures));
        }
        return new JSONObject().put("current", current).put("count", list.size()).put("pageList", pageList);
    }

    private JSONObject detail(Map<String, String> p, String pictures) throws JSONException {
        JSONObject c = comment(p.get("commentId"));
        if (c == null || !c.optString("customizeTabId").equals(p.get("customizeTabId"))) return new JSONObject();
        JSONArray replies = new JSONArray();
        for (JSONObject r : replies(c)) replies.put(commentJson(r, pictures));
        return commentJson(c, pictures).put("replies", replies);
    }

    private JSONObject add(Map<String, String> p, String pictures) throws JSONException {
        String parentId = p.getOrDefault("parentId", "");
        if (member(p.get("memberId")) == null) return new JSONObject().put("error", "unknown member");
        if (p.getOrDefault("comment", "").trim().isEmpty()) return new JSONObject().put("error", "empty comment");
        if (!parentId.isEmpty() && comment(parentId) == null) return new JSONObject().put("error", "unknown post");
        long id = 0;
        for (JSONObject c : comments) id = Math.max(id, Long.parseLong(c.optString("id")));
        JSONObject c = new JSONObject().put("id", String.valueOf(id + 1)).put("customizeTabId", p.getOrDefault("customizeTabId", ""))
                .put("memberId", p.get("memberId")).put("parentId", parentId).put("title", p.getOrDefault("title", ""))
                .put("comment", p.get("comment")).put("pic", "").put("latitude", p.getOrDefault("latitude", ""))
                .put("longitude", p.getOrDefault("longitude", ""))
                .put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.add(c);
        return commentJson(c, pictures);
    }

    private JSONObject upload(Map<String, String> p, byte[] body, String pictures) throws JSONException {
        JSONObject m = member(p.get("memberId"));
        String type = p.getOrDefault("type", "");
        if (m == null) return new JSONObject().put("error", "unknown member");
        if (!type.equals("background") && !type.equals("headPortrait")) return new JSONObject().put("error", "unknown type");
        if (body.length == 0) return new JSONObject().put("error", "empty picture");
        boolean png = body.length > 4 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G';
        String name = "upload" + (uploads.size() + 1) + (png ? ".png" : ".jpg");
        uploads.put(name, body);
        m.put(type, name);
        return memberJson(m, pictures);
    }

    private JSONObject member(String id) {
        for (JSONObject m : members) if (m.optString("id").equals(id)) return m;
        return null;
    }

    private JSONObject comment(String id) {
        for (JSONObject c : comments) if (c.optString("id").equals(id)) return c;
        return null;
    }

    private List<JSONObject> replies(JSONObject post) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments) if (c.optString("parentId").equals(post.optString("id"))) list.add(c);
        list.sort(OLDEST_FIRST);
        return list;
    }

    private JSONObject memberJson(JSONObject m, String pictures) throws JSONException {
        return new JSONObject().put("id", m.optString("id")).put("surname", m.optString("surname"))
                .put("headPortrait", url(m.optString("headPortrait"), pictures)).put("background", url(m.optString("background"), pictures))
                .put("noComment", m.optBoolean("noComment"));
    }

    private JSONObject commentJson(JSONObject c, String pictures) throws JSONException {
        JSONObject post = c.optString("parentId").isEmpty() ? c : comment(c.optString("parentId"));
        JSONObject m = member(c.optString("memberId"));
        return new JSONObject().put("id", c.optString("id")).put("parentId", c.optString("parentId"))
                .put("title", post == null ? "" : post.optString("title")).put("comment", c.optString("comment"))
                .put("pic", url(c.optString("pic"), pictures)).put("commentNum", replies(c).size())
                .put("latitude", c.optString("latitude")).put("longitude", c.optString("longitude"))
                .put("createDate", c.optString("createDate")).put("member", m == null ? new JSONObject() : memberJson(m, pictures));
    }

    private static String url(String name, String pictures) {
        return name.isEmpty() ? "" : pictures + name;
    }

    // true when the dotted version a is newer than b
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
            else map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
