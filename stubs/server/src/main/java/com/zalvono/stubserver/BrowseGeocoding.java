// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// SYNO.Foto.Browse.Geocoding: the places of recognition.json (Recognition.java) with the photos that name them
// or were taken near them (EXIF GPS), by country, then city.
package com.zalvono.stubserver;

import com.google.gson.JsonObject;
import com.zalvono.stubserver.Recognition.Place;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class BrowseGeocoding {
    private final Recognition rec;

    BrowseGeocoding(Recognition rec) {
        this.rec = rec;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.Geocoding", 1, false)
                .m("list", r -> J.list(Browse.page(listed(), r)))
                .m("list_cover", r -> J.list(Browse.page(listed(), r)))
                .m("get", r -> {
                    List<Long> ids = r.needIds("id");
                    return J.list(listed().stream().filter(o -> ids.contains(o.get("id").getAsLong())).toList());
                });
    }

    /** Places with a photo. */
    private List<JsonObject> listed() {
        rec.s.maybeRescan();
        List<Place> places = new ArrayList<>(rec.data().places);
        places.sort(Comparator.comparing((Place p) -> p.country).thenComparing(p -> p.name));
        List<JsonObject> l = new ArrayList<>();
        for (Place p : places) {
            JsonObject o = rec.json(p.id, p.name, null, rec.items(p), "country", p.country, "country_id", p.country);
            if (o.get("item_count").getAsInt() > 0) l.add(o);
        }
        return l;
    }
}
