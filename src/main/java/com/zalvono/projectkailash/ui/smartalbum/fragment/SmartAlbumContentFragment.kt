/*
 * Shows the photo grid for one smart album (a person, tag, place, or the video or recently-added
 * type) and opens the lightbox from it. onCreate gets the view model and registers key handling.
 * onViewCreated loads the arguments into the view model, fills the empty-state header, and wires
 * the grid adapter and the app bar. onResume subscribes to the lightbox position, the busy state
 * and space changes, and onPause removes those subscriptions. When the space preference changes,
 * SpaceChangedListener re-reads inTeamLib and reloads through checkToLoadMore; the view model
 * holds the adapter, type, name and paging state that every callback shares.
 */
package com.zalvono.projectkailash.ui.smartalbum.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.EmptyViewAlbumContentBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.items.GeneralTagItem
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.items.PersonItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.ui.BaseProgressFragment
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.actionmenu.IPlaySlideshowCallback
import com.zalvono.projectkailash.ui.lightbox.LightboxFragment
import com.zalvono.projectkailash.ui.main.KeyEventHelper
import com.zalvono.projectkailash.ui.smartalbum.viewmodel.SmartAlbumContentViewModel
import com.zalvono.projectkailash.util.navigate
import com.zalvono.projectkailash.util.openSlideshowMenu
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.widget.KailashAppBar

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import javax.inject.Inject

class SmartAlbumContentFragment : BaseProgressFragment(), KeyEventHelper.OnKeyEventHandler, IPlaySlideshowCallback {
    private lateinit var mViewModel: SmartAlbumContentViewModel
    private lateinit var mEmptyBinding: EmptyViewAlbumContentBinding
    private var lightboxPositionDisposable: Disposable? = null

    @Inject
    lateinit var preferenceManager: PreferenceManager
    /**
     * Lazy, so one instance is created on first use in onViewCreated; as an inner class it reads
     * this fragment's mViewModel.
     */
    private val spaceChangedListener: SpaceChangedListener by lazy { SpaceChangedListener() }

    companion object {
        fun getArguments(person: PersonItem): Bundle = SmartAlbumContentViewModel.getArguments(person)

        fun getArguments(tag: GeneralTagItem): Bundle = SmartAlbumContentViewModel.getArguments(tag)

        fun getArguments(place: GeocodingItem): Bundle = SmartAlbumContentViewModel.getArguments(place)

        /**
         * Throws IllegalArgumentException for any type other than VIDEO or RECENTLY_ADDED; person,
         * tag and place albums use the item overloads above instead.
         */
        fun getTypeArguments(type: SmartAlbumType, inTeamLib: Boolean): Bundle {
            if (type != SmartAlbumType.VIDEO && type != SmartAlbumType.RECENTLY_ADDED) {
                throw IllegalArgumentException("Only video and recently added are allowed")
            }

            return SmartAlbumContentViewModel.getArguments(type, inTeamLib)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerKeyEventHandler(this)
        // Scoped to this fragment rather than its view, so the same view model and adapter survive
        // view recreation.
        mViewModel = ViewModelProvider(this, viewModelFactory)[SmartAlbumContentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because onViewCreated later hands its root
        // to setEmptyView.
        mEmptyBinding = EmptyViewAlbumContentBinding.inflate(inflater, container, false)
        mEmptyBinding.headerBinding.albumShareInfoParent.visibility = View.GONE
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(mEmptyBinding.root)
        view.requestFocus()
        // Must run before the title and showSpace reads below, since type, name and showSpace come
        // from these arguments.
        mViewModel.initValuesFromArguments(arguments)
        // Video and recently-added albums are titled by their type; other albums use the item
        // name, or fall back to the type name when name is null.
        mEmptyBinding.headerBinding.title.text = if (mViewModel.type.isVideo || mViewModel.type.isRecentlyAdded) {
            mViewModel.type.getDisplayName(view.context)
        } else {
            mViewModel.name ?: mViewModel.type.getDisplayName(view.context)
        }
        setupListView()

        appBar?.run {
            setButtons(ArrayList(listOf(KailashAppBar.Spinner.SPACE_SPINNER, KailashAppBar.Button.SLIDESHOW)))
            setItemVisibility(KailashAppBar.Spinner.SPACE_SPINNER, mViewModel.showSpace)
            setCallback(object : KailashAppBar.AppBarCallback {
                override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                    if (spinner == KailashAppBar.Spinner.SPACE_SPINNER) {
                        // The spinner does not switch space here; it opens the switch-space
                        // activity, and the result comes back through the preference listener.
                        context.startActivity(ActionMenuActivity.getSwitchSpaceIntent(context, mViewModel.type))
                    }
                }

                override fun onButtonClick(button: KailashAppBar.Button) {
                    when (button) {
                        KailashAppBar.Button.SLIDESHOW -> openSlideshowMenu(this@SmartAlbumContentFragment)
                        else -> {
                        }
                    }
                }
            })
            // Sets the spinner's visibility and position from the current showSpace and
            // inTeamLib.toInt().
            updateSpinner()
        }

        // Bound to viewLifecycleOwner, so the listener stops receiving changes when the view is
        // destroyed.
        preferenceManager.observePrefChangedListener(viewLifecycleOwner, spaceChangedListener)
        mViewModel.checkToLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on each resume and disposed in onPause. Positions that
        // convert outside the adapter's range are ignored, so a converted value of -1 or of
        // currentList.size causes no scroll.
        lightboxPositionDisposable = mViewModel.subscribeLightboxPosition { position ->
            val convertedAdapterPosition = mViewModel.getConvertedAdapterPosition(position)
            if (convertedAdapterPosition >= 0 && convertedAdapterPosition < mViewModel.adapter.currentList.size) {
                verticalGridView.scrollToPosition(convertedAdapterPosition)
            }
        }
        // Added here and removed in onPause, so repeated resume cycles do not stack duplicate
        // observers.
        mViewModel.isSpaceChanged.observe(viewLifecycleOwner) {
            updateSpinner()
        }
        mViewModel.isBusy.observe(viewLifecycleOwner) {
            handleLoadingStatus(it)
            // The slideshow button tracks emptiness, which can change once a load finishes, so it
            // is refreshed on every busy update.
            appBar?.run {
                setItemVisibility(KailashAppBar.Button.SLIDESHOW, canPlaySlideshow())
            }
        }
        mViewModel.checkToLoadMore()
    }

    override fun onPause() {
        // Removed before super.onPause so no update reaches the view while paused.
        mViewModel.isBusy.removeObservers(viewLifecycleOwner)
        mViewModel.isSpaceChanged.removeObservers(viewLifecycleOwner)
        lightboxPositionDisposable?.dispose()
        super.onPause()
    }

    override fun onDestroy() {
        unregisterKeyEventHandler(this)
        super.onDestroy()
    }

    override val isEmpty: Boolean get() {
        return mViewModel.isEmpty
    }

    override fun onViewLayoutDone() {
        // Runs after layout because spacing and the title width depend on the grid's measured
        // width and the adapter's span size.
        calculateSpacingPx(R.dimen.size_timeline_item, mViewModel.adapter.spanSize)
        mEmptyBinding.headerBinding.title.width = verticalGridView.width
        mViewModel.addAlbumItemDecoration(verticalGridView)
    }

    private fun setupListView() {
        verticalGridView.run {
            adapter = mViewModel.adapter
            // Each newly selected position lets the view model decide whether the next page should
            // load.
            setOnChildSelectedListener { _, _, position, _ ->
                mViewModel.checkToLoadMore(position)
            }
        }

        mViewModel.adapter.setOnItemClickListener {
            // false starts the lightbox at the clicked item without autoplay.
            navigate(this, LightboxFragment::class.java, mViewModel.getLightboxBundle(it, false))
        }
    }

    override fun canPlaySlideshow(): Boolean {
        return !isEmpty
    }

    override fun playSlideshow() {
        if (canPlaySlideshow()) {
            // No starting item and autoPlay true, so the lightbox opens directly into slideshow
            // mode.
            navigate(this, LightboxFragment::class.java, mViewModel.getLightboxBundle(timelineData = null, autoPlay = true))
        }
    }

    private fun changeSpace() {
        updateSpinner()
        // The spinner is updated before the reload so the bar shows the new space while loading.
        mViewModel.checkToLoadMore(isSpaceChanged = true)
    }

    private fun updateSpinner() {
        appBar?.setItemVisibility(KailashAppBar.Spinner.SPACE_SPINNER, mViewModel.showSpace)
        appBar?.updateSpinnerPosition(KailashAppBar.Spinner.SPACE_SPINNER, mViewModel.inTeamLib.toInt())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Always returns false, so key events are never consumed here.
        return false
    }

    // Reloads the album when the space preference for this album type changes
    private inner class SpaceChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            // Only the preference key for this album's type triggers a reload; changes to other
            // keys are ignored.
            if (key == PreferenceManager.getSpacePrefKey(mViewModel.type)) {
                mViewModel.inTeamLib = preferenceManager.getSmartAlbumTypeInTeamLib(mViewModel.type)
                changeSpace()
            }
        }
    }
}
