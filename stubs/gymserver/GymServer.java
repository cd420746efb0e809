// Stand-in for the gym's server, which can't be had: answers the app's calls
// from a JSON data file and from the request.
package gymserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class GymServer {
    private final JsonObject db;
    private final Set<String> ended = Collections.synchronizedSet(new HashSet<String>());
    private static final Gson GSON = new Gson();

    private GymServer(JsonObject db) { this.db = db; }

    public static HttpServer start(int port, String json) throws IOException {
        final GymServer gs = new GymServer(GSON.fromJson(json, JsonObject.class));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", gs::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/gym-data.json";
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        HttpServer s = start(port, json);
        System.out.println("Gym server on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject r;
        int http = 200;
        if (path.equals("branches")) r = ok(list("branches", q.get("companyId")));
        else if (path.equals("packages")) r = ok(list("packages", q.get("companyId")));
        else if (path.startsWith("packages/")) r = pkg(path.substring(9));
        else if (path.matches("user/(default|classes|logout)")) {
            JsonObject c = find("customers", "customerId", q.get("customerId"), q.get("apiUniqueCode"));
            if (c == null) r = expired();
            else if (path.equals("user/default")) {
                JsonObject d = new JsonObject();
                d.add("packagePurchase", c.get("packagePurchase"));
                r = ok(d);
            } else if (path.equals("user/classes")) r = ok(c.get("classes"));
            else r = logout(q.get("apiUniqueCode"));
        } else if (path.equals("employee/classes")) {
            JsonObject b = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (b == null) b = new JsonObject(); // empty body
            if (find("employees", "employeeId", str(b, "employeeId"), str(b, "apiUniqueCode")) == null) r = expired();
            else {
                JsonObject tts = db.getAsJsonObject("timetables");
                String t = str(b, "timeTableId");
                JsonElement tt = tts == null || t == null ? null : tts.get(t);
                JsonElement cl = tt != null && tt.isJsonObject() ? tt.getAsJsonObject().get("classesPerActivity") : null;
                r = cl != null && cl.isJsonArray() && cl.getAsJsonArray().size() > 0
                        ? ok(tt) : status("2000", "No classes in this timetable", null);
            }
        } else if (path.equals("employee/logout")) {
            r = find("employees", "employeeId", q.get("employeeId"), q.get("apiUniqueCode")) == null
                    ? expired() : logout(q.get("apiUniqueCode"));
        } else { http = 404; r = status("2000", "Not found", null); }
        byte[] out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement list(String key, String companyId) {
        JsonObject m = db.getAsJsonObject(key);
        JsonElement e = m == null || companyId == null ? null : m.get(companyId);
        return e != null && e.isJsonArray() ? e : new JsonArray();
    }

    private JsonObject pkg(String id) {
        JsonObject m = db.getAsJsonObject("packages");
        if (m != null) for (Map.Entry<String, JsonElement> e : m.entrySet())
            for (JsonElement p : e.getValue().getAsJsonArray())
                if (id.equals(str(p.getAsJsonObject(), "id"))) return ok(p);
        return status("2000", "Package not found", null);
    }

    // The person in db[key] whose idField is id and whose apiUniqueCode is code, if the session is live.
    private JsonObject find(String key, String idField, String id, String code) {
        JsonArray a = db.getAsJsonArray(key);
        if (a == null || id == null || code == null || ended.contains(code)) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, idField)) && code.equals(str(o, "apiUniqueCode"))) return o;
        }
        return null;
    }

    private JsonObject logout(String code) { ended.add(code); return status("1000", "Logged out", null); }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(JsonElement data) { return status("1000", "Success", data); }
    private static JsonObject expired() { return status("3000", "Session expired, please sign in again", null); }

    private static JsonObject status(String code, String msg, JsonElement data) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("message", msg);
        JsonObject r = new JsonObject();
        r.add("status", s);
        if (data != null) r.add("data", data);
        return r;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                  i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
