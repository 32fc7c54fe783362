// Stand-in for the maker's utility library (sylib.util.ISOUtils): the language code sent to the
// server, the ISO 639-2 code of the app's current locale ("eng" when there is none).
package com.zalvono.sylib.util;

import android.content.Context;

import java.util.Locale;
import java.util.MissingResourceException;

public final class ISOUtils {
    private ISOUtils() {
    }

    public static String getLanguageString(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        try {
            String code = locale == null ? "" : locale.getISO3Language();
            return code.isEmpty() ? "eng" : code;
        } catch (MissingResourceException e) {
            return "eng";
        }
    }
}
