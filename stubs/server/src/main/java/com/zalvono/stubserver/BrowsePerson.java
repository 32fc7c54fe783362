// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// SYNO.Foto.Browse.Person: people and their faces, as recognition.json holds them (Recognition.java); rename,
// cover, show/hide, merge, delete and separate faces change that file.
package com.zalvono.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Recognition.Face;
import com.zalvono.stubserver.Recognition.Person;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class BrowsePerson {
    private final Recognition rec;

    BrowsePerson(Recognition rec) {
        this.rec = rec;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.Person", 1, false)
                .m("list", r -> list(r, false))
                .m("list_cover", r -> list(r, true))
                .m("get", r -> {
                    List<Long> ids = r.needIds("id");
                    return J.list(rec.data().people.stream().filter(p -> ids.contains(p.id)).map(rec::json).toList());
                })
                .m("set", r -> {
                    rec.person(r.needLng("id")).name = r.needStr("name");
                    return saved();
                })
                .m("set_cover", this::setCover)
                .m("set_show", r -> {
                    boolean show = r.bool("show", true);
                    for (long id : r.needIds("id")) rec.person(id).show = show;
                    return saved();
                })
                .m("merge", this::merge)
                .m("list_face", this::listFaces)
                .m("delete_face", r -> {
                    List<Long> ids = r.needIds("face_id");
                    rec.person(r.needLng("id")).faces.removeIf(f -> ids.contains(f.id));
                    return saved();
                })
                .m("separate", this::separate)
                .m("get_migration_status", r -> {
                    int n = rec.data().people.size();
                    return J.o("status", "done", "completion", n, "total", n);
                });
    }

    /** People with a photo here, most photos first; covers: the shown ones, named first. */
    private JsonElement list(Req r, boolean covers) {
        rec.s.maybeRescan();
        Comparator<JsonObject> order = Comparator.comparingInt(p -> -p.get("item_count").getAsInt());
        if (covers) order = Comparator.<JsonObject>comparingInt(p -> p.get("name").getAsString().isEmpty() ? 1 : 0).thenComparing(order);
        List<JsonObject> l = new ArrayList<>(rec.data().people.stream().filter(p -> !covers || p.show).map(rec::json)
                .filter(p -> p.get("item_count").getAsInt() > 0).toList());
        l.sort(order);
        return J.list(Browse.page(l, r));
    }

    private JsonElement setCover(Req r) {
        Person p = rec.person(r.needLng("id"));
        Store.Item it = rec.s.item(r.needLng("item_id"));
        if (p.faces.stream().noneMatch(f -> f.photo.equals(it.path))) throw new ApiError(120, "no face of " + p.id + " in " + it.id);
        p.cover = it.path;
        return saved();
    }

    /** The people merged_id join id, under name. */
    private JsonElement merge(Req r) {
        Person into = rec.person(r.needLng("id"));
        for (long id : r.needIds("merged_id")) {
            if (id == into.id) continue;
            Person p = rec.person(id);
            into.faces.addAll(p.faces);
            rec.data().people.remove(p);
        }
        if (r.has("name")) into.name = r.str("name");
        return saved();
    }

    /** The person's faces in the given items. */
    private JsonElement listFaces(Req r) {
        Person p = rec.person(r.needLng("id"));
        List<JsonObject> out = new ArrayList<>();
        for (long id : r.needIds("item_id")) {
            Store.Item it = rec.s.st.items.get(id);
            if (it == null) continue;
            for (Face f : p.faces) if (f.photo.equals(it.path)) out.add(J.o("id", f.id, "additional", J.o("thumbnail", rec.s.thumbJson(it))));
        }
        return J.list(out);
    }

    /** Moves the faces to the person target_id, or with none (0) to a new person; name names it. */
    private JsonElement separate(Req r) {
        List<Long> ids = r.needIds("face_id");
        long targetId = r.lng("target_id", 0);
        Person target = targetId > 0 ? rec.person(targetId) : null;
        List<Face> moved = new ArrayList<>();
        for (Person p : rec.data().people) {
            if (p == target) continue;
            p.faces.stream().filter(f -> ids.contains(f.id)).forEach(moved::add);
            p.faces.removeIf(f -> ids.contains(f.id));
        }
        if (moved.isEmpty()) throw new ApiError(120, "no face " + ids);
        if (target == null) {
            target = new Person();
            target.id = 1 + rec.data().people.stream().mapToLong(p -> p.id).max().orElse(0);
            rec.data().people.add(target);
        }
        target.faces.addAll(moved);
        if (r.has("name")) target.name = r.str("name");
        return saved();
    }

    /** People left without a face go, as the server forgets them. */
    private JsonElement saved() {
        rec.data().people.removeIf(p -> p.faces.isEmpty());
        rec.save();
        return new JsonObject();
    }
}
