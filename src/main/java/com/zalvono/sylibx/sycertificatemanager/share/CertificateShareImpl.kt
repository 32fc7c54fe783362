/*
 * Shares certificate records with other installed apps through explicit broadcasts, sent only to
 * packages that hold the share-certificate permission. init must run first to keep a context.
 * Until then the callbacks do nothing and a query completes at once. callBack turns each add,
 * delete or clear into broadcasts to every eligible package not already in the caller's sent list.
 * A query sends one request to a single eligible app and keeps the listener until
 * notifySyncComplete or the fallback completes it.
 */
package com.zalvono.sylibx.sycertificatemanager.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import com.google.gson.Gson
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.callback.CertificateItemCallback
import com.zalvono.sylibx.sycertificatemanager.interfaces.CertificateSyncListener
import com.zalvono.sylibx.sycertificatemanager.interfaces.ICertificateShare
import com.zalvono.sylibx.sycertificatemanager.share.util.ContextHolder
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

object CertificateShareImpl : ICertificateShare {

    private var mContextHolder: ContextHolder? = null
    /**
     * Each completion path takes the listener with getAndSet(null), so a stored listener gets
     * onSyncComplete at most once.
     */
    private val mCertificateSyncListener = AtomicReference<CertificateSyncListener?>(null)

    override val callBack: CertificateItemCallback
        get() = certificateItemCallback

    private val certificateItemCallback: CertificateItemCallback =
        object : CertificateItemCallback {
            override fun onAddItem(item: CertificateItem, sentList: List<String>?) {
                mContextHolder?.get()?.let { context ->
                    val string = Gson().toJson(item)
                    broadCastToSynologyApps(
                        context,
                        "com.zalvono.certificate.ADD_ONE",
                        "com.zalvono.certificate.RECORD",
                        string,
                        sentList
                    )
                }
            }

            override fun onDeleteItem(item: CertificateItem, sentList: List<String>?) {
                mContextHolder?.get()?.let { context ->
                    val string = Gson().toJson(item)
                    broadCastToSynologyApps(
                        context,
                        "com.zalvono.certificate.DELETE_ONE",
                        "com.zalvono.certificate.RECORD",
                        string,
                        sentList
                    )
                }
            }

            override fun onClearAll(sentList: List<String>?) {
                // With an empty key and empty JSON the helper adds no record extra, so this
                // broadcast carries only the action and the target list.
                mContextHolder?.get()?.let { context ->
                    broadCastToSynologyApps(
                        context,
                        "com.zalvono.certificate.DELETE_ALL",
                        "",
                        "",
                        sentList
                    )
                }
            }
        }


    override fun init(context: Context) {
        // Only the first context is kept, and later calls are ignored.
        if (mContextHolder == null) {
            mContextHolder = ContextHolder(context)
        }
    }

    override fun notifySyncComplete() {
        mCertificateSyncListener.getAndSet(null)?.onSyncComplete()
    }

    override fun queryCertificatesFromSynoApps(certificateSyncListener: CertificateSyncListener?) {
        val context = mContextHolder?.get()
        // Without init no request can be sent, so the listener is completed right away and never
        // stored.
        if (context == null) {
            certificateSyncListener?.onSyncComplete()
            return
        }

        val sourcePkg = context.packageName
        val intent = Intent("com.zalvono.certificate.REQUEST_ALL")
        val pm = context.packageManager
        val receivers = pm.queryBroadcastReceivers(intent, 0)
        // The listener is stored before sending and replaces any listener still waiting, so a
        // later notifySyncComplete finds it.
        mCertificateSyncListener.set(certificateSyncListener)
        if (0 < receivers.size) {
            // The receiver order is randomised. Only the first receiver that is another package
            // and holds the permission gets the request. The method then returns with the listener
            // still pending.
            Collections.shuffle(receivers)
            for (ri in receivers) {
                val packageName = ri.activityInfo.packageName
                val hasPermission = pm.checkPermission(
                    "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA",
                    packageName
                ) == PackageManager.PERMISSION_GRANTED
                if (!TextUtils.equals(sourcePkg, packageName) && hasPermission) {
                    intent.setPackage(packageName)
                    intent.putExtra("com.zalvono.certificate.source_package", sourcePkg)
                    context.sendBroadcast(
                        intent,
                        "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA"
                    )
                    return
                }
            }
        }

        // This is reached only when no receiver qualified, so the listener is completed here.
        if (mCertificateSyncListener.get() != null) {
            mCertificateSyncListener.getAndSet(null)?.onSyncComplete()
        }
    }

    /**
     * Finds receivers for the action and sends one broadcast to each package that holds the
     * permission, is not this app and is not in sentList. Each broadcast names every package that
     * has received or is receiving the change.
     */
    private fun broadCastToSynologyApps(
        context: Context,
        action: String,
        dataKey: String,
        dataJson: String,
        sentList: List<String>?
    ) {
        val intent = Intent(action)
        val sourcePkg = context.packageName
        val pm = context.packageManager
        val resolveInfoList = pm.queryBroadcastReceivers(intent, 0)
        if (resolveInfoList.size != 0) {
            val receivers = resolveInfoList
                .map { it }
                .filter {
                    it.activityInfo.packageName.let { packageName ->
                        val hasPermission = pm.checkPermission(
                            "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA",
                            packageName
                        ) == PackageManager.PERMISSION_GRANTED
                        hasPermission
                                && sourcePkg != packageName
                                && !(sentList?.contains(packageName) ?: false)
                    }
                }

            val targetList = receivers.map { it.activityInfo.packageName }.toList()
            // For example, sentList [a], eligible packages b and c, and this app s give {a, b, c,
            // s}. A null sentList starts from an empty set, and duplicate packages collapse.
            val allTargetPackages = (sentList?.toSet() ?: setOf()).plus(targetList).plus(sourcePkg)
            intent.putStringArrayListExtra("com.zalvono.certificate.target_package", ArrayList(allTargetPackages))

            for (packageName in targetList) {
                // The record extra is added only when both the key and the JSON are non-empty. The
                // same intent is re-targeted for each package.
                if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(dataJson)) {
                    intent.putExtra(dataKey, dataJson)
                }
                intent.setPackage(packageName)
                context.sendBroadcast(
                    intent,
                    "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA"
                )
            }
        }
    }

}
