// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Condition albums (Browse.ConditionAlbum): the app makes none, so they come from condition_albums.json in
// the data folder, read at start (a JSON array of {name, owner, condition}; the server writes back each album's
// id). Their photos are what the condition selects now: folders (with sub-folders), time ranges, types,
// ratings, tags, keywords and favourites. A condition naming what this server cannot apply (people, concepts,
// places, camera details) freezes the album; one naming a folder or tag that is gone fails with 950 until the
// app sets the condition again without it.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvono.stubserver.Store.Album;
import com.zalvono.stubserver.Store.Item;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.zalvono.stubserver.StubServer.FOTO;

final class ConditionAlbums {
    static final String FILE = "condition_albums.json";
    /** Kinds of condition this server cannot apply: it recognises no people, concepts or places and reads no camera details. */
    private static final List<String> CANNOT = List.of("person", "concept", "geocoding", "camera", "lens", "aperture", "iso",
            "exposure_time_group", "focal_length_group", "flash");
    /** Kinds the file gives by name and the wire as {id, name}. */
    private static final List<String> NAMED = List.of("folder_filter", "general_tag", "person", "concept", "geocoding",
            "camera", "lens", "aperture", "iso");

    private final StubServer server;
    private final Store s;

    ConditionAlbums(StubServer server) {
        this.server = server;
        this.s = server.store;
        load();
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.ConditionAlbum", 1, false).m("get", this::get).m("set_condition", this::setCondition);
    }

    // ---- the data file ----

    /** Makes an album of each entry (keeping the album of an entry's id), drops condition albums no longer in it. */
    private void load() {
        Path f = s.root.resolve(FILE);
        JsonArray list;
        try {
            list = Files.exists(f) ? JsonParser.parseString(Files.readString(f)).getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Set<Long> kept = new HashSet<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Album a = o.has("id") ? s.st.albums.get(o.get("id").getAsLong()) : null;
            if (a == null || a.condition == null) {
                a = new Album();
                a.id = s.st.nextAlbum++;
                a.created = Store.localSeconds(System.currentTimeMillis());
                s.st.albums.put(a.id, a);
            }
            Store.User u = o.has("owner") ? s.userByName(o.get("owner").getAsString()) : null;
            a.owner = (u != null ? u : s.users.get(0)).id;
            a.name = o.get("name").getAsString();
            a.condition = o.has("condition") ? o.getAsJsonObject("condition") : new JsonObject();
            kept.add(a.id);
            s.changed("album", a.id, false, 0);
        }
        for (Album a : new ArrayList<>(s.st.albums.values())) {
            if (a.condition != null && !kept.contains(a.id)) {
                s.st.albums.remove(a.id);
                s.changed("album", a.id, true, 0);
            }
        }
        if (Files.exists(f)) write();
        s.save();
    }

    private void write() {
        JsonArray out = new JsonArray();
        for (Album a : s.st.albums.values()) {
            if (a.condition != null) out.add(J.o("id", a.id, "name", a.name, "owner", s.userById(a.owner).name, "condition", a.condition));
        }
        try {
            Files.writeString(s.root.resolve(FILE), J.GSON.toJson(out));
        } catch (IOException e) {
            throw new ApiError(100, "cannot write " + FILE + ": " + e);
        }
    }

    // ---- API ----

    private JsonElement get(Req r) {
        JsonArray out = new JsonArray();
        for (long id : r.needIds("id")) {
            Album a = s.album(id);
            if (server.roleOf(r, a.share, a.owner) == null) throw new ApiError(804, "no permission on album " + id);
            out.add(s.albumJson(a, r.user));
        }
        return J.o("list", out);
    }

    /** The condition as the app sends it (ids); the kinds this server cannot apply stay as they were. */
    private JsonElement setCondition(Req r) {
        Album a = s.album(r.needLng("id"));
        if (a.condition == null || a.owner != r.user.id) throw new ApiError(804, "not an own condition album " + a.id);
        JsonElement sent = r.json("condition");
        if (sent == null || !sent.isJsonObject()) throw new ApiError(120, "condition");
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
            String k = e.getKey();
            if (k.equals("user_id") || CANNOT.contains(k)) continue;
            if (k.equals("folder_filter") || k.equals("general_tag")) {
                JsonArray names = new JsonArray();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    Store.Tag t = k.equals("general_tag") ? s.st.tags.get(id.getAsLong()) : null;
                    if (k.equals("general_tag") && t == null) throw new ApiError(120, "no tag " + id);
                    names.add(t != null ? t.name : s.folder(id.getAsLong()).path);
                }
                c.add(k, names);
            } else {
                c.add(k, e.getValue());
            }
        }
        for (String k : CANNOT) if (a.condition.has(k)) c.add(k, a.condition.get(k));
        a.condition = c;
        s.changed("album", a.id, false, 0);
        write();
        s.save();
        return new JsonObject();
    }

    // ---- views for Store.albumJson ----

    /** The condition as the app reads it (AlbumCondition): named kinds as {id, name}, a gone folder or tag with no name. */
    static JsonObject conditionJson(Store s, Album a) {
        if (a.condition == null) return null;
        JsonObject c = a.condition.deepCopy();
        c.addProperty("user_id", a.owner);
        for (String k : NAMED) {
            if (!c.has(k)) continue;
            JsonArray l = new JsonArray();
            for (String n : names(a.condition, k)) {
                Store.Folder f = k.equals("folder_filter") ? s.st.folders.get(n) : null;
                Store.Tag t = k.equals("general_tag") ? tag(s, n) : null;
                boolean gone = k.equals("folder_filter") && f == null || k.equals("general_tag") && t == null;
                l.add(J.o("id", f != null ? f.id : t != null ? t.id : 0, "name", gone ? "" : n));
            }
            c.add(k, l);
        }
        return c;
    }

    /** What freezes the album: each kind this server cannot apply with the names it holds; null when none. */
    static JsonObject cantApply(Album a) {
        if (a.condition == null) return null;
        JsonObject o = new JsonObject();
        for (String k : CANNOT) if (!names(a.condition, k).isEmpty()) o.add(k, J.a(names(a.condition, k)));
        return o.size() == 0 ? null : o;
    }

    /** Browse.Item list of the album fails with 950 while its condition names a folder or tag that is gone. */
    static void check(Store s, Album a) {
        if (a.condition == null) return;
        if (names(a.condition, "folder_filter").stream().anyMatch(p -> !s.st.folders.containsKey(p))
                || names(a.condition, "general_tag").stream().anyMatch(n -> tag(s, n) == null)) {
            throw new ApiError(950, "the condition of album " + a.id + " names a folder or tag that is gone");
        }
    }

    // ---- selection ----

    static List<Long> select(Store s, Album a) {
        List<Long> out = new ArrayList<>();
        for (Item it : s.st.items.values()) if (matches(s, a.condition, it, a.owner)) out.add(it.id);
        return out;
    }

    private static boolean matches(Store s, JsonObject c, Item it, long owner) {
        Store.Folder f = s.folderOf(it);
        String folder = f == null ? "" : f.path;
        List<String> folders = names(c, "folder_filter");
        if (!folders.isEmpty() && folders.stream().noneMatch(p -> p.equals("/") || folder.equals(p) || folder.startsWith(p + "/"))) {
            return false;
        }
        JsonArray times = c.has("time") ? c.getAsJsonArray("time") : new JsonArray();
        if (!times.isEmpty() && times.asList().stream().map(JsonElement::getAsJsonObject).noneMatch(t ->
                (!t.has("start_time") || t.get("start_time").getAsLong() <= it.taken)
                        && (!t.has("end_time") || it.taken <= t.get("end_time").getAsLong()))) {
            return false;
        }
        boolean photo = "photo".equals(it.type);
        List<String> types = names(c, "item_type"); // -1 all photos, 0 photos, -2 all videos, 1 videos (bursts, live, 360: none here)
        if (!types.isEmpty() && !types.contains(photo ? "-1" : "-2") && !types.contains(photo ? "0" : "1")) return false;
        List<String> ratings = names(c, "rating");
        if (!ratings.isEmpty() && !ratings.contains(String.valueOf(it.rating))) return false;
        List<String> tags = it.tags.stream().filter(s.st.tags::containsKey).map(t -> s.st.tags.get(t).name).toList();
        if (!byPolicy(c, "general_tag", n -> tags.stream().anyMatch(n::equalsIgnoreCase))) return false;
        String text = (it.path + "\n" + it.description + "\n" + String.join("\n", tags)).toLowerCase(Locale.ROOT);
        if (!byPolicy(c, "keyword", k -> text.contains(k.toLowerCase(Locale.ROOT)))) return false;
        JsonArray fav = c.has("favorite") ? c.getAsJsonArray("favorite") : new JsonArray();
        return fav.isEmpty() || !fav.get(0).getAsBoolean() || it.fav.contains(owner);
    }

    /** All the kind's entries hold, or any of them with policy "or"; no entries: no limit. */
    private static boolean byPolicy(JsonObject c, String kind, Predicate<String> holds) {
        List<String> wanted = names(c, kind);
        if (wanted.isEmpty()) return true;
        boolean any = c.has(kind + "_policy") && "or".equals(c.get(kind + "_policy").getAsString());
        return any ? wanted.stream().anyMatch(holds) : wanted.stream().allMatch(holds);
    }

    /** The entries of a kind as text: strings and numbers as they are, objects by their name (else as JSON). */
    private static List<String> names(JsonObject c, String kind) {
        List<String> out = new ArrayList<>();
        if (c.has(kind) && c.get(kind).isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray(kind)) {
                out.add(e.isJsonPrimitive() ? e.getAsString()
                        : e.isJsonObject() && e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name").getAsString() : e.toString());
            }
        }
        return out;
    }

    private static Store.Tag tag(Store s, String name) {
        return s.st.tags.values().stream().filter(t -> t.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
