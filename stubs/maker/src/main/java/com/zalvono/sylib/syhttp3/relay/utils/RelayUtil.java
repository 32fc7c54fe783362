// Stand-in for the maker's older HTTP library name (sylib.syhttp3.relay.utils): the current
// RelayUtil stand-in under the old name.
package com.zalvono.sylib.syhttp3.relay.utils;

public class RelayUtil extends com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil {
}
