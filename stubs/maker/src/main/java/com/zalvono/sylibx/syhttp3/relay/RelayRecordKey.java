// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.RelayRecordKey): names one login
// address (as the user typed it) and protocol whose resolved URL is recorded.
package com.zalvono.sylibx.syhttp3.relay;

import java.util.Objects;

public final class RelayRecordKey {
    private final String address;
    private final boolean https;

    public RelayRecordKey(String address, boolean https) {
        this.address = address == null ? "" : address.trim();
        this.https = https;
    }

    public String getAddress() {
        return address;
    }

    public boolean isHttps() {
        return https;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelayRecordKey && ((RelayRecordKey) o).address.equalsIgnoreCase(address)
                && ((RelayRecordKey) o).https == https;
    }

    @Override
    public int hashCode() {
        return Objects.hash(address.toLowerCase(java.util.Locale.ROOT), https);
    }

    @Override
    public String toString() {
        return (https ? "https:" : "http:") + address;
    }
}
