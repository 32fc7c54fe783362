// Stand-in for the maker's older HTTP library name (sylib.syhttp3.cookieStore): the current
// CipherPersistentCookieStore stand-in under the old name (same stored cookies).
package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;

public class CipherPersistentCookieStore extends com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore {
    public CipherPersistentCookieStore(Context context) {
        super(context);
    }
}
