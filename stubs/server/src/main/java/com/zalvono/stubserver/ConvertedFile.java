// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Thumbnails made on the device (Upload.ConvertedFile): the server lists the photos it cannot make
// thumbnails of (javax.imageio cannot read them), stores the thumbnails the device uploads and serves them
// from then on (Media.thumbFile), or marks a photo broken when the device cannot make them either.
package com.zalvono.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Item;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class ConvertedFile {
    private final Store s;

    ConvertedFile(StubServer server) {
        this.s = server.store;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Upload.ConvertedFile", 2, false)
                .m("list_convert_needed", this::list)
                .m("upload", this::upload)
                .m("set_broken", this::setBroken);
    }

    static boolean needsThumbnail(Item it) {
        return !it.thumbOk && !it.thumbUploaded && !it.convertBroken;
    }

    /** The caller's items of the asked types (type=["photo"]) that have no thumbnail yet. */
    private JsonElement list(Req r) {
        s.maybeRescan();
        List<String> types = r.strs("type");
        return J.list(s.st.items.values().stream()
                .filter(it -> it.owner == r.user.id && types.contains(it.type) && needsThumbnail(it))
                .map(it -> J.o("unit_id", it.id, "filename", Store.fileName(it), "need_thumbnail", true, "need_video", false))
                .toList());
    }

    /** Multipart: unit_id and the files thumb_xl / thumb_sm (JPEG). */
    private JsonElement upload(Req r) throws IOException {
        Item it = s.item(r.needLng("unit_id"));
        boolean stored = false;
        for (String size : new String[]{"xl", "sm"}) {
            Req.Part t = r.files.get("thumb_" + size);
            if (t != null && t.bytes().length > 0) {
                Files.write(s.thumbs.resolve(it.id + "_up_" + size + ".jpg"), t.bytes());
                stored = true;
            }
        }
        if (!stored) throw new ApiError(120, "thumb_xl / thumb_sm missing");
        it.thumbUploaded = true;
        it.convertBroken = false;
        it.thumbVersion++; // a new cache_key, so the app fetches the new thumbnail
        s.changed("item", it.id, false, 0);
        s.save();
        return new JsonObject();
    }

    private JsonElement setBroken(Req r) {
        for (long id : r.needIds("id")) {
            Item it = s.item(id);
            it.convertBroken = true;
            s.changed("item", id, false, 0);
        }
        s.save();
        return new JsonObject();
    }
}
