/*
 * Shows a grid of smart-album entries for one album type and opens a content screen, or a nested
 * place album, when an entry is clicked. The view model is built in onCreate from the fragment
 * arguments and supplies the title, adapter, column count and paging. onViewCreated wires the grid
 * and the space spinner. Loading and space-change LiveData are observed only between onResume and
 * onPause. A preference listener tied to the view lifecycle refreshes the spinner and forces a
 * reload when this type's space key changes.
 */
package com.zalvono.projectkailash.ui.smartalbum.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.EmptyViewAlbumBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.items.GeocodingItem
import com.zalvono.projectkailash.datasource.items.GeneralTagItem
import com.zalvono.projectkailash.datasource.items.PersonItem
import com.zalvono.projectkailash.datasource.items.PlaceItem
import com.zalvono.projectkailash.ui.BaseProgressFragment
import com.zalvono.projectkailash.ui.actionmenu.ActionMenuActivity
import com.zalvono.projectkailash.ui.main.KeyEventHelper
import com.zalvono.projectkailash.ui.smartalbum.viewmodel.SmartAlbumViewModel
import com.zalvono.projectkailash.util.navigate
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.widget.KailashAppBar
import javax.inject.Inject

class SmartAlbumFragment : BaseProgressFragment(), KeyEventHelper.OnKeyEventHandler {

    @Inject
    lateinit var preferenceManager: PreferenceManager
    /**
     * Assigned in onCreate, so onCreateView and every later callback depend on onCreate having run
     * first.
     */
    lateinit var mViewModel: SmartAlbumViewModel
    private lateinit var mEmptyBinding: EmptyViewAlbumBinding

    /**
     * Lazy, so the listener is created on its first use in onViewCreated; as an inner class it
     * reads mViewModel at call time.
     */
    private val spaceChangedListener by lazy { SpaceChangedListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key handler is registered here and unregistered in onDestroy, so it spans the
        // fragment's whole life rather than the life of its view.
        registerKeyEventHandler(this)
        mViewModel = ViewModelProvider(this, viewModelFactory).get(SmartAlbumViewModel::class.java)
        mViewModel.initValuesFromArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; its root becomes the empty view in
        // onViewCreated.
        mEmptyBinding = EmptyViewAlbumBinding.inflate(inflater, container, false)
        // A country view is titled with the place name; every other view uses the type's display
        // name.
        mEmptyBinding.headerBinding.title.text =
            if (mViewModel.isInCountryView) mViewModel.placeName else mViewModel.type.getDisplayName(inflater.context)
        if (mViewModel.type.isPerson) {
            mEmptyBinding.tvNoItems.setText(R.string.str_no_person_desc)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(mEmptyBinding.root)

        view.requestFocus()

        setupListView()
        // When there is no app bar, the spinner is neither wired nor updated here.
        appBar?.let { appBar ->
            appBar.setButtons(listOf(KailashAppBar.Spinner.SPACE_SPINNER))
            appBar.setCallback(object : KailashAppBar.AppBarCallback {
                override fun onSpinnerSelected(spinner: KailashAppBar.Spinner, position: Int) {
                    when (spinner) {
                        KailashAppBar.Spinner.SPACE_SPINNER -> {
                            // Picking any position opens the switch-space screen for this type
                            // instead of changing space here; the resulting change arrives through
                            // SpaceChangedListener.
                            appBar.context.startActivity(
                                ActionMenuActivity.getSwitchSpaceIntent(
                                    appBar.context,
                                    mViewModel.type
                                )
                            )
                        }
                    }
                }

                override fun onButtonClick(button: KailashAppBar.Button) {}
            })
            updateSpinner()
        }
        // Bound to viewLifecycleOwner, so the listener is dropped when the view is destroyed.
        mViewModel.preferenceManager.observePrefChangedListener(viewLifecycleOwner, spaceChangedListener)
    }

    override fun onResume() {
        super.onResume()
        // LiveData delivers its current value to a new observer, so the spinner and loading state
        // refresh on each resume. Removing the observers in onPause keeps repeated resumes from
        // stacking duplicates.
        mViewModel.isSpaceChanged.observe(viewLifecycleOwner) { updateSpinner() }
        mViewModel.isBusy.observe(viewLifecycleOwner) {
            handleLoadingStatus(it)
        }
        mViewModel.checkToLoadMore()
    }

    override fun onPause() {
        // Removes every observer that viewLifecycleOwner holds on these two LiveData.
        mViewModel.isBusy.removeObservers(viewLifecycleOwner)
        mViewModel.isSpaceChanged.removeObservers(viewLifecycleOwner)
        super.onPause()
    }

    override fun onDestroy() {
        unregisterKeyEventHandler(this)
        super.onDestroy()
    }

    override val isEmpty get() = mViewModel.realLoadedSize == 0

    override fun onViewLayoutDone() {
        calculateSpacingPx(R.dimen.size_item_rect_l, mViewModel.spanSize)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false for every key, so this fragment consumes no key events.
        return false
    }

    private fun setupListView() {
        // At the place root, the start and end margins are zeroed, but only when the grid uses
        // ConstraintLayout params. Reassigning layoutParams applies the change.
        if (mViewModel.isPlaceRoot()) {
            val params = verticalGridView.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginEnd = 0
                params.marginStart = 0
                verticalGridView.layoutParams = params
            }
        }
        verticalGridView.apply {
            setNumColumns(mViewModel.spanSize)
            adapter = mViewModel.adapter

            // Each focused position is passed to checkToLoadMore, so paging follows selection
            // through the grid.
            setOnChildSelectedListener { _, _, position, _ ->
                mViewModel.checkToLoadMore(position)
            }
        }
        mViewModel.addAlbumItemDecoration(verticalGridView)

        // Person, tag and geocoding items open the content screen. A PlaceItem opens another
        // SmartAlbumFragment with place arguments, so places can nest. Any other item type is
        // ignored.
        mViewModel.adapter.setOnItemClickListener { item ->
            when (item) {
                is PersonItem -> {
                    navigate(SmartAlbumContentFragment::class.java, SmartAlbumContentFragment.getArguments(item))
                }
                is GeneralTagItem -> {
                    navigate(SmartAlbumContentFragment::class.java, SmartAlbumContentFragment.getArguments(item))
                }
                is GeocodingItem -> {
                    navigate(SmartAlbumContentFragment::class.java, SmartAlbumContentFragment.getArguments(item))
                }
                is PlaceItem -> {
                    navigate(
                        SmartAlbumFragment::class.java,
                        SmartAlbumViewModel.getPlaceArguments(item)
                    )
                }
            }
        }
    }

    private fun changeSpace() {
        updateSpinner()
        // forceLoad makes the view model reload for the new space even when it would otherwise
        // skip loading.
        mViewModel.checkToLoadMore(forceLoad = true)
    }

    private fun updateSpinner() {
        appBar?.apply {
            val type = KailashAppBar.Spinner.SPACE_SPINNER
            setItemVisibility(type, mViewModel.showSpace)
            // The spinner position comes from inTeamLib converted through toInt.
            updateSpinnerPosition(type, mViewModel.inTeamLib.toInt())
        }
    }

    // Reloads the album when the space preference of this album type changes.
    private inner class SpaceChangedListener : Observer<String> {
        override fun onChanged(key: String) {
            when (key) {
                // Only this type's space key matters, and every other key is ignored. inTeamLib is
                // read from the injected preferenceManager before changeSpace, so the spinner and
                // the reload both see the new value.
                PreferenceManager.getSpacePrefKey(mViewModel.type) -> {
                    mViewModel.inTeamLib = preferenceManager.getSmartAlbumTypeInTeamLib(mViewModel.type)
                    changeSpace()
                }
            }
        }
    }

}
