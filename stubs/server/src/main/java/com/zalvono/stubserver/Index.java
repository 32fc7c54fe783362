// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Indexing again (Index): reindex scans the data folder for new, changed and removed files and reads
// again the photos it has no thumbnail of; reindex_all reads every file again.
package com.zalvono.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Item;

import java.util.ArrayList;

import static com.zalvono.stubserver.StubServer.FOTO;

final class Index {
    private final Store s;

    Index(StubServer server) {
        this.s = server.store;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Index", 1, false).m("reindex", r -> reindex(false)).m("reindex_all", r -> reindex(true));
    }

    private JsonElement reindex(boolean all) {
        s.rescan();
        for (Item it : new ArrayList<>(s.st.items.values())) {
            if (!all && !("photo".equals(it.type) && !it.thumbOk && !it.thumbUploaded)) continue;
            boolean uploaded = it.thumbUploaded; // the same file: thumbnails the device sent still hold
            s.index(s.file(it), it.path, it, 0);
            it.thumbUploaded = uploaded;
            it.convertBroken = false;
        }
        s.save();
        return new JsonObject();
    }
}
