// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.utils.RelayUtil): turns the login
// address into the URL the server is reached at. Direct addresses (host, host:port, URL) resolve
// as given; a QuickConnect ID would need the maker's relay servers, so it fails with
// RelayException (errno 100, no server information).
package com.zalvono.sylibx.syhttp3.relay.utils;

import com.zalvono.sylibx.syhttp3.logger.SyHttpLog;
import com.zalvono.sylibx.syhttp3.relay.RelayException;
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylibx.syhttp3.relay.RelayResolveManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Pattern;

public class RelayUtil {
    private static final String TAG = "RelayUtil";
    /** A QuickConnect ID is one dot-less, port-less name that starts with a letter. */
    private static final Pattern QC_ID = Pattern.compile("[A-Za-z][A-Za-z0-9-]*");

    public static void addRelayInfo(String packageName, String scheme, String[] serviceIds, String[] pingPaths) {
        SyHttpLog.d(TAG, packageName + ": " + scheme + " services " + Arrays.toString(serviceIds)
                + ", ping " + Arrays.toString(pingPaths) + " (QuickConnect is not available in this build)");
    }

    public static boolean isQuickConnectId(String address) {
        return address != null && QC_ID.matcher(address.trim()).matches()
                && !"localhost".equalsIgnoreCase(address.trim());
    }

    /** Parses an address or URL (scheme from isHttps when it has none); QuickConnect IDs fail. */
    public static URL resolve(String address, boolean isHttps) throws RelayException {
        String s = address == null ? "" : address.trim();
        if (!s.contains("://")) s = (isHttps ? "https://" : "http://") + s;
        URL url;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            throw new RelayException(RelayException.ERRNO_NO_SERVER_INFO, "invalid address " + address);
        }
        if (url.getHost().isEmpty() || isQuickConnectId(url.getHost())) {
            throw new RelayException(RelayException.ERRNO_NO_SERVER_INFO, "no server information for " + address);
        }
        return url;
    }

    public static String getRealURL(String prefix, boolean isHttps) throws RelayException {
        return resolve(prefix, isHttps).toString();
    }

    /** The URL handed to players and cast devices; plain HTTP on httpPort when toHttp is set. */
    public static String getExternalUrl(String url, boolean isHttps, boolean toHttp, int httpPort) throws RelayException {
        URL u = resolve(url, isHttps);
        if (!toHttp || !"https".equals(u.getProtocol())) return u.toString();
        try {
            return new URL("http", u.getHost(), httpPort > 0 ? httpPort : -1, u.getFile()).toString();
        } catch (MalformedURLException e) {
            throw new RelayException(RelayException.ERRNO_NO_SERVER_INFO, "invalid address " + url);
        }
    }

    public static void clearRelayRecord(RelayRecordKey key) {
        RelayResolveManager.getInstance().clear(key);
    }

    public static void clearAllRelayRecords() {
        RelayResolveManager.getInstance().clearAllResolvedResult();
    }
}
