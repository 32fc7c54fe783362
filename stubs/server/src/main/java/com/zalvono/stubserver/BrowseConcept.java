// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// SYNO.Foto.Browse.Concept: subjects and their photos, as recognition.json holds them (Recognition.java);
// set cover and hide item change that file.
package com.zalvono.stubserver;

import com.google.gson.JsonObject;
import com.zalvono.stubserver.Recognition.Subject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class BrowseConcept {
    /** A subject shows from this many photos on. */
    static final int DISPLAY_THRESHOLD = 1;

    private final Recognition rec;

    BrowseConcept(Recognition rec) {
        this.rec = rec;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.Concept", 1, false)
                .m("list", r -> J.list(Browse.page(listed(), r)))
                .m("list_cover", r -> J.list(Browse.page(listed(), r)))
                .m("get", r -> {
                    List<Long> ids = r.needIds("id");
                    return J.list(listed().stream().filter(o -> ids.contains(o.get("id").getAsLong())).toList());
                })
                .m("set_cover", r -> {
                    Subject x = rec.subject(r.needLng("id"));
                    Store.Item it = rec.s.item(r.needLng("item_id"));
                    if (!x.photos.contains(it.path)) throw new ApiError(120, "item " + it.id + " is not in subject " + x.id);
                    x.cover = it.path;
                    rec.save();
                    return new JsonObject();
                })
                .m("hide_item", r -> {
                    Subject x = rec.subject(r.needLng("id"));
                    for (long id : r.needIds("item_id")) if (rec.s.st.items.containsKey(id)) x.photos.remove(rec.s.st.items.get(id).path);
                    rec.save();
                    return new JsonObject();
                });
    }

    /** Subjects with enough photos, most photos first; sort_index is that order. */
    private List<JsonObject> listed() {
        rec.s.maybeRescan();
        List<JsonObject> l = new ArrayList<>();
        for (Subject x : rec.data().subjects) {
            JsonObject o = rec.json(x.id, x.name, x.cover, rec.items(x.photos), "display_threshold", DISPLAY_THRESHOLD);
            if (o.get("item_count").getAsInt() >= DISPLAY_THRESHOLD) l.add(o);
        }
        l.sort(Comparator.comparingInt(o -> -o.get("item_count").getAsInt()));
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("sort_index", i);
        return l;
    }
}
