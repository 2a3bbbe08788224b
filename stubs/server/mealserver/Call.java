// Stand-in for the app's server, which cannot be had: this file is part of a small working
// replacement that keeps its own data and answers the URLs the app calls.
package mealserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: its path split into segments (empty segments kept, so "list//123" has an empty
 * token), its form fields, and the ways to answer it.
 */
final class Call {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by the helpers below; the router turns it into {"error":true,"message":...}. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final HttpExchange exchange;
    final String method;
    /** The path without its leading "/", split on "/", still percent-encoded. */
    private final String[] seg;
    /** Segments before this index were consumed by {@link #at}. */
    private int base;
    private Map<String, String> form;

    Call(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath();
        // URLs.uploadPicture is ".../api/index.php//user/upload": that empty segment is a slip,
        // not an empty token, so it is dropped.
        path = path.replace("/api/index.php//", "/api/index.php/");
        this.seg = path.substring(1).split("/", -1);
    }

    /** If the path starts with these segments, later calls look only at what follows them. */
    boolean at(String prefix) {
        String[] p = prefix.split("/");
        if (seg.length - base <= p.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals(seg[base + i])) return false;
        }
        base += p.length;
        return true;
    }

    /** The rest of the path, still encoded. */
    String rest() {
        return String.join("/", Arrays.copyOfRange(seg, base, seg.length));
    }

    /** Query and (for POST) form-encoded body fields, read once. */
    Map<String, String> form() throws IOException {
        if (form == null) {
            form = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                try (InputStream in = exchange.getRequestBody()) {
                    readForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private void readForm(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refused(400, "bad percent-encoding: " + s);
        }
    }

    /**
     * True when the path matches the pattern: same number of segments, "*" matches any one
     * segment. A pattern ending in "/**" also matches any further segments.
     */
    boolean is(String pattern) {
        String[] p = pattern.split("/", -1);
        boolean open = p[p.length - 1].equals("**");
        int fixed = open ? p.length - 1 : p.length;
        int n = seg.length - base;
        if (open ? n < fixed : n != fixed) return false;
        for (int i = 0; i < fixed; i++) {
            if (!p[i].equals("*") && !p[i].equals(seg[base + i])) return false;
        }
        return true;
    }

    /** Segment i, percent-decoded; a '+' stays a '+' (tokens, ids, e-mail addresses). */
    String raw(int i) {
        return decode(seg[base + i].replace("+", "%2B"));
    }

    /** Segment i as the client's URLEncoder made it: '+' is a space. */
    String text(int i) {
        return decode(seg[base + i]);
    }

    int num(int i) {
        return toInt(raw(i), "path segment " + (i + 1));
    }

    /** A required form field. */
    String field(String name) throws IOException {
        String v = form().get(name);
        if (v == null) throw new Refused(400, "missing field " + name);
        return v;
    }

    /** An optional form field, "" when absent. */
    String optField(String name) throws IOException {
        return form().getOrDefault(name, "");
    }

    int numField(String name) throws IOException {
        return toInt(field(name), "field " + name);
    }

    static int toInt(String s, String what) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, what + " is not a number: " + s);
        }
    }

    void requirePost() {
        if (!method.equals("POST")) throw new Refused(405, "use POST");
    }

    // ---- replies ----

    /** A JSON object from key, value pairs (a value is a String, number, boolean or JsonElement). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    void json(int status, JsonElement body) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A write done: the body holds "error":false, which is what HttpHelper looks for. */
    void ok(String message) throws IOException {
        json(200, obj("error", false, "message", message));
    }

    /** {"response": body}: the envelope the app's sync calls parse. */
    void response(JsonElement body) throws IOException {
        json(200, obj("response", body));
    }

    void error(int status, String message) throws IOException {
        json(status, obj("error", true, "message", message));
    }

    void send(int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = method.equals("HEAD") || body.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length); // 0 would mean chunked
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
