// Stand-in for the maker's HTTP library logger (sylibx.syhttp3.logger.SyHttpLog): the library's own
// log lines go to a delegate the app may replace; the default one writes to android.util.Log.
package com.zalvono.sylibx.syhttp3.logger

import android.util.Log

object SyHttpLog {
    interface Delegate {
        fun v(tag: String, msg: String)
        fun v(tag: String, msg: String, tr: Throwable)
        fun d(tag: String, msg: String)
        fun d(tag: String, msg: String, tr: Throwable)
        fun i(tag: String, msg: String)
        fun i(tag: String, msg: String, tr: Throwable)
        fun w(tag: String, msg: String)
        fun w(tag: String, msg: String, tr: Throwable)
        fun e(tag: String, msg: String)
        fun e(tag: String, msg: String, tr: Throwable)
    }

    object DefaultDelegate : Delegate {
        override fun v(tag: String, msg: String) { Log.v(tag, msg) }
        override fun v(tag: String, msg: String, tr: Throwable) { Log.v(tag, msg, tr) }
        override fun d(tag: String, msg: String) { Log.d(tag, msg) }
        override fun d(tag: String, msg: String, tr: Throwable) { Log.d(tag, msg, tr) }
        override fun i(tag: String, msg: String) { Log.i(tag, msg) }
        override fun i(tag: String, msg: String, tr: Throwable) { Log.i(tag, msg, tr) }
        override fun w(tag: String, msg: String) { Log.w(tag, msg) }
        override fun w(tag: String, msg: String, tr: Throwable) { Log.w(tag, msg, tr) }
        override fun e(tag: String, msg: String) { Log.e(tag, msg) }
        override fun e(tag: String, msg: String, tr: Throwable) { Log.e(tag, msg, tr) }
    }

    @Volatile
    private var delegate: Delegate = DefaultDelegate

    @JvmStatic
    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    @JvmStatic
    fun d(tag: String, msg: String) = delegate.d(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable? = null) =
        if (tr == null) delegate.w(tag, msg) else delegate.w(tag, msg, tr)
}
