// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Plain HTTP on 127.0.0.1: webapi/entry.cgi with api/method/version, the success/data/error envelope,
// session cookie `id`, compound requests, API info, encryption info, login/logout and settings.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StubServer {
    static final String FOTO = "SYNO.Foto.";
    static final String TEAM = "SYNO.FotoTeam.";
    /** Form field that carries the RSA-encrypted login parameters (named by encryption info's cipher_key). */
    static final String CIPHER_FIELD = "enc_params";
    /** Parameter inside the encrypted block that carries server_time (named by cipher_token). */
    static final String CIPHER_TOKEN = "enc_time";

    interface Handler {
        JsonElement run(Req r) throws IOException;
    }

    /** Writes its own reply (images, files); not allowed inside a compound request. */
    interface RawHandler {
        void run(Req r) throws IOException;
    }

    interface Registry {
        ApiDef def(String name, int max, boolean open);
    }

    static final class ApiDef {
        final int max;
        final boolean open;
        final Map<String, Object> methods = new HashMap<>();
        final Set<String> shareable = new java.util.HashSet<>();

        ApiDef(int max, boolean open) {
            this.max = max;
            this.open = open;
        }

        ApiDef m(String method, Handler h) {
            methods.put(method, h);
            return this;
        }

        ApiDef raw(String method, RawHandler h) {
            methods.put(method, h);
            return this;
        }

        /** Methods a visitor may call without a session when naming a shared album's passphrase. */
        ApiDef share(String... ms) {
            shareable.addAll(List.of(ms));
            return this;
        }
    }

    final Store store;
    final Team team;   // the shared space (team library), or null when none was given
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, String> shareSessions = new ConcurrentHashMap<>();   // sharing_sid -> passphrase
    private final Map<String, ApiDef> apis = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final KeyPair rsa;

    private StubServer(int port, Path dataDir, Path teamDir, String user, String password) throws IOException {
        store = new Store(dataDir);
        if (user != null) store.ensureUser(user, password);
        else if (store.users.isEmpty()) store.ensureUser("admin", "secret");
        team = teamDir == null ? null : new Team(this, teamDir);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            rsa = g.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        store.baseUrl = "http://127.0.0.1:" + port();
        if (team != null) team.baseUrl = store.baseUrl;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. A null user keeps the stored accounts (admin/secret when none). */
    public static StubServer start(int port, Path dataDir, String user, String password) throws IOException {
        return start(port, dataDir, null, user, password);
    }

    /** As above, with a shared space (team library) over its own folder teamDir, outside dataDir. */
    public static StubServer start(int port, Path dataDir, Path teamDir, String user, String password) throws IOException {
        return new StubServer(port, dataDir, teamDir, user, password);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL the app should log in to, e.g. http://127.0.0.1:5000/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Makes an account ask for a TOTP code (base32 secret; null turns it off). */
    public void setOtpSecret(String user, String base32Secret) {
        synchronized (store) {
            Store.User u = store.userByName(user);
            if (u == null) throw new IllegalArgumentException("no user " + user);
            u.otpSecret = base32Secret;
            u.devices.clear();
            store.save();
        }
    }

    /** Adds or updates an account. */
    public void addUser(String user, String password) {
        synchronized (store) {
            store.ensureUser(user, password);
        }
    }

    // ---- registration ----

    private ApiDef def(String name, int max, boolean open) {
        ApiDef d = new ApiDef(max, open);
        apis.put(name, d);
        return d;
    }

    private void register() {
        def("SYNO.API.Info", 1, true).m("query", this::info);
        def("SYNO.API.Encryption", 1, true).m("getinfo", r -> J.o("public_key",
                Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()), "cipher_key", CIPHER_FIELD,
                "cipher_token", CIPHER_TOKEN, "server_time", System.currentTimeMillis() / 1000));
        def("SYNO.API.Auth", 6, true).m("login", this::login).m("logout", this::logout);
        def("SYNO.Entry.Request", 1, true).m("request", this::compound);
        def("SYNO.Core.Sharing.Login", 1, true).m("login", this::shareLogin);
        def(FOTO + "Setting.MobileCompatibility", 1, false)
                .m("get", r -> J.o("mobile_compatibility", J.o("major", 1, "minor", 4)))
                .m("system_info", r -> J.o("ram_size", ((com.sun.management.OperatingSystemMXBean)
                        ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() >> 20));
        def(FOTO + "Setting.User", 1, false).m("get", this::userSettings).m("set", this::setUserSettings);
        def(FOTO + "Setting.TeamSpace", 1, false).m("get", r -> J.o("enabled", team != null, "enable_person", false,
                "enable_concept", false, "enable_similar", false));
        def(FOTO + "Setting.Admin", 1, false).m("get", r -> J.o("enable_user_sharing", true, "enable_person", true, "enable_concept", true));
        def(FOTO + "Setting.Wizard", 1, false)
                .m("get", r -> J.o("wizard_shown", r.user.wizardShown, "tip_shown", r.user.tipShown))
                .m("set_wizard_shown", r -> addShown(r.user.wizardShown, r.strs("wizard")))
                .m("set_tip_shown", r -> addShown(r.user.tipShown, r.strs("tip")));
        def(FOTO + "UserInfo", 1, false).m("me", r -> userJson(r.user)).m("get", r -> {
            JsonArray a = new JsonArray();
            for (long id : r.needIds("id")) if (store.userById(id) != null) a.add(userJson(store.userById(id)));
            return J.o("list", a);
        });
        new Browse(this, store).register(this::def);
        new Media(this, store).register(this::def);
        if (team != null) team.register(this::def);
        new PhotoRequest(this).register(this::def);
        new ConvertedFile(this).register(this::def);
        new Index(this).register(this::def);
        new ConditionAlbums(this).register(this::def);
        new Recognition(this).register(this::def);
    }

    private JsonElement addShown(List<String> into, List<String> names) {
        for (String n : names) if (!into.contains(n)) into.add(n);
        store.save();
        return new JsonObject();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/webman/pingpong.cgi")) {
                sendJson(ex, 200, J.o("success", true, "data", new JsonObject()));
                return;
            }
            if (!path.startsWith("/webapi/")) {
                sendJson(ex, 404, J.o("success", false, "error", J.o("code", 102)));
                return;
            }
            Req r = new Req();
            r.ex = ex;
            r.addUrlEncoded(ex.getRequestURI().getRawQuery());
            r.addCookies(ex.getRequestHeaders().get("Cookie"));
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                    String b = ct.substring(ct.indexOf("boundary=") + 9).trim();
                    r.addMultipart(body, b.startsWith("\"") ? b.substring(1, b.length() - 1) : b);
                } else {
                    r.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
                }
            }
            JsonObject reply;
            try {
                JsonElement data = call(r, true);
                if (data == null) return; // a raw handler replied
                reply = J.o("success", true, "data", data);
            } catch (ApiError e) {
                reply = J.o("success", false, "error", J.o("code", e.code, "errors", e.errors));
            }
            sendJson(ex, 200, reply);
        } catch (IOException | RuntimeException e) {
            System.err.println("stub-server: " + ex.getRequestURI() + ": " + e);
        }
    }

    private JsonElement call(Req r, boolean top) throws IOException {
        r.api = r.str("api");
        r.method = r.str("method");
        r.version = (int) r.lng("version", 1);
        if (r.api == null || r.method == null) throw new ApiError(101, "api/method missing");
        ApiDef d = apis.get(r.api);
        if (d == null && r.api.startsWith(TEAM) && apis.containsKey(FOTO + r.api.substring(TEAM.length()))) {
            throw new ApiError(801, "no team space"); // no shared space here, or not this API
        }
        if (d == null) throw new ApiError(102, r.api);
        Object h = d.methods.get(r.method);
        if (h == null) throw new ApiError(103, r.method);
        if (r.version < 1 || r.version > d.max) throw new ApiError(104, "version " + r.version);
        if (r.user == null) authenticate(r);
        if (!d.open && r.user == null && !(d.shareable.contains(r.method) && r.has("passphrase"))) {
            throw new ApiError(119, "no session");
        }
        if (h instanceof RawHandler rh) {
            if (!top) throw new ApiError(103, "not in a compound request");
            rh.run(r);
            return null;
        }
        synchronized (store) {
            return ((Handler) h).run(r);
        }
    }

    /** The session comes from _sid (quoted or raw) or the cookie `id`. */
    private void authenticate(Req r) {
        for (String sid : new String[]{r.str("_sid"), r.cookies.get("id")}) {
            Long uid = sid == null ? null : sessions.get(sid);
            if (uid != null && store.userById(uid) != null) {
                r.sid = sid;
                r.user = store.userById(uid);
                return;
            }
        }
    }

    /** Whether this request carries a share session for the passphrase (cookie sharing_sid or _sharing_sid). */
    boolean hasShareSession(Req r, String passphrase) {
        for (String s : new String[]{r.str("_sharing_sid"), r.cookies.get("sharing_sid")}) {
            if (s != null && passphrase.equals(shareSessions.get(s))) return true;
        }
        return false;
    }

    /** The caller's role on a share; a visitor of a password share needs its share session (else 802). */
    String roleOf(Req r, Store.Share sh, long owner) {
        String role = Store.role(sh, owner, r.user);
        boolean member = r.user != null && (r.user.id == owner || Browse.isMember(sh, r.user));
        if (role != null && !member && sh.password != null && !hasShareSession(r, sh.passphrase)) {
            throw new ApiError(802, "share needs a password");
        }
        return role;
    }

    static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static void sendBytes(HttpExchange ex, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** Sends a file, honouring one "Range: bytes=a-b" (206) as video players and resumed downloads ask. */
    static void sendFile(HttpExchange ex, Path file, String type, String downloadName) throws IOException {
        long len = Files.size(file), from = 0, to = len - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = false;
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ab = range.substring(6).trim().split("-", -1);
            try {
                if (ab[0].isEmpty()) from = Math.max(0, len - Long.parseLong(ab[1]));
                else {
                    from = Long.parseLong(ab[0]);
                    if (!ab[1].isEmpty()) to = Math.min(to, Long.parseLong(ab[1]));
                }
                partial = true;
            } catch (NumberFormatException ignored) {
                // malformed: send it whole
            }
            if (partial && (from > to || from >= len)) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
        }
        var h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        if (downloadName != null) {
            h.set("Content-Disposition", "attachment; filename=\""
                    + URLEncoder.encode(downloadName, StandardCharsets.UTF_8).replace("+", "%20") + "\";");
        }
        if (partial) h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        long count = to - from + 1;
        ex.sendResponseHeaders(partial ? 206 : 200, count == 0 ? -1 : count);
        if (count == 0) return;
        try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buf = new byte[65536];
            for (long left = count; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    // ---- API info, auth, compound ----

    private JsonElement info(Req r) {
        String q = r.str("query", "all");
        JsonObject o = new JsonObject();
        apis.forEach((name, d) -> {
            JsonObject v = J.o("path", "entry.cgi", "minVersion", 1, "maxVersion", d.max, "requestFormat", "JSON");
            o.add(name, v);
            if (name.startsWith(FOTO)) o.add(TEAM + name.substring(FOTO.length()), v);
        });
        if (!q.equals("all")) {
            Set<String> want = Set.of(q.split(","));
            o.keySet().removeIf(k -> !want.contains(k));
        }
        return o;
    }

    private JsonElement login(Req r) {
        if (r.has(CIPHER_FIELD)) {
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                byte[] plain = c.doFinal(Base64.getDecoder().decode(r.raw.get(CIPHER_FIELD).trim()));
                r.addUrlEncoded(new String(plain, StandardCharsets.UTF_8));
            } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
                throw new ApiError(400, "cannot decrypt login fields");
            }
        }
        Store.User u = store.userByName(r.raw.getOrDefault("account", ""));
        if (u == null || u.password == null || !u.password.equals(r.raw.get("passwd"))) throw new ApiError(400, "wrong account or password");
        if (u.disabled) throw new ApiError(401, "account disabled");
        String did = null;
        if (u.otpSecret != null && !u.devices.contains(r.raw.getOrDefault("device_id", ""))) {
            String otp = r.raw.get("otp_code");
            if (otp == null || otp.isEmpty()) throw new ApiError(403, "OTP code required");
            if (!totpMatches(u.otpSecret, otp.trim())) throw new ApiError(404, "wrong OTP code");
            if ("yes".equals(r.raw.get("enable_device_token"))) {
                did = token(16);
                u.devices.add(did);
                store.save();
            }
        }
        String sid = token(18);
        sessions.put(sid, u.id);
        if (r.ex != null) r.ex.getResponseHeaders().add("Set-Cookie", "id=" + sid + "; Path=/");
        return J.o("sid", sid, "did", did, "account", u.name);
    }

    private JsonElement logout(Req r) {
        String sid = r.str("_sid", r.cookies.get("id"));
        if (sid != null) sessions.remove(sid);
        if (r.ex != null) r.ex.getResponseHeaders().add("Set-Cookie", "id=; Path=/; Max-Age=0");
        return new JsonObject();
    }

    private JsonElement shareLogin(Req r) {
        String pp = r.needStr("passphrase");
        Store.Share s = store.st.albums.values().stream().map(a -> a.share)
                .filter(x -> x != null && pp.equals(x.passphrase)).findFirst()
                .orElse(Stream.concat(store.st.folders.values().stream(),
                                team == null ? Stream.empty() : team.st.folders.values().stream()).map(f -> f.share)
                        .filter(x -> x != null && pp.equals(x.passphrase)).findFirst().orElse(null));
        if (s == null) throw new ApiError(610, "no passphrase");
        if (s.password != null && !s.password.equals(r.str("password"))) throw new ApiError(1001, "wrong password");
        String t = token(18);
        shareSessions.put(t, pp);
        if (r.ex != null) r.ex.getResponseHeaders().add("Set-Cookie", "sharing_sid=" + t + "; Path=/");
        return J.o("sharing_sid", t);
    }

    private JsonElement compound(Req r) throws IOException {
        JsonElement c = r.json("compound");
        if (c == null || !c.isJsonArray()) throw new ApiError(120, "compound");
        JsonArray results = new JsonArray();
        boolean fail = false;
        for (JsonElement e : c.getAsJsonArray()) {
            Req in = new Req();
            in.cookies.putAll(r.cookies);
            if (r.has("_sid")) in.raw.put("_sid", r.raw.get("_sid"));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> in.raw.put(m.getKey(), m.getValue().toString()));
            JsonObject res = J.o("api", in.str("api"), "method", in.str("method"), "version", in.lng("version", 1));
            try {
                res.addProperty("success", true);
                res.add("data", call(in, false));
            } catch (ApiError x) {
                fail = true;
                res.remove("data");
                res.addProperty("success", false);
                res.add("error", J.o("code", x.code, "errors", x.errors));
            }
            results.add(res);
            if (fail && r.bool("stop_when_error", false)) break;
        }
        return J.o("has_fail", fail, "result", results);
    }

    // ---- settings ----

    private JsonElement userSettings(Req r) {
        JsonObject o = J.o("enable_person", true, "display_item_info_in_slideshow", false,
                "exclude_format", List.of(), "upload_default_action", "rename", "copy_move_default_action", "skip",
                "team_space_permission", team == null ? "none" : Team.permission(r.user),
                "team_space_auto_backup", team != null && Team.manager(r.user), "enable_home_service", true,
                "is_ge_dsm71", true, "is_ge_dsm72", true, "enable_concept", true, "enable_similar", false,
                "ame_status", J.o("is_ame_installed", true, "is_ame_v2", false, "is_ame_v4", false,
                        "has_ame_license", false, "has_hevc_codec", false, "has_h264_codec", false, "has_vc1_codec", false));
        r.user.settings.forEach((k, v) -> o.add(k, J.v(v)));
        return o;
    }

    private JsonElement setUserSettings(Req r) {
        Set<String> known = userSettings(r).getAsJsonObject().keySet();
        for (Map.Entry<String, String> e : r.raw.entrySet()) {
            if (known.contains(e.getKey())) r.user.settings.put(e.getKey(), J.GSON.fromJson(r.json(e.getKey()), Object.class));
        }
        store.save();
        return new JsonObject();
    }

    private JsonObject userJson(Store.User u) {
        return J.o("id", u.id, "uid", u.uid, "name", u.name, "is_admin", u.admin, "is_migration_finished", true,
                "profile", J.o("photo", ""));
    }

    // ---- helpers ----

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static boolean totpMatches(String secret, String code) {
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) if (totp(secret, now + step * 30_000L).equals(code)) return true;
        return false;
    }

    /** RFC 6238 code (HMAC-SHA1, 30 s, 6 digits) for a base32 secret; tests use it to answer the OTP prompt. */
    public static String totp(String base32Secret, long timeMillis) {
        String s = base32Secret.replace("=", "").replace(" ", "").toUpperCase(Locale.ROOT);
        byte[] key = new byte[s.length() * 5 / 8];
        int buffer = 0, bits = 0, n = 0;
        for (char ch : s.toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch);
            bits += 5;
            if (bits >= 8) {
                key[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(timeMillis / 30_000L).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
