// Stand-in for the maker's older HTTP library name (sylib.syhttp3.interceptors): the current
// UserAgentInterceptor stand-in under the old name.
package com.zalvono.sylib.syhttp3.interceptors;

public class UserAgentInterceptor extends com.zalvono.sylibx.syhttp3.interceptors.UserAgentInterceptor {
}
