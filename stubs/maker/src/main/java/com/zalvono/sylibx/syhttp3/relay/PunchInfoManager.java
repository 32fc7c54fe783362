// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.PunchInfoManager): would stop the
// hole-punching daemon of a QuickConnect connection. This stand-in starts no such daemon, so
// stop() only logs the request.
package com.zalvono.sylibx.syhttp3.relay;

import com.zalvono.sylibx.syhttp3.logger.SyHttpLog;

public final class PunchInfoManager {
    private static final PunchInfoManager INSTANCE = new PunchInfoManager();

    public static PunchInfoManager getInstance() {
        return INSTANCE;
    }

    public void stop(String serverID, String serviceID, int port) {
        SyHttpLog.d("PunchInfoManager", "no hole-punch daemon runs for " + serverID + "/" + serviceID + ":" + port);
    }
}
