// Stand-in for the behaviour-upload HTTP service that HttpKVUDF (through HttpClientUtils.post)
// sends user behaviour to. It is not part of this project's product: a small working replacement
// for local runs and tests. Start: java stubs/BehaviorServer.java <port>  (binds 127.0.0.1 only)
//   POST /behavior/save?version=1.2  form fields key, value -> keeps them, answers "ok"
//   GET  /behavior/list              -> one "key<TAB>value length" line per kept pair
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BehaviorServer {
    private static final Map<String, String> kept = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/behavior/save", BehaviorServer::save);
        server.createContext("/behavior/list", BehaviorServer::list);
        server.start();
        System.out.println("behavior stub listening on 127.0.0.1:" + args[0]);
    }

    private static void save(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "POST only");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!form.containsKey("key") || !form.containsKey("value")) {
            answer(ex, 400, "key and value required");
            return;
        }
        synchronized (kept) {
            kept.put(form.get("key"), form.get("value"));
        }
        System.out.println("received " + form.get("key"));
        answer(ex, 200, "ok");
    }

    private static void list(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        synchronized (kept) {
            for (Map.Entry<String, String> e : kept.entrySet()) {
                sb.append(e.getKey()).append('\t').append(e.getValue().length()).append('\n');
            }
        }
        answer(ex, 200, sb.toString());
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
