// Stand-in for the referral server (api.php, service.php) and the content server (/content/..., see
// stubs/CONTENT_API.md) that the app cannot reach here: a small working replacement on 127.0.0.1, at a
// port chosen at start. It keeps its own devices, codes, referral counts and who referred whom
// (answers in plain text, as the app reads the page's text), and serves the content of a folder:
// stubs/content, or the one the JVM property ape.content names (categories.json, bgm.json, icons/,
// zips/, bgm/).
package com.lorvario.ape.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReplacementServer {
    private final HttpServer server;
    private final Path content;
    private final Map<String, String> codeOfDevice = new HashMap<>();
    private final Map<String, String> ownerOfCode = new HashMap<>();
    private final Map<String, Integer> referralsOfDevice = new HashMap<>();
    private final Map<String, String> codeReferredByDevice = new HashMap<>();

    private ReplacementServer(Path content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the content folder that the JVM property ape.content names, else stubs/content. */
    public static ReplacementServer start() throws IOException {
        return new ReplacementServer(Paths.get(System.getProperty("ape.content", "stubs/content")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        int status = 200;
        String type = "application/octet-stream";
        try {
            if (path.equals("/content/search.php")) {
                body = search(params(query).getOrDefault("q", ""));
            } else if (path.equals("/content/bgm.json")) {
                body = bgmList();
            } else if (path.startsWith("/content/")) {
                body = Files.readAllBytes(content.resolve(path.substring("/content/".length())));
            } else {
                body = answer(path, query).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (IOException e) { // no such file in the content folder
            status = 404;
        } catch (JSONException e) {
            status = 500;
        }
        if (path.endsWith(".json") || path.endsWith(".php")) type = "application/json";
        if (path.endsWith(".png")) type = "image/png";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** The page text for a request, as the referral server answers it. */
    public synchronized String answer(String path, String query) {
        Map<String, String> params = params(query);
        String uuid = params.get("uuid"), code = params.get("refercode");
        if (uuid == null || uuid.isEmpty()) return "code4";
        if ("create".equals(params.get("method"))) {
            if (code == null || code.isEmpty()) return "code4";
            if (codeOfDevice.containsKey(uuid) || ownerOfCode.containsKey(code)) return "code1";
            codeOfDevice.put(uuid, code);
            ownerOfCode.put(code, uuid);
            referralsOfDevice.put(uuid, 0);
            return "code0";
        }
        if (path.endsWith("/api.php")) {
            Integer count = referralsOfDevice.get(uuid);
            return count == null ? "code1" : String.valueOf(count);
        }
        if (path.endsWith("/service.php")) {
            if (code == null || code.isEmpty()) return "code4";
            String owner = ownerOfCode.get(code);
            if (owner == null) return "code1";
            if (owner.equals(uuid)) return "code2";
            if (codeReferredByDevice.containsKey(uuid)) return "code3";
            codeReferredByDevice.put(uuid, code);
            referralsOfDevice.merge(owner, 1, Integer::sum);
            return "code0";
        }
        return "code4";
    }

    private JSONArray read(String name) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(content.resolve(name)), StandardCharsets.UTF_8));
    }

    /** The categories of categories.json whose name, group or a sub-category name holds the text. */
    private byte[] search(String text) throws IOException, JSONException {
        JSONArray categories = read("categories.json"), found = new JSONArray();
        String wanted = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cat = categories.getJSONObject(i);
            StringBuilder names = new StringBuilder(cat.optString("name")).append('\n').append(cat.optString("group"));
            JSONArray subcats = cat.optJSONArray("subcats");
            for (int j = 0; subcats != null && j < subcats.length(); j++) {
                names.append('\n').append(subcats.getJSONObject(j).optString("name"));
            }
            if (names.toString().toLowerCase(Locale.ROOT).contains(wanted)) found.put(cat);
        }
        return found.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** bgm.json, with each link that starts with / completed with this server's address. */
    private byte[] bgmList() throws IOException, JSONException {
        JSONArray list = read("bgm.json");
        for (int i = 0; i < list.length(); i++) {
            JSONObject bgm = list.getJSONObject(i);
            if (bgm.optString("link").startsWith("/")) bgm.put("link", url() + bgm.getString("link"));
        }
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }
}
