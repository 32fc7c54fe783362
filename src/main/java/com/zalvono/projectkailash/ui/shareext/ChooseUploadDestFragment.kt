/*
 * Shows a two-option screen for where shared content should go: a folder or an album. Either tap
 * is passed to the activity-scoped AddToAlbumViewModel. The album option's visibility is read from
 * the view model's enableHomeService setting. That setting is read again whenever
 * determinePermission runs after the view exists.
 */
package com.zalvono.projectkailash.ui.shareext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.databinding.FragmentChooseUploadDestBinding
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.album.AddToAlbumViewModel
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.sylibx.ui.style.InsetsHelper

class ChooseUploadDestFragment : BaseFragment() {

    private lateinit var mViewModel: AddToAlbumViewModel
    private lateinit var mBinding: FragmentChooseUploadDestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps mViewModel across configuration changes, so onCreate does
        // not have to rebuild it.
        retainInstance = true

        val activity = requireActivity()

        // Scoping to the activity gives this fragment the same view model instance that
        // DestinationShortcutFragment obtains with the same factory.
        mViewModel = ViewModelProvider(activity, getViewModelFactory())[AddToAlbumViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentChooseUploadDestBinding.inflate(inflater, container, false)
        mBinding.applyWindowInsets(InsetsHelper.Direction.HORIZONTAL)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * May run more than once, once from onViewCreated and again from determinePermission. Each run
     * only reassigns listeners and visibility, so repeated calls leave the same state.
     */
    private fun initView() {
        mBinding.folderContainer.setOnClickListener { onSelected(false) }

        mBinding.albumContainer.run {
            visibility = mViewModel.userSettingsManager.enableHomeService.toVisibility()
            setOnClickListener { onSelected(true) }
        }
    }

    /**
     * Lets callers refresh the album option after the setting changes; it only acts once
     * onCreateView has assigned mBinding.
     */
    fun determinePermission() {
        // The view may not have been created yet
        if (!::mBinding.isInitialized) return
        initView()
    }

    /**
     * The folder row reports false and the album row reports true.
     */
    private fun onSelected(isAlbum: Boolean) {
        mViewModel.onDestinationSelected(isAlbum)
    }
}
