// Stand-in for the referral server (api.php, service.php) that the app cannot reach here: a small
// working replacement on 127.0.0.1, at a port chosen at start, that keeps its own devices, codes,
// referral counts and who referred whom. Answers are plain text, as the app reads the page's text.
// Run by hand: java -cp <test classpath> com.lorvario.ape.stubs.ReplacementServer
package com.lorvario.ape.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServer {
    private final HttpServer server;
    private final Map<String, String> codeOfDevice = new HashMap<>();
    private final Map<String, String> ownerOfCode = new HashMap<>();
    private final Map<String, Integer> referralsOfDevice = new HashMap<>();
    private final Map<String, String> codeReferredByDevice = new HashMap<>();

    private ReplacementServer() throws IOException {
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
        byte[] body = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page text for a request, as the referral server answers it. */
    public synchronized String answer(String path, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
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

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
