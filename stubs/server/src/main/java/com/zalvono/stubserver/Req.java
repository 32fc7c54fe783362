// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// One API request: its parameters (query string, url-encoded form or multipart form) and its session.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** A multipart part that carried a file name. */
    record Part(String fileName, byte[] bytes) {}

    final Map<String, String> raw = new LinkedHashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    HttpExchange ex;
    Store.User user;
    String sid;
    String api;
    String method;
    int version;

    // ---- parsing ----

    void addUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            raw.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' stays as sent
        }
    }

    void addCookies(List<String> headers) {
        if (headers == null) return;
        for (String h : headers) {
            for (String c : h.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
    }

    /** Standard multipart/form-data: text parts become parameters, parts with a file name become files. */
    void addMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) files.put(name, new Part(decode(fileName), content));
                else raw.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String attr : line.split(";")) {
                String a = attr.trim();
                if (a.startsWith(key + "=")) {
                    String v = a.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- typed access: each value is read as JSON, and kept as the raw text when that fails ----

    boolean has(String k) {
        return raw.containsKey(k) && !raw.get(k).isEmpty();
    }

    JsonElement json(String k) {
        String v = raw.get(k);
        if (v == null) return null;
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonNull() && !v.trim().equals("null") ? new JsonPrimitive(v) : e;
        } catch (RuntimeException e) {
            return new JsonPrimitive(v);
        }
    }

    String str(String k) {
        return str(k, null);
    }

    String str(String k, String def) {
        JsonElement e = json(k);
        if (e == null || e.isJsonNull()) return def;
        if (e.isJsonPrimitive()) {
            // keep the sent text for numbers ("0012") and words; unquote JSON strings
            String v = raw.get(k);
            return v.startsWith("\"") ? e.getAsString() : v;
        }
        return e.toString();
    }

    long lng(String k, long def) {
        String s = str(k);
        if (s == null || s.isEmpty()) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                throw new ApiError(120, k);
            }
        }
    }

    long needLng(String k) {
        if (!has(k)) throw new ApiError(120, k);
        return lng(k, 0);
    }

    String needStr(String k) {
        String s = str(k);
        if (s == null) throw new ApiError(120, k);
        return s;
    }

    boolean bool(String k, boolean def) {
        String s = str(k);
        return s == null || s.isEmpty() ? def : s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
    }

    /** A JSON array of numbers ({@code [1,2]}), or one number. */
    List<Long> ids(String k) {
        JsonElement e = json(k);
        List<Long> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        try {
            if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
            else out.add(Long.parseLong(e.getAsString().trim()));
        } catch (RuntimeException ex) {
            throw new ApiError(120, k);
        }
        return out;
    }

    List<Long> needIds(String k) {
        List<Long> l = ids(k);
        if (l.isEmpty()) throw new ApiError(120, k);
        return l;
    }

    /** A JSON array of strings, or one string. */
    List<String> strs(String k) {
        JsonElement e = json(k);
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        else out.add(str(k));
        return out;
    }

    int offset() {
        return (int) Math.max(0, lng("offset", 0));
    }

    int limit() {
        long l = lng("limit", 1000);
        return (int) Math.max(0, Math.min(l, 100_000));
    }
}
