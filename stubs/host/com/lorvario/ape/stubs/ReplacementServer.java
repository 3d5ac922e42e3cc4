// Stand-in for the referral server (api.php, service.php) and the content server (/content/..., see
// stubs/CONTENT_API.md) that the app cannot reach here: a small working replacement on 127.0.0.1, at a
// port chosen at start. It keeps its own devices, codes, referral counts and who referred whom
// (answers in plain text, as the app reads the page's text), and serves a style catalogue, its
// icons and zips, and a BGM list with its files, all made at start (plain placeholder art and audio).
package com.lorvario.ape.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ReplacementServer {
    private final HttpServer server;
    private final Map<String, String> codeOfDevice = new HashMap<>();
    private final Map<String, String> ownerOfCode = new HashMap<>();
    private final Map<String, Integer> referralsOfDevice = new HashMap<>();
    private final Map<String, String> codeReferredByDevice = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** The style catalogue: name, group, points to unlock (0: free), then sub-categories as name:points. */
    private static final String[][] CATALOGUE = {
        {"Tattoo", "Body", "20", "Tribal:0", "Floral:15"},
        {"Glasses", "Face", "0"},
        {"Mustache", "Face", "10"},
        {"Hats", "Head", "0", "Caps:0", "Crowns:25"},
    };
    /** The BGM list: file name, display name, points to unlock (0: free), whether it is new. */
    private static final String[][] BGMS = {
        {"calm1", "Calm One", "30", "new"}, {"beat2", "Beat Two", "0", ""}, {"party3", "Party Three", "0", "new"},
    };

    private ReplacementServer() throws IOException {
        for (int i = 0; i < CATALOGUE.length; i++) {
            String name = CATALOGUE[i][0];
            float hue = i / (float) CATALOGUE.length;
            files.put("/content/icons/" + name + ".png", png(hue));
            if (CATALOGUE[i].length == 3) files.put("/content/zips/" + name + ".zip", zip(name, hue));
            for (int j = 3; j < CATALOGUE[i].length; j++) {
                String sub = CATALOGUE[i][j].split(":")[0];
                files.put("/content/zips/" + sub + ".zip", zip(sub, hue + j * 0.05f));
            }
        }
        for (String[] bgm : BGMS) files.put("/content/bgm/" + bgm[0] + ".aac", aac(bgm[0].length()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ReplacementServer start() throws IOException {
        return new ReplacementServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        String type = "application/octet-stream";
        if (path.equals("/content/categories.json") || path.equals("/content/search.php")) {
            body = categories(query == null ? "" : params(query).getOrDefault("q", ""));
            type = "application/json";
        } else if (path.equals("/content/bgm.json")) {
            body = bgmList();
            type = "application/json";
        } else if (path.startsWith("/content/")) {
            body = files.get(path);
            if (path.endsWith(".png")) type = "image/png";
        } else {
            body = answer(path, query).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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

    /** The catalogue as JSON, only the categories whose name, group or a sub-category name holds the text. */
    private static byte[] categories(String text) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        String wanted = text.toLowerCase(Locale.ROOT);
        for (String[] cat : CATALOGUE) {
            StringJoiner subcats = new StringJoiner(",", "[", "]");
            boolean matches = (cat[0] + "\n" + cat[1]).toLowerCase(Locale.ROOT).contains(wanted);
            for (int j = 3; j < cat.length; j++) {
                String[] sub = cat[j].split(":");
                matches |= sub[0].toLowerCase(Locale.ROOT).contains(wanted);
                subcats.add(String.format("{\"name\":\"%s\",\"zip\":\"%s.zip\",\"locked\":%b,\"points\":%s}",
                        sub[0], sub[0], !sub[1].equals("0"), sub[1]));
            }
            if (!matches) continue;
            list.add(String.format("{\"name\":\"%s\",\"group\":\"%s\",\"icon\":\"/content/icons/%s.png\",\"locked\":%b,\"points\":%s,%s}",
                    cat[0], cat[1], cat[0], !cat[2].equals("0"), cat[2],
                    cat.length == 3 ? "\"zip\":\"" + cat[0] + ".zip\"" : "\"subcats\":" + subcats));
        }
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] bgmList() {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (String[] bgm : BGMS) {
            list.add(String.format("{\"filename\":\"%s\",\"link\":\"%s/content/bgm/%s.aac\",\"displayname\":\"%s\",\"islocked\":%b,\"points\":%s,\"isnew\":%b}",
                    bgm[0], url(), bgm[0], bgm[1], !bgm[2].equals("0"), bgm[2], bgm[3].equals("new")));
        }
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x64 PNG: one solid disc of this hue on a clear ground. */
    private static byte[] png(float hue) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        int colour = Color.HSBtoRGB(hue, 0.7f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                if ((x - 32) * (x - 32) + (y - 32) * (y - 32) < 30 * 30) image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A style pack: three PNGs of neighbouring hues, flat entries. */
    private static byte[] zip(String name, float hue) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 1; i <= 3; i++) {
                zip.putNextEntry(new ZipEntry(name + "_" + i + ".png"));
                zip.write(png(hue + i * 0.1f));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** Placeholder audio: empty ADTS (AAC-LC, 44.1 kHz, stereo) frame headers (frame length 7), as many as asked. */
    private static byte[] aac(int frames) {
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x00, (byte) 0xFF, (byte) 0xFC};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) out.write(header, 0, header.length);
        return out.toByteArray();
    }
}
