/*
 * Shows one album's contents in a vertical grid, with AlbumContentViewModel owning the adapter,
 * the header data and the paging logic. onCreate registers key handling, creates the view model
 * and reacts to snackbar events. onViewCreated sets up the app bar buttons, the header and the
 * list, and starts listening for sorting changes. onResume subscribes to lightbox positions and
 * busy state, and onPause removes both subscriptions. Sorting changes and condition-refresh events
 * call checkToLoadMore(0, true), while item clicks and the slideshow button open LightboxFragment.
 */
package com.zalvono.projectkailash.ui.album.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.EmptyViewAlbumContentBinding
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.ui.BaseProgressFragment
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.actionmenu.IPlaySlideshowCallback
import com.zalvono.projectkailash.ui.album.viewmodel.AlbumContentViewModel
import com.zalvono.projectkailash.ui.lightbox.LightboxFragment
import com.zalvono.projectkailash.ui.main.KeyEventHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.RefreshAlbumConditionEvent
import com.zalvono.projectkailash.util.navigate
import com.zalvono.projectkailash.util.openSlideshowMenu
import com.zalvono.projectkailash.widget.KailashAppBar
import com.zalvono.projectkailash.widget.dialog.MessageDialogFragment
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class AlbumContentFragment : BaseProgressFragment(), KeyEventHelper.OnKeyEventHandler, IPlaySlideshowCallback {
    companion object {
        /**
         * The same string is used as the dialog tag and as the fragment-result key, so the
         * listener set in onCreate receives the dialog's result.
         */
        private const val DIALOG_REFRESH_CONDITION = "DIALOG_REFRESH_CONDITION"

        /**
         * Callers pass the bundle built here as the fragment arguments, which the view model later
         * reads back in initValuesFromArguments and parseArgumentsAndFillView.
         */
        fun getArguments(albumItem: AlbumItem): Bundle =
            AlbumContentViewModel.getArguments(albumItem)
    }

    private lateinit var mEmptyBinding: EmptyViewAlbumContentBinding
    private lateinit var mViewModel: AlbumContentViewModel
    /**
     * Set in onResume and disposed in onPause, so a new subscription is made each time the
     * fragment resumes.
     */
    private var lightboxPositionDisposable: Disposable? = null

    @Inject
    lateinit var mSortingManager: SortingManager
    private val sortingChangedListener by lazy { SortingChangedListener() }

    private inner class SortingChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            when (key) {
                // Only the album-content page's sort keys trigger a call from position 0 with the
                // forced flag; keys of other pages are ignored.
                SortingManager.Page.ALBUM_CONTENT.sortByKey, SortingManager.Page.ALBUM_CONTENT.sortDirectionKey -> {
                    mViewModel.checkToLoadMore(0, true)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerKeyEventHandler(this)
        // The view model is scoped to the fragment rather than its view, so it outlives view
        // recreation.
        mViewModel = ViewModelProvider(this, getViewModelFactory()).get(AlbumContentViewModel::class.java)
        SnackbarHelper.observe(this) { event ->
            when (event) {
                is LeaveAlbumEvent -> activity?.onBackPressed()
                is RefreshAlbumConditionEvent -> {
                    // When the change needs confirmation, a dialog is shown first; otherwise the
                    // list is requested again from position 0 straight away.
                    if (event.needToResolve) {
                        // The listener is registered before the dialog is shown, so the dialog's
                        // result reaches it. A shared-with-me album leaves this screen, and any
                        // other album refreshes its condition.
                        childFragmentManager.setFragmentResultListener(DIALOG_REFRESH_CONDITION, this) { _, _ ->
                            if (mViewModel.isSharedWithMe) {
                                parentFragmentManager.popBackStack()
                            } else {
                                mViewModel.refreshAlbumCondition()
                            }
                        }
                        MessageDialogFragment().apply {
                            arguments = MessageDialogFragment.getStartBundle(
                                DIALOG_REFRESH_CONDITION,
                                if (mViewModel.isSharedWithMe) R.string.str_condition_update_shared_with_me_title else R.string.str_condition_update_title,
                                if (mViewModel.isSharedWithMe) R.string.str_condition_update_shared_with_me_desc else R.string.str_condition_update_desc,
                                R.string.str_ok
                            )
                        }.show(childFragmentManager, DIALOG_REFRESH_CONDITION)
                    } else {
                        mViewModel.checkToLoadMore(0, true)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super so the binding exists when onViewCreated passes its root to
        // setEmptyView; it also supplies the header binding.
        mEmptyBinding = EmptyViewAlbumContentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(mEmptyBinding.root)
        view.requestFocus()

        appBar?.run {
            setButtons(listOf(KailashAppBar.Button.SORT, KailashAppBar.Button.SLIDESHOW))
            setCallback(object : KailashAppBar.AppBarCallback {
                override fun onButtonClick(button: KailashAppBar.Button) {
                    when (button) {
                        KailashAppBar.Button.SORT -> {
                            startActivity(
                                ActionMenuActivity.getChangeSortingIntent(
                                    context,
                                    SortingManager.Page.ALBUM_CONTENT
                                )
                            )
                        }
                        KailashAppBar.Button.SLIDESHOW -> {
                            openSlideshowMenu(this@AlbumContentFragment)
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }

                override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                    // do nothing
                }
            })
        }

        mViewModel.run {
            // Argument values are read before the header is filled from the same bundle and before
            // the grid is attached to the adapter.
            initValuesFromArguments(arguments)
            parseArgumentsAndFillView(arguments, mEmptyBinding.headerBinding)
            setupListView()

            // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
            mSortingManager.observeSortingChangedListener(viewLifecycleOwner, sortingChangedListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // The lightbox reports a position that is converted to an adapter position. Any result
        // outside the current list is skipped; with 10 items, 10 or -1 is not scrolled to.
        lightboxPositionDisposable = mViewModel.subscribeLightboxPosition {
            val position = mViewModel.getConvertedAdapterPosition(it)
            val listSize = mViewModel.adapter.currentList.size
            if (position in 0 until listSize) {
                verticalGridView.scrollToPosition(position)
            }
        }

        // Observed here and removed in onPause, so repeated resumes don't stack observers. Each
        // busy change also updates the slideshow button, since emptiness depends on how many items
        // have loaded.
        mViewModel.isBusy.observe(viewLifecycleOwner) {
            handleLoadingStatus(it)
            appBar?.setItemVisibility(KailashAppBar.Button.SLIDESHOW, canPlaySlideshow())
        }

        mViewModel.checkToLoadMore()
    }

    override fun onPause() {
        mViewModel.isBusy.removeObservers(viewLifecycleOwner)
        lightboxPositionDisposable?.dispose()
        super.onPause()
    }

    override fun onDestroy() {
        unregisterKeyEventHandler(this)
        super.onDestroy()
    }

    override fun onViewLayoutDone() {
        // Width-dependent work waits until layout, when the grid has a measured width that the
        // header title is matched to.
        calculateSpacingPx(R.dimen.size_timeline_item, mViewModel.adapter.spanSize)
        mEmptyBinding.headerBinding.title.width = verticalGridView.width
        mViewModel.addAlbumItemDecoration(arguments, verticalGridView)
    }

    /**
     * Emptiness uses realLoadedSize rather than the adapter's list size.
     */
    override val isEmpty: Boolean get() = mViewModel.realLoadedSize == 0

    private fun setupListView() {
        verticalGridView.run {
            adapter = mViewModel.adapter
            // Each newly selected child's position is passed to checkToLoadMore, so loading
            // follows the selection through the grid.
            setOnChildSelectedListener { _, _, position, _ ->
                mViewModel.checkToLoadMore(position)
            }
        }

        mViewModel.adapter.setOnItemClickListener {
            // The clicked item is passed with the slideshow flag off.
            navigate(LightboxFragment::class.java, mViewModel.getLightboxBundle(it, false))
        }
    }

    override fun canPlaySlideshow(): Boolean = !isEmpty

    /**
     * A null item with the flag on starts a slideshow, guarded so nothing opens while no items are
     * loaded.
     */
    override fun playSlideshow() {
        if (canPlaySlideshow()) {
            navigate(LightboxFragment::class.java, mViewModel.getLightboxBundle(null, true))
        }
    }

    /**
     * Always returns false, so key presses are never consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
}
