// Stand-in for the maker's UI library (sylib.ui3.util.FileInfoHelper): the MIME type of a file
// from its name's extension ("" when unknown).
package com.zalvono.sylib.ui3.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FileInfoHelper {
    private static volatile FileInfoHelper instance;
    private final Map<String, String> types = new HashMap<>();

    private FileInfoHelper() {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "heic", "image/heic", "heif", "image/heif",
                "tif", "image/tiff", "tiff", "image/tiff", "dng", "image/x-adobe-dng", "mp4", "video/mp4",
                "m4v", "video/x-m4v", "mov", "video/quicktime", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "avi", "video/x-msvideo", "mts", "video/mp2t", "m2ts", "video/mp2t"};
        for (int i = 0; i < pairs.length; i += 2) types.put(pairs[i], pairs[i + 1]);
    }

    public static void initInstance(Context context) {
        getInstance();
    }

    public static FileInfoHelper getInstance() {
        if (instance == null) {
            synchronized (FileInfoHelper.class) {
                if (instance == null) instance = new FileInfoHelper();
            }
        }
        return instance;
    }

    public String getMimeTypeByFileName(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return "";
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = types.get(ext);
        if (type == null) type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "" : type;
    }
}
