// Stand-in for Android-TiffBitmapFactory (org.beyka.tiffbitmapfactory, not served by any registry):
// decodes the image in an open file descriptor with the JDK's ImageIO, which reads TIFF (so it runs
// where the app runs on a JVM, as under Robolectric). The descriptor is read through /proc and stays
// open; its owner closes it.
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class TiffBitmapFactory {
    private TiffBitmapFactory() {
    }

    /** Returns the decoded image, or null when the data is not an image that can be read. */
    public static Bitmap decodeFileDescriptor(int fd) throws IOException {
        BufferedImage image;
        try (InputStream in = new FileInputStream("/proc/self/fd/" + fd)) {
            image = ImageIO.read(in);
        }
        if (image == null) return null;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
