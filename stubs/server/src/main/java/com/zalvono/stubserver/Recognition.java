// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Who and what is in each photo, and where: this server recognises no faces or subjects, so people (with their
// faces), subjects and places come from the plain data file <data>/recognition.json, which the people, subject
// and place APIs read and change. A photo with EXIF GPS that no place of the file names belongs to the nearest
// place of the file within PLACE_RADIUS_KM.
package com.zalvono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvono.stubserver.Store.Item;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Recognition {
    static final String FILE = "recognition.json";
    static final double PLACE_RADIUS_KM = 30;
    /** The screenshot subject's fixed id, whose photos the app's Throwbacks widget leaves out. */
    static final long SCREENSHOT = 352;

    /** A face found in a photo (a path under the data folder). */
    static final class Face {
        long id;
        String photo;
    }

    static final class Person {
        long id;
        String name = "";
        boolean show = true;
        String cover;              // photo chosen as cover; null = the newest
        List<Face> faces = new ArrayList<>();
    }

    static final class Subject {
        long id;
        String name = "";
        String cover;
        List<String> photos = new ArrayList<>();
    }

    static final class Place {
        long id;
        String name = "";          // the city
        String country = "";
        Double latitude;
        Double longitude;
        List<String> photos = new ArrayList<>();
    }

    static final class Data {
        List<Person> people = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Place> places = new ArrayList<>();
    }

    final Store s;
    private final Path file;
    private Data d = new Data();
    private long stamp = -1;       // the file's mtime when last read or written

    Recognition(StubServer server) {
        s = server.store;
        file = s.root.resolve(FILE);
        s.recognition = this;
        try {
            data(); // entries written without an id get one now
        } catch (ApiError e) {
            System.err.println("stub-server: " + e.getMessage());
        }
    }

    void register(StubServer.Registry reg) {
        new BrowsePerson(this).register(reg);
        new BrowseConcept(this).register(reg);
        new BrowseGeocoding(this).register(reg);
    }

    // ---- the file ----

    /** The file's data, read again when it changed on disk; entries without an id get one. */
    Data data() {
        try {
            long now = Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : 0;
            if (now == stamp) return d;
            d = now == 0 ? null : J.GSON.fromJson(Files.readString(file), Data.class);
            if (d == null) d = new Data();
            stamp = now;
        } catch (IOException | RuntimeException e) {
            throw new ApiError(100, "cannot read " + FILE + ": " + e);
        }
        boolean added = false;
        long next = 1 + d.people.stream().flatMap(p -> p.faces.stream()).mapToLong(f -> f.id).max().orElse(0);
        for (Person p : d.people) for (Face f : p.faces) if (f.id == 0) {
            f.id = next++;
            added = true;
        }
        next = 1 + d.people.stream().mapToLong(p -> p.id).max().orElse(0);
        for (Person p : d.people) if (p.id == 0) {
            p.id = next++;
            added = true;
        }
        next = 1 + d.subjects.stream().mapToLong(x -> x.id).max().orElse(0);
        for (Subject x : d.subjects) if (x.id == 0) {
            x.id = next++;
            added = true;
        }
        next = 1 + d.places.stream().mapToLong(x -> x.id).max().orElse(0);
        for (Place x : d.places) if (x.id == 0) {
            x.id = next++;
            added = true;
        }
        if (added) save();
        return d;
    }

    void save() {
        try {
            Path tmp = file.resolveSibling("." + FILE + ".tmp");
            Files.writeString(tmp, J.GSON.toJson(d));
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            stamp = Files.getLastModifiedTime(file).toMillis();
        } catch (IOException e) {
            throw new ApiError(100, "cannot save " + FILE + ": " + e);
        }
    }

    // ---- what is in each photo ----

    /** The existing items among the photos, newest first. */
    List<Item> items(List<String> photos) {
        return s.timeline().stream().filter(i -> photos.contains(i.path)).toList();
    }

    List<Item> items(Person p) {
        return items(p.faces.stream().map(f -> f.photo).toList());
    }

    List<Item> items(Place p) {
        return s.timeline().stream().filter(i -> placeOf(i) == p).toList();
    }

    /** The place that names the photo, else the nearest place within PLACE_RADIUS_KM of its EXIF GPS. */
    Place placeOf(Item it) {
        for (Place p : data().places) if (p.photos.contains(it.path)) return p;
        double[] g = gps(it);
        Place best = null;
        double bestKm = PLACE_RADIUS_KM;
        for (Place p : d.places) {
            if (g == null || p.latitude == null || p.longitude == null) continue;
            double km = km(g[0], g[1], p.latitude, p.longitude);
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    /** EXIF GPS of a photo as {latitude, longitude} (Store reads it when indexing), or null. */
    static double[] gps(Item it) {
        return it.latitude == 0 && it.longitude == 0 ? null : new double[]{it.latitude, it.longitude};
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Browse.Item list's person_id, concept_id and geocoding_id filters. */
    Predicate<Item> filter(Req r) {
        if (r.has("person_id")) {
            Person p = person(r.lng("person_id", 0));
            return i -> p.faces.stream().anyMatch(f -> f.photo.equals(i.path));
        }
        if (r.has("concept_id")) {
            Subject x = subject(r.lng("concept_id", 0));
            return i -> x.photos.contains(i.path);
        }
        Place p = place(r.lng("geocoding_id", 0));
        return i -> placeOf(i) == p;
    }

    /** An item's people and place for its `additional`. */
    void addTo(JsonObject add, Item it) {
        JsonArray people = new JsonArray();
        for (Person p : data().people) if (p.faces.stream().anyMatch(f -> f.photo.equals(it.path))) people.add(json(p));
        add.add("person", people);
        Place place = placeOf(it);
        if (place != null) {
            add.addProperty("geocoding_id", place.id);
            add.add("address", J.o("country", place.country, "city", place.name)); // the place's name is its city
        }
    }

    /** The picture a person ("person", cover) or a face ("face", its photo) is shown with. */
    Item thumbItem(String type, long id) {
        synchronized (s) {
            if (type.equals("person")) return cover(person(id).cover, items(person(id)));
            for (Person p : data().people) for (Face f : p.faces) if (f.id == id) return s.byPath(f.photo);
            throw new ApiError(120, "no face " + id);
        }
    }

    // ---- lookups and JSON ----

    Person person(long id) {
        return data().people.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new ApiError(120, "no person " + id));
    }

    /** The subject of the file with that id; SCREENSHOT, which the app asks every server for, is empty while the file names none. */
    Subject subject(long id) {
        for (Subject x : data().subjects) if (x.id == id) return x;
        if (id != SCREENSHOT) throw new ApiError(120, "no subject " + id);
        Subject x = new Subject();
        x.id = id;
        return x;
    }

    Place place(long id) {
        return data().places.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new ApiError(120, "no place " + id));
    }

    /** The chosen cover while it is among the items, else the newest item. */
    static Item cover(String chosen, List<Item> items) {
        return items.stream().filter(i -> i.path.equals(chosen)).findFirst().orElse(items.isEmpty() ? null : items.get(0));
    }

    /** A person, subject or place as the app's smart-album object; extra holds the type's own keys. */
    JsonObject json(long id, String name, String chosenCover, List<Item> items, Object... extra) {
        Item cover = cover(chosenCover, items);
        JsonObject o = J.o("id", id, "name", name, "item_count", items.size(), "cover", cover == null ? null : cover.id,
                "additional", J.o("thumbnail", cover == null ? null : s.thumbJson(cover)));
        J.o(extra).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    JsonObject json(Person p) {
        return json(p.id, p.name, p.cover, items(p), "show", p.show);
    }

    // ---- sample data ----

    /** People, subjects and places of SampleData's photos; blue and yellow carry EXIF GPS in Paris. */
    static void writeSample(Path dir) throws IOException {
        ExifGps.write(dir.resolve("blue.jpg"), 48.8606, 2.3376);
        ExifGps.write(dir.resolve("Trips/yellow.jpg"), 48.8584, 2.2945);
        Files.writeString(dir.resolve(FILE), """
                {
                  "people": [
                    {"name": "Ann", "faces": [{"photo": "red.jpg"}, {"photo": "green.jpg"}, {"photo": "blue.jpg"}]},
                    {"name": "Ben", "faces": [{"photo": "green.jpg"}, {"photo": "Trips/yellow.jpg"}]}
                  ],
                  "subjects": [
                    {"name": "Sky", "photos": ["blue.jpg", "Trips/yellow.jpg"]},
                    {"name": "Plants", "photos": ["green.jpg"]}
                  ],
                  "places": [
                    {"name": "Paris", "country": "France", "latitude": 48.8566, "longitude": 2.3522},
                    {"name": "Lisbon", "country": "Portugal", "latitude": 38.7223, "longitude": -9.1393, "photos": ["red.jpg"]}
                  ]
                }
                """);
    }
}
