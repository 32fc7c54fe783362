/*
 * Builds one page of the action menu from its argument bundle. The mode string selects, through
 * MenuType, a list of section adapters, which are joined into one ConcatAdapter shown in a
 * vertical grid. The slideshow page registers the injected helper's preference listener and hands
 * itself to the helper as page opener. Choosing speed or order then pushes a new instance of this
 * fragment onto the back stack. The adapter list is built once per fragment instance; a view
 * re-created after a pushed page is popped reuses it and only registers the listener again, which
 * onDestroyView removes each time.
 */
package com.zalvono.projectkailash.ui.actionmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentActionMenuBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.actionmenu.adapter.DividerAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.MenuHeaderAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SlideshowOrderAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SlideshowSpeedAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SortByAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SortDirectionAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SpaceMenuAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.StartSlideshowAdapter
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class ActionMenuFragment : DaggerFragment(), SlideshowMenuHelper.SlideshowPrefsPageOpener {
    private lateinit var mBinding: FragmentActionMenuBinding

    private val menuList: VerticalGridView
        get() = mBinding.menuList

    @Inject
    lateinit var prefManager: PreferenceManager

    @Inject
    lateinit var slideshowMenuHelper: SlideshowMenuHelper

    @Inject
    lateinit var sortingManager: SortingManager

    /**
     * Lives as long as the fragment rather than its view, so it keeps its adapters while the view
     * is destroyed and this page sits on the back stack.
     */
    private val menuAdapter = ConcatAdapter()

    companion object {
        // Keys used only inside the argument bundles built below.
        private const val KEY_TITLE = "title"
        private const val KEY_MODE = "mode"
        private const val KEY_PAGE_TYPE = "page_type"
        private const val KEY_SMART_ALBUM_TYPE = "smart_album_type"

        // Public because MenuType uses these strings as its keys.
        const val MODE_SWITCH_SPACE = "switch_space"
        const val MODE_CHANGE_SORTING = "change_sorting"
        const val MODE_SLIDESHOW = "slideshow"
        const val MODE_SLIDESHOW_SPEED = "slideshow_speed"
        const val MODE_SLIDESHOW_ORDER = "slideshow_order"

        // The smart album key is written only for a non-null type, so its absence reads back as
        // null in setupList.
        fun getSwitchSpaceBundle(smartAlbumType: SmartAlbumType? = null) =
            getBaseBundle(R.string.str_space).apply {
                putString(KEY_MODE, MODE_SWITCH_SPACE)
                smartAlbumType?.let {
                    putString(KEY_SMART_ALBUM_TYPE, smartAlbumType.type)
                }
            }

        fun getChangeSortingBundle(pageType: SortingManager.Page) =
            getBaseBundle(R.string.str_sort_setting).apply {
                putString(KEY_MODE, MODE_CHANGE_SORTING)
                putString(KEY_PAGE_TYPE, pageType.key)
            }

        fun getSlideshowBundle() =
            getBaseBundle(R.string.str_slideshow).apply {
                putString(KEY_MODE, MODE_SLIDESHOW)
            }

        fun getSlideshowSpeedBundle() =
            getBaseBundle(R.string.str_slideshow_speed).apply {
                putString(KEY_MODE, MODE_SLIDESHOW_SPEED)
            }

        fun getSlideshowOrderBundle() =
            getBaseBundle(R.string.str_slideshow_play_order).apply {
                putString(KEY_MODE, MODE_SLIDESHOW_ORDER)
            }


        // Every bundle carries a title string resource, which setupTitle reads back.
        private fun getBaseBundle(@StringRes title: Int) = Bundle().apply {
            putInt(KEY_TITLE, title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentActionMenuBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupList()
    }

    override fun onDestroyView() {
        // Paired with the registration in buildSlideshowAdapter or in the re-register branch of
        // setupList, so a page on the back stack without a view gets no preference callbacks.
        prefManager.sharedPref.unregisterOnSharedPreferenceChangeListener(
            slideshowMenuHelper.slideshowPrefChangedListener
        )
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a popped speed or order page.
        slideshowMenuHelper.refreshSummary()
    }

    private fun setupTitle() {
        // Bundle.getInt returns 0 for a missing key, so 0 means the layout's title is left as it
        // is.
        val titleRes = arguments?.getInt(KEY_TITLE) ?: 0
        if (titleRes != 0) {
            mBinding.tvTitle.setText(titleRes)
        }
    }

    private fun setupList() {
        // Empty only on the first view of this instance; adding the sections again would duplicate
        // every one of them.
        if (menuAdapter.adapters.isEmpty()) {
            val adapterList = when (getMode()) {
                MenuType.CHANGE_SORTING -> buildChangeSortingAdapter(
                    SortingManager.Page.fromKey(arguments?.getString(KEY_PAGE_TYPE))
                )
                MenuType.SLIDESHOW -> buildSlideshowAdapter()
                MenuType.SLIDESHOW_SPEED -> buildSlideshowSpeedAdapter()
                MenuType.SLIDESHOW_ORDER -> buildSlideshowOrderAdapter()
                MenuType.SWITCH_SPACE -> buildSwitchSpaceAdapters(
                    arguments?.getString(KEY_SMART_ALBUM_TYPE)?.let { SmartAlbumType.fromType(it) }
                )
            }

            // ConcatAdapter shows the sections in the order they were added.
            adapterList.forEach { menuAdapter.addAdapter(it) }
        } else if (getMode() == MenuType.SLIDESHOW) {
            // The listener is dropped with each view, so a re-created view registers it again.
            prefManager.sharedPref.registerOnSharedPreferenceChangeListener(
                slideshowMenuHelper.slideshowPrefChangedListener
            )
        }
        // Set on every new view, since the grid belongs to the view that was just inflated.
        menuList.adapter = menuAdapter
    }

    private fun getMode(): MenuType {
        // A missing or unknown mode resolves to SWITCH_SPACE.
        return MenuType.fromKey(arguments?.getString(KEY_MODE))
    }

    private fun buildSwitchSpaceAdapters(smartAlbumType: SmartAlbumType?): Iterable<RecyclerView.Adapter<out RecyclerView.ViewHolder>> {
        return arrayListOf(
            SpaceMenuAdapter(prefManager, smartAlbumType)
        )
    }

    private fun buildChangeSortingAdapter(page: SortingManager.Page): Iterable<RecyclerView.Adapter<out RecyclerView.ViewHolder>> {
        // On-screen order is the sort field header and choices, a divider, then the direction
        // header and choices, all bound to the same page and sorting manager.
        return arrayListOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>(
            MenuHeaderAdapter(R.string.str_sort_setting),
            SortByAdapter(page, sortingManager),
            DividerAdapter(),
            MenuHeaderAdapter(R.string.str_sort_order),
            SortDirectionAdapter(page, sortingManager),
        )
    }

    private fun buildSlideshowAdapter(): Iterable<RecyclerView.Adapter<out RecyclerView.ViewHolder>> {
        prefManager.sharedPref.registerOnSharedPreferenceChangeListener(
            slideshowMenuHelper.slideshowPrefChangedListener
        )
        // Lets the helper call openSlideshowSpeedPage or openSlideshowOrderPage on this fragment.
        slideshowMenuHelper.prefPageOpener = this
        // The safe cast means the start row does nothing if this fragment is hosted by another
        // activity.
        return arrayListOf(
            StartSlideshowAdapter { (activity as? ActionMenuActivity)?.playSlideshow() },
            MenuHeaderAdapter(R.string.str_slideshow_settings),
            slideshowMenuHelper.slideshowSpeedAdapter,
            slideshowMenuHelper.slideshowOrderAdapter
        )
    }

    private fun buildSlideshowSpeedAdapter(): Iterable<RecyclerView.Adapter<out RecyclerView.ViewHolder>> {
        return arrayListOf(SlideshowSpeedAdapter(prefManager))
    }

    private fun buildSlideshowOrderAdapter(): Iterable<RecyclerView.Adapter<out RecyclerView.ViewHolder>> {
        return arrayListOf(SlideshowOrderAdapter(prefManager))
    }

    /**
     * Uses the same container the activity fills; the back stack entry is what ActionMenuActivity
     * pops when a preference changes, so the user returns here instead of the activity finishing.
     */
    override fun openSlideshowSpeedPage() {
        parentFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, ActionMenuFragment::class.java, getSlideshowSpeedBundle())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Works like the speed page, but with the play order bundle.
     */
    override fun openSlideshowOrderPage() {
        parentFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, ActionMenuFragment::class.java, getSlideshowOrderBundle())
            .addToBackStack(null)
            .commit()
    }
}
