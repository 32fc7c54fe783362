package com.zalvono.sylibx.sycertificatemanager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider
import com.zalvono.sylibx.sycertificatemanager.share.CertificateShareImpl
import com.zalvono.sylibx.sycertificatemanager.share.util.ContextHolder

/**
 * The trusted certificates, one per user-entered address, kept in private preferences. Local
 * changes are passed on to the maker's other apps; removals are also reported through
 * [CertificateEvent].
 */
object CertificateStorageManager {
    private const val PREF_NAME = "sy_certificate_storage"
    private const val KEY_CERTIFICATES = "certificates"
    private const val KEY_IS_LEGAL_CERTIFICATE = "is_legal_certificate"

    private var contextHolder: ContextHolder? = null
    private val gson = Gson()

    /** Address (lower case) to certificate; loaded on first use. */
    private var cache: MutableMap<String, CertificateItem>? = null

    internal val context: Context? get() = contextHolder?.get()

    private val preferences: SharedPreferences?
        get() = (context ?: SynoContextProvider.getOrNull())
            ?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /** Only the first context is kept. */
    fun init(context: Context) {
        if (contextHolder == null) {
            contextHolder = ContextHolder(context)
        }
    }

    /**
     * False while the server's certificate fails the system's own checks (it is trusted only
     * because the user accepted it), so players that verify certificates cannot use it.
     */
    @JvmStatic
    fun isLegalCertificate(): Boolean = preferences?.getBoolean(KEY_IS_LEGAL_CERTIFICATE, true) ?: true

    @JvmStatic
    fun setIsLegalCertificate(isLegal: Boolean) {
        preferences?.edit()?.putBoolean(KEY_IS_LEGAL_CERTIFICATE, isLegal)?.apply()
    }

    @Synchronized
    fun getAllCertificates(): List<CertificateItem> =
        load().values.sortedBy { it.userInputAddress ?: "" }

    @Synchronized
    fun getCertificate(userInputAddress: String): CertificateItem? = load()[userInputAddress.toKey()]

    /** Trusts the certificate for its address, replacing an earlier one, and shares it. */
    fun addCertificate(item: CertificateItem) {
        save(item)
        CertificateShareImpl.callBack.onAddItem(item, null)
    }

    /** Forgets the certificate of the item's address and shares the removal. */
    fun removeCertificate(item: CertificateItem) {
        if (delete(item)) {
            CertificateEvent.notifyItemDeleted(item)
            CertificateShareImpl.callBack.onDeleteItem(item, null)
        }
    }

    @Synchronized
    internal fun save(item: CertificateItem) {
        val address = item.userInputAddress ?: return
        store(load().apply { put(address.toKey(), item) })
    }

    @Synchronized
    internal fun delete(item: CertificateItem): Boolean {
        val map = load()
        map.remove(item.userInputAddress?.toKey() ?: return false) ?: return false
        store(map)
        return true
    }

    @Synchronized
    internal fun clearAll() {
        store(HashMap())
        CertificateEvent.notifyAllItemCleared()
    }

    private fun load(): MutableMap<String, CertificateItem> {
        cache?.let { return it }
        val json = preferences?.getString(KEY_CERTIFICATES, null)
        val map: MutableMap<String, CertificateItem> = json?.let {
            gson.fromJson<HashMap<String, CertificateItem>>(it, object : TypeToken<HashMap<String, CertificateItem>>() {}.type)
        } ?: HashMap()
        // Nothing is cached before a context exists, so a later read still finds the stored data.
        if (preferences != null) cache = map
        return map
    }

    private fun store(map: MutableMap<String, CertificateItem>) {
        cache = map
        preferences?.edit()?.putString(KEY_CERTIFICATES, gson.toJson(map))?.apply()
    }

    private fun String.toKey() = trim().lowercase()
}
