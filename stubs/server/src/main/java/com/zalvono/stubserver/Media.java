// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Files in and out: thumbnails scaled with javax.imageio (cached under .stub/thumbs), downloads of originals,
// video streaming with byte ranges, multipart upload into the data folder, and the backup duplicate check.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Album;
import com.zalvono.stubserver.Store.Item;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.zalvono.stubserver.StubServer.FOTO;

final class Media {
    /** Long edge in pixels of each thumbnail size; never scaled up. */
    static final Map<String, Integer> SIZES = Map.of("sm", 320, "m", 480, "xl", 1280);

    private final StubServer server;
    private final Store s;

    /** The handlers over one library: the personal one, or the shared space's. */
    Media(StubServer server, Store s) {
        this.server = server;
        this.s = s;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Thumbnail", 2, false).share("get").raw("get", this::thumbnail);
        reg.def(FOTO + "Download", 2, false).share("download").raw("download", this::download);
        reg.def(FOTO + "Streaming", 2, false).share("streaming").raw("streaming", this::streaming);
        reg.def(FOTO + "Upload.Item", 8, false)
                .m("upload", this::upload).m("upload_to_folder", this::upload).m("backup_to_path", this::upload)
                .m("backup_check", this::backupCheck);
    }

    // ---- access ----

    /** The item, if the caller may see it: any signed-in user, or a visitor naming a shared album that holds it. */
    private Item visible(Req r, long id) {
        synchronized (s) {
            Item it = s.st.items.get(id);
            if (it == null) throw new ApiError(120, "no item " + id);
            if (r.user == null || r.has("passphrase") || r.has("album_id")) {
                Album a = r.has("passphrase") ? s.albumByPassphrase(r.str("passphrase")) : s.album(r.needLng("album_id"));
                String role = server.roleOf(r, a.share, a.owner);
                if (role == null || !a.items.contains(id)) throw new ApiError(804, "no permission");
            }
            return it;
        }
    }

    // ---- thumbnails ----

    private void thumbnail(Req r) throws IOException {
        String type = r.str("type", "unit");
        long id = r.needLng("id");
        String size = SIZES.containsKey(r.str("size", "sm")) ? r.str("size", "sm") : "sm";
        Item it;
        switch (type) {
            case "unit", "item" -> it = visible(r, id);
            case "album" -> {
                synchronized (s) {
                    Album a = r.has("passphrase") ? s.albumByPassphrase(r.str("passphrase")) : s.album(id);
                    if (server.roleOf(r, a.share, a.owner) == null) throw new ApiError(804, "no permission");
                    it = s.albumCover(a);
                }
            }
            case "folder" -> {
                if (r.user == null) throw new ApiError(119, "no session");
                synchronized (s) {
                    List<Item> l = s.folderCover(s.folder(id));
                    it = l.isEmpty() ? null : l.get((int) Math.min(r.lng("folder_cover_seq", 0), l.size() - 1));
                }
            }
            case "person", "face" -> it = r.user == null ? null : s.recognition.thumbItem(type, id);
            default -> throw new ApiError(120, "no thumbnail of type " + type);
        }
        if (it == null) throw new ApiError(120, "empty");
        StubServer.sendFile(r.ex, thumbFile(it, size), "image/jpeg", null);
    }

    /** Path of the cached thumbnail, made on first use; the uploader's own thumbnails win when it sent them. */
    Path thumbFile(Item it, String size) throws IOException {
        if (it.thumbUploaded) {
            Path up = s.thumbs.resolve(it.id + "_up_" + ("xl".equals(size) ? "xl" : "sm") + ".jpg");
            if (Files.exists(up)) return up;
            up = s.thumbs.resolve(it.id + "_up_" + ("xl".equals(size) ? "sm" : "xl") + ".jpg");
            if (Files.exists(up)) return up;
        }
        Path cached = s.thumbs.resolve(it.id + "_" + size + "_" + it.thumbVersion + ".jpg");
        if (Files.exists(cached)) return cached;
        if (!"photo".equals(it.type) || !it.thumbOk) throw new ApiError(120, "no thumbnail");
        BufferedImage src = ImageIO.read(s.file(it).toFile());
        if (src == null) throw new ApiError(120, "unreadable image");
        BufferedImage img = orient(scale(src, SIZES.get(size)), it.orientation);
        try (var old = Files.newDirectoryStream(s.thumbs, it.id + "_" + size + "_*.jpg")) {
            for (Path p : old) if (!p.equals(cached)) Files.deleteIfExists(p); // thumbnails of an older version
        }
        Path tmp = Files.createTempFile(s.thumbs, "t", ".tmp");
        writeJpeg(img, tmp, 0.85f);
        Files.move(tmp, cached, StandardCopyOption.REPLACE_EXISTING);
        return cached;
    }

    static BufferedImage scale(BufferedImage src, int longEdge) {
        double f = Math.min(1.0, longEdge / (double) Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * f)), h = Math.max(1, (int) Math.round(src.getHeight() * f));
        BufferedImage cur = src;
        while (cur.getWidth() / 2 >= w && cur.getHeight() / 2 >= h) cur = draw(cur, cur.getWidth() / 2, cur.getHeight() / 2);
        return draw(cur, w, h);
    }

    private static BufferedImage draw(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, java.awt.Color.WHITE, null);
        g.dispose();
        return out;
    }

    /** Turns the picture upright for its EXIF orientation (6 = turn right, 3 = upside down, 8 = turn left). */
    static BufferedImage orient(BufferedImage img, int o) {
        int quarter = o == 6 ? 1 : o == 3 ? 2 : o == 8 ? 3 : 0;
        if (quarter == 0) return img;
        int w = img.getWidth(), h = img.getHeight();
        boolean swap = quarter % 2 == 1;
        BufferedImage out = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.translate(out.getWidth() / 2.0, out.getHeight() / 2.0);
        g.rotate(quarter * Math.PI / 2);
        g.translate(-w / 2.0, -h / 2.0);
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return out;
    }

    static void writeJpeg(BufferedImage img, Path to, float quality) throws IOException {
        ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam p = w.getDefaultWriteParam();
        p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        p.setCompressionQuality(quality);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(to.toFile())) {
            w.setOutput(out);
            w.write(null, new IIOImage(img, null, null), p);
        } finally {
            w.dispose();
        }
    }

    // ---- download and streaming ----

    static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        String ext = n.substring(n.lastIndexOf('.') + 1);
        return switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png", "gif", "bmp", "webp", "heic", "heif", "tiff" -> "image/" + ext;
            case "tif" -> "image/tiff";
            case "mov" -> "video/quicktime";
            case "mp4", "m4v" -> "video/mp4";
            case "3gp" -> "video/3gpp";
            case "mkv" -> "video/x-matroska";
            case "webm" -> "video/webm";
            case "avi" -> "video/x-msvideo";
            default -> "application/octet-stream";
        };
    }

    private void download(Req r) throws IOException {
        List<Long> ids = r.has("unit_id") ? r.needIds("unit_id") : r.needIds("item_id");
        List<Item> items = new ArrayList<>();
        for (long id : ids) items.add(visible(r, id));
        if (items.size() == 1) {
            Item it = items.get(0);
            StubServer.sendFile(r.ex, s.file(it), mime(it.path), Store.fileName(it));
            return;
        }
        r.ex.getResponseHeaders().set("Content-Type", "application/zip");
        r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"download.zip\";");
        r.ex.sendResponseHeaders(200, 0);
        try (OutputStream body = r.ex.getResponseBody(); ZipOutputStream zip = new ZipOutputStream(body)) {
            List<String> names = new ArrayList<>();
            for (Item it : items) {
                String n = Store.fileName(it);
                if (names.contains(n)) n = it.id + "_" + n;
                names.add(n);
                zip.putNextEntry(new ZipEntry(n));
                Files.copy(s.file(it), zip);
                zip.closeEntry();
            }
        }
    }

    /** Serves the original video (no transcoding here), so any quality asked gets the original. */
    private void streaming(Req r) throws IOException {
        Item it = visible(r, r.needLng("id"));
        StubServer.sendFile(r.ex, s.file(it), mime(it.path), null);
    }

    // ---- upload ----

    JsonElement upload(Req r) throws IOException {
        Req.Part file = r.files.get("file");
        if (file == null) throw new ApiError(120, "file missing");
        String name = Browse.safeName(r.needStr("name"));
        if (Store.typeOf(name) == null) throw new ApiError(620, "unsupported format " + name);
        Path dir;
        if (r.method.equals("upload_to_folder")) {
            dir = s.dir(s.folder(r.needLng("target_folder_id")));
        } else {
            List<String> segs = new ArrayList<>(r.method.equals("backup_to_path") ? r.strs("target_folder_path") : r.strs("folder"));
            if (r.method.equals("backup_to_path")) segs.addAll(r.strs("subfolder"));
            dir = s.root;
            for (String seg : segs) if (!seg.isEmpty()) dir = dir.resolve(Browse.safeName(seg));
        }
        Files.createDirectories(dir);
        Path dest = dir.resolve(name);
        String rel = s.root.relativize(dest).toString().replace('\\', '/');
        Item it = null;
        String dup = r.str("duplicate", "rename");
        if (Files.exists(dest)) {
            if (dup.equals("ignore") && s.byPath(rel) != null) {
                it = s.byPath(rel);
            } else if (dup.equals("rename")) {
                int dot = name.lastIndexOf('.');
                for (int n = 1; Files.exists(dest); n++) dest = dir.resolve(name.substring(0, dot) + "_" + n + name.substring(dot));
                rel = s.root.relativize(dest).toString().replace('\\', '/');
            }
        }
        if (it == null) {
            Path tmp = dest.resolveSibling("." + dest.getFileName() + ".part"); // hidden: the scan skips it
            Files.write(tmp, file.bytes());
            Files.move(tmp, dest, StandardCopyOption.REPLACE_EXISTING);
            long mtime = r.lng("mtime", 0);
            if (mtime > 0) Files.setLastModifiedTime(dest, FileTime.fromMillis(mtime * 1000));
            it = s.index(dest, rel, s.byPath(rel), r.lng("date", 0));
            for (String size : new String[]{"xl", "sm"}) {
                Req.Part t = r.files.get("thumb_" + size);
                if (t != null && t.bytes().length > 0) {
                    Files.write(s.thumbs.resolve(it.id + "_up_" + size + ".jpg"), t.bytes());
                    it.thumbUploaded = true;
                }
            }
        }
        if (r.bool("favorite", false) && it.fav.add(r.user.id)) s.changed("favorite", it.id, false, r.user.id);
        if (r.lng("album_id", 0) > 0 || r.has("passphrase")) {
            Album a = r.has("passphrase") ? s.albumByPassphrase(r.str("passphrase")) : s.album(r.lng("album_id", 0));
            String role = server.roleOf(r, a.share, a.owner);
            if (role == null || !List.of("own", "manage", "upload").contains(role)) throw new ApiError(804, "no permission");
            if (!a.items.contains(it.id)) {
                a.items.add(it.id);
                s.changed("album", a.id, false, 0);
            }
        }
        s.save();
        return J.o("id", it.id, "unit_id", it.id, "thumb_version", it.thumbVersion);
    }

    /** One answer per entry, same order: is the file new here, and which items already hold it. */
    private JsonElement backupCheck(Req r) {
        JsonElement check = r.json("check");
        if (check == null || !check.isJsonArray()) throw new ApiError(120, "check");
        s.maybeRescan();
        JsonArray out = new JsonArray();
        for (JsonElement e : check.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            List<String> names = new ArrayList<>();
            if (c.has("name") && c.get("name").isJsonArray()) c.getAsJsonArray("name").forEach(n -> names.add(n.getAsString()));
            else if (c.has("name")) names.add(c.get("name").getAsString());
            String hash = c.has("hash_code") && !c.get("hash_code").isJsonNull() ? c.get("hash_code").getAsString() : null;
            Long taken = c.has("takentime") ? c.get("takentime").getAsLong() : null;
            Long mtime = c.has("mtime") ? c.get("mtime").getAsLong() : null;
            JsonArray dups = new JsonArray();
            for (Item it : s.st.items.values()) {
                boolean same = hash != null ? hash.equalsIgnoreCase(it.md5)
                        : names.contains(Store.fileName(it)) && (taken != null ? taken == it.taken : mtime != null && mtime == it.mtime / 1000);
                if (same) dups.add(J.o("item_id", it.id));
            }
            out.add(J.o("is_new", dups.isEmpty(), "duplicate_id_array", dups));
        }
        return J.o("list", out);
    }
}
