/*
 * Gathers small helpers used across the app: null-safe boolean tests, count and duration text,
 * lock and atomic-flag guards, view measuring and layout waiting, branches on API 33 for receivers
 * and typed extras, widget refresh broadcasts, LiveData updates from any thread, and link spans in
 * text views. Most helpers stand alone. A few delegate to others; for example, the resource-id
 * setUrlSpan resolves its strings and then calls the String form. The plain functions at the end
 * forward to the extensions under distinct JVM names, so both forms can exist side by side.
 */
package com.zalvono.projectkailash.util

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.AlbumsWidgetReceiver
import com.zalvono.projectkailash.appwidget.throwbacks.ThrowbacksWidgetReceiver
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.widget.PagerRecyclerView
import com.zalvono.sylibx.passcode.PassCodeObserver
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Simplify the if statement
 */
fun Boolean?.isTrue() = (this == true)

/**
 * A null receiver gives false here and also in isTrue, so for null both tests are false.
 */
fun Boolean?.isFalse() = (this == false)

/**
 * Counts of 0 and 1 use the singular pattern and anything larger uses the plural one. For example,
 * 3 selects str_items_count_desc_plurals and formats 3 into it.
 */
fun Context.getItemCountString(count: Int): String = String.format(
    getString(
        if (count <= 1)
            R.string.str_items_count_desc
        else
            R.string.str_items_count_desc_plurals
    ), count
)

/**
 * The configuration is copied first, so the resources' own configuration is not mutated. Text in
 * the returned context renders at scale 1 whatever the user's font size.
 */
fun Context.withFixedFontScale(): Context {
    val configuration = Configuration(resources.configuration).apply { fontScale = 1f }
    return createConfigurationContext(configuration)
}

/**
 * For example, 125000 ms gives minutes 2 and seconds 125 - 120 = 5, so "02:05". Minutes are not
 * capped at 59, so 3700000 ms gives "61:40".
 */
fun Long.toMinSec(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minutes)
    return String.format("%02d:%02d", minutes, seconds)
}

/**
 * Without a context the answer falls back to 24-hour format.
 */
fun Context?.is24HourFormat(): Boolean = this?.let { DateFormat.is24HourFormat(it) } ?: true

/**
 * It splits on single spaces only. Runs of spaces yield empty pieces that are joined back
 * unchanged, so the original spacing is kept.
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { it.capitalize() }

/**
 * Null and "" are skipped, but whitespace-only strings are still added.
 */
fun ArrayList<String>.addIfNotEmpty(any: String?) {
    any?.takeUnless { it.isEmpty() }?.also { add(it) }
}

/**
 * The finally block releases the lock even when runnable throws; the exception still propagates to
 * the caller.
 */
fun Lock.lock(runnable: () -> Unit) {
    lock()
    try {
        runnable()
    } finally {
        unlock()
    }
}

/**
 * Checking ownership first avoids the IllegalMonitorStateException that unlock throws on a thread
 * not holding the lock. Each call releases one hold count only.
 */
fun ReentrantLock.unlockIfLocked() {
    if (isHeldByCurrentThread) unlock()
}

/**
 * Only a visible item is ever changed, so an item that is already hidden stays hidden even when
 * visible is true.
 */
fun MenuItem.setVisibleStatus(visible: Boolean) {
    if (isVisible) {
        isVisible = visible
    }
}

/**
 * As with visibility, a disabled item is never re-enabled here.
 */
fun MenuItem.setEnableStatus(enable: Boolean) {
    if(isEnabled) {
        isEnabled = enable
    }
}

/**
 * The getter reports true only for OVER_SCROLL_IF_CONTENT_SCROLLS, so a view set to
 * OVER_SCROLL_ALWAYS reads as false.
 */
var PagerRecyclerView.canOverScroll: Boolean
    get() = overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS
    set(value) {
        overScrollMode = if (value) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

/**
 * Returns null both when no holder is bound at that position and when the holder is not a T.
 */
inline fun <reified T> PagerRecyclerView.findViewHolder(adapterPosition: Int): T? {
    return findViewHolderForAdapterPosition(adapterPosition) as? T
}

/**
 * Hands focus from this filler cell at [position] to the cell on its left, so the empty end of a
 * row never keeps it.
 */
fun RecyclerView.ViewHolder.requestLeftFocus(position: Int) {
    (itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(position - 1)?.itemView?.requestFocus()
}

// Clamps both indexes to the list bounds so subList never throws
fun <T> List<T>.protectedSubList(fromIndex: Int, toIndex: Int): List<T> {
    // For example, with size 5, fromIndex 7 and toIndex 3, from becomes 5 and the end becomes
    // max(3, 5) = 5, giving an empty list. A negative fromIndex becomes 0.
    val from = max(0, min(fromIndex, size))
    return subList(from, max(min(toIndex, size), from))
}

/**
 * Measures this view as if it were a child of parent, then lays it out at the origin and returns
 * the measured size. The width is forced to the parent's width less padding, within the view's
 * layout params.
 */
fun View.fixLayoutSize(parent: ViewGroup): Size {
    // Specs for parent
    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    // UNSPECIFIED lets the child take whatever height its content wants, instead of being bounded
    // by the parent.
    val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

    // Specs for children (including padding)
    val childWidthSpec = ViewGroup.getChildMeasureSpec(
        widthSpec,
        parent.paddingLeft + parent.paddingRight,
        layoutParams.width
    )
    val childHeightSpec = ViewGroup.getChildMeasureSpec(
        heightSpec,
        parent.paddingTop + parent.paddingBottom,
        layoutParams.height
    )

    // Fix view layout based on spec
    measure(childWidthSpec, childHeightSpec)
    val width = measuredWidth
    val height = measuredHeight
    // Position 0,0 only fixes the size; the view is not placed relative to the parent.
    layout(0, 0, width, height)

    return Size(width, height)
}

/**
 * @param action will be invoked immediately when no layout request is pending,
 * otherwise after the next layout change
 */
fun View.waitForLayout(action: (View) -> Unit) {
    // When a layout is pending, the action is deferred to the next layout pass so it sees final
    // bounds.
    if (isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself before running the action, so it fires once even if
                // the action triggers another layout.
                v.removeOnLayoutChangeListener(this)
                action.invoke(v)
            }
        })
    } else {
        action.invoke(this)
    }
}

// Force to start Activity and skip PassCode
fun Context.startActivityAndSkipPassCode(intent: Intent) {
    // The skip flag is set on the shared observer before the activity starts, so it is already in
    // place when the new activity launches.
    PassCodeObserver.getInstance()
        .setSkipPassCode(true)
    this.startActivity(intent)
}

/**
 * On the API 33 path an explicit export flag is passed, and export defaults to false, giving
 * RECEIVER_NOT_EXPORTED. Otherwise the two-argument call without a flag is used.
 */
fun Context.registerReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter, export: Boolean = false) {
    if (SdkChecker.isSdk33()) {
        registerReceiver(receiver, intentFilter, if (export) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, intentFilter)
    }
}

fun Context.updateWidgets() {
    val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
    val throwbacksComponentName =
        ComponentName(applicationContext, ThrowbacksWidgetReceiver::class.java)
    var appWidgetIds = appWidgetManager.getAppWidgetIds(throwbacksComponentName)
    val albumsComponentName =
        ComponentName(applicationContext, AlbumsWidgetReceiver::class.java)
    // Ids from both widget providers are merged so one broadcast refreshes them all; with no
    // widgets placed, the array is empty and the broadcast is still sent.
    appWidgetIds += appWidgetManager.getAppWidgetIds(albumsComponentName)
    val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
    // Restricting the broadcast to this package keeps it from reaching other apps' receivers.
    update.setPackage(applicationContext.packageName)
    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    sendBroadcast(update)
}

/**
 * The cast throws ClassCastException if the application is not a DaggerApplication.
 */
fun Context.androidInjector(): AndroidInjector<Any> =
    (applicationContext as DaggerApplication).androidInjector()

/**
 * As with any registerForActivityResult call, this must run before the activity reaches STARTED.
 */
fun AppCompatActivity.registerStartActivityForResult(callback: ActivityResultCallback<ActivityResult>)
        : ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

/**
 * Document URIs are converted through MediaStore and URIs already under the media authority are
 * returned as is. Any other URI, or any exception, yields null.
 */
fun Uri.toMediaUriOrNull(context: Context): Uri? {
    return try {
        if (DocumentsContract.isDocumentUri(context, this))
            MediaStore.getMediaUri(context, this)
        else
            if (authority == MediaStore.AUTHORITY) this else null
    } catch (t: Throwable) {
        null
    }
}

/**
 * Walks the cause chain and returns the first certificate error or ConnectException. For example,
 * an IOException caused by a ConnectException returns the ConnectException; a chain with neither
 * returns null.
 */
fun Throwable.extractHandleablePlayerError(): Throwable? {
    var throwable: Throwable? = this
    var count = 20  // maximum throwable depth in case there is a cyclic dependency between throwables
    // The post-decrement means exactly 20 throwables are checked, from count 20 down to 1.
    while (throwable != null && count-- > 0) {
        if (CertificateManager.determineCertificateError(throwable) || throwable is ConnectException) {
            return throwable
        }
        throwable = throwable.cause
    }
    return null
}

fun Preference.onOffSummary(onCondition: Boolean) {
    setSummary(if (onCondition) R.string.option_on else R.string.option_off)
}

/**
 * A null disposable counts as disposed.
 */
fun Disposable?.isNullOrDisposed() = (this == null || isDisposed)

/**
 * Returns a new HashMap every time; a null or non-map receiver gives an empty map. Entries whose
 * key or value fails the type check are dropped silently.
 */
inline fun <reified K, reified V> Any?.castToMap(): Map<K, V> {
    val map = hashMapOf<K, V>()
    if (this is Map<*, *>) {
        for (key: Any? in this.keys) {
            val value = this[key]
            if (key is K && value is V) {  // keep only entries matching the requested types
                map[key] = value
            }
        }
    }
    return map
}

inline fun <reified T : Parcelable> Bundle.getParcelableObject(key: String?): T? {
    return if (SdkChecker.isSdk33())
        this.getParcelable(key, T::class.java)
    else
        @Suppress("DEPRECATION") this.getParcelable(key)
}

inline fun <reified T : Parcelable> Bundle.getParcelableObjectArrayList(key: String?): ArrayList<T>? {
    return if (SdkChecker.isSdk33())
        this.getParcelableArrayList(key, T::class.java)
    else
        @Suppress("DEPRECATION") this.getParcelableArrayList(key)
}

/**
 * Because T is reified, the cast on the older path is checked, so a stored value of another type
 * throws ClassCastException.
 */
inline fun <reified T : Serializable> Intent.getSerializableObjectExtra(key: String): T? {
    return if (SdkChecker.isSdk33())
        this.getSerializableExtra(key, T::class.java)
    else
        @Suppress("DEPRECATION") this.getSerializableExtra(key) as T?
}

inline fun <reified T : Serializable> Bundle.getSerializableObject(key: String): T? {
    return if (SdkChecker.isSdk33())
        this.getSerializable(key, T::class.java)
    else
        @Suppress("DEPRECATION") this.getSerializable(key) as T?
}

/**
 * compareAndSet makes the test and the set one atomic step. A caller arriving while block runs
 * returns at once without waiting or running it later.
 */
fun AtomicBoolean.withSingleExecutionLock(block: () -> Unit) {
    // if the value is false (not in the running), set it to true to prevent multiple execution
    // and run the block. Otherwise, block won't run
    if (!compareAndSet(false, true)) return
    try {
        block()
    } finally {
        // reset the value to false
        set(false)
    }
}

/**
 * Suspends until the value is set on the main thread. Unlike postValue, each value is applied
 * directly rather than coalesced.
 */
suspend fun <T> MutableLiveData<T>.safeSetValueNow(v: T) {
    withContext(Dispatchers.Main) {
        value = v
    }
}

/**
 * postValue coalesces, so if several values are posted before the main thread runs, observers
 * receive only the last one.
 */
fun <T> MutableLiveData<T>.safeSetValue(newValue: T) {
    //Need execution on Main thread to avoid IllegalStateException: Cannot invoke setValue on a background thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        setValue(newValue)
    } else {
        //leave that for future schedule
        postValue(newValue)
    }
}

/**
 * Clearing through Glide cancels any pending load into this view before the drawable is dropped.
 * Any exception is printed and swallowed.
 */
fun ImageView.tryReleaseBitmap() {
    try {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun TextView.setUrlSpan(@StringRes messageRes: Int, @StringRes urlLabelRes: Int, url: String) {
    setUrlSpan(context.getString(messageRes), context.getString(urlLabelRes), url)
}

/**
 * The span covers the first occurrence of urlLabel in message. If the label is absent, it is
 * appended after a space; for example, "Read terms" with "here" becomes "Read terms here" with the
 * span at 11 to 15.
 */
fun TextView.setUrlSpan(message: String, urlLabel: String, url: String) {
    val urlSpan = URLSpan(url)
    var start = message.indexOf(urlLabel)
    val fullMessage = if (start < 0) String.format("%s %s", message, urlLabel) else message
    if (start < 0) start = message.length + 1
    val end = start + urlLabel.length
    val spannable = SpannableStringBuilder(fullMessage)
    spannable.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    setText(spannable)
    // Without LinkMovementMethod the URLSpan is drawn but does not respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Uri.parse does little validation, so most strings yield a Uri; null comes back only when parsing
 * throws.
 */
fun String.toUriOrNull(): Uri? =
    try {
        Uri.parse(this)
    } catch (t: Throwable) {
        null
    }

/**
 * Any non-null builder gives false; only a null builder passes itemInTeamLib through.
 */
fun ApiBrowseItem.GetParamBuilder?.apiInTeamLib(itemInTeamLib: Boolean):Boolean =
    if (this != null) false else itemInTeamLib

/**
 * For example, 0b1010 with flags 0b0011 gives 0b1011 when setTo is true and 0b1000 when it is
 * false.
 */
fun Int.setFlags(flagsToSet: Int, setTo: Boolean): Int {
    return if (setTo) {
        this or flagsToSet
    } else {
        this and flagsToSet.inv()
    }
}

fun Boolean.toInt() = if (this) 1 else 0

/**
 * False maps to GONE by default, or to INVISIBLE when goneWhenFalse is false.
 */
fun Boolean.toVisibility(goneWhenFalse: Boolean = true) = if (this) View.VISIBLE else if (goneWhenFalse) View.GONE else View.INVISIBLE

// Plain-function forms of the extensions above, for callers that pass the receiver as the first
// argument. The JVM names keep them apart from the extensions.
@JvmName("isTrueOf") fun isTrue(value: Boolean?) = value.isTrue()

@JvmName("isFalseOf") fun isFalse(value: Boolean?) = value.isFalse()

@JvmName("lockWith") fun lock(lock: Lock, runnable: () -> Unit) = lock.lock(runnable)

@JvmName("addIfNotEmptyTo") fun addIfNotEmpty(list: ArrayList<String>, any: String?) = list.addIfNotEmpty(any)

@JvmName("getItemCountStringOf") fun getItemCountString(context: Context, count: Int) = context.getItemCountString(count)

@JvmName("onOffSummaryOf") fun onOffSummary(preference: Preference, onCondition: Boolean) = preference.onOffSummary(onCondition)

@JvmName("startActivityAndSkipPassCodeFrom")
fun startActivityAndSkipPassCode(context: Context, intent: Intent) = context.startActivityAndSkipPassCode(intent)

@JvmName("withFixedFontScaleOf") fun withFixedFontScale(context: Context) = context.withFixedFontScale()

@JvmName("safeSetValueNowTo")
suspend fun <T> safeSetValueNow(liveData: MutableLiveData<T>, v: T) = liveData.safeSetValueNow(v)

@JvmName("isNullOrDisposedOf") fun isNullOrDisposed(disposable: Disposable?) = disposable.isNullOrDisposed()

@JvmName("setUrlSpanOn")
fun setUrlSpan(textView: TextView, message: String, urlLabel: String, url: String) = textView.setUrlSpan(message, urlLabel, url)

@JvmName("apiInTeamLibOf")
fun apiInTeamLib(builder: ApiBrowseItem.GetParamBuilder?, itemInTeamLib: Boolean) = builder.apiInTeamLib(itemInTeamLib)

/**
 * Unlike the extension, export has no default here, so every caller states it.
 */
@JvmName("registerReceiverOn")
fun registerReceiver(context: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter, export: Boolean) =
    context.registerReceiver(receiver, intentFilter, export)

@JvmName("setFlagsOf")
fun setFlags(value: Int, flagsToSet: Int, setTo: Boolean) = value.setFlags(flagsToSet, setTo)

/**
 * The property setter for canOverScroll already compiles to setCanOverScroll(PagerRecyclerView,
 * boolean). The JVM names on this and the next function keep those three signatures from clashing.
 */
@JvmName("setCanOverScrollTo") fun PagerRecyclerView.setCanOverScroll(value: Boolean) { canOverScroll = value }

@JvmName("setCanOverScrollOf") fun setCanOverScroll(pager: PagerRecyclerView, value: Boolean) { pager.canOverScroll = value }
