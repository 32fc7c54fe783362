// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// The library: photos and videos indexed from the data folder, plus albums, tags, folders, shares, users and
// the change log, kept as JSON in <data>/.stub/ so they survive a restart.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

class Store {
    static final Set<String> PHOTO_EXT = Set.of("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff");
    static final Set<String> VIDEO_EXT = Set.of("mp4", "m4v", "mov", "3gp", "mkv", "avi", "webm");
    private static final int MAX_EVENTS = 20_000;

    static final class User {
        long id;
        long uid;
        String name;
        String password;
        boolean admin;
        boolean disabled;
        String otpSecret;          // base32 TOTP secret; login then asks for a code
        List<String> devices = new ArrayList<>();   // device tokens trusted after an OTP login
        Map<String, Object> settings = new LinkedHashMap<>();
        List<String> wizardShown = new ArrayList<>();
        List<String> tipShown = new ArrayList<>();
    }

    static final class Item {
        long id;
        String path;               // relative to the data folder, '/' separated
        long size;
        long mtime;                // file mtime, ms
        long indexed;              // ms
        String type;               // photo / video
        String kind;               // photo360 / video360 / motion_photo / panorama from the file (ItemKinds); container,
                                   // codec and duration then tell a motion photo's video
        String similarHash;        // small colour picture hash of a plain photo (Stacks)
        int width;
        int height;
        String md5;
        boolean thumbOk;           // ImageIO can read it
        boolean thumbUploaded;     // the uploader sent thumb_sm / thumb_xl
        boolean convertBroken;     // the device could not make its thumbnails either (set_broken)
        int thumbVersion = 1;
        int orientation = 1;
        int orientationOriginal = 1;
        long taken;                // local wall-clock seconds
        boolean takenSet;          // taken comes from EXIF, the upload or an edit, not from mtime
        long owner = 1;
        Set<Long> fav = new TreeSet<>();
        int rating;
        String description = "";
        double latitude;           // from the file's EXIF GPS; 0 = none
        double longitude;
        Map<String, String> exif = new TreeMap<>(); // what the photo info shows of the file's EXIF, in the app's keys
        List<Long> tags = new ArrayList<>();
        String container;
        String codec;
        long durationMs;
    }

    static final class Member {
        String type;               // user / group
        long id;
        String role;               // view / download / upload / manage
    }

    static final class Share {
        String passphrase;
        String privacy = "private"; // private / public-view / public-download / public-upload / management
        long mtime;
        long expiration;           // 0 = never
        String password;
        List<Member> members = new ArrayList<>();
    }

    static final class Album {
        long id;
        String name;
        long owner;
        long created;
        Long cover;
        boolean temporary;
        Share share;
        List<Long> items = new ArrayList<>();
        JsonObject condition;      // condition albums: their condition, as in the data file (ConditionAlbums)
    }

    static final class Folder {
        long id;
        String path;               // "/", "/a", "/a/b"
        Share share;
        List<Long> cover = new ArrayList<>(); // the photos chosen with set_cover
    }

    static final class Tag {
        long id;
        String name;
    }

    static final class Event {
        long v;
        String kind;               // item / album / favorite
        long id;
        boolean deleted;           // favorite events: true = removed
        long user;
    }

    static final class State {
        long nextItem = 1, nextAlbum = 1, nextFolder = 1, nextTag = 1, nextStack = 1;
        long diffVersion = 1;
        long versionTime;          // fixed per library: a client holding another one is out of sync
        Map<Long, Item> items = new TreeMap<>();
        Map<Long, Album> albums = new TreeMap<>();
        Map<String, Folder> folders = new TreeMap<>();
        Map<Long, Tag> tags = new TreeMap<>();
        Map<Long, Stacks.Stack> stacks = new TreeMap<>();
        List<Event> events = new ArrayList<>();
        List<PhotoRequest.Request> photoRequests = new ArrayList<>();
    }

    final long idBase;
    final Path root;
    final Path meta;
    final Path thumbs;
    State st;
    List<User> users;
    String baseUrl = "";
    Recognition recognition;   // people, subjects and places of the photos
    private final Map<String, Item> byPath = new HashMap<>();
    private long lastScan;

    Store(Path root) throws IOException {
        this(root, 0);
    }

    /**
     * A library whose new ids (items, folders, albums, tags) start after idBase: the app keys them by id alone,
     * so the two libraries of one server never share one.
     */
    Store(Path root, long idBase) throws IOException {
        this.idBase = idBase;
        this.root = root.toAbsolutePath().normalize();
        this.meta = this.root.resolve(".stub");
        this.thumbs = meta.resolve("thumbs");
        Files.createDirectories(thumbs);
        Path s = meta.resolve("state.json");
        st = Files.exists(s) ? J.GSON.fromJson(Files.readString(s), State.class) : new State();
        if (st.items.isEmpty() && st.folders.isEmpty()) st.nextItem = st.nextAlbum = st.nextFolder = st.nextTag = idBase + 1;
        if (st.versionTime == 0) st.versionTime = System.currentTimeMillis() / 1000;
        Path u = meta.resolve("users.json");
        users = Files.exists(u) ? J.GSON.fromJson(Files.readString(u), new TypeToken<List<User>>() {}.getType()) : null;
        if (users == null) users = new ArrayList<>();
        st.items.values().forEach(it -> byPath.put(it.path, it));
        rescan();
    }

    synchronized void save() {
        try {
            write(meta.resolve("state.json"), J.GSON.toJson(st));
            write(meta.resolve("users.json"), J.GSON.toJson(users));
        } catch (IOException e) {
            throw new ApiError(100, "cannot save state: " + e);
        }
    }

    private static void write(Path p, String text) throws IOException {
        Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
        Files.writeString(tmp, text);
        Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ---- users ----

    synchronized User ensureUser(String name, String password) {
        User u = userByName(name);
        if (u == null) {
            u = new User();
            u.id = users.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
            u.uid = 1025 + u.id;
            u.name = name;
            u.admin = users.isEmpty();
            users.add(u);
        }
        if (password != null) u.password = password;
        save();
        return u;
    }

    User userByName(String name) {
        return users.stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
    }

    User userById(long id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    // ---- change log ----

    void changed(String kind, long id, boolean deleted, long user) {
        st.diffVersion++;
        Event e = new Event();
        e.v = st.diffVersion;
        e.kind = kind;
        e.id = id;
        e.deleted = deleted;
        e.user = user;
        st.events.add(e);
        if (st.events.size() > MAX_EVENTS) st.events.subList(0, st.events.size() - MAX_EVENTS).clear();
    }

    /** Oldest diff version a client may still hold and get a diff for. */
    long oldestDiffBase() {
        return st.events.isEmpty() ? st.diffVersion : st.events.get(0).v - 1;
    }

    // ---- indexing ----

    /** Rescans at most every 1.5 s, so files copied into the folder show up while it runs. */
    synchronized void maybeRescan() {
        if (System.currentTimeMillis() - lastScan > 1500) rescan();
    }

    synchronized void rescan() {
        lastScan = System.currentTimeMillis();
        Set<String> seenFiles = new HashSet<>();
        Set<String> seenDirs = new HashSet<>();
        boolean[] dirty = {false};
        try {
            Files.walkFileTree(root, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                    if (!dir.equals(root) && dir.getFileName().toString().startsWith(".")) return FileVisitResult.SKIP_SUBTREE;
                    seenDirs.add(folderPath(root.relativize(dir).toString()));
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    String name = file.getFileName().toString();
                    if (name.startsWith(".") || typeOf(name) == null) return FileVisitResult.CONTINUE;
                    String rel = root.relativize(file).toString().replace('\\', '/');
                    seenFiles.add(rel);
                    Item it = byPath.get(rel);
                    if (it == null || it.size != attrs.size() || it.mtime != attrs.lastModifiedTime().toMillis()) {
                        index(file, rel, it, 0);
                        dirty[0] = true;
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) {
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            throw new ApiError(100, "scan failed: " + e);
        }
        for (Item it : new ArrayList<>(st.items.values())) {
            if (!seenFiles.contains(it.path)) {
                forget(it);
                dirty[0] = true;
            }
        }
        for (String d : seenDirs) {
            if (!st.folders.containsKey(d)) {
                Folder f = new Folder();
                f.id = d.equals("/") ? idBase + 1 : Math.max(idBase + 2, st.nextFolder);
                st.nextFolder = Math.max(st.nextFolder, f.id + 1);
                f.path = d;
                st.folders.put(d, f);
                dirty[0] = true;
            }
        }
        dirty[0] |= st.folders.keySet().removeIf(d -> !seenDirs.contains(d));
        if (dirty[0]) save();
    }

    /** Indexes (or re-indexes) one file; takenLocal > 0 sets its taken time. */
    synchronized Item index(Path file, String rel, Item it, long takenLocal) {
        boolean isNew = it == null;
        if (isNew) {
            it = new Item();
            it.id = st.nextItem++;
            it.owner = users.isEmpty() ? 1 : users.get(0).id;
        } else {
            it.thumbVersion++;
        }
        it.path = rel;
        it.type = typeOf(rel);
        it.thumbUploaded = false; // the uploader sends its thumbnails again after a new file
        try {
            it.size = Files.size(file);
            it.mtime = Files.getLastModifiedTime(file).toMillis();
            it.md5 = md5(file);
        } catch (IOException e) {
            throw new ApiError(100, "cannot read " + rel);
        }
        it.indexed = System.currentTimeMillis();
        if ("photo".equals(it.type)) readImageInfo(file, it);
        else readVideoInfo(file, it);
        ItemKinds.read(this, file, it);
        if (takenLocal > 0) {
            it.taken = takenLocal;
            it.takenSet = true;
        } else if (!it.takenSet) {
            it.taken = localSeconds(it.mtime);
        }
        Stacks.indexed(this, it, file);
        st.items.put(it.id, it);
        byPath.put(rel, it);
        changed("item", it.id, false, 0);
        return it;
    }

    /** Drops an item whose file is gone: from albums, covers, the path map; logs the deletion. */
    synchronized void forget(Item it) {
        st.items.remove(it.id);
        byPath.remove(it.path);
        for (Album a : st.albums.values()) {
            if (a.items.remove(it.id)) changed("album", a.id, false, 0);
            if (it.id == (a.cover == null ? -1 : a.cover)) a.cover = null;
        }
        changed("item", it.id, true, 0);
        Stacks.forgotten(this, it);
        ItemKinds.forgotten(this, it);
        try (var s = Files.newDirectoryStream(thumbs, it.id + "_*")) {
            for (Path p : s) Files.deleteIfExists(p);
        } catch (IOException ignored) {
            // a stale cached thumbnail is harmless
        }
    }

    /** Moves an item's record to a new relative path (after its file moved). */
    synchronized void repath(Item it, String rel) {
        byPath.remove(it.path);
        it.path = rel;
        byPath.put(rel, it);
        changed("item", it.id, false, 0);
    }

    Item byPath(String rel) {
        return byPath.get(rel);
    }

    static String typeOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return PHOTO_EXT.contains(ext) ? "photo" : VIDEO_EXT.contains(ext) ? "video" : null;
    }

    static String folderPath(String rel) {
        rel = rel.replace('\\', '/');
        return rel.isEmpty() ? "/" : "/" + rel;
    }

    static long localSeconds(long epochMillis) {
        return (epochMillis + TimeZone.getDefault().getOffset(epochMillis)) / 1000;
    }

    static String md5(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readImageInfo(Path file, Item it) {
        it.thumbOk = false;
        try (ImageInputStream in = ImageIO.createImageInputStream(file.toFile())) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader r = readers.next();
                try {
                    r.setInput(in);
                    it.width = r.getWidth(0);
                    it.height = r.getHeight(0);
                    it.thumbOk = true;
                } finally {
                    r.dispose();
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // unreadable: listed with a broken thumbnail
        }
        readExif(file, it);
    }

    /** EXIF DateTimeOriginal (local wall clock, so read as UTC), Orientation, GPS position, and the camera and its
     *  settings that the photo info shows, from a JPEG's APP1. */
    private static void readExif(Path file, Item it) {
        it.exif = new TreeMap<>();
        byte[] b = head(file, 128 * 1024);
        int p = indexOf(b, "Exif\0\0".getBytes(StandardCharsets.ISO_8859_1));
        if (p < 0) return;
        int t = p + 6;
        try {
            boolean le = b[t] == 'I';
            int ifd0 = t + u32(b, t + 4, le);
            int exifIfd = -1;
            String make = "", model = "";
            for (int i = 0, n = u16(b, ifd0, le); i < n; i++) {
                int e = ifd0 + 2 + i * 12, tag = u16(b, e, le);
                if (tag == 0x010f) make = ascii(b, t, e, le);
                if (tag == 0x0110) model = ascii(b, t, e, le);
                if (tag == 0x0112) it.orientation = it.orientationOriginal = u16(b, e + 8, le);
                if (tag == 0x8769) exifIfd = t + u32(b, e + 8, le);
                if (tag == 0x8825) readGps(b, t, t + u32(b, e + 8, le), le, it);
            }
            String camera = model.startsWith(make) ? model : (make + " " + model).trim();
            if (!camera.isEmpty()) it.exif.put("camera", camera);
            if (exifIfd < 0) return;
            for (int i = 0, n = u16(b, exifIfd, le); i < n; i++) {
                int e = exifIfd + 2 + i * 12;
                readSetting(b, t, e, le, it.exif);
                if (u16(b, e, le) == 0x9003) {
                    String s = new String(b, t + u32(b, e + 8, le), 19, StandardCharsets.US_ASCII);
                    LocalDateTime d = LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss"));
                    it.taken = d.toEpochSecond(ZoneOffset.UTC);
                    it.takenSet = true;
                }
            }
        } catch (RuntimeException ignored) {
            // malformed EXIF: mtime stays the taken time
        }
    }

    /** An IFD entry's ASCII value (in the entry itself when it fits in 4 bytes), without its closing NULs. */
    private static String ascii(byte[] b, int t, int e, boolean le) {
        int n = u32(b, e + 4, le);
        return new String(b, n <= 4 ? e + 8 : t + u32(b, e + 8, le), n, StandardCharsets.UTF_8).replace("\0", "").trim();
    }

    /** Exif IFD: exposure time (0x829a), f-number (0x829d) and focal length (0x920a) as rationals, ISO (0x8827). */
    private static void readSetting(byte[] b, int t, int e, boolean le, Map<String, String> exif) {
        int tag = u16(b, e, le), p = t + u32(b, e + 8, le);
        if (tag == 0x8827) exif.put("iso", String.valueOf(u16(b, e + 8, le)));
        if (tag != 0x829a && tag != 0x829d && tag != 0x920a) return;
        long num = u32(b, p, le) & 0xffffffffL, den = u32(b, p + 4, le) & 0xffffffffL;
        if (num == 0 || den == 0) return;
        String v = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(den), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        boolean fraction = num < den && (den % num == 0 || num * 10 < den); // 1/250 s, but 0.3 s
        if (tag == 0x829a) exif.put("exposure_time", (fraction ? "1/" + Math.round((double) den / num) : v) + " s");
        if (tag == 0x829d) exif.put("aperture", "f/" + v);
        if (tag == 0x920a) exif.put("focal_length", v + " mm");
    }

    /** GPS IFD: latitude (tag 2) and longitude (4) as degree, minute, second rationals, negative for an S or W ref (1, 3). */
    private static void readGps(byte[] b, int t, int ifd, boolean le, Item it) {
        char latRef = 'N', lngRef = 'E';
        double lat = 0, lng = 0;
        for (int i = 0, n = u16(b, ifd, le); i < n; i++) {
            int e = ifd + 2 + i * 12, tag = u16(b, e, le);
            if (tag == 1) latRef = (char) b[e + 8];
            if (tag == 3) lngRef = (char) b[e + 8];
            if (tag == 2) lat = degrees(b, t + u32(b, e + 8, le), le);
            if (tag == 4) lng = degrees(b, t + u32(b, e + 8, le), le);
        }
        it.latitude = latRef == 'S' ? -lat : lat;
        it.longitude = lngRef == 'W' ? -lng : lng;
    }

    private static double degrees(byte[] b, int p, boolean le) {
        double d = 0;
        for (int k = 0; k < 3; k++) {
            long num = u32(b, p + 8 * k, le) & 0xffffffffL, den = u32(b, p + 8 * k + 4, le) & 0xffffffffL;
            if (den != 0) d += (double) num / den / Math.pow(60, k);
        }
        return d;
    }

    /** Container, codec, duration and size from an MP4/MOV file's boxes (moov may be at either end). */
    static void readVideoInfo(Path file, Item it) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        it.container = name.endsWith(".mov") ? "mov" : name.substring(name.lastIndexOf('.') + 1);
        if (name.endsWith(".m4v")) it.container = "mp4";
        byte[] b = head(file, 4 << 20);
        byte[] tail = tail(file, 4 << 20);
        for (byte[] part : new byte[][]{b, tail}) {
            int mvhd = indexOf(part, "mvhd".getBytes(StandardCharsets.ISO_8859_1));
            if (mvhd >= 0 && it.durationMs == 0) {
                try {
                    boolean v1 = part[mvhd + 4] == 1;
                    int ts = u32(part, mvhd + (v1 ? 24 : 16), false);
                    long dur = v1 ? ((long) u32(part, mvhd + 28, false) << 32) | (u32(part, mvhd + 32, false) & 0xffffffffL)
                            : u32(part, mvhd + 20, false) & 0xffffffffL;
                    if (ts > 0) it.durationMs = dur * 1000 / ts;
                } catch (RuntimeException ignored) {
                    // no duration
                }
            }
            for (int p = indexOf(part, "tkhd".getBytes(StandardCharsets.ISO_8859_1)); p >= 0 && p + 90 < part.length; ) {
                int off = p + (part[p + 4] == 1 ? 4 + 88 : 4 + 76);
                int w = u32(part, off, false) >>> 16, h = u32(part, off + 4, false) >>> 16;
                if (w > it.width) {
                    it.width = w;
                    it.height = h;
                }
                int next = indexOf(java.util.Arrays.copyOfRange(part, p + 4, part.length), "tkhd".getBytes(StandardCharsets.ISO_8859_1));
                p = next < 0 ? -1 : p + 4 + next;
            }
            for (String c : new String[]{"avc1", "hvc1", "hev1"}) {
                if (it.codec == null && indexOf(part, c.getBytes(StandardCharsets.ISO_8859_1)) >= 0) {
                    it.codec = c.equals("avc1") ? "h264" : "hevc";
                }
            }
        }
    }

    private static byte[] head(Path file, int max) {
        try (InputStream in = Files.newInputStream(file)) {
            return in.readNBytes(max);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] tail(Path file, int max) {
        try (RandomAccessFile f = new RandomAccessFile(file.toFile(), "r")) {
            long len = f.length();
            if (len <= max) return new byte[0]; // head() already had it all
            byte[] b = new byte[max];
            f.seek(len - max);
            f.readFully(b);
            return b;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static int u16(byte[] b, int p, boolean le) {
        return le ? (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 : (b[p] & 0xff) << 8 | (b[p + 1] & 0xff);
    }

    private static int u32(byte[] b, int p, boolean le) {
        return le ? u16(b, p, true) | u16(b, p + 2, true) << 16 : u16(b, p, false) << 16 | u16(b, p + 2, false);
    }

    // ---- lookups ----

    Path file(Item it) {
        return root.resolve(it.path);
    }

    Item item(long id) {
        Item it = st.items.get(id);
        if (it == null) throw new ApiError(120, "no item " + id);
        return it;
    }

    Folder folderOf(Item it) {
        int slash = it.path.lastIndexOf('/');
        return st.folders.get(folderPath(slash < 0 ? "" : it.path.substring(0, slash)));
    }

    Folder folder(long id) {
        return st.folders.values().stream().filter(f -> f.id == id).findFirst()
                .orElseThrow(() -> new ApiError(642, "no folder " + id));
    }

    Path dir(Folder f) {
        return f.path.equals("/") ? root : root.resolve(f.path.substring(1));
    }

    Album album(long id) {
        Album a = st.albums.get(id);
        if (a == null) throw new ApiError(609, "no album " + id);
        return a;
    }

    Album albumByPassphrase(String pp) {
        return st.albums.values().stream().filter(a -> a.share != null && pp.equals(a.share.passphrase))
                .findFirst().orElseThrow(() -> new ApiError(610, "no passphrase " + pp));
    }

    /** All items, newest first (taken time, then id): the timeline order. */
    List<Item> timeline() {
        List<Item> l = new ArrayList<>(st.items.values().stream().filter(i -> !ItemKinds.hidden(this, i)).toList());
        l.sort(Comparator.comparingLong((Item i) -> i.taken).thenComparingLong(i -> i.id).reversed());
        return l;
    }

    static String newPassphrase() {
        String abc = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) sb.append(abc.charAt(r.nextInt(abc.length())));
        return sb.toString();
    }

    static String fileName(Item it) {
        return it.path.substring(it.path.lastIndexOf('/') + 1);
    }

    // ---- sharing rights ----

    /** The role a user (null = public visitor) has on a share: own, manage, upload, download, view or null. */
    static String role(Share s, long owner, User u) {
        if (u != null && u.id == owner) return "own";
        if (s == null) return null;
        boolean expired = s.expiration > 0 && s.expiration < System.currentTimeMillis() / 1000;
        if (expired) return null;
        if (u != null) {
            for (Member m : s.members) if ("user".equals(m.type) && m.id == u.id) return m.role;
        }
        return switch (s.privacy) {
            case "public-view" -> "view";
            case "public-download" -> "download";
            case "public-upload" -> "upload";
            case "management" -> "manage";
            default -> null;
        };
    }

    static JsonObject accessJson(String role) {
        List<String> order = List.of("view", "download", "upload", "manage", "own");
        int lvl = role == null ? -1 : order.indexOf(role);
        JsonObject o = new JsonObject();
        for (int i = 0; i < order.size(); i++) o.addProperty(order.get(i), lvl >= i);
        return o;
    }

    // ---- JSON views ----

    JsonObject thumbJson(Item it) {
        String s = ("photo".equals(it.type) && it.thumbOk) || it.thumbUploaded ? "ready"
                : "photo".equals(it.type) && !it.convertBroken ? "ame_defect" : "broken"; // ame_defect: the device may make it
        return J.o("sm", s, "m", s, "xl", s, "preview", "broken", "cache_key", it.id + "_" + it.thumbVersion,
                "unit_id", it.id);
    }

    JsonObject itemJson(Item it, User u) {
        JsonArray tags = new JsonArray();
        for (Long t : it.tags) {
            Tag tag = st.tags.get(t);
            if (tag != null) tags.add(J.o("id", tag.id, "name", tag.name));
        }
        Folder f = folderOf(it);
        JsonObject add = J.o("description", it.description, "orientation", it.orientation,
                "orientation_original", it.orientationOriginal, "thumbnail", thumbJson(it),
                "resolution", J.o("width", it.width, "height", it.height), "tag", tags,
                "mobile_cache_mtime", it.indexed, "folder", f == null ? null : f.path, "provider_user_id", it.owner,
                "rating", it.rating, "thumb_version", it.thumbVersion, "duplicate_hash", it.md5,
                "favorite", u != null && it.fav.contains(u.id), "exif", it.exif, "person", new JsonArray(),
                "gps", J.o("latitude", it.latitude, "longitude", it.longitude));
        if ("video".equals(it.type)) add.add("video_meta", videoMeta(it));
        if (recognition != null) recognition.addTo(add, it);
        return ItemKinds.json(this, it, J.o("id", it.id, "filename", fileName(it), "filesize", it.size, "time", it.taken,
                "indexed_time", it.indexed, "owner_user_id", it.owner, "folder_id", f == null ? null : f.id,
                "type", it.type, "additional", add));
    }

    JsonObject videoMeta(Item it) {
        return J.o("duration", it.durationMs, "container_type", it.container, "video_codec", it.codec,
                "resolution", J.o("width", it.width, "height", it.height));
    }

    JsonObject shareJson(Share s, String type, long owner) {
        if (s == null || s.passphrase == null) return null;
        JsonArray perm = new JsonArray();
        for (Member m : s.members) {
            User mu = userById(m.id);
            perm.add(J.o("id", m.id, "name", mu == null ? "" : mu.name, "type", m.type, "role", m.role));
        }
        User o = userById(owner);
        return J.o("sharing_link", baseUrl + "/sharing/" + s.passphrase, "passphrase", s.passphrase,
                "mtime", s.mtime, "type", type, "privacy_type", s.privacy, "enable_password", s.password != null,
                "expiration", s.expiration, "is_expired", s.expiration > 0 && s.expiration < System.currentTimeMillis() / 1000,
                "permission", perm, "owner", J.o("id", owner, "name", o == null ? "" : o.name));
    }

    List<Item> albumItems(Album a) {
        if (a.condition != null) a.items = ConditionAlbums.select(this, a);
        List<Item> l = new ArrayList<>();
        for (Long id : a.items) if (st.items.containsKey(id)) l.add(st.items.get(id));
        return l;
    }

    Item albumCover(Album a) {
        if (a.cover != null && st.items.containsKey(a.cover)) return st.items.get(a.cover);
        return albumItems(a).stream().max(Comparator.comparingLong(i -> i.taken)).orElse(null);
    }

    JsonObject albumJson(Album a, User u) {
        List<Item> items = albumItems(a);
        long start = items.stream().mapToLong(i -> i.taken).min().orElse(0);
        long end = items.stream().mapToLong(i -> i.taken).max().orElse(0);
        Item cover = albumCover(a);
        boolean shared = a.share != null && a.share.passphrase != null;
        JsonObject add = J.o("thumbnail", cover == null ? null : thumbJson(cover),
                "sharing_info", shareJson(a.share, "album", a.owner), "access_permission", accessJson(role(a.share, a.owner, u)),
                "provider_count", 1, "condition", ConditionAlbums.conditionJson(this, a));
        return J.o("id", a.id, "type", a.condition == null ? "normal" : "condition", "name", a.name, "item_count", items.size(), "shared", shared,
                "start_time", start, "end_time", end, "create_time", a.created, "temporary_shared", a.temporary,
                "passphrase", shared ? a.share.passphrase : "", "owner_user_id", a.owner, "freeze_album", ConditionAlbums.cantApply(a) != null,
                "cant_migrate_condition", ConditionAlbums.cantApply(a), "additional", add);
    }

    List<Item> folderItems(Folder f) {
        List<Item> l = new ArrayList<>();
        for (Item it : timeline()) if (folderOf(it) == f) l.add(it);
        return l;
    }

    /** What a folder's cover shows: the photos chosen for it that are still there, else its own. */
    List<Item> folderCover(Folder f) {
        List<Item> l = f.cover.stream().filter(st.items::containsKey).map(st.items::get).toList();
        return l.isEmpty() ? folderItems(f) : l;
    }

    Long parentId(Folder f) {
        if (f.path.equals("/")) return 0L;
        int slash = f.path.lastIndexOf('/');
        Folder p = st.folders.get(slash == 0 ? "/" : f.path.substring(0, slash));
        return p == null ? 0L : p.id;
    }

    JsonObject folderJson(Folder f, User u) {
        JsonArray thumbs = new JsonArray();
        for (Item it : folderCover(f)) {
            if (thumbs.size() == 4) break;
            JsonObject t = thumbJson(it);
            if (f.cover.contains(it.id)) t.addProperty("folder_cover_seq", thumbs.size());
            thumbs.add(t);
        }
        long owner = users.isEmpty() ? 1 : users.get(0).id;
        boolean shared = f.share != null && f.share.passphrase != null;
        return J.o("id", f.id, "name", f.path, "parent", parentId(f), "shared", shared, "owner_user_id", owner,
                "passphrase", shared ? f.share.passphrase : "",
                "additional", J.o("thumbnail", thumbs, "sharing_info", shareJson(f.share, "folder", owner),
                        "access_permission", accessJson(folderRole(f, u))));
    }

    /** The caller's role on a folder: every account owns this library's folders; a visitor has the share's. */
    String folderRole(Folder f, User u) {
        return u == null ? role(f.share, 0, null) : "own";
    }

    JsonObject tagJson(Tag t) {
        List<Item> items = timeline().stream().filter(i -> i.tags.contains(t.id)).toList();
        return J.o("id", t.id, "name", t.name, "item_count", items.size(), "show", true,
                "cover", items.isEmpty() ? 0 : items.get(0).id,
                "additional", J.o("thumbnail", items.isEmpty() ? null : thumbJson(items.get(0))));
    }
}
