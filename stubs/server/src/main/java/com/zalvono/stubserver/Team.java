// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// The shared space (team library): a second library over its own folder, served by the personal library's
// handlers under the SYNO.FotoTeam. names. Team managers have all of it; other accounts ("entry") see the
// folders they were given through SYNO.FotoTeam.Sharing.FolderPermission, a password folder once they have
// opened it through SYNO.Core.Sharing.Login.
package com.zalvono.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class Team extends Store {
    private static final List<String> ROLES = List.of("view", "download", "upload", "manage", "own");
    private static final List<String> READS = List.of("get", "list", "count", "list_all", "list_item", "list_album",
            "suggest", "get_version", "list_user_event", "list_cover", "list_shared_with_me", "list_user_group",
            "download", "streaming", "set_favorite", "backup_check");
    private static final List<String> ITEM_APIS = List.of("Browse.Item", "Browse.Unit", "Thumbnail", "Download", "Streaming");

    private final StubServer server;

    Team(StubServer server, Path root) throws IOException {
        super(root, 1_000_000);
        this.server = server;
        users = server.store.users;  // one set of accounts for both libraries
    }

    /** An account's permission on the shared space: management, entry or none; its Setting.User value wins. */
    static String permission(User u) {
        Object p = u.settings.get("team_space_permission");
        return p != null ? p.toString() : u.admin ? "management" : "entry";
    }

    static boolean manager(User u) {
        return permission(u).equals("management");
    }

    /** Managers own every folder; others have the role the folder's permission gives them. */
    @Override
    String folderRole(Folder f, User u) {
        if (u == null || permission(u).equals("none")) return null;
        return manager(u) ? "own" : role(f.share, 0, u);
    }

    /** Each item says its place: the app tells the libraries' items apart by it. */
    @Override
    JsonObject itemJson(Item it, User u) {
        JsonObject o = super.itemJson(it, u);
        o.addProperty("place", "team");
        return o;
    }

    /** The same handlers as the personal library's, bound to this one, each behind the caller's rights here. */
    void register(StubServer.Registry reg) {
        List<StubServer.ApiDef> defs = new ArrayList<>();
        StubServer.Registry team = (name, max, open) -> {
            StubServer.ApiDef d = reg.def(StubServer.TEAM + name.substring(StubServer.FOTO.length()), max, open);
            defs.add(d);
            return d;
        };
        new Browse(server, this).register(team);
        new Media(server, this).register(team);
        for (StubServer.ApiDef d : defs) d.methods.replaceAll((m, h) -> guarded(h));
        reg.def(StubServer.TEAM + "Sharing.FolderPermission", 1, false).m("update", this::updatePermission);
    }

    private Object guarded(Object h) {
        if (h instanceof StubServer.RawHandler raw) {
            return (StubServer.RawHandler) r -> {
                synchronized (this) {
                    check(r);
                }
                raw.run(r);
            };
        }
        StubServer.Handler f = (StubServer.Handler) h;
        return (StubServer.Handler) r -> {
            synchronized (this) {
                check(r);
                JsonElement out = f.run(r);
                if (!manager(r.user)) hide(out, r);
                return out;
            }
        };
    }

    /** The caller's rights on the folders and items the request names; a change naming none is a manager's. */
    private void check(Req r) {
        if (r.user == null) throw new ApiError(119, "no session");
        if (permission(r.user).equals("none")) throw new ApiError(801, "no permission on the shared space");
        if (manager(r.user)) return;
        String api = r.api.substring(StubServer.TEAM.length());
        boolean read = READS.contains(r.method);
        List<Long> folders = new ArrayList<>(r.ids("folder_id")), items = new ArrayList<>();
        String type = r.str("type", "unit");
        if (api.equals("Browse.Folder") || api.equals("Thumbnail") && type.equals("folder")) folders.addAll(r.ids("id"));
        else if (ITEM_APIS.contains(api) && List.of("unit", "item").contains(type)) items.addAll(r.ids("id"));
        items.addAll(r.ids("item_id"));
        items.addAll(r.ids("unit_id"));
        for (long id : folders) need(folder(id), r, read ? "view" : "manage");
        for (long id : items) need(folderOf(item(id)), r, read ? "view" : "manage");
        boolean target = false;
        for (String k : List.of("target_id", "target_folder_id")) {
            if (r.has(k)) need(folder(r.needLng(k)), r, "upload");
            target |= r.has(k);
        }
        if (!read && folders.isEmpty() && items.isEmpty() && !target) throw new ApiError(803, "a team manager's change");
    }

    /** 803 without the role (the root is open to read: what it holds is hidden below), 802 while its password is not given. */
    private void need(Folder f, Req r, String role) {
        if (f == null || role.equals("view") && f.path.equals("/")) return;
        String has = folderRole(f, r.user);
        if (has == null || ROLES.indexOf(has) < ROLES.indexOf(role)) throw new ApiError(803, "no permission on folder " + f.id);
        if (!readable(f, r)) throw new ApiError(802, "folder " + f.id + " needs its password");
    }

    /** A role on the folder, and its password given in this session unless the caller manages the space. */
    private boolean readable(Folder f, Req r) {
        String role = folderRole(f, r.user);
        return role != null && (role.equals("own") || f.share.password == null || server.hasShareSession(r, f.share.passphrase));
    }

    /** Drops from a reply's lists the folders the caller has no role on and the items of folders they can't read. */
    private void hide(JsonElement e, Req r) {
        if (e != null && e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> hide(x.getValue(), r));
        if (e == null || !e.isJsonArray()) return;
        for (Iterator<JsonElement> i = e.getAsJsonArray().iterator(); i.hasNext(); ) {
            JsonElement x = i.next();
            JsonObject o = x.isJsonObject() ? x.getAsJsonObject() : new JsonObject();
            Folder f = o.has("filename") && o.has("folder_id") ? folder(o.get("folder_id").getAsLong())
                    : o.has("parent") && o.has("additional") ? folder(o.get("id").getAsLong()) : null;
            if (f != null && (o.has("filename") ? !readable(f, r) : folderRole(f, r.user) == null)) i.remove();
            else hide(x, r);
        }
    }

    /**
     * Sharing.FolderPermission update: folder_id, privacy_type ("management" = team managers only, "private" =
     * the listed accounts), permission [{action, member{type, id}, new_role}], password (JSON string, "" = none),
     * apply_to_subfolder: the same to every folder below.
     */
    private JsonElement updatePermission(Req r) {
        if (!manager(r.user)) throw new ApiError(803, "a team manager's change");
        Folder f = folder(r.needLng("folder_id"));
        if (f.path.equals("/")) throw new ApiError(120, "folder_id");
        Share sh = r.needStr("privacy_type").equals("management") ? null : f.share != null ? f.share : new Share();
        if (sh != null) {
            if (sh.passphrase == null) sh.passphrase = newPassphrase();
            sh.privacy = r.str("privacy_type");
            JsonElement perm = r.json("permission");
            for (JsonElement e : perm != null && perm.isJsonArray() ? perm.getAsJsonArray() : new com.google.gson.JsonArray()) {
                JsonObject p = e.getAsJsonObject(), who = p.getAsJsonObject("member");
                String type = who.get("type").getAsString();
                long id = who.get("id").getAsLong();
                sh.members.removeIf(m -> m.type.equals(type) && m.id == id);
                if (!"delete".equals(p.get("action").getAsString())) {
                    Member m = new Member();
                    m.type = type;
                    m.id = id;
                    m.role = p.get("new_role").getAsString();
                    sh.members.add(m);
                }
            }
            if (r.raw.containsKey("password")) sh.password = r.str("password", "").isEmpty() ? null : r.str("password");
            sh.mtime = System.currentTimeMillis() / 1000;
        }
        f.share = sh;
        if (r.bool("apply_to_subfolder", false)) {
            for (Folder sub : st.folders.values()) {
                if (!sub.path.startsWith(f.path + "/")) continue;
                sub.share = sh == null ? null : J.GSON.fromJson(J.GSON.toJson(sh), Share.class);
                if (sh != null) sub.share.passphrase = newPassphrase();
            }
        }
        save();
        return new JsonObject();
    }
}
