/*
 * Shows the settings side menu as a RecyclerView of SettingsType entries, mixing category headers
 * with setting rows whose summaries show current values from PreferenceManager and UdcHelper.
 * onViewCreated builds the list from SettingsType.getAvailableItems(mConnectionManager), then an
 * observer on mSettingSideMenuManager either resubmits the list or rebinds the one changed row.
 * Every bound row stores its SettingsType in its view tag, and the focus listener, the
 * last-focused highlight and the divider decoration all read that tag. The shared focus listener
 * remembers the last focused row and, while the list itself has no focus, marks that row with a
 * custom state.
 */
package com.zalvono.projectkailash.ui.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentSettingsSideMenuBinding
import com.zalvono.projectkailash.databinding.ItemCategoryBinding
import com.zalvono.projectkailash.databinding.ItemSettingBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.udc.UdcHelper
import com.zalvono.projectkailash.widget.ICustomStateView
import com.zalvono.sylibx.applog.ui.util.EasterEggHandler
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SettingSideMenuFragment : DaggerFragment() {
    @Inject lateinit var mPreferenceManager: PreferenceManager
    @Inject lateinit var mSettingSideMenuManager: SettingSideMenuManager
    @Inject lateinit var mConnectionManager: ConnectionManager
    private lateinit var binding: FragmentSettingsSideMenuBinding
    /**
     * The callback acts only when handed 0, showing the current connection type in a snackbar. It
     * is attached to the VERSION row in onBindViewHolder.
     */
    private val mEasterEggHandler = EasterEggHandler(7) {
        if (it == 0) {
            SnackbarHelper.show("Connection: ${mConnectionManager.connectionType()}", binding.settingsSideMenuList, null)
        }
    }
    /**
     * One instance is shared by every SettingViewHolder. It fires on both focus gain and loss, so
     * selected ends up as the ordinal from whichever posted runnable runs last.
     */
    private val hasFocusListener = object : View.OnFocusChangeListener {
        // Starts at 0, so before any focus event the entry with ordinal 0 counts as last focused.
        var selected: Int = 0
            private set

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // The posted runnable runs after the current focus change, so the hasFocus() check in
            // setItemLastFocused sees where focus ended up.
            mSideMenuList.post {
                (v.tag as? SettingsType)?.let {
                    selected = it.ordinal
                }
                // Only attached children are refreshed. Rows bound later get their state from the
                // call in onBindViewHolder.
                for (i in 0 until mSideMenuList.childCount) {
                    val child = mSideMenuList.getChildAt(i)
                    setItemLastFocused(child)
                }
            }
        }
    }

    internal val mSideMenuList: RecyclerView
        get() = binding.settingsSideMenuList

    internal fun setItemLastFocused(view: View?) {
        // Untagged views, which are not yet bound, are skipped. Only ICustomStateView rows change
        // their look.
        val settingType = view?.tag as? SettingsType ?: return
        if (view is ICustomStateView) {
            // For example, if HTTP_PORT was focused and focus then leaves the list, that row alone
            // becomes active. While any row in the list has focus, every row is inactive.
            val activation = (!mSideMenuList.hasFocus()) && (settingType.ordinal == hasFocusListener.selected)
            view.setCustomState(activation)
            view.invalidate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated without a parent. mSideMenuList reads it, so using the list
        // before onCreateView throws on the uninitialized lateinit.
        binding = FragmentSettingsSideMenuBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settingsSideMenuAdapter = SettingsSideMenuAdapter(mPreferenceManager)

        mSideMenuList.layoutManager = LinearLayoutManager(context)
        mSideMenuList.adapter = settingsSideMenuAdapter
        mSettingSideMenuManager.observeSettingsType(viewLifecycleOwner) { settingsType ->
            if (settingsType == SettingsType.PLAY_CONTENT_OVER_HTTP) {
                summitList(settingsSideMenuAdapter)
            }
            // indexOf returns -1 for a type that is not shown, and the range check then skips
            // notifyItemChanged.
            settingsSideMenuAdapter.currentList.indexOf(settingsType).takeIf {
                it in 0..settingsSideMenuAdapter.currentList.size
            }?.run {
                settingsSideMenuAdapter.notifyItemChanged(this)
            }
        }
        // Initial submission. Later submissions are diffed by ItemDiffCallback.
        summitList(settingsSideMenuAdapter)
    }

    private fun summitList(settingsSideMenuAdapter: SettingsSideMenuAdapter) {
        settingsSideMenuAdapter.submitList(SettingsType.getAvailableItems(mConnectionManager))
    }

    private inner class SettingsSideMenuAdapter(val preferenceManager: PreferenceManager) :
        ListAdapter<SettingsType, RecyclerView.ViewHolder>(ItemDiffCallback()) {
        private var VIEW_TYPE_SETTING = 0
        private val VIEW_TYPE_CATEGORY = 1

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The decoration is added each time this adapter is attached to a RecyclerView.
            recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
        }

        override fun getItemViewType(position: Int): Int {
            // Category entries use the header layout, and all other entries use the setting
            // layout.
            return if (getItem(position).isCategory) VIEW_TYPE_CATEGORY else VIEW_TYPE_SETTING
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                VIEW_TYPE_SETTING -> SettingViewHolder(ItemSettingBinding.inflate(inflater, parent, false))
                VIEW_TYPE_CATEGORY -> CategoryViewHolder(ItemCategoryBinding.inflate(inflater, parent, false))
                else -> throw IllegalArgumentException("Invalid view type")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SettingViewHolder) {
                val type = getItem(position)
                // The tag is set before setItemLastFocused and before the decoration runs, because
                // both of them read it.
                holder.itemView.tag = type
                holder.title.setText(type.title)
                // Visibility is reset here because a recycled holder may have been hidden by the
                // else branch below.
                holder.summary.isVisible = true
                setItemLastFocused(holder.itemView)

                when (type) {
                    SettingsType.ANALYTICS ->
                        holder.summary.setText(
                            if (!UdcHelper.isEnabled(
                                    holder.itemView.context.applicationContext,
                                )
                            ) R.string.str_off else R.string.str_on,
                        )
                    SettingsType.PLAYBACK_QUALITY ->
                        holder.summary.setText(
                            when (preferenceManager.playQuality) {
                                VideoInfoHelper.QualityBias.AUTO -> R.string.str_auto_selection
                                VideoInfoHelper.QualityBias.QUALITY -> R.string.str_stream_quality_first
                                VideoInfoHelper.QualityBias.SPEED -> R.string.str_stream_speed_first
                            },
                        )
                    SettingsType.PLAY_CONTENT_OVER_HTTP ->
                        holder.summary.setText(
                            if (!preferenceManager.playerUseHttp) R.string.str_off else R.string.str_on,
                        )
                    SettingsType.HTTP_PORT -> {
                        // The port is shown as its plain number, not as a string resource.
                        holder.summary.text = preferenceManager.playerHttpPort.toString()
                    }
                    else -> {
                        // Types without a value to show, VERSION included, hide the summary line.
                        holder.summary.isGone = true
                    }
                }

                // Only the VERSION row is bound to the easter-egg tap handler.
                if (type == SettingsType.VERSION) {
                    mEasterEggHandler.bind(holder.itemView)
                }
            } else if (holder is CategoryViewHolder) {
                val type = getItem(position)
                // Headers are tagged too, so the decoration can find categories.
                holder.itemView.tag = type
                holder.title.setText(type.title)
            }
        }
    }

    private inner class SettingViewHolder(binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
        val summary: TextView = binding.summary

        init {
            // The listener is attached once, when the holder is created, and stays with it through
            // recycling.
            itemView.onFocusChangeListener = hasFocusListener
        }
    }

    private inner class CategoryViewHolder(binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<SettingsType>() {
        override fun areItemsTheSame(
            oldItem: SettingsType,
            newItem: SettingsType,
        ): Boolean {
            // Two entries count as the same item when their enum names match.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(
            oldItem: SettingsType,
            newItem: SettingsType,
        ): Boolean {
            // Always returns true, so submitting a list never rebinds rows for changed content.
            // Value updates rely on the notifyItemChanged call in the observer.
            return true
        }
    }

    private inner class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Converted to pixels once per decoration, using the given context.
         */
        private val dp12 = Utils.dp2px(12f, context)
        private val dp36 = Utils.dp2px(36f, context)
        private val paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.c8)
            strokeWidth = 1F
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Untagged views get no extra spacing.
            val settingItemType = view.tag as? SettingsType ?: return
            if (settingItemType.isCategory) {
                // The first header at position 0 gets no top gap. Later headers get 12dp of space,
                // which onDraw uses for the divider.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = dp12
                }
            } else if (settingItemType == SettingsType.VERSION) {
                // Extra space below VERSION, the only non-category entry with an offset.
                outRect.bottom = dp36
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val adapter = parent.adapter ?: return
            val itemCount = adapter.itemCount

            // Starting at 1 means the first item never gets a line. Positions without a bound
            // holder are skipped.
            for (index in 1 until itemCount) {
                val view = parent.findViewHolderForAdapterPosition(index)?.itemView ?: continue
                val settingItemType = view.tag as? SettingsType ?: continue
                // Each category header except DISPLAY gets a line in its 12dp gap, inset 12dp on
                // both sides. For example, if dp12 is 36px and a header sits at x=0, top=100 with
                // width 400, the line runs from (36,64) to (364,64).
                if (settingItemType.isCategory && settingItemType != SettingsType.DISPLAY) {
                    c.drawLine(
                        view.x + dp12,
                        view.top.toFloat() - dp12,
                        view.x + view.width - dp12,
                        view.top.toFloat() - dp12,
                        paint,
                    )
                }
            }
        }
    }
}
