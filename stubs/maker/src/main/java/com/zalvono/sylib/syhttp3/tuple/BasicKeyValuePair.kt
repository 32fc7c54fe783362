// Stand-in for the maker's older HTTP library (sylib.syhttp3.tuple.BasicKeyValuePair): one form
// field name and value.
package com.zalvono.sylib.syhttp3.tuple

data class BasicKeyValuePair(val first: String, val second: String)
