// Stand-in for the maker's HTTP library (sylibx.syhttp3.exceptions): marks TLS failures met while
// talking to the maker's QuickConnect servers. This stand-in reaches no such server, so nothing
// here throws one; the app only tests for it.
package com.zalvono.sylibx.syhttp3.exceptions

interface IQcServerSSLException {
    val type: String
}
