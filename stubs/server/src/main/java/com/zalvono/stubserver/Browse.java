// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Browsing and editing the library: items, diffs, units, albums, folders, tags, search, favourites, sharing.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Album;
import com.zalvono.stubserver.Store.Folder;
import com.zalvono.stubserver.Store.Item;
import com.zalvono.stubserver.Store.Share;
import com.zalvono.stubserver.Store.User;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static com.zalvono.stubserver.StubServer.FOTO;

final class Browse {
    private final StubServer server;
    private final Store s;

    /** The handlers over one library: the personal one, or the shared space's. */
    Browse(StubServer server, Store s) {
        this.server = server;
        this.s = s;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.Item", 7, false).share("list", "get", "count")
                .m("list", r -> J.list(page(items(r), r).stream().map(i -> s.itemJson(i, r.user)).toList()))
                .m("list_all", this::listAll)
                .m("count", r -> J.o("count", items(r).size()))
                .m("get", this::get)
                .m("set_favorite", this::setFavorite)
                .m("set", this::set)
                .m("copy", r -> copyMove(r, false))
                .m("move", r -> copyMove(r, true))
                .m("add_tag", r -> tag(r, true))
                .m("remove_tag", r -> tag(r, false))
                .m("delete", this::delete);
        reg.def(FOTO + "Browse.Diff", 7, false)
                .m("get_version", r -> J.o("diff_version", s.st.diffVersion, "version_time", s.st.versionTime))
                .m("get", this::diff).m("list_item", this::diff).m("list", this::diff)
                .m("list_user_event", this::userEvents);
        reg.def(FOTO + "Browse.Unit", 1, false).share("get").m("get", this::units);
        reg.def(FOTO + "Browse.Album", 1, false).share("get")
                .m("list", this::listAlbums)
                .m("get", this::getAlbums)
                .m("set_name", r -> {
                    Album a = albumFor(r, "id", true);
                    a.name = r.needStr("name");
                    return albumChanged(a);
                })
                .m("set_cover", r -> {
                    Album a = albumFor(r, "id", true);
                    a.cover = s.item(r.needLng("item_id")).id;
                    return albumChanged(a);
                })
                .m("delete", this::deleteAlbums)
                .m("set_shared", r -> {
                    Album a = albumFor(r, "id", true);
                    a.share = setShared(a.share, r.bool("enabled", true));
                    albumChanged(a);
                    return shareData(a.share);
                });
        reg.def(FOTO + "Browse.NormalAlbum", 1, false)
                .m("create", r -> createAlbum(r, false))
                .m("create_temporary_shared", r -> createAlbum(r, true))
                .m("add_item", r -> albumItems(r, true))
                .m("remove_item", r -> albumItems(r, false));
        reg.def(FOTO + "Browse.Folder", 2, false)
                .m("get", r -> J.o("folder", s.folderJson(r.has("id") ? s.folder(r.needLng("id")) : s.st.folders.get("/"), r.user)))
                .m("list", this::listFolders)
                .m("create", this::createFolder)
                .m("rename", this::renameFolder)
                .m("delete", this::deleteFolders)
                .m("set_cover", r -> {
                    s.folder(r.needLng("id")).cover = new ArrayList<>(r.needIds("item_id").stream().map(id -> s.item(id).id).toList());
                    s.save();
                    return new JsonObject();
                })
                .m("set_shared", r -> {
                    Folder f = s.folder(r.needLng("id"));
                    f.share = setShared(f.share, r.bool("enabled", true));
                    s.save();
                    return shareData(f.share);
                });
        reg.def(FOTO + "Browse.Category", 4, false).m("get", this::categories);
        reg.def(FOTO + "Browse.GeneralTag", 1, false)
                .m("list", this::listTags).m("list_cover", this::listTags)
                .m("get", r -> J.list(r.needIds("id").stream().filter(s.st.tags::containsKey)
                        .map(id -> s.tagJson(s.st.tags.get(id))).toList()))
                .m("create", this::createTag);
        reg.def(FOTO + "Search.Search", 7, false)
                .m("list_item", r -> J.list(page(search(r.str("keyword", "")), r).stream().map(i -> s.itemJson(i, r.user)).toList()))
                .m("list_album", r -> J.list(page(visibleAlbums(r.user).filter(a -> contains(a.name, r.str("keyword", ""))).toList(), r)
                        .stream().map(a -> s.albumJson(a, r.user)).toList()))
                .m("suggest", this::suggest);
        reg.def(FOTO + "Favorite", 2, false).m("list_all", this::favorites);
        reg.def(FOTO + "Sharing.Passphrase", 1, false).m("update_permission", this::updatePermission);
        reg.def(FOTO + "Sharing.Misc", 1, false)
                .m("list_shared_with_me", r -> J.list(page(s.st.albums.values().stream()
                        .filter(a -> a.owner != r.user.id && isMember(a.share, r.user)).toList(), r)
                        .stream().map(a -> s.albumJson(a, r.user)).toList()))
                .m("list_user_group", r -> J.list(s.users.stream().filter(u -> u.id != r.user.id)
                        .map(u -> J.o("id", u.id, "name", u.name, "type", "user", "role", "")).toList()));
    }

    /** The smart albums: live (live and motion photos) and 360 (photos and videos) while the library holds such items. */
    private JsonElement categories(Req r) {
        s.maybeRescan();
        List<String> l = new ArrayList<>(List.of("favorite", "video", "general_tag", "person", "concept", "geocoding",
                "recently_added", "similar"));
        List<String> types = s.timeline().stream().map(i -> ItemKinds.type(s, i)).distinct().toList();
        if (types.contains("live") || types.contains("motion_photo")) l.add("live");
        if (types.contains("photo360") || types.contains("video360")) l.add("360");
        return J.list(l.stream().map(id -> J.o("id", id)).toList());
    }

    // ---- items ----

    static <T> List<T> page(List<T> l, Req r) {
        int from = Math.min(r.offset(), l.size());
        return l.subList(from, (int) Math.min(l.size(), (long) from + r.limit()));
    }

    /** Items matching Browse.Item list's filters, in the timeline order (or the album's sort). */
    private List<Item> items(Req r) {
        s.maybeRescan();
        if (r.has("album_id") || r.has("passphrase")) {
            Album a = albumFor(r, "album_id", false);
            ConditionAlbums.check(s, a);
            String by = r.str("sort_by", "takentime");
            Comparator<Item> c = switch (by) {
                case "filename" -> Comparator.comparing(Store::fileName, String.CASE_INSENSITIVE_ORDER);
                case "filesize" -> Comparator.comparingLong(i -> i.size);
                case "item_type" -> Comparator.comparing(i -> i.type);
                default -> Comparator.comparingLong(i -> i.taken);
            };
            c = c.thenComparingLong(i -> i.id);
            List<Item> l = new ArrayList<>(s.albumItems(a));
            l.sort("asc".equals(r.str("sort_direction", "desc")) ? c : c.reversed());
            return l;
        }
        needUser(r);
        Stream<Item> l = s.timeline().stream();
        if (r.has("folder_id")) {
            Folder f = s.folder(r.needLng("folder_id"));
            l = l.filter(i -> s.folderOf(i) == f);
        }
        if (r.bool("favorite_only", false)) l = l.filter(i -> i.fav.contains(r.user.id));
        if (r.has("type")) l = l.filter(i -> i.type.equals(r.str("type")));
        if (r.has("general_tag_id")) l = l.filter(i -> i.tags.contains(r.lng("general_tag_id", 0)));
        // people, subjects and places come from the recognition file
        if (r.has("geocoding_id") || r.has("person_id") || r.has("concept_id")) l = l.filter(s.recognition.filter(r));
        return l.toList();
    }

    private static void needUser(Req r) {
        if (r.user == null) throw new ApiError(119, "no session");
    }

    /** Cursor listing: items with ids below id_before (absent or <= 0: from the top), highest id first. */
    private JsonElement listAll(Req r) {
        s.maybeRescan();
        long before = r.lng("id_before", -1);
        List<Item> l = new ArrayList<>(s.st.items.values());
        l.sort(Comparator.comparingLong((Item i) -> i.id).reversed());
        return J.list(l.stream().filter(i -> (before <= 0 || i.id < before) && !ItemKinds.hidden(s, i)).limit(r.limit())
                .map(i -> s.itemJson(i, r.user)).toList());
    }

    private JsonElement get(Req r) {
        List<Long> ids = r.needIds("id");
        List<Long> allowed = null;
        if (r.has("album_id") || r.has("passphrase")) allowed = albumFor(r, "album_id", false).items;
        else needUser(r);
        JsonArray out = new JsonArray();
        for (long id : ids) {
            Item it = s.st.items.get(id);
            if (it != null && (allowed == null || allowed.contains(id))) out.add(s.itemJson(it, r.user));
        }
        return J.o("list", out);
    }

    private JsonElement setFavorite(Req r) {
        boolean on = r.bool("favorite", true);
        for (long id : r.needIds("id")) {
            Item it = s.item(id);
            if (on ? it.fav.add(r.user.id) : it.fav.remove(r.user.id)) {
                s.changed("favorite", id, !on, r.user.id);
                s.changed("item", id, false, 0);
            }
        }
        s.save();
        return new JsonObject();
    }

    private JsonElement set(Req r) {
        JsonArray errors = new JsonArray();
        for (long id : r.needIds("id")) {
            Item it = s.st.items.get(id);
            if (it == null) {
                errors.add(J.o("id", id, "code", 120));
                continue;
            }
            if (r.raw.containsKey("description")) it.description = r.str("description", "");
            if (r.has("rating")) it.rating = (int) Math.max(0, Math.min(5, r.lng("rating", 0)));
            if (r.has("time")) {
                it.taken = r.lng("time", it.taken);
                it.takenSet = true;
            }
            if (r.has("shift_time")) {
                it.taken += r.lng("shift_time", 0);
                it.takenSet = true;
            }
            if (r.has("rotate_action")) {
                it.orientation = rotate(it.orientation, r.str("rotate_action"));
                it.thumbVersion++;
            }
            s.changed("item", id, false, 0);
        }
        s.save();
        return J.o("error_list", errors);
    }

    /** EXIF orientation after turning the picture (1 up, 6 turned right, 3 upside down, 8 turned left). */
    private static int rotate(int o, String action) {
        List<Integer> ring = List.of(1, 6, 3, 8);
        int i = Math.max(0, ring.indexOf(o));
        int turn = switch (action) {
            case "clockwise" -> 1;
            case "180" -> 2;
            case "counter_clockwise" -> 3;
            default -> throw new ApiError(120, "rotate_action");
        };
        return ring.get((i + turn) % 4);
    }

    private JsonElement copyMove(Req r, boolean move) throws IOException {
        Folder target = s.folder(r.needLng("target_folder_id"));
        boolean overwrite = "overwrite".equals(r.str("action", "skip"));
        for (long id : r.needIds("id")) {
            Item it = s.item(id);
            Path dest = s.dir(target).resolve(Store.fileName(it));
            String rel = s.root.relativize(dest).toString().replace('\\', '/');
            if (rel.equals(it.path)) continue;
            Item existing = s.byPath(rel);
            if (Files.exists(dest)) {
                if (!overwrite) continue;
                Files.delete(dest);
                if (existing != null) s.forget(existing);
            }
            if (move) {
                Files.move(s.file(it), dest);
                s.repath(it, rel);
            } else {
                Files.copy(s.file(it), dest, StandardCopyOption.COPY_ATTRIBUTES);
                Item copy = s.index(dest, rel, null, it.takenSet ? it.taken : 0);
                copy.description = it.description;
                copy.rating = it.rating;
                copy.tags = new ArrayList<>(it.tags);
                copy.orientation = it.orientation;
            }
        }
        s.save();
        return new JsonObject();
    }

    private JsonElement tag(Req r, boolean add) {
        List<Long> tags = r.needIds("tag");
        for (long t : tags) if (!s.st.tags.containsKey(t)) throw new ApiError(120, "no tag " + t);
        for (long id : r.needIds("id")) {
            Item it = s.item(id);
            for (long t : tags) {
                if (add && !it.tags.contains(t)) it.tags.add(t);
                if (!add) it.tags.remove(t);
            }
            s.changed("item", id, false, 0);
        }
        s.save();
        return new JsonObject();
    }

    private JsonElement delete(Req r) throws IOException {
        for (long id : r.needIds("id")) {
            Item it = s.st.items.get(id);
            if (it == null) continue;
            Files.deleteIfExists(s.file(it));
            s.forget(it);
        }
        s.save();
        return new JsonObject();
    }

    private JsonElement units(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : get(r).getAsJsonObject().getAsJsonArray("list")) {
            Item it = s.item(e.getAsJsonObject().get("id").getAsLong());
            JsonObject add = "video".equals(it.type) ? J.o("video_meta", s.videoMeta(it), "video_convert", new JsonArray()) : new JsonObject();
            JsonObject unit = J.o("id", it.id, "version", it.thumbVersion, "time", it.taken, "filename", Store.fileName(it),
                    "filesize", it.size, "indexed_time", it.indexed, "major", true, "additional", add);
            out.add(J.o("id", it.id, "unit", ItemKinds.units(s, it, unit)));
        }
        return J.o("list", out);
    }

    // ---- diff ----

    private List<Store.Event> eventsSince(Req r) {
        long v = r.lng("diff_version", 0), vt = r.lng("version_time", 0);
        if (vt != s.st.versionTime || v < s.oldestDiffBase() || v > s.st.diffVersion) throw new ApiError(700, "out of sync");
        return s.st.events.stream().filter(e -> e.v > v).toList();
    }

    private JsonElement diff(Req r) {
        s.maybeRescan();
        List<Store.Event> all = eventsSince(r);
        List<Store.Event> ev = all.subList(0, Math.min(all.size(), 1000));
        boolean more = ev.size() < all.size();
        Map<Long, Boolean> items = new LinkedHashMap<>(), albums = new LinkedHashMap<>();
        for (Store.Event e : ev) {
            if (e.kind.equals("item")) items.put(e.id, e.deleted || !s.st.items.containsKey(e.id) || ItemKinds.hidden(s, s.st.items.get(e.id)));
            if (e.kind.equals("album")) albums.put(e.id, e.deleted || !s.st.albums.containsKey(e.id));
        }
        JsonArray mod = new JsonArray(), del = new JsonArray(), amod = new JsonArray(), adel = new JsonArray();
        items.forEach((id, gone) -> {
            if (gone) del.add(id);
            else mod.add(s.itemJson(s.st.items.get(id), r.user));
        });
        albums.forEach((id, gone) -> {
            if (gone) adel.add(id);
            else if (Store.role(s.st.albums.get(id).share, s.st.albums.get(id).owner, r.user) != null) {
                amod.add(s.albumJson(s.st.albums.get(id), r.user));
            }
        });
        long version = more ? ev.get(ev.size() - 1).v : s.st.diffVersion;
        return J.o("diff_version", version, "version_time", s.st.versionTime, "has_next", more,
                "item_diff", J.o("modified_list", mod, "deleted_list", del, "merged_list", new JsonArray(), "moved_list", new JsonArray()),
                "similar_diff", Stacks.diffJson(s, ev),
                "album_diff", J.o("modified_list", amod, "deleted_list", adel));
    }

    private JsonElement userEvents(Req r) {
        List<Store.Event> all = eventsSince(r);
        List<Store.Event> ev = all.subList(0, Math.min(all.size(), 1000));
        boolean more = ev.size() < all.size();
        JsonArray list = new JsonArray();
        for (Store.Event e : ev) {
            if (!e.kind.equals("favorite") || e.user != r.user.id) continue;
            list.add(J.o("event_type", e.deleted ? "favorite_delete" : "favorite_add", "target_id", J.a(List.of(e.id)),
                    "target_id_user", e.user));
        }
        return J.o("diff_version", more ? ev.get(ev.size() - 1).v : s.st.diffVersion, "version_time", s.st.versionTime,
                "has_next", more, "list", list);
    }

    private JsonElement favorites(Req r) {
        long before = r.lng("id_before", -1);
        List<JsonObject> l = s.st.items.values().stream().filter(i -> i.fav.contains(r.user.id))
                .filter(i -> before <= 0 || i.id < before).sorted(Comparator.comparingLong((Item i) -> i.id).reversed())
                .limit(r.limit()).map(i -> J.o("item_id", i.id, "user_id", r.user.id)).toList();
        return J.o("diff_version", s.st.diffVersion, "version_time", s.st.versionTime, "list", J.a(l));
    }

    // ---- albums ----

    /** The album named by idKey (plain id) or passphrase, checked against the caller's role on it. */
    private Album albumFor(Req r, String idKey, boolean write) {
        Album a = r.has("passphrase") ? s.albumByPassphrase(r.str("passphrase")) : s.album(r.needLng(idKey));
        String role = roleOf(r, a.share, a.owner);
        if (role == null) throw new ApiError(804, "no permission on album " + a.id);
        if (write && !List.of("own", "manage").contains(role)) throw new ApiError(804, "read-only album " + a.id);
        return a;
    }

    private String roleOf(Req r, Share sh, long owner) {
        return server.roleOf(r, sh, owner);
    }

    static boolean isMember(Share sh, User u) {
        return sh != null && u != null && sh.members.stream().anyMatch(m -> "user".equals(m.type) && m.id == u.id);
    }

    private Stream<Album> visibleAlbums(User u) {
        return s.st.albums.values().stream().filter(a -> a.owner == u.id || isMember(a.share, u));
    }

    private JsonElement albumChanged(Album a) {
        s.changed("album", a.id, false, 0);
        s.save();
        return new JsonObject();
    }

    private JsonElement listAlbums(Req r) {
        String by = r.str("sort_by", "create_time");
        Comparator<Album> c = switch (by) {
            case "name", "album_name" -> Comparator.comparing(a -> a.name, String.CASE_INSENSITIVE_ORDER);
            case "start_time", "end_time" -> Comparator.comparingLong(a -> s.albumItems(a).stream().mapToLong(i -> i.taken).max().orElse(0));
            default -> Comparator.comparingLong(a -> a.created);
        };
        c = c.thenComparingLong(a -> a.id);
        List<Album> l = new ArrayList<>(s.st.albums.values().stream().filter(a -> a.owner == r.user.id).toList());
        l.sort("asc".equals(r.str("sort_direction", "desc")) ? c : c.reversed());
        return J.list(page(l, r).stream().map(a -> s.albumJson(a, r.user)).toList());
    }

    private JsonElement getAlbums(Req r) {
        if (r.has("passphrase")) return J.list(List.of(s.albumJson(albumFor(r, "id", false), r.user)));
        JsonArray out = new JsonArray();
        for (long id : r.needIds("id")) {
            Album a = s.album(id);
            if (roleOf(r, a.share, a.owner) == null) throw new ApiError(804, "no permission on album " + id);
            out.add(s.albumJson(a, r.user));
        }
        return J.o("list", out);
    }

    private JsonElement deleteAlbums(Req r) {
        for (long id : r.needIds("id")) {
            Album a = s.album(id);
            if (a.owner != r.user.id) throw new ApiError(804, "not the owner of album " + id);
            s.st.albums.remove(id);
            s.changed("album", id, true, 0);
        }
        s.save();
        return new JsonObject();
    }

    private JsonElement createAlbum(Req r, boolean temporary) {
        Album a = new Album();
        a.id = s.st.nextAlbum++;
        a.name = temporary ? r.str("name", "") : r.needStr("name");
        a.owner = r.user.id;
        a.created = Store.localSeconds(System.currentTimeMillis());
        a.temporary = temporary;
        for (long id : r.ids("item")) if (s.st.items.containsKey(id) && !a.items.contains(id)) a.items.add(id);
        if (temporary) a.share = setShared(null, true);
        s.st.albums.put(a.id, a);
        albumChanged(a);
        return J.o("album", s.albumJson(a, r.user));
    }

    private JsonElement albumItems(Req r, boolean add) {
        Album a = r.has("passphrase") ? s.albumByPassphrase(r.str("passphrase")) : s.album(r.needLng("id"));
        String role = roleOf(r, a.share, a.owner);
        if (role == null || !(List.of("own", "manage").contains(role) || add && role.equals("upload"))) {
            throw new ApiError(804, "no permission on album " + a.id);
        }
        for (long id : r.needIds("item")) {
            if (add && s.st.items.containsKey(id) && !a.items.contains(id)) a.items.add(id);
            if (!add) a.items.remove(id);
        }
        return albumChanged(a);
    }

    // ---- sharing ----

    private static Share setShared(Share sh, boolean enabled) {
        if (!enabled) return null;
        if (sh == null) sh = new Share();
        if (sh.passphrase == null) sh.passphrase = Store.newPassphrase();
        sh.mtime = System.currentTimeMillis() / 1000;
        return sh;
    }

    private JsonElement shareData(Share sh) {
        return J.o("passphrase", sh == null ? "" : sh.passphrase, "sharing_link", sh == null ? "" : s.baseUrl + "/sharing/" + sh.passphrase);
    }

    private JsonElement updatePermission(Req r) {
        String pp = r.needStr("passphrase");
        Share sh = null;
        long owner = 0;
        Album album = null;
        for (Album a : s.st.albums.values()) if (a.share != null && pp.equals(a.share.passphrase)) {
            sh = a.share;
            owner = a.owner;
            album = a;
        }
        for (Folder f : s.st.folders.values()) if (f.share != null && pp.equals(f.share.passphrase)) {
            sh = f.share;
            owner = s.users.get(0).id;
        }
        if (sh == null) throw new ApiError(610, "no passphrase " + pp);
        if (!List.of("own", "manage").contains(String.valueOf(roleOf(r, sh, owner)))) throw new ApiError(804, "no permission");
        JsonElement perm = r.json("permission");
        if (perm != null && perm.isJsonArray()) {
            for (JsonElement e : perm.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject member = p.getAsJsonObject("member");
                String type = member.has("type") ? member.get("type").getAsString() : "user";
                String action = p.has("action") ? p.get("action").getAsString() : "update";
                String role = p.has("new_role") ? p.get("new_role").getAsString() : "view";
                if (type.equals("public")) {
                    sh.privacy = role;
                    continue;
                }
                long id = member.get("id").getAsLong();
                sh.members.removeIf(m -> m.type.equals(type) && m.id == id);
                if (!action.equals("delete")) {
                    Store.Member m = new Store.Member();
                    m.type = type;
                    m.id = id;
                    m.role = role;
                    sh.members.add(m);
                }
            }
        }
        if (r.raw.containsKey("password")) sh.password = r.has("password") ? r.str("password") : null;
        if (r.has("expiration")) sh.expiration = r.lng("expiration", 0);
        sh.mtime = System.currentTimeMillis() / 1000;
        if (album != null) s.changed("album", album.id, false, 0);
        s.save();
        return new JsonObject();
    }

    // ---- folders ----

    private JsonElement listFolders(Req r) {
        Folder parent = r.has("id") ? s.folder(r.needLng("id")) : s.st.folders.get("/");
        boolean asc = !"desc".equals(r.str("sort_direction", "asc"));
        List<Folder> l = new ArrayList<>(s.st.folders.values().stream()
                .filter(f -> !f.path.equals("/") && s.parentId(f) == parent.id).toList());
        l.sort(Comparator.comparing((Folder f) -> f.path, String.CASE_INSENSITIVE_ORDER));
        if (!asc) java.util.Collections.reverse(l);
        return J.list(page(l, r).stream().map(f -> s.folderJson(f, r.user)).toList());
    }

    static String safeName(String n) {
        if (n == null || n.isBlank() || n.contains("/") || n.contains("\\") || n.startsWith(".") || n.contains("\0")) {
            throw new ApiError(120, "bad name " + n);
        }
        return n.trim();
    }

    private JsonElement createFolder(Req r) throws IOException {
        Folder parent = r.has("target_id") ? s.folder(r.needLng("target_id")) : s.st.folders.get("/");
        Path dir = s.dir(parent).resolve(safeName(r.needStr("name")));
        if (Files.exists(dir)) throw new ApiError(641, "exists");
        Files.createDirectories(dir);
        s.rescan();
        return J.o("folder", s.folderJson(s.st.folders.get(Store.folderPath(s.root.relativize(dir).toString())), r.user));
    }

    private JsonElement renameFolder(Req r) throws IOException {
        Folder f = s.folder(r.needLng("id"));
        if (f.path.equals("/")) throw new ApiError(120, "root");
        String oldRel = f.path.substring(1);
        Path to = s.dir(f).resolveSibling(safeName(r.needStr("name")));
        if (Files.exists(to)) throw new ApiError(641, "exists");
        Files.move(s.dir(f), to);
        String newRel = s.root.relativize(to).toString().replace('\\', '/');
        for (Item it : new ArrayList<>(s.st.items.values())) {
            if (it.path.startsWith(oldRel + "/")) s.repath(it, newRel + it.path.substring(oldRel.length()));
        }
        List<Folder> moved = new ArrayList<>();
        for (Iterator<Folder> i = s.st.folders.values().iterator(); i.hasNext(); ) {
            Folder x = i.next();
            if (x.path.equals("/" + oldRel) || x.path.startsWith("/" + oldRel + "/")) {
                i.remove();
                x.path = "/" + newRel + x.path.substring(oldRel.length() + 1);
                moved.add(x);
            }
        }
        moved.forEach(x -> s.st.folders.put(x.path, x));
        s.save();
        return J.o("folder", s.folderJson(f, r.user));
    }

    private JsonElement deleteFolders(Req r) throws IOException {
        for (long id : r.needIds("id")) {
            Folder f = s.folder(id);
            if (f.path.equals("/")) throw new ApiError(120, "root");
            try (Stream<Path> w = Files.walk(s.dir(f))) {
                for (Path p : w.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        s.rescan();
        return new JsonObject();
    }

    // ---- tags and search ----

    private JsonElement listTags(Req r) {
        List<Store.Tag> l = new ArrayList<>(s.st.tags.values());
        l.sort(Comparator.comparing(t -> t.name, String.CASE_INSENSITIVE_ORDER));
        return J.list(page(l, r).stream().map(s::tagJson).toList());
    }

    private JsonElement createTag(Req r) {
        String name = r.needStr("name").trim();
        if (name.isEmpty()) throw new ApiError(120, "name");
        Store.Tag t = s.st.tags.values().stream().filter(x -> x.name.equalsIgnoreCase(name)).findFirst().orElse(null);
        if (t == null) {
            t = new Store.Tag();
            t.id = s.st.nextTag++;
            t.name = name;
            s.st.tags.put(t.id, t);
            s.save();
        }
        return J.o("tag", J.o("id", t.id, "name", t.name));
    }

    private static boolean contains(String hay, String kw) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT));
    }

    /** Items whose file name, folder, description or tags contain the keyword. */
    private List<Item> search(String kw) {
        s.maybeRescan();
        if (kw.isBlank()) return List.of();
        return s.timeline().stream().filter(i -> contains(i.path, kw) || contains(i.description, kw)
                || i.tags.stream().anyMatch(t -> s.st.tags.containsKey(t) && contains(s.st.tags.get(t).name, kw))).toList();
    }

    private JsonElement suggest(Req r) {
        String kw = r.str("keyword", "");
        List<JsonObject> out = new ArrayList<>();
        if (!search(kw).isEmpty()) out.add(J.o("type", "keyword", "id", 0, "name", kw, "passphrase", ""));
        if (!kw.isBlank()) {
            visibleAlbums(r.user).filter(a -> contains(a.name, kw)).forEach(a -> out.add(J.o("type",
                    a.owner == r.user.id ? "album" : "shared_with_me", "id", a.id, "name", a.name,
                    "passphrase", a.share == null ? "" : a.share.passphrase)));
            s.st.tags.values().stream().filter(t -> contains(t.name, kw))
                    .forEach(t -> out.add(J.o("type", "general_tag", "id", t.id, "name", t.name, "passphrase", "")));
            s.st.folders.values().stream().filter(f -> !f.path.equals("/") && contains(f.path.substring(f.path.lastIndexOf('/') + 1), kw))
                    .forEach(f -> out.add(J.o("type", "folder", "id", f.id, "name", f.path, "passphrase", "")));
            Recognition rec = s.recognition; // the shared space has no people or subjects
            if (rec != null) {
                rec.data().people.stream().filter(p -> p.show && contains(p.name, kw) && !rec.items(p).isEmpty())
                        .forEach(p -> out.add(J.o("type", "person", "id", p.id, "name", p.name, "passphrase", "")));
                rec.data().subjects.stream().filter(x -> contains(x.name, kw) && rec.items(x.photos).size() >= BrowseConcept.DISPLAY_THRESHOLD)
                        .forEach(x -> out.add(J.o("type", "concept", "id", x.id, "name", x.name, "passphrase", "")));
            }
            suggestKind(out, kw, "360", "360", i -> "photo360".equals(i.kind) || "video360".equals(i.kind));
            suggestKind(out, kw, "live", "Live photo", i -> ItemKinds.liveVideo(s, i) != null);
            suggestKind(out, kw, "motion_photo", "Motion photo", i -> "motion_photo".equals(i.kind));
        }
        return J.list(out);
    }

    /** A kind of item whose name holds the keyword, when the library has such an item; the app opens all of that kind. */
    private void suggestKind(List<JsonObject> out, String kw, String type, String name, Predicate<Item> is) {
        if (contains(name, kw) && s.timeline().stream().anyMatch(is)) out.add(J.o("type", type, "id", 0, "name", name, "passphrase", ""));
    }
}
