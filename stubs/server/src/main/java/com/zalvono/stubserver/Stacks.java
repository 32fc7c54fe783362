// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Similar-photo stacks (SYNO.Foto.Browse.Similar, Browse.SimilarItem): each plain photo gets a small colour
// picture hash when indexed (8x8 cells, 4 bits per colour channel); a photo whose hash lies near another's
// joins that photo's stack, or the two start one. Stacks can be edited; each change goes into the diff.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Item;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvono.stubserver.StubServer.FOTO;

final class Stacks {
    /** Near-identical: the hashes' 4-bit values differ by at most this much on average. */
    static final double NEAR = 1.0;

    static final class Stack {
        long id;
        List<Long> items = new ArrayList<>();
        long topPick;
    }

    private final Store s;

    Stacks(StubServer server) {
        this.s = server.store;
    }

    void register(StubServer.Registry reg) {
        reg.def(FOTO + "Browse.Similar", 1, false)
                .m("list_all", this::listAll)
                .m("add_item", this::addItem)
                .m("remove_item", r -> {
                    remove(s, stack(r), r.needIds("item_id"));
                    s.save();
                    return new JsonObject();
                })
                .m("set_top_pick", r -> {
                    Stack st = stack(r);
                    long id = r.needLng("item_id");
                    if (!st.items.contains(id)) throw new ApiError(120, "item " + id + " is not in stack " + st.id);
                    st.topPick = id;
                    return done(st);
                })
                .m("ungroup", r -> {
                    for (long id : r.needIds("id")) if (s.st.stacks.remove(id) != null) s.changed("similar", id, true, 0);
                    s.save();
                    return new JsonObject();
                });
        reg.def(FOTO + "Browse.SimilarItem", 1, false).m("list", r -> J.list(Browse.page(s.st.stacks.values().stream()
                .map(st -> s.st.items.get(st.topPick)).filter(i -> i != null).sorted(Comparator.comparingLong((Item i) -> i.taken).reversed())
                .toList(), r).stream().map(i -> s.itemJson(i, r.user)).toList()));
    }

    /** Stacks by id, highest first, below id_before (absent or <= 0: from the top). */
    private JsonElement listAll(Req r) {
        s.maybeRescan();
        long before = r.lng("id_before", -1);
        return J.list(s.st.stacks.values().stream().sorted(Comparator.comparingLong((Stack st) -> st.id).reversed())
                .filter(st -> before <= 0 || st.id < before).limit(r.limit()).map(Stacks::json).toList());
    }

    /** Adds items to a stack (taking them out of any other), or stacks them again under an id that was ungrouped. */
    private JsonElement addItem(Req r) {
        long id = r.needLng("id");
        Stack st = s.st.stacks.get(id);
        if (st == null) {
            if (id <= 0 || id >= s.st.nextStack) throw new ApiError(120, "no stack " + id);
            st = new Stack();
            st.id = id;
            s.st.stacks.put(id, st);
        }
        List<Long> items = r.needIds("item_id");
        items.forEach(s::item);
        for (long item : items) {
            Stack old = of(s, item);
            if (old == st) continue;
            if (old != null) remove(s, old, List.of(item));
            st.items.add(item);
        }
        long top = r.lng("top_pick", st.topPick);
        st.topPick = st.items.contains(top) || st.items.isEmpty() ? top : st.items.get(0);
        if (st.items.size() < 2) s.st.stacks.remove(st.id);
        return done(st);
    }

    private Stack stack(Req r) {
        Stack st = s.st.stacks.get(r.needLng("id"));
        if (st == null) throw new ApiError(120, "no stack " + r.needLng("id"));
        return st;
    }

    private JsonElement done(Stack st) {
        s.changed("similar", st.id, !s.st.stacks.containsKey(st.id), 0);
        s.save();
        return new JsonObject();
    }

    static JsonObject json(Stack st) {
        return J.o("id", st.id, "item_id", st.items, "top_pick", st.topPick);
    }

    /** The diff's similar part: each stack that changed, as it is now (a stack that is gone: no items). */
    static JsonArray diffJson(Store s, List<Store.Event> events) {
        JsonArray out = new JsonArray();
        events.stream().filter(e -> e.kind.equals("similar")).map(e -> e.id).distinct().forEach(id -> {
            Stack st = s.st.stacks.get(id);
            out.add(st != null ? json(st) : J.o("id", id, "item_id", List.of(), "top_pick", 0));
        });
        return out;
    }

    static Stack of(Store s, long item) {
        return s.st.stacks.values().stream().filter(st -> st.items.contains(item)).findFirst().orElse(null);
    }

    /** Takes items out of a stack; one with fewer than two photos left is gone. */
    static void remove(Store s, Stack st, List<Long> items) {
        st.items.removeAll(items);
        if (st.items.size() < 2) s.st.stacks.remove(st.id);
        else if (!st.items.contains(st.topPick)) st.topPick = st.items.get(0);
        s.changed("similar", st.id, !s.st.stacks.containsKey(st.id), 0);
    }

    /** Hashes a newly read plain photo and stacks it with the near-identical photos; a new stack has the one taken first on top. */
    static void indexed(Store s, Item it, Path file) {
        it.similarHash = "photo".equals(it.type) && it.kind == null && it.thumbOk ? hash(file) : null;
        if (it.similarHash == null || of(s, it.id) != null) return;
        List<Item> near = s.st.items.values().stream().filter(o -> o.id != it.id && o.similarHash != null
                && distance(o.similarHash, it.similarHash) <= NEAR).toList();
        if (near.isEmpty()) return;
        Stack st = near.stream().map(o -> of(s, o.id)).filter(x -> x != null).findFirst().orElse(null);
        if (st != null) {
            st.items.add(it.id);
        } else {
            List<Item> members = new ArrayList<>(near);
            members.add(it);
            st = new Stack();
            st.id = s.st.nextStack++;
            for (Item o : members) st.items.add(o.id);
            st.topPick = members.stream().min(Comparator.comparingLong((Item o) -> o.taken).thenComparingLong(o -> o.id)).get().id;
            s.st.stacks.put(st.id, st);
        }
        s.changed("similar", st.id, false, 0);
    }

    static void forgotten(Store s, Item it) {
        Stack st = of(s, it.id);
        if (st != null) remove(s, st, List.of(it.id));
    }

    /** 8x8 cells of the picture, each as three hex digits (red, green, blue; 4 bits each). */
    static String hash(Path file) {
        try {
            BufferedImage src = ImageIO.read(file.toFile());
            if (src == null) return null;
            BufferedImage img = Media.scale(src, 64);
            int w = img.getWidth(), h = img.getHeight();
            StringBuilder sb = new StringBuilder();
            for (int cy = 0; cy < 8; cy++) {
                for (int cx = 0; cx < 8; cx++) {
                    int x0 = Math.min(w - 1, cx * w / 8), y0 = Math.min(h - 1, cy * h / 8), n = 0;
                    int[] sum = new int[3];
                    for (int y = y0; y < Math.max(y0 + 1, (cy + 1) * h / 8); y++) {
                        for (int x = x0; x < Math.max(x0 + 1, (cx + 1) * w / 8); x++, n++) {
                            int c = img.getRGB(x, y);
                            for (int k = 0; k < 3; k++) sum[k] += c >> (16 - 8 * k) & 0xff;
                        }
                    }
                    for (int k = 0; k < 3; k++) sb.append(Integer.toHexString(sum[k] / n >> 4));
                }
            }
            return sb.toString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static double distance(String a, String b) {
        int sum = 0;
        for (int i = 0; i < a.length(); i++) sum += Math.abs(Character.digit(a.charAt(i), 16) - Character.digit(b.charAt(i), 16));
        return sum / (double) a.length();
    }
}
