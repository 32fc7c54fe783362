// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// SYNO.Foto.Browse.RecentlyAdded: the library's items by indexing time, newest first.
package com.zalvono.stubserver;

import com.zalvono.stubserver.Store.Item;

import java.util.Comparator;

import static com.zalvono.stubserver.StubServer.FOTO;

final class RecentlyAdded {
    private final Store s;

    RecentlyAdded(StubServer server) {
        this.s = server.store;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.RecentlyAdded", 1, false).m("list", r -> {
            s.maybeRescan();
            return J.list(Browse.page(s.timeline().stream().sorted(Comparator.comparingLong((Item i) -> i.indexed)
                    .thenComparingLong(i -> i.id).reversed()).toList(), r).stream().map(i -> s.itemJson(i, r.user)).toList());
        });
    }
}
