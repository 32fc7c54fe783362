// Stand-in for the maker's utility library (sylib.data.SynoURL): a server address the user typed,
// normalised to protocol, host and port.
package com.zalvono.sylib.data;

import android.widget.CheckBox;
import android.widget.EditText;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public final class SynoURL {
    private final String host;
    private final boolean https;
    private final int port;

    private SynoURL(String host, boolean https, int port) {
        this.host = host;
        this.https = https;
        this.port = port;
    }

    /**
     * host may carry a scheme (which then decides the protocol) and a port; without a port the
     * protocol's given port is used. null when no host can be read.
     */
    public static SynoURL composeValidURL(String host, boolean isHttps, int httpPort, int httpsPort) {
        if (host == null) return null;
        String s = host.trim();
        boolean https = isHttps;
        int i = s.indexOf("://");
        if (i >= 0) {
            String scheme = s.substring(0, i).toLowerCase(Locale.ROOT);
            if (!scheme.equals("http") && !scheme.equals("https")) return null;
            https = scheme.equals("https");
            s = s.substring(i + 3);
        }
        if (s.indexOf(':') != s.lastIndexOf(':') && !s.startsWith("[")) s = "[" + s + "]"; // bare IPv6
        try {
            URI uri = new URI("http://" + s);
            if (uri.getHost() == null || uri.getHost().isEmpty()) return null;
            int port = uri.getPort() != -1 ? uri.getPort() : https ? httpsPort : httpPort;
            if (port <= 0 || port > 65535) return null;
            String h = uri.getHost();
            if (h.startsWith("[")) h = h.substring(1, h.length() - 1);
            return new SynoURL(h, https, port);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Takes a typed "http://" or "https://" off the address and sets the HTTPS box to match. */
    public static void handleAddressUnfocus(EditText addressText, CheckBox httpsCheckBox) {
        String text = addressText.getText() == null ? "" : addressText.getText().toString().trim();
        String lower = text.toLowerCase(Locale.ROOT);
        if (lower.startsWith("https://")) {
            httpsCheckBox.setChecked(true);
            text = text.substring(8);
        } else if (lower.startsWith("http://")) {
            httpsCheckBox.setChecked(false);
            text = text.substring(7);
        }
        while (text.endsWith("/")) text = text.substring(0, text.length() - 1);
        if (!text.equals(addressText.getText().toString())) addressText.setText(text);
    }

    public String getHost() {
        return host;
    }

    public boolean isHttps() {
        return https;
    }

    public int getPort() {
        return port;
    }

    /** host:port */
    public String getAddress() {
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }

    @Override
    public String toString() {
        return (https ? "https://" : "http://") + getAddress();
    }
}
