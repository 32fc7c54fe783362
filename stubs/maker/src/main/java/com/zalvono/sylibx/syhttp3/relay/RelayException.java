// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.RelayException): an address could
// not be resolved to a reachable server URL (QuickConnect IDs need the maker's servers).
package com.zalvono.sylibx.syhttp3.relay;

import java.io.IOException;

public class RelayException extends IOException {
    /** No server information is known for the QuickConnect ID. */
    public static final int ERRNO_NO_SERVER_INFO = 100;

    private final int errno;

    public RelayException(int errno, String message) {
        super(message + " (errno " + errno + ")");
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }
}
