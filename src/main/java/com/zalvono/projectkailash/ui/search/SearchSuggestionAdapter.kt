/*
 * Shows search suggestions in a RecyclerView, reading each row straight from a
 * SearchSuggestionProvider rather than holding its own list. initProvider must run before the
 * adapter is counted or bound, because the provider is a lateinit field. Each row gets an icon
 * chosen by type, a title, an optional folder path and a space label, and a click goes to the
 * provider. Only history rows get a long-click popup, whose delete action calls the provider's
 * deleteHistory on the IO dispatcher.
 */
package com.zalvono.projectkailash.ui.search

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSearchSuggestionBinding
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.util.toVisibility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchSuggestionAdapter @Inject constructor(private val userSettingsManager: UserSettingsManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SearchSuggestionProvider {
        fun getSearchSuggestion(): List<SearchHistoryTable>
        fun onItemClicked(context: Context, item: SearchHistoryTable)
        fun deleteHistory(item: SearchHistoryTable)
    }

    /**
     * Reading this before initProvider throws UninitializedPropertyAccessException.
     */
    private lateinit var searchSuggestionProvider: SearchSuggestionProvider

    fun initProvider(provider: SearchSuggestionProvider) {
        searchSuggestionProvider = provider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchSuggestionViewHolder(binding)
    }

    /**
     * The count is asked of the provider each time, so its current list size sets the row count,
     * but changes still need a notify call to redraw.
     */
    override fun getItemCount(): Int = searchSuggestionProvider.getSearchSuggestion().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchSuggestionViewHolder) {
            holder.bindItem(searchSuggestionProvider.getSearchSuggestion()[position])
        }
    }

    inner class SearchSuggestionViewHolder(binding: ItemSearchSuggestionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val title = binding.searchHistoryKeyword
        private val space = binding.searchHistorySpace
        private val folderPath = binding.searchHistoryFolderPath
        private val icon = binding.searchHistoryIcon
        /**
         * Kept so that onItemLongClicked can read the row's item from the holder.
         */
        var item: SearchHistoryTable? = null

        fun bindItem(item: SearchHistoryTable) {
            this.item = item
            // item & space
            bindHistoryItemText(item)

            // icon
            val context = itemView.context
            // This is used as an expression with no else branch, so every SuggestionType needs an
            // icon here for the code to compile.
            val iconRes = when (item.type) {
                SearchHistoryTable.SuggestionType.KEYWORD -> R.drawable.bt_search
                SearchHistoryTable.SuggestionType.ALBUM, SearchHistoryTable.SuggestionType.SHARED_WITH_ME_ALBUM -> R.drawable.ic_indicator_album
                SearchHistoryTable.SuggestionType.PANORAMA -> R.drawable.ic_indicator_360_degree
                SearchHistoryTable.SuggestionType.LIVE, SearchHistoryTable.SuggestionType.MOTION_PHOTO -> R.drawable.ic_indicator_live_photo
                SearchHistoryTable.SuggestionType.PERSON -> R.drawable.ic_indicator_people
                SearchHistoryTable.SuggestionType.GENERAL_TAG -> R.drawable.ic_indicator_tag
                SearchHistoryTable.SuggestionType.FOLDER -> R.drawable.ic_indicator_source
                SearchHistoryTable.SuggestionType.CONCEPT -> R.drawable.ic_indicator_subject
            }
            icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))


            itemView.setOnClickListener {
                searchSuggestionProvider.onItemClicked(itemView.context, item)
            }

            // The listener is reset to null for non-history rows because a recycled holder may
            // still carry a history row's long-click listener.
            if (item.isHistory) {
                itemView.setOnLongClickListener { this@SearchSuggestionAdapter.onItemLongClicked(this); true }
            } else {
                itemView.setOnLongClickListener(null)
            }
        }

        private fun bindHistoryItemText(item: SearchHistoryTable) {
            // space
            val context = title.context
            // Shared-with-me takes precedence over team, and team over personal, so an item with
            // both flags set is labelled as shared with me.
            val space = context.getString(
                if (item.isShareWithMeAlbum) R.string.str_shared_with_me
                else if (item.inTeamLib) R.string.team_space else R.string.personal_space
            )

            // item
            val text = when (item.type) {
                // Motion and live photos show one fixed label instead of their keyword.
                SearchHistoryTable.SuggestionType.MOTION_PHOTO, SearchHistoryTable.SuggestionType.LIVE -> {
                    context.getString(R.string.str_suggestion_live_motion)
                }
                SearchHistoryTable.SuggestionType.FOLDER -> {
                    item.folderName
                }
                else -> {
                    item.keyword
                }
            }
            title.text = text

            // folder path
            folderPath.visibility = item.isFolder.toVisibility()
            // The path is set only for folders, and other rows hide the view, so stale path text
            // left on a recycled holder stays out of sight.
            if (item.isFolder) {
                folderPath.setFolderPath(space, item.folderPath, item.folderName)
            }

            // personal & team space
            if ((item.isShareWithMeAlbum.not()) && (userSettingsManager.teamSpacePermission.noTeamSpacePermission || item.type == SearchHistoryTable.SuggestionType.KEYWORD || item.type == SearchHistoryTable.SuggestionType.ALBUM)) {
                this.space.visibility = View.GONE
            } else {
                this.space.text = " (%s)".format(space)
                this.space.visibility = View.VISIBLE
            }
        }
    }


    private fun onItemLongClicked(viewHolder: SearchSuggestionViewHolder) {
        // With no bound item, the method returns without showing a menu.
        val item = viewHolder.item ?: return

        val view = viewHolder.itemView
        PopupMenu(
            view.context,
            view,
            Gravity.END or Gravity.BOTTOM
        ).apply {
            inflate(R.menu.popup_menu_search_history)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_delete -> {
                        // Runs on IO in AppScope, so the deletion is not tied to this view's
                        // lifetime; the view model then tells the list.
                        AppScope.launch(Dispatchers.IO) {
                            // item was captured when the menu opened, so the deletion targets the
                            // pressed row even if the holder is rebound before the coroutine runs.
                            searchSuggestionProvider.deleteHistory(item)
                        }
                        // Returning true marks the menu click as handled.
                        true
                    }
                    else -> false
                }
            }
            show()
        }
    }
}
