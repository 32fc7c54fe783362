// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Writes a few small solid-colour JPEGs with different dates (file mtime) into an empty data folder, and who and what
// is in the personal library's (Recognition.writeSample).
package com.zalvono.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.stream.Stream;

public final class SampleData {
    private SampleData() {}

    /** The shared space's samples: cyan and magenta at its top, Projects/orange. */
    private static final Object[][] TEAM = {
            {"cyan.jpg", new Color(40, 190, 200), 640, 480, LocalDateTime.of(2020, 2, 3, 10, 0)},
            {"magenta.jpg", new Color(200, 40, 180), 480, 640, LocalDateTime.of(2020, 6, 8, 15, 20)},
            {"Projects/orange.jpg", new Color(240, 130, 30), 800, 600, LocalDateTime.of(2020, 9, 21, 8, 10)},
    };

    /** Writes the samples when the folder holds no photo or video yet; returns how many were written. */
    public static int writeIfEmpty(Path dir) throws IOException {
        return writeIfEmpty(dir, false);
    }

    /** As writeIfEmpty, for the shared space's folder. */
    public static int writeTeamIfEmpty(Path dir) throws IOException {
        return writeIfEmpty(dir, true);
    }

    private static int writeIfEmpty(Path dir, boolean team) throws IOException {
        Files.createDirectories(dir);
        try (Stream<Path> w = Files.walk(dir)) {
            if (w.anyMatch(p -> !("/" + dir.relativize(p)).contains("/.") && Store.typeOf(p.getFileName().toString()) != null)) {
                return 0;
            }
        }
        Object[][] samples = team ? TEAM : new Object[][]{
                {"red.jpg", new Color(200, 40, 40), 640, 480, LocalDateTime.of(2021, 3, 14, 9, 30)},
                {"green.jpg", new Color(40, 160, 70), 480, 640, LocalDateTime.of(2022, 7, 1, 18, 5)},
                {"blue.jpg", new Color(40, 80, 200), 800, 600, LocalDateTime.of(2023, 12, 24, 20, 0)},
                {"Trips/yellow.jpg", new Color(230, 200, 40), 600, 400, LocalDateTime.of(2024, 5, 2, 12, 45)},
        };
        for (Object[] s : samples) {
            Path p = dir.resolve((String) s[0]);
            Files.createDirectories(p.getParent());
            int w = (int) s[2], h = (int) s[3];
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor((Color) s[1]);
            g.fillRect(0, 0, w, h);
            g.setColor(((Color) s[1]).darker());
            g.fillRect(w / 4, h / 4, w / 2, h / 2); // a darker square, so scaling and rotation can be seen
            g.dispose();
            Media.writeJpeg(img, p, 0.9f);
            Files.setLastModifiedTime(p, FileTime.from(((LocalDateTime) s[4]).atZone(ZoneId.systemDefault()).toInstant()));
        }
        if (!team) {
            Recognition.writeSample(dir);
        }
        return samples.length;
    }
}
