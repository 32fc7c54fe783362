// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// Sample items beside SampleData's photos: three near-identical photos (a stack), a live photo (picture and
// short video of one name), a motion photo, a 360 photo, a 360 video and a panorama, all older than the photos.
// The videos are small H.264 MP4s that jcodec encodes.
package com.zalvono.stubserver;

import org.jcodec.api.awt.AWTSequenceEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;

final class SampleKinds {
    private SampleKinds() {}

    /** Writes the samples; returns how many files were written. */
    static int write(Path dir) throws IOException {
        for (int i = 0; i < 3; i++) {
            jpeg(dir, "pier_" + (i + 1) + ".jpg", scene(640, 480, i * 6, i * 3), null, 2020, 8, 15, 10, 0, i * 2);
        }
        jpeg(dir, "IMG_0001.jpg", scene(320, 240, 0, 60), null, 2020, 6, 1, 9, 0, 0);
        video(dir.resolve("IMG_0001.mp4"), 320, 240, 20, null, 2020, 6, 1, 9, 0, 0);
        Path motion = dir.resolve("motion.jpg");
        jpeg(dir, "motion.jpg", scene(480, 360, 10, 0), null, 2020, 4, 10, 16, 30, 0);
        Path part = Files.createTempFile("motion", ".mp4");
        video(part, 320, 240, 15, null, 2020, 4, 10, 16, 30, 0);
        Files.write(motion, Files.readAllBytes(part), java.nio.file.StandardOpenOption.APPEND);
        Files.delete(part);
        date(motion, 2020, 4, 10, 16, 30, 0);
        String xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
                + "<rdf:Description xmlns:GPano=\"http://ns.google.com/photos/1.0/panorama/\" GPano:ProjectionType=\"equirectangular\""
                + " GPano:UsePanoramaViewer=\"True\"/></rdf:RDF></x:xmpmeta>";
        jpeg(dir, "sphere.jpg", scene(1024, 512, 0, 0), xmp, 2020, 2, 20, 12, 0, 0);
        video(dir.resolve("sphere.mp4"), 256, 128, 10, "<rdf:SphericalVideo xmlns:GSpherical=\"http://ns.google.com/videos/1.0/spherical/\">"
                + "<GSpherical:Spherical>true</GSpherical:Spherical><GSpherical:ProjectionType>equirectangular"
                + "</GSpherical:ProjectionType></rdf:SphericalVideo>", 2020, 2, 21, 12, 0, 0);
        jpeg(dir, "panorama.jpg", scene(1200, 400, 0, 0), null, 2019, 9, 5, 17, 0, 0);
        return 9;
    }

    /** Sky, sea and a sun shifted right by dx pixels; light makes sky and sea lighter. */
    private static BufferedImage scene(int w, int h, int dx, int light) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(120 + light, 180 + light, 235));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(20, 70 + light, 130));
        g.fillRect(0, h * 3 / 5, w, h);
        g.setColor(new Color(250, 210, 60));
        g.fillOval(w / 4 + dx, h / 6, h / 4, h / 4);
        g.dispose();
        return img;
    }

    /** A JPEG, with an XMP packet (APP1 after the start marker) when one is given. */
    private static void jpeg(Path dir, String rel, BufferedImage img, String xmp, int... date) throws IOException {
        Path p = dir.resolve(rel);
        Files.createDirectories(p.getParent());
        Media.writeJpeg(img, p, 0.9f);
        if (xmp != null) {
            byte[] jpg = Files.readAllBytes(p);
            byte[] payload = ("http://ns.adobe.com/xap/1.0/\0" + xmp).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(jpg, 0, 2);
            out.write(ByteBuffer.allocate(4).putShort((short) 0xffe1).putShort((short) (payload.length + 2)).array());
            out.write(payload);
            out.write(jpg, 2, jpg.length - 2);
            Files.write(p, out.toByteArray());
        }
        date(p, date);
    }

    /** frames at 10 a second: the sun crosses the picture; spherical metadata goes in a uuid box at the end. */
    private static void video(Path p, int w, int h, int frames, String spherical, int... date) throws IOException {
        Files.createDirectories(p.getParent());
        AWTSequenceEncoder enc = AWTSequenceEncoder.createSequenceEncoder(p.toFile(), 10);
        for (int i = 0; i < frames; i++) enc.encodeImage(scene(w, h, i * w / 2 / frames, 0));
        enc.finish();
        if (spherical != null) {
            byte[] xml = spherical.getBytes(StandardCharsets.UTF_8);
            ByteBuffer box = ByteBuffer.allocate(24 + xml.length).putInt(24 + xml.length).put("uuid".getBytes(StandardCharsets.ISO_8859_1))
                    .putLong(0xffcc8263f8554a93L).putLong(0x8814587a02521fddL).put(xml);
            Files.write(p, box.array(), java.nio.file.StandardOpenOption.APPEND);
        }
        date(p, date);
    }

    private static void date(Path p, int... d) throws IOException {
        Files.setLastModifiedTime(p, FileTime.from(LocalDateTime.of(d[0], d[1], d[2], d[3], d[4], d[5])
                .atZone(ZoneId.systemDefault()).toInstant()));
    }
}
