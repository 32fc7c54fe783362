// Stand-in for the maker's HTTP library (sylibx.syhttp3.cookieStore.CipherPersistentCookieStore):
// a java.net.CookieStore that keeps its cookies across restarts in SharedPreferences, encrypted
// with KsHelper (AES) when a key is available. Session cookies are kept too (the login session).
package com.zalvono.sylibx.syhttp3.cookieStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.sylib.security.KsHelper;
import com.zalvono.sylib.security.data.KsCipherData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CipherPersistentCookieStore implements CookieStore {
    private static final String PREFS = "sy_http_cookie_store";
    private static final String KEY_COOKIES = "cookies";

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<URI, List<HttpCookie>> byUri = new LinkedHashMap<>();
    /** When each cookie was added (ms), to turn max-age into the time left when saving. */
    private final Map<HttpCookie, Long> addedAt = new IdentityHashMap<>();

    public CipherPersistentCookieStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    private static URI effective(URI uri) {
        if (uri == null) return null;
        try {
            return new URI(uri.getScheme() == null ? "http" : uri.getScheme(), uri.getHost(), null, null);
        } catch (URISyntaxException e) {
            return uri;
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        addInternal(effective(uri), cookie, System.currentTimeMillis());
        save();
    }

    private void addInternal(URI key, HttpCookie cookie, long time) {
        for (List<HttpCookie> list : byUri.values()) {
            for (Iterator<HttpCookie> it = list.iterator(); it.hasNext(); ) {
                HttpCookie old = it.next();
                if (old.equals(cookie)) {
                    it.remove();
                    addedAt.remove(old);
                }
            }
        }
        if (cookie.getMaxAge() == 0) return;
        List<HttpCookie> list = byUri.get(key);
        if (list == null) byUri.put(key, list = new ArrayList<>());
        list.add(cookie);
        addedAt.put(cookie, time);
    }

    /**
     * Given a null uri, this stub throws only when it reaches an unexpired cookie that has a
     * domain, and otherwise returns an empty list; java.net.CookieStore throws
     * NullPointerException for any null uri.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        URI key = effective(uri);
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<URI, List<HttpCookie>> e : byUri.entrySet()) {
            for (HttpCookie c : e.getValue()) {
                if (c.hasExpired() || result.contains(c)) continue;
                boolean sameUri = e.getKey() != null && e.getKey().equals(key);
                boolean domain = c.getDomain() != null && uri.getHost() != null
                        && HttpCookie.domainMatches(c.getDomain(), uri.getHost());
                if (sameUri || domain) result.add(c);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (List<HttpCookie> list : byUri.values()) {
            for (HttpCookie c : list) if (!c.hasExpired() && !result.contains(c)) result.add(c);
        }
        return result;
    }

    /**
     * Returns a modifiable copy that can contain null and addresses whose cookie lists are empty,
     * since replacing or removing a cookie keeps its emptied list; java.net.CookieStore describes
     * this list as immutable.
     */
    @Override
    public synchronized List<URI> getURIs() {
        return new ArrayList<>(byUri.keySet());
    }

    /**
     * A null uri removes the cookie from every address's list, whereas java.net.CookieStore limits
     * a null uri to cookies that were added without an address.
     */
    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = false;
        List<HttpCookie> list = byUri.get(effective(uri));
        if (list != null) removed = list.remove(cookie);
        if (uri == null) for (List<HttpCookie> l : byUri.values()) removed |= l.remove(cookie);
        if (removed) save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !byUri.isEmpty();
        byUri.clear();
        addedAt.clear();
        save();
        return had;
    }

    private void save() {
        JSONArray array = new JSONArray();
        long now = System.currentTimeMillis();
        try {
            for (Map.Entry<URI, List<HttpCookie>> e : byUri.entrySet()) {
                for (Iterator<HttpCookie> it = e.getValue().iterator(); it.hasNext(); ) {
                    HttpCookie c = it.next();
                    if (c.hasExpired()) {
                        it.remove();
                        continue;
                    }
                    long maxAge = c.getMaxAge();
                    Long added = addedAt.get(c);
                    if (maxAge > 0 && added != null) maxAge = Math.max(1, maxAge - (now - added) / 1000);
                    array.put(new JSONObject().put("uri", String.valueOf(e.getKey())).put("name", c.getName())
                            .put("value", c.getValue()).put("domain", c.getDomain()).put("path", c.getPath())
                            .put("maxAge", maxAge).put("secure", c.getSecure()).put("httpOnly", c.isHttpOnly())
                            .put("version", c.getVersion()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String plain = array.toString();
        KsHelper ks = KsHelper.get(context);
        KsCipherData data = ks == null ? null : ks.encrypt(plain);
        prefs.edit().putString(KEY_COOKIES, data == null ? plain : data.getEncoded()).apply();
    }

    private void load() {
        String stored = prefs.getString(KEY_COOKIES, null);
        if (stored == null) return;
        KsCipherData data = KsCipherData.fromEncoded(stored);
        KsHelper ks = KsHelper.get(context);
        String plain = data == null ? stored : ks == null ? null : ks.decryptAsString(data, stored);
        if (plain == null) return;
        long now = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(plain);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                HttpCookie c = new HttpCookie(o.getString("name"), o.optString("value", ""));
                if (o.has("domain")) c.setDomain(o.getString("domain"));
                if (o.has("path")) c.setPath(o.getString("path"));
                c.setMaxAge(o.optLong("maxAge", -1));
                c.setSecure(o.optBoolean("secure"));
                c.setHttpOnly(o.optBoolean("httpOnly"));
                c.setVersion(o.optInt("version", 0));
                String uri = o.optString("uri", "null");
                addInternal("null".equals(uri) ? null : new URI(uri), c, now);
            }
        } catch (JSONException | URISyntaxException | IllegalArgumentException e) {
            byUri.clear();
            addedAt.clear();
        }
    }
}
