// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// What an item is, from what its file shows: a photo and a short video of the same name are one live photo;
// a JPEG that carries an MP4 after its picture is a motion photo; a 2:1 picture or video whose metadata says
// equirectangular is a 360 photo or video; any other picture at least twice as long as it is high (or the
// other way round) is a panorama.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Item;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

final class ItemKinds {
    /** The longest video that still makes a live photo with the picture of its name. */
    static final long LIVE_VIDEO_MAX_MS = 6000;

    private ItemKinds() {}

    /** Sets the item's kind from its file; the diff then tells a live photo's other half too. */
    static void read(Store s, Path file, Item it) {
        it.kind = null;
        byte[] b = Files.exists(file) ? head(file) : new byte[0];
        boolean spherical = it.width == 2 * it.height && contains(b, "equirectangular", 0) >= 0;
        if ("photo".equals(it.type)) {
            if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && contains(b, "ftyp", 4) > 4) {
                it.kind = "motion_photo";
                int w = it.width, h = it.height;
                it.durationMs = 0;
                Store.readVideoInfo(file, it); // the embedded video's codec and duration
                it.width = w;
                it.height = h;
                it.container = "mp4";
            } else if (spherical) {
                it.kind = "photo360";
            } else if (Math.min(it.width, it.height) > 0 && Math.max(it.width, it.height) >= 2 * Math.min(it.width, it.height)) {
                it.kind = "panorama";
            }
        } else if (spherical) {
            it.kind = "video360";
        }
        forgotten(s, it);
    }

    /** The other half of a live photo (if any) changes when one half comes or goes. */
    static void forgotten(Store s, Item it) {
        Item other = sameName(s, it, "photo".equals(it.type) ? Store.VIDEO_EXT : Store.PHOTO_EXT);
        if (other != null) s.changed("item", other.id, false, 0);
    }

    /** The short video that makes this photo a live photo, or null. */
    static Item liveVideo(Store s, Item photo) {
        if (!"photo".equals(photo.type) || photo.kind != null) return null;
        Item v = sameName(s, photo, Store.VIDEO_EXT);
        return v != null && v.durationMs > 0 && v.durationMs <= LIVE_VIDEO_MAX_MS ? v : null;
    }

    /** A live photo's video: listed only as a unit of its photo. */
    static boolean hidden(Store s, Item it) {
        if (!"video".equals(it.type)) return false;
        Item p = sameName(s, it, Store.PHOTO_EXT);
        return p != null && liveVideo(s, p) == it;
    }

    private static Item sameName(Store s, Item it, java.util.Set<String> exts) {
        int dot = it.path.lastIndexOf('.');
        for (String ext : exts) {
            for (String e : new String[]{ext, ext.toUpperCase(Locale.ROOT)}) {
                Item o = s.byPath(it.path.substring(0, dot + 1) + e);
                if (o != null && o != it && s.st.items.containsKey(o.id)) return o;
            }
        }
        return null;
    }

    /** The item's type on the wire: live, its kind from the file, else photo or video. */
    static String type(Store s, Item it) {
        return liveVideo(s, it) != null ? "live" : it.kind != null ? it.kind : it.type;
    }

    /** The item's JSON with its kind: type, live_type and a motion photo's video meta. */
    static JsonObject json(Store s, Item it, JsonObject o) {
        String type = type(s, it);
        o.addProperty("type", type);
        if ("live".equals(type)) o.addProperty("live_type", "live");
        if ("motion_photo".equals(it.kind)) {
            o.getAsJsonObject("additional").add("motion_photo", J.o("duration", it.durationMs,
                    "container_type", it.container, "video_codec", it.codec));
        }
        return o;
    }

    /** The item's units: a live photo has its video first (the one to play), then the picture. */
    static JsonArray units(Store s, Item it, JsonObject unit) {
        Item v = liveVideo(s, it);
        if (v == null) return J.a(List.of(unit));
        unit.addProperty("live_type", "photo");
        JsonObject video = J.o("id", v.id, "live_type", "video", "version", v.thumbVersion, "time", v.taken,
                "filename", Store.fileName(v), "filesize", v.size, "indexed_time", v.indexed, "major", false,
                "additional", J.o("video_meta", s.videoMeta(v), "video_convert", new JsonArray()));
        return J.a(List.of(video, unit));
    }

    /** A motion photo's embedded video, written once beside the thumbnails; other items: their file. */
    static Path motionVideo(Store s, Item it) throws IOException {
        if (!"motion_photo".equals(it.kind)) return s.file(it);
        Path out = s.thumbs.resolve(it.id + "_motion_" + it.thumbVersion + ".mp4");
        if (!Files.exists(out)) {
            byte[] all = Files.readAllBytes(s.file(it));
            int start = contains(all, "ftyp", 4) - 4;
            Path tmp = Files.createTempFile(s.thumbs, "m", ".tmp");
            Files.write(tmp, java.util.Arrays.copyOfRange(all, start, all.length));
            Files.move(tmp, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return out;
    }

    private static byte[] head(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            return in.readNBytes(4 << 20);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static int contains(byte[] hay, String text, int from) {
        byte[] n = text.getBytes(StandardCharsets.ISO_8859_1);
        outer:
        for (int i = from; i <= hay.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (hay[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }
}
