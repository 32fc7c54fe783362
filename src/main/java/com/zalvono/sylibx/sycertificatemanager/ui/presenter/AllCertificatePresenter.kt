/*
 * Shows certificate entries as rows in a Leanback list: onCreateViewHolder inflates the row
 * layout, and onBindViewHolder attaches a click handler, then fills the name, address and expiry
 * text through the holder's onBind. One listener held by the presenter serves every row and is
 * read only at click time, so setting it after rows are bound still takes effect.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.util.TimeUtil

class AllCertificatePresenter : Presenter() {
    interface OnItemClickListener {
        fun onItemClick(certificateItem: CertificateItem)
    }

    /**
     * Null until setOnItemClickListener is called; clicks before then do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        private val commonName: TextView = view.findViewById(R.id.common_name)

        private val expireAt: TextView = view.findViewById(R.id.expire_at)

        private val userInputAddress: TextView = view.findViewById(R.id.user_input_address)

        fun onBind(item: Any?) {
            // Items of any other type return here, leaving all three fields unchanged.
            val certificateItem = (item as? CertificateItem) ?: return
            commonName.text = certificateItem.getCommonName()
            userInputAddress.text = certificateItem.getUserInputAddress()
            // With no expiry date, the expiry line is cleared.
            if (certificateItem.getExpireAt() != null) {
                // Gives the label, a colon and a space, then the date as formatted by
                // TimeUtil.getExpireDateTime.
                val expire =
                    this.expireAt.context.getString(R.string.str_certificate_expire) + ": " + TimeUtil.getExpireDateTime(
                        certificateItem.getExpireAt()
                    )
                this.expireAt.text = expire
            } else {
                this.expireAt.text = ""
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_certificate_info, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder as? ViewHolder)?.let {
            // Each bind replaces the handler with one that captures this item; a non-certificate
            // item gets a handler that does nothing.
            setOnClickListener(it) {
                if (item is CertificateItem) {
                    onItemClickListener?.onItemClick(item)
                }
            }
            it.onBind(item)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
