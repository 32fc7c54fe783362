// Stand-in for the maker's older HTTP library names (sylib.syhttp3.relay): the current relay
// stand-ins under the old names.
package com.zalvono.sylib.syhttp3.relay

typealias RelayException = com.zalvono.sylibx.syhttp3.relay.RelayException
