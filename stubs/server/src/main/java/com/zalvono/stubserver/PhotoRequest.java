// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Photo requests: links through which others upload files into a folder (and an album) of the requester,
// each with an optional size limit per file and an expiry.
package com.zalvono.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Album;
import com.zalvono.stubserver.Store.Folder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class PhotoRequest {
    /** One stored request; the passphrase names it and its link. */
    static final class Request {
        String passphrase;
        long owner;
        String subject;
        String description = "";
        long expiration;           // s, 0 = never
        long fileSizeLimit;        // bytes per file, 0 = none
        long folderId;
        String folderPath;         // last known path, shown when the folder is gone
        Long albumId;              // null = no album
        String albumName;
        String albumPassphrase;
    }

    private final StubServer server;
    private final Store s;

    PhotoRequest(StubServer server) {
        this.server = server;
        this.s = server.store;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "PhotoRequest", 1, false).share("upload")
                .m("create", this::create)
                .m("update", this::update)
                .m("delete", this::delete)
                .m("list", r -> J.list(Browse.page(own(r), r).stream().map(this::json).toList()))
                .m("upload", this::upload);
    }

    private List<Request> own(Req r) {
        return s.st.photoRequests.stream().filter(q -> q.owner == r.user.id).toList();
    }

    private Request find(Req r, String passphrase) {
        return own(r).stream().filter(q -> q.passphrase.equals(passphrase)).findFirst()
                .orElseThrow(() -> new ApiError(610, "no photo request " + passphrase));
    }

    private JsonElement create(Req r) throws IOException {
        Request q = new Request();
        q.passphrase = Store.newPassphrase();
        q.owner = r.user.id;
        apply(q, r);
        s.st.photoRequests.add(q);
        s.save();
        return json(q);
    }

    /** The app sends every field of the request again, so an update sets them all as create does. */
    private JsonElement update(Req r) throws IOException {
        apply(find(r, r.needStr("passphrase")), r);
        s.save();
        return new JsonObject();
    }

    private JsonElement delete(Req r) {
        List<Request> gone = new ArrayList<>();
        for (String pp : r.strs("passphrase")) gone.add(find(r, pp));
        if (gone.isEmpty()) throw new ApiError(120, "passphrase");
        s.st.photoRequests.removeAll(gone);
        s.save();
        return new JsonObject();
    }

    /**
     * Destination: the folder at folder_home_path, else the folder folder_id, else /PhotoRequest/<subject>
     * (made when missing). The album: album_id, else album_passphrase; the caller must be able to upload to it.
     */
    private void apply(Request q, Req r) throws IOException {
        String subject = r.str("subject", "");
        if (subject.isBlank()) throw new ApiError(120, "subject");
        if ("team".equals(r.str("space"))) throw new ApiError(801, "no team space");
        String path = r.str("folder_home_path", ""), albumPassphrase = r.str("album_passphrase", "");
        Folder f;
        if (!path.isEmpty()) {
            f = s.st.folders.get(path);
            if (f == null) throw new ApiError(642, "no folder " + path);
        } else if (r.lng("folder_id", 0) > 0) {
            f = s.folder(r.lng("folder_id", 0));
        } else {
            Path dir = s.root.resolve("PhotoRequest").resolve(Browse.safeName(subject));
            Files.createDirectories(dir);
            s.rescan();
            f = s.st.folders.get(Store.folderPath(s.root.relativize(dir).toString()));
        }
        Album a = r.lng("album_id", 0) > 0 ? s.album(r.lng("album_id", 0))
                : !albumPassphrase.isEmpty() ? s.albumByPassphrase(albumPassphrase) : null;
        if (a != null && !List.of("own", "manage", "upload").contains(String.valueOf(Store.role(a.share, a.owner, r.user)))) {
            throw new ApiError(804, "no permission on album " + a.id);
        }
        q.subject = subject;
        q.description = r.str("description", "");
        q.expiration = Math.max(0, r.lng("expiration", 0));
        q.fileSizeLimit = Math.max(0, r.lng("file_size_limit", 0));
        q.folderId = f.id;
        q.folderPath = f.path;
        q.albumId = a == null ? null : a.id;
        q.albumName = a == null ? null : a.name;
        q.albumPassphrase = a == null || a.share == null ? null : a.share.passphrase;
    }

    private JsonObject json(Request q) {
        Folder f = s.st.folders.values().stream().filter(x -> x.id == q.folderId).findFirst().orElse(null);
        Album a = q.albumId == null ? null : s.st.albums.get(q.albumId);
        return J.o("passphrase", q.passphrase, "subject", q.subject, "description", q.description,
                "expiration", q.expiration, "file_size_limit", q.fileSizeLimit, "sharing_link", s.baseUrl
                        + "/webapi/entry.cgi?api=" + FOTO + "PhotoRequest&version=1&method=upload&passphrase=" + q.passphrase,
                "space", "personal", "album_id", q.albumId, "album_name", a == null ? q.albumName : a.name,
                "album_passphrase", q.albumPassphrase, "is_album_valid", q.albumId == null ? null : a != null,
                "folder_id", q.folderId, "folder_home_path", f == null ? q.folderPath : f.path, "is_folder_valid", f != null);
    }

    /**
     * A visitor's upload through the link: multipart part `file` (named by `name` or the part's file name)
     * goes into the request's folder as the requester's upload, and into its album.
     */
    private JsonElement upload(Req r) throws IOException {
        String pp = r.needStr("passphrase");
        Request q = s.st.photoRequests.stream().filter(x -> x.passphrase.equals(pp)).findFirst()
                .orElseThrow(() -> new ApiError(610, "no photo request " + pp));
        if (q.expiration > 0 && q.expiration < System.currentTimeMillis() / 1000) throw new ApiError(610, "expired");
        Req.Part file = r.files.get("file");
        if (file == null) throw new ApiError(120, "file missing");
        if (q.fileSizeLimit > 0 && file.bytes().length > q.fileSizeLimit) {
            throw new ApiError(120, "over the size limit", J.o("file_size_limit", q.fileSizeLimit));
        }
        Req up = new Req();
        up.ex = r.ex;
        up.user = s.userById(q.owner);
        up.method = "upload_to_folder";
        up.files.put("file", file);
        up.raw.put("name", J.v(r.has("name") ? r.str("name") : file.fileName()).toString());
        up.raw.put("target_folder_id", String.valueOf(q.folderId));
        if (q.albumId != null && s.st.albums.containsKey(q.albumId)) up.raw.put("album_id", String.valueOf(q.albumId));
        if (r.has("mtime")) up.raw.put("mtime", r.raw.get("mtime"));
        return new Media(server, server.store).upload(up);
    }
}
