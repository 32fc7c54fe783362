/*
 * Lists upload destinations for the share flow and lets the user pick one, exposed through
 * selectedItem. When permissions allow, the list starts with a root space row and a description
 * row, followed by saved folder shortcuts from preferences. Those saved shortcuts are shown at
 * once and then filtered each time the folder repository emits, with the filtered list written
 * back to preferences. A folder picked through FolderChooserActivity is sent straight to the
 * shared view model instead of being added to the list. The adapter reads mViewModel, so its
 * methods must run only after onCreate.
 */
package com.zalvono.projectkailash.ui.shareext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentShareExtDefaultFolderBinding
import com.zalvono.projectkailash.databinding.ItemShareExtDefaultFolderBinding
import com.zalvono.projectkailash.databinding.ItemShareExtFolderRescBinding
import com.zalvono.projectkailash.datasource.item.DescriptionDummyShortcut
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.item.IShortcut
import com.zalvono.projectkailash.datasource.item.SpaceShortcut
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.album.AddToAlbumViewModel
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.toVisibility
import io.reactivex.disposables.Disposable

class DestinationShortcutFragment : BaseFragment() {

    /**
     * View types for the adapter, plus the request code that links the chooser launch to its
     * result.
     */
    companion object {
        private const val TYPE_DESC = 0
        private const val TYPE_FOLDER = 1
        private const val TYPE_SPACE = 2
        private const val REQUEST_CHOOSE_UPLOAD_DESTINATION = 88
    }

    private lateinit var mViewModel: AddToAlbumViewModel
    private lateinit var mBinding: FragmentShareExtDefaultFolderBinding

    /**
     * Built with the fragment, so under retainInstance it outlives each view and keeps its
     * selection.
     */
    private val mAdapter = ShortcutAdapter()

    private var disposable: Disposable? = null

    /**
     * Home service wins over team management. If both are true, the result is
     * SpaceShortcut(false). A null result means updateShortcuts adds neither the space row nor the
     * description row.
     */
    private fun getRootFolder(): SpaceShortcut? {
        val enableHomeService = mViewModel.enableHomeService
        val enableTeamFolder = mViewModel.teamSpacePermission.isManagement
        return when {
            enableHomeService -> SpaceShortcut(false)
            enableTeamFolder -> SpaceShortcut(true)
            else -> {
                // No enough permission
                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        val activity = requireActivity()

        mViewModel = ViewModelProvider(activity, getViewModelFactory())[AddToAlbumViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentShareExtDefaultFolderBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        with(mBinding) {
            refreshLayout.isEnabled = false

            recyclerView.apply {
                setHasFixedSize(false)
                // With no animator, the paired notifyItemChanged calls on a selection change
                // redraw the check marks without an animation.
                itemAnimator = null
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = mAdapter
            }

            btnSelectAnotherDir.setOnClickListener {
                startActivityForResult(
                        FolderChooserActivity.getShareExtensionIntent(it.context),
                        REQUEST_CHOOSE_UPLOAD_DESTINATION
                )
            }
        }

        // Shows the stored shortcuts before the repository has emitted anything.
        mAdapter.updateShortcuts(mViewModel.preferenceManager.shareExtUploadShortcut)

        // Keep only the saved shortcuts that are still reported by the repository
        disposable =
                mViewModel.folderRepo.observeShareExtensionFolderShortcuts()
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.ui())
                        .subscribe({
                            // Filters a copy and keeps the stored order. For example, if [A, B, C]
                            // is stored and the repository emits [C, A], the result is [A, C].
                            val originSavedFolders =
                                    ArrayList(mViewModel.preferenceManager.shareExtUploadShortcut)
                            val currentSavedFolders = ArrayList<FolderShortcut>()
                            for (f in originSavedFolders) {
                                if (it.contains(f)) {
                                    currentSavedFolders.add(f)
                                }
                            }

                            // update last upload folder
                            if (!currentSavedFolders.contains(
                                            mViewModel.preferenceManager.shareExtLastUploadShortcut
                                    )
                            ) {
                                // Clearing the value here stops updateShortcuts from reselecting a
                                // removed folder; it falls back to the first row instead.
                                mViewModel.preferenceManager.shareExtLastUploadShortcut = null
                            }

                            // Persisting the pruned list means the next immediate display starts
                            // from it.
                            mViewModel.preferenceManager.shareExtUploadShortcut =
                                    currentSavedFolders
                            mAdapter.updateShortcuts(currentSavedFolders)
                        }, {
                            // Ignore
                        })
    }

    override fun onDestroyView() {
        // Ends the subscription with the view; the next onViewCreated subscribes again.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHOOSE_UPLOAD_DESTINATION && resultCode == Activity.RESULT_OK) {
            // If no folder can be read from the result data, the method returns before reaching
            // super.
            val folder = FolderChooserActivity.getIsChosenShareExtensionDestFromIntent(data)
                    ?: return
            // The chosen folder goes to the view model and does not change this list or its
            // selection.
            mViewModel.onFolderClicked(folder)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Is null only when the list is empty. Otherwise it is a space or folder shortcut, because
     * description rows are never at index 0 and never clickable.
     */
    val selectedItem: IShortcut?
        get() = mAdapter.selectedItem

    inner class ShortcutAdapter : RecyclerView.Adapter<ViewHolder>() {

        private val list = ArrayList<IShortcut>()
        var selectedItem: IShortcut? = null
            /**
             * Refreshes both the old and new rows. findItemPosition gives 0 for null or missing
             * items, so row 0 is refreshed in those cases.
             */
            private set(value) {
                val oldPos = findItemPosition(field)
                field = value
                notifyItemChanged(oldPos)
                notifyItemChanged(findItemPosition(field))
            }

        override fun getItemViewType(position: Int): Int {
            val item = list[position]
            // SpaceShortcut and FolderShortcut get their own types; anything else, such as
            // DescriptionDummyShortcut, is shown as a description row.
            return when (item) {
                is SpaceShortcut -> TYPE_SPACE
                is FolderShortcut -> TYPE_FOLDER
                else -> TYPE_DESC
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Description rows use their own layout, and onBindViewHolder binds nothing into them.
            if (viewType == TYPE_DESC) {
                return DescViewHolder(ItemShareExtFolderRescBinding.inflate(inflater, parent, false))
            }

            val ret: ViewHolder

            ret = when (viewType) {
                TYPE_SPACE -> SpaceViewHolder(ItemShareExtDefaultFolderBinding.inflate(inflater, parent, false))
                else -> FolderViewHolder(ItemShareExtDefaultFolderBinding.inflate(inflater, parent, false))
            }
            return ret
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is FolderViewHolder -> {
                    // The cast holds because getItemViewType only gives TYPE_FOLDER to
                    // FolderShortcut items.
                    val item = list[position] as FolderShortcut
                    holder.bind(item)
                }
                is SpaceViewHolder -> {
                    val item = list[position] as SpaceShortcut
                    holder.bind(item)
                }
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Returns 0 instead of -1 so notifyItemChanged always gets a valid index when the list is
         * non-empty.
         */
        private fun findItemPosition(item: IShortcut?): Int {
            item ?: return 0

            for (i in 0 until list.size) {
                if (item == list[i]) return i
            }

            return 0
        }

        /**
         * Rebuilds the list as an optional space row and description row, then the shortcuts. The
         * current selection is kept if it is still listed, otherwise the last upload shortcut is
         * used, and if that is null, the first row. For example, with [space, desc, A, B], no
         * current selection and B as the last upload, B becomes selected.
         */
        fun updateShortcuts(shortcuts: List<FolderShortcut>) {
            list.clear()
            val space = getRootFolder()
            if (space != null) {
                list.add(space)
                list.add(DescriptionDummyShortcut())
            }
            list.addAll(shortcuts)
            if (!list.contains(selectedItem)) {
                selectedItem = mViewModel.preferenceManager.shareExtLastUploadShortcut
            }
            if (selectedItem == null) {
                selectedItem = list.getOrNull(0)
            }
            notifyDataSetChanged()
        }

        inner class FolderViewHolder(binding: ItemShareExtDefaultFolderBinding) : IViewHolder<FolderShortcut>(binding) {
            /**
             * Takes the text after the last '/'. "/a/b" gives "b", while a path ending in '/'
             * gives an empty title.
             */
            override fun provideTitle(item: FolderShortcut) =
                    item.folderPath.split("/").let { it[it.size - 1] }

            override fun providePath(item: FolderShortcut) =
                    pathFormat.format(getPathPrefix(item.inTeamLib), item.folderPath)
        }

        inner class SpaceViewHolder(binding: ItemShareExtDefaultFolderBinding) : IViewHolder<SpaceShortcut>(binding) {
            override fun provideTitle(item: SpaceShortcut) = getString(R.string.str_default_folder)

            override fun providePath(item: SpaceShortcut) =
                    pathFormat.format(getPathPrefix(item.inTeamLib), "/PhotoLibrary/")
        }

        inner class DescViewHolder(binding: ItemShareExtFolderRescBinding) : ViewHolder(binding.root)

        /**
         * Space and folder rows share this layout; subclasses only supply the title and path text.
         */
        abstract inner class IViewHolder<T : IShortcut>(binding: ItemShareExtDefaultFolderBinding) : ViewHolder(binding.root) {
            private val title: TextView = binding.title
            private val path: TextView = binding.path
            private val check: ImageView = binding.check
            protected val pathFormat = "/%s%s"

            abstract fun provideTitle(item: T): String
            abstract fun providePath(item: T): String

            fun bind(item: T) {
                title.text = provideTitle(item)
                path.text = providePath(item)
                // Only the row equal to the adapter's selection shows the check.
                check.visibility = (item == selectedItem).toVisibility(false)

                itemView.setOnClickListener {
                    // The setter's notifyItemChanged calls rebind the old and new rows, which
                    // moves the check.
                    selectedItem = item
                }
            }

            /**
             * The flag on the shortcut decides which space name prefixes the path.
             */
            fun getPathPrefix(inTeam: Boolean): String =
                    if (inTeam) getString(R.string.team_space)
                    else getString(R.string.personal_space)
        }
    }
}
