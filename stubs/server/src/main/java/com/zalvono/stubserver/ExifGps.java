// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// GPS position in a JPEG's EXIF block (APP1): read for the places, and written into the sample photos.
package com.zalvono.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

final class ExifGps {
    private static final byte[] EXIF = "Exif\0\0".getBytes(StandardCharsets.ISO_8859_1);

    private ExifGps() {}

    /** {latitude, longitude} from the GPS IFD (south and west negative), or null. */
    static double[] read(Path file) {
        byte[] b;
        try (InputStream in = Files.newInputStream(file)) {
            b = in.readNBytes(128 * 1024);
        } catch (IOException e) {
            return null;
        }
        int p = indexOf(b, EXIF);
        if (p < 0) return null;
        try {
            ByteBuffer t = ByteBuffer.wrap(b, p + 6, b.length - p - 6).slice();
            t.order(t.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            int gpsInfo = entry(t, t.getInt(4), 0x8825);
            if (gpsInfo < 0) return null;
            int gps = t.getInt(gpsInfo + 8);
            int latRef = entry(t, gps, 1), lat = entry(t, gps, 2), lonRef = entry(t, gps, 3), lon = entry(t, gps, 4);
            if (lat < 0 || lon < 0) return null;
            return new double[]{degrees(t, lat) * (latRef >= 0 && t.get(latRef + 8) == 'S' ? -1 : 1),
                    degrees(t, lon) * (lonRef >= 0 && t.get(lonRef + 8) == 'W' ? -1 : 1)};
        } catch (RuntimeException e) {
            return null; // malformed EXIF: no position
        }
    }

    /** Position of the IFD entry with this tag, or -1. */
    private static int entry(ByteBuffer t, int ifd, int tag) {
        for (int i = 0, n = t.getShort(ifd) & 0xffff; i < n; i++) {
            if ((t.getShort(ifd + 2 + i * 12) & 0xffff) == tag) return ifd + 2 + i * 12;
        }
        return -1;
    }

    /** Three rationals (degrees, minutes, seconds) as degrees. */
    private static double degrees(ByteBuffer t, int entry) {
        int at = t.getInt(entry + 8);
        double v = 0;
        for (int i = 0; i < 3; i++) {
            v += (t.getInt(at + i * 8) & 0xffffffffL) / (double) (t.getInt(at + i * 8 + 4) & 0xffffffffL) / Math.pow(60, i);
        }
        return v;
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Puts an EXIF block holding only this position after the JPEG's first segment; the file keeps its mtime. */
    static void write(Path file, double latitude, double longitude) throws IOException {
        ByteBuffer t = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        t.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        t.putShort((short) 1).putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(26).putInt(0); // IFD0: GPSInfo
        t.putShort((short) 4);                                                                              // GPS IFD
        t.putShort((short) 1).putShort((short) 2).putInt(2).put((byte) (latitude < 0 ? 'S' : 'N')).put(new byte[3]);
        t.putShort((short) 2).putShort((short) 5).putInt(3).putInt(80);
        t.putShort((short) 3).putShort((short) 2).putInt(2).put((byte) (longitude < 0 ? 'W' : 'E')).put(new byte[3]);
        t.putShort((short) 4).putShort((short) 5).putInt(3).putInt(104).putInt(0);
        for (double v : new double[]{Math.abs(latitude), Math.abs(longitude)}) {
            int deg = (int) v, min = (int) ((v - deg) * 60);
            t.putInt(deg).putInt(1).putInt(min).putInt(1).putInt((int) Math.round(((v - deg) * 60 - min) * 60_000)).putInt(1000);
        }
        byte[] jpeg = Files.readAllBytes(file);
        int at = 4 + ((jpeg[4] & 0xff) << 8 | jpeg[5] & 0xff); // after SOI and the first segment (JFIF)
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + 4 + EXIF.length + 128);
        out.put(jpeg, 0, at).put((byte) 0xff).put((byte) 0xe1).putShort((short) (2 + EXIF.length + 128)).put(EXIF).put(t.array());
        out.put(jpeg, at, jpeg.length - at);
        FileTime mtime = Files.getLastModifiedTime(file);
        Files.write(file, out.array());
        Files.setLastModifiedTime(file, mtime);
    }
}
