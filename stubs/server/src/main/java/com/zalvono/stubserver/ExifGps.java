// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// GPS position in a JPEG's EXIF block (APP1), written into the sample photos (Store reads it).
package com.zalvono.stubserver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

final class ExifGps {
    private static final byte[] EXIF = "Exif\0\0".getBytes(StandardCharsets.ISO_8859_1);

    private ExifGps() {}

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
