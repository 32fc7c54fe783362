// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.RelayRecord): the result of
// resolving a RelayRecordKey, i.e. the URL the server is reached at.
package com.zalvono.sylibx.syhttp3.relay;

import java.net.URL;

public final class RelayRecord {
    private final URL realURL;

    public RelayRecord(URL realURL) {
        this.realURL = realURL;
    }

    public URL getRealURL() {
        return realURL;
    }

    @Override
    public String toString() {
        return String.valueOf(realURL);
    }
}
