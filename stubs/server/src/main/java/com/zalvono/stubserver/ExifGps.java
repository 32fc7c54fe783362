// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// GPS position, and a sample camera with its settings, in a JPEG's EXIF block (APP1), written into the sample photos
// (Store reads them).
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

    /** Puts an EXIF block holding this position and the sample camera (make, model, exposure time, f-number, ISO and
     *  focal length) after the JPEG's first segment; the file keeps its mtime. */
    static void write(Path file, double latitude, double longitude) throws IOException {
        ByteBuffer t = ByteBuffer.allocate(258).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer values = t.duplicate().order(ByteOrder.LITTLE_ENDIAN).position(218); // the camera's, after the IFDs
        t.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        t.putShort((short) 4);                                                                              // IFD0
        entry(t, values, 0x010f, 2, 5).put("Acme\0".getBytes(StandardCharsets.US_ASCII));
        entry(t, values, 0x0110, 2, 11).put("Pocket 100\0".getBytes(StandardCharsets.US_ASCII));
        t.putShort((short) 0x8769).putShort((short) 4).putInt(1).putInt(164);                               // Exif IFD
        t.putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(62).putInt(0);                      // GPSInfo
        t.putShort((short) 4);                                                                              // GPS IFD
        t.putShort((short) 1).putShort((short) 2).putInt(2).put((byte) (latitude < 0 ? 'S' : 'N')).put(new byte[3]);
        t.putShort((short) 2).putShort((short) 5).putInt(3).putInt(116);
        t.putShort((short) 3).putShort((short) 2).putInt(2).put((byte) (longitude < 0 ? 'W' : 'E')).put(new byte[3]);
        t.putShort((short) 4).putShort((short) 5).putInt(3).putInt(140).putInt(0);
        for (double v : new double[]{Math.abs(latitude), Math.abs(longitude)}) {
            int deg = (int) v, min = (int) ((v - deg) * 60);
            t.putInt(deg).putInt(1).putInt(min).putInt(1).putInt((int) Math.round(((v - deg) * 60 - min) * 60_000)).putInt(1000);
        }
        t.putShort((short) 4);                                                // Exif IFD: exposure time, f-number, ISO, focal length
        entry(t, values, 0x829a, 5, 1).putInt(1).putInt(125);
        entry(t, values, 0x829d, 5, 1).putInt(28).putInt(10);
        t.putShort((short) 0x8827).putShort((short) 3).putInt(1).putInt(100);
        entry(t, values, 0x920a, 5, 1).putInt(42).putInt(10);
        t.putInt(0);
        byte[] jpeg = Files.readAllBytes(file);
        int at = 4 + ((jpeg[4] & 0xff) << 8 | jpeg[5] & 0xff); // after SOI and the first segment (JFIF)
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + 4 + EXIF.length + 258);
        out.put(jpeg, 0, at).put((byte) 0xff).put((byte) 0xe1).putShort((short) (2 + EXIF.length + 258)).put(EXIF).put(t.array());
        out.put(jpeg, at, jpeg.length - at);
        FileTime mtime = Files.getLastModifiedTime(file);
        Files.write(file, out.array());
        Files.setLastModifiedTime(file, mtime);
    }

    /** An IFD entry whose value lies in the value area, which is handed back for the value. */
    private static ByteBuffer entry(ByteBuffer t, ByteBuffer values, int tag, int type, int count) {
        t.putShort((short) tag).putShort((short) type).putInt(count).putInt(values.position());
        return values;
    }
}
