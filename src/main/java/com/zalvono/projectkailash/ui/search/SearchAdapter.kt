/*
 * Shows search suggestions and history entries as rows in a RecyclerView, taking its data and
 * click handling from an injected SearchProvider. initProvider must be called before the list is
 * laid out, because the item count and every bind read the provider's searchSuggestion list. Each
 * row shows a title, an optional folder path, a space label and a type icon. History rows also
 * open a popup menu on long press, which deletes the entry through the provider and removes the
 * row.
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
import kotlinx.coroutines.withContext

class SearchAdapter @Inject constructor(private val userSettingsManager: UserSettingsManager) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * The holder keeps the last bound item so the long-press menu knows which entry it acts on.
   */
  inner class SearchSuggestionViewHolder(binding: ItemSearchSuggestionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val title = binding.searchHistoryKeyword
    private val space = binding.searchHistorySpace
    private val folderPath = binding.searchHistoryFolderPath
    private val icon = binding.searchHistoryIcon
    var item: SearchHistoryTable? = null

    private fun bindHistoryItemText(item: SearchHistoryTable) {
      // The space label is chosen in order: shared-with-me wins over team library, and anything
      // else counts as personal space.
      val teamLibText = title.context.getString(
        when {
          item.isShareWithMeAlbum -> R.string.str_shared_with_me
          item.inTeamLib -> R.string.team_space
          else -> R.string.personal_space
        }
      )

      // Motion and live photos share one fixed title, folders show their folder name, and every
      // other type shows its keyword.
      title.text = when (item.type) {
        SearchHistoryTable.SuggestionType.MOTION_PHOTO,
        SearchHistoryTable.SuggestionType.LIVE -> {
          title.context.getString(R.string.str_suggestion_live_motion)
        }

        SearchHistoryTable.SuggestionType.FOLDER -> item.folderName
        else -> item.keyword
      }

      folderPath.visibility = item.isFolder.toVisibility()
      if (item.isFolder) {
        folderPath.setFolderPath(teamLibText, item.folderPath, item.folderName)
      }

      // The label is hidden for entries that are not shared-with-me if the user has no team-space
      // permission or the type is KEYWORD or ALBUM. A shared-with-me album always shows the label,
      // for example " (Shared with me)".
      if (!item.isShareWithMeAlbum
        && (userSettingsManager.teamSpacePermission.noTeamSpacePermission
            || item.type == SearchHistoryTable.SuggestionType.KEYWORD
            || item.type == SearchHistoryTable.SuggestionType.ALBUM)
      ) {
        space.visibility = View.GONE
      } else {
        space.text = " (%s)".format(teamLibText)
        space.visibility = View.VISIBLE
      }
    }

    fun bindItem(item: SearchHistoryTable) {
      this.item = item

      bindHistoryItemText(item)

      val context = itemView.context
      // This when has no else branch, so each SuggestionType needs its own icon branch here.
      this@SearchSuggestionViewHolder.icon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          when (item.type) {
            SearchHistoryTable.SuggestionType.ALBUM,
            SearchHistoryTable.SuggestionType.SHARED_WITH_ME_ALBUM -> {
              R.drawable.ic_indicator_album
            }

            SearchHistoryTable.SuggestionType.PERSON -> R.drawable.ic_indicator_people
            SearchHistoryTable.SuggestionType.CONCEPT -> R.drawable.ic_indicator_subject
            SearchHistoryTable.SuggestionType.GENERAL_TAG -> R.drawable.ic_indicator_tag
            SearchHistoryTable.SuggestionType.PANORAMA -> R.drawable.ic_indicator_360_degree
            SearchHistoryTable.SuggestionType.MOTION_PHOTO,
            SearchHistoryTable.SuggestionType.LIVE -> {
              R.drawable.ic_indicator_live_photo
            }

            SearchHistoryTable.SuggestionType.KEYWORD -> R.drawable.bt_search
            SearchHistoryTable.SuggestionType.FOLDER -> R.drawable.ic_indicator_source
          }
        )
      )

      itemView.setOnClickListener {
        searchProvider.onItemClicked(itemView.context, item)
      }

      // Holders are recycled, so non-history rows must clear any long-click listener left by an
      // earlier history item.
      if (item.isHistory) {
        itemView.setOnLongClickListener {
          onItemLongClicked(this)
          true
        }
      } else {
        itemView.setOnLongClickListener(null)
      }
    }
  }

  fun initProvider(provider: SearchProvider) {
    this.searchProvider = provider
  }

  /**
   * This property is lateinit, so getItemCount or a click before initProvider throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var searchProvider: SearchProvider

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val binding = ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    return SearchSuggestionViewHolder(binding)
  }

  override fun getItemCount() = searchProvider.searchSuggestion.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is SearchSuggestionViewHolder -> holder.bindItem(searchProvider.searchSuggestion[position])
    }
  }

  private fun onItemLongClicked(viewHolder: SearchSuggestionViewHolder) {
    viewHolder.item?.let { item ->
      PopupMenu(viewHolder.itemView.context, viewHolder.itemView, Gravity.BOTTOM or Gravity.END).apply {
        inflate(R.menu.popup_menu_search_history)
        setOnMenuItemClickListener {
          if (it.itemId == R.id.action_delete) {
            // The delete runs on the IO dispatcher in the app-wide scope. Only the adapter
            // notification switches back to Main.
            AppScope.launch(Dispatchers.IO) {
              // The index is read before deleteHistory runs, so it points at the row's position in
              // the list as it was before the removal.
              val position = searchProvider.searchSuggestion.indexOf(item)
              searchProvider.deleteHistory(item)
              withContext(Dispatchers.Main) {
                notifyItemRemoved(position)
              }
            }
            // Returning true marks the delete action as handled. Other menu items fall through
            // with false.
            true
          } else {
            false
          }
        }
        show()
      }
    }
  }

  interface SearchProvider {
    val searchSuggestion: List<SearchHistoryTable>
    fun onItemClicked(context: Context, item: SearchHistoryTable)
    fun deleteHistory(item: SearchHistoryTable)
  }
}
