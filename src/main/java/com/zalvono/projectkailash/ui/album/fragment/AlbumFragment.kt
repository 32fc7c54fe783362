/*
 * Shows the album list as a grid fed by AlbumViewModel's adapter, with an empty view, an app bar
 * offering sort and refresh, and navigation into album or smart-album content when an item is
 * clicked. The view model is created in onCreate and used by the later view, lifecycle and
 * listener callbacks, so onCreate has to run first. Refreshes come from snackbar events,
 * permission changes and the refresh button. Loading more is checked on resume, on each grid
 * selection, and forced when an album-list sort key changes. The focus finder is added on resume
 * and removed on pause.
 */
package com.zalvono.projectkailash.ui.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.EmptyViewAlbumBinding
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.BaseProgressFragment
import com.zalvono.projectkailash.ui.MainFocusFinder
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.album.viewmodel.AlbumViewModel
import com.zalvono.projectkailash.ui.smartalbum.fragment.SmartAlbumContentFragment
import com.zalvono.projectkailash.ui.smartalbum.fragment.SmartAlbumFragment
import com.zalvono.projectkailash.ui.smartalbum.viewmodel.SmartAlbumViewModel
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.util.navigate
import com.zalvono.projectkailash.widget.KailashAppBar
import javax.inject.Inject

class AlbumFragment : BaseProgressFragment(),
                      MainFocusFinder.TwoColumnFocusFinder
{
    override val isFullScreenPage = false

    // Inflated in onCreateView but only handed to the base class as emptyView in onViewCreated,
    // after super.onViewCreated has run.
    private lateinit var mEmptyBinding: EmptyViewAlbumBinding

    @Inject
    lateinit var mSortingManager: SortingManager
    private lateinit var mViewModel: AlbumViewModel

    // Lazy, so a single listener instance is created on first use and registered against the view
    // lifecycle.
    private val sortingChangedListener by lazy { SortingChangedListener() }

    override var onGlobalFocusChangeListener: MainFocusFinder.OnGlobalFocusChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this, viewModelFactory)
                .get(AlbumViewModel::class.java)

        // Registered with the fragment itself as owner, not the view lifecycle. LeaveAlbumEvent
        // always refreshes, while RefreshAlbumConditionEvent refreshes only when needToResolve is
        // false.
        SnackbarHelper.observe(this, Observer {
            when (it) {
                is LeaveAlbumEvent -> {
                    mViewModel.refresh()
                }

                is RefreshAlbumConditionEvent -> {
                    if (it.needToResolve.not())
                        mViewModel.refresh()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false so the empty view is not added to the container here;
        // its header title is set before the base view is built.
        mEmptyBinding = EmptyViewAlbumBinding.inflate(
            inflater, container, false
        ).apply {
            headerBinding.title.text = getString(R.string.str_albums)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPermissionChanged() {
        mViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = mEmptyBinding.root
        appBar?.apply {
            // Only sort and refresh are offered, and the else branch below ignores any other
            // button.
            buttons = listOf(KailashAppBar.Button.SORT, KailashAppBar.Button.REFRESH)
            callback = object : KailashAppBar.AppBarCallback {
                override fun onButtonClick(button: KailashAppBar.Button) {
                    when (button) {
                        KailashAppBar.Button.SORT -> {
                            // The new sort choice is not applied here; it comes back as a key
                            // change to SortingChangedListener.
                            startActivity(
                                ActionMenuActivity.getChangeSortingIntent(
                                    context, SortingManager.Page.ALBUM_LIST
                                )
                            )
                        }
                        KailashAppBar.Button.REFRESH -> {
                            mViewModel.refresh()
                        }
                        else -> {
                        }
                    }
                }

                override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                }
            }
        }

        // Busy state drives the base class loading indicator and stops with the view lifecycle.
        mViewModel.isBusy.observe(viewLifecycleOwner, Observer {
            handleLoadingStatus(it)
        })

        mSortingManager.observeSortingChangedListener(viewLifecycleOwner, sortingChangedListener)

        setupListView()
    }

    override fun onResume() {
        super.onResume()
        // The finder covers the app bar and the grid, and onPause removes it before calling super.
        addFocusFinder(view, listOf(appBar, verticalGridView))
        // Load more content if needed when coming back to this page
        mViewModel.checkToLoadMore()
    }

    override fun onPause() {
        removeFocusFinder(view)
        super.onPause()
    }

    override val isEmpty: Boolean get() {
        // The empty view is chosen from realLoadedSize, so the page counts as empty only when zero
        // items are loaded.
        return mViewModel.realLoadedSize == 0
    }

    override fun onViewLayoutDone() {
        // Runs once layout is done so spacing can be worked out from the item size and the
        // adapter's span count.
        calculateSpacingPx(R.dimen.size_item_rect_l, mViewModel.adapter.spanSize)
    }

    private fun setupListView() {
        verticalGridView.adapter = mViewModel.adapter
        // Each selected position is passed on so the view model can decide whether the user is
        // close enough to the end to load more.
        verticalGridView.setOnChildSelectedListener { _, _, position, _ ->
            mViewModel.checkToLoadMore(position)
        }
        mViewModel.addAlbumItemDecoration(verticalGridView)
        mViewModel.adapter.setOnItemClickListener { item ->
            when (item) {
                is AlbumItem -> {
                    navigate(
                        this, AlbumContentFragment::class.java,
                        AlbumContentFragment.getArguments(item)
                    )
                }
                is SmartAlbumCoverItem -> {
                    // TAG, PLACE and PERSON open a smart-album list, while VIDEO and
                    // RECENTLY_ADDED go straight to content with a type read from the preference
                    // manager; any other type does nothing.
                    when (val type = item.type) {
                        SmartAlbumType.TAG, SmartAlbumType.PLACE, SmartAlbumType.PERSON -> {
                            navigate(
                                this, SmartAlbumFragment::class.java,
                                SmartAlbumViewModel.getTypeArguments(item.type)
                            )
                        }
                        SmartAlbumType.VIDEO,
                        SmartAlbumType.RECENTLY_ADDED -> {
                            navigate(
                                this, SmartAlbumContentFragment::class.java,
                                SmartAlbumContentFragment.getTypeArguments(
                                    type,
                                    mViewModel.preferenceManager.getSmartAlbumTypeInTeamLib(
                                        item.type
                                    )
                                )
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    private inner class SortingChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            when (key) {
                SortingManager.Page.ALBUM_LIST.sortByKey,
                SortingManager.Page.ALBUM_LIST.sortDirectionKey -> {
                    // Only the two album-list sort keys force a reload, so sort changes for other
                    // pages are ignored here.
                    mViewModel.checkToLoadMore(forceToLoadMore = true)
                }
            }
        }
    }
}
