/*
 * Lists folders in a RecyclerView whose adapter reads from the shared view model, and keeps the
 * options menu's Done action in step with the folder selection. Folder-count changes trigger a
 * full rebind. Refresh signals update every row with a payload. Each emission of the
 * selected-folder set rebuilds the menu, which recomputes whether Done is enabled. The refresh
 * subscription lasts until onDestroy, while the selection subscription lives only between onStart
 * and onStop.
 */
package com.zalvono.projectkailash.freeupspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFreeUpPathPickerBinding
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class FreeUpPathPickerFragment : AbsFreeUpBaseFragment() {

    //======================================
    //region Create View
    //======================================
    private lateinit var mBinding: FragmentFreeUpPathPickerBinding
    private lateinit var mRecyclerView: RecyclerView

    @Inject lateinit var mAdapter: FreeUpPathAdapter

    /**
     * Disposed before resubscribing in observeData, so a recreated view does not stack a second
     * subscription on the same subject.
     */
    private var refreshAdapterPositionDisposable : Disposable? = null
    /**
     * First set in observeData, cleared in onStop and recreated in onStart, so menu rebuilds
     * happen only while the fragment is started.
     */
    private var selectedFoldersDisposable : Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the Done action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding = FragmentFreeUpPathPickerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeData()
    }

    private fun setupViews() {
        mRecyclerView = mBinding.rvBackupFolderList

        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }

        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.addItemDecoration(dividerItemDecoration)

        // The adapter gets the view model before it is attached, so its first bind can already
        // read the folder data.
        mAdapter.setupProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
    }

    fun observeData() {

        // Bound to the view lifecycle, so this observer is removed when the view is destroyed.
        mViewModel.folderCountListLiveData.observe(viewLifecycleOwner, {
            mAdapter.notifyDataSetChanged()
        })

        refreshAdapterPositionDisposable?.dispose()
        refreshAdapterPositionDisposable = mViewModel.refreshAdapterPositionSubject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    // Refreshes every row with a payload, letting an adapter that handles payloads
                    // do a partial bind instead of a full rebind.
                    mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "payload_set_checked")
                }

        selectedFoldersDisposable = mViewModel.selectedFolderSet.subject
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe{
                    // Invalidating the menu reruns onCreateOptionsMenu, which recomputes Done's
                    // enabled state from the new selection.
                    activity?.invalidateOptionsMenu()
                }
    }
    //endregion

    override fun onStart() {
        super.onStart()
        // On the first start observeData has already subscribed, so this is skipped; after onStop
        // has nulled the field, it resubscribes.
        if (selectedFoldersDisposable == null) {
            selectedFoldersDisposable = mViewModel.selectedFolderSet.subject
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe{
                        activity?.invalidateOptionsMenu()
                    }
        }
    }

    override fun onStop() {
        selectedFoldersDisposable?.dispose()
        selectedFoldersDisposable = null

        super.onStop()
    }
    override fun onDestroy() {
        refreshAdapterPositionDisposable?.dispose()
        refreshAdapterPositionDisposable = null

        super.onDestroy()
    }

    //======================================
    //region Option Menu
    //======================================
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_free_up_path_select, menu)

        val menuDone = menu.findItem(R.id.action_done)
        // Done uses a custom action view, so its clicks are handled by this listener rather than
        // by onOptionsItemSelected.
        menuDone?.actionView?.let {
            it.setOnClickListener{
                // The selection is saved before the activity returns to the previous step in EASY
                // mode.
                mViewModel.saveSelectedPathToPref()
                (activity as? FreeUpSpaceActivity)?.popToPrevStep(FreeUpSpaceActivity.Mode.EASY)
            }
            // Enabled only when at least one folder is selected; an empty set gives size 0 and
            // disables Done.
            it.isEnabled = mViewModel.freeUpSpaceHandler.selectedFolderSet.size > 0
        }

        super.onCreateOptionsMenu(menu, inflater)
    }
    //endregion
}
