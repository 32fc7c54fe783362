/*
 * Shows one album's contents as a grid: row 0 is always a banner with the title, date range or
 * conditional label, share text and a horizontal strip of share and invitee chips. The rows after
 * it are images, or a single empty-state row once loading finishes with nothing. Image taps and
 * long presses flow through two subjects: a tap toggles selection while selection mode is on and
 * otherwise opens the lightbox, and a long press starts drag selection when download is permitted.
 * Selection state is read from SelectionModeManager under the key the provider supplies, and
 * payload rebinds refresh only the checkbox, provider label, banner or empty view. The nested
 * adapter, decoration and holders build the invitee strip, whose slot positions come from the
 * top-level AlbumTable helpers.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumBannerBinding
import com.zalvono.projectkailash.databinding.ItemAlbumEmptyViewBinding
import com.zalvono.projectkailash.databinding.ItemInviteeBinding
import com.zalvono.projectkailash.databinding.ItemShareCapsuleBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionParam
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.publicshare.InviteeListActivity
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.ICanDragSelection
import com.zalvono.projectkailash.widget.InviteeItemUtils
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.time.Instant
import java.time.ZoneOffset

import javax.inject.Inject

/**
 * Albums not shared with me start the invitee strip with a share chip at slot 0.
 */
internal fun AlbumTable.isNeedShareCapsule() = !isSharedWithMe

internal fun AlbumTable.shareCapsulePosition() = if (isNeedShareCapsule()) 0 else -1

/**
 * The expiration chip appears only next to a share chip and only when the album has an expiration.
 */
internal fun AlbumTable.isNeedExpireDateIcon() = isNeedShareCapsule() && hasExpiration

internal fun AlbumTable.expireDateIconPosition() = if (isNeedExpireDateIcon()) 1 else -1

/**
 * Example: an owned album with an expiration has the share chip at 0, expiration at 1 and the
 * owner at 2, with share roles from 3; an album shared with me starts the owner at 0.
 */
internal fun AlbumTable.firstPersonPosition() = if (isNeedExpireDateIcon()) 2 else if (isNeedShareCapsule()) 1 else 0

/**
 * Also answers fast-scroll span questions, handles drag selection, and acts as its own selection
 * scope through key().
 */
class AlbumContentAdapter @Inject constructor(
    override val selectionModeManager: SelectionModeManager,
    private val thumbBindingHelper: ThumbBindingHelper,
    private val userSettingsManager: UserSettingsManager,
    private val imageOwnerHelper: ImageOwnerHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ICanDragSelection,
    FastScrollGridLayoutManager.FastScrollSpanSizeLookup, SelectionModeScope {

    /**
     * Set together by initProviders; nearly every member reads these, so initProviders must run
     * first.
     */
    private lateinit var albumContentProvider: AlbumContentProvider
    private lateinit var contributionParam: ThumbContributionParam
    private lateinit var selectionModeCallback: SelectionModeManager.Callback
    private lateinit var dragSelectListener: MyDragSelectListener
    private var onEmptyAddButtonCallback: AlbumEmptyViewHolder.OnAddButtonCallback? = null

    /**
     * Carries adapter positions; the banner at 0 makes an image's list index position - 1.
     */
    private val onClickSubject = PublishSubject.create<Int>()
    fun subscribeClick(context: Context): Disposable =
        onClickSubject.subscribe { position ->
            if (selectionModeManager.isSelecting(key())) {
                toggleImageItem(position)
            } else {
                val intent = LightboxActivity.getStartAlbumIntent(
                    context, position - 1, albumContentProvider.lightboxAlbumItem
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }

    private val onLongClickSubject = PublishSubject.create<Int>()

    fun subscribeLongClick(context: Context): Disposable =
        onLongClickSubject.subscribe { position ->
            if (!albumContentProvider.accessPermission.download) return@subscribe
            // Only an ImageSelectionModeActivity context can switch selection mode on here; the
            // drag starts either way.
            if (context is ImageSelectionModeActivity && !context.isSelecting()) {
                context.enterSelectionMode(context.key(), getParamBuilder)
            }
            startDragSelection(position)
        }

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_EMPTY = 2

        /**
         * Payload strings passed to notifyItemChanged; the payload bind reacts only to the first
         * one it receives.
         */
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
        const val PAYLOAD_ITEM_PROVIDER = "payload_item_provider"
        const val PAYLOAD_EMPTY_VIEW = "payload_empty_view"
        const val PAYLOAD_BANNER = "payload_banner"

        val VIEW_TYPE_COUNT = setOf(TYPE_BANNER, TYPE_ITEM, TYPE_EMPTY).size
    }

    fun initProviders(
        provider: AlbumContentProvider,
        callback: SelectionModeManager.Callback,
        listener: MyDragSelectListener,
        emptyAddButtonCallback: AlbumEmptyViewHolder.OnAddButtonCallback? = null
    ) {
        albumContentProvider = provider
        selectionModeCallback = callback
        dragSelectListener = listener
        onEmptyAddButtonCallback = emptyAddButtonCallback
        // Built once from the provider's album id and passphrase, so changes to those take effect
        // only when initProviders runs again.
        contributionParam = ThumbContributionParam(
            albumContentProvider.currentAlbumId,
            albumContentProvider.lightboxAlbumItem.passphrase
        )
    }

    /**
     * Shown once loading is done and the image list is empty; unlike AlbumAdapter, no callback is
     * required.
     */
    private val isNeedShowEmptyView: Boolean
        get() = albumContentProvider.normalAlbumContentList.isEmpty() &&
                albumContentProvider.isLoadingComplete

    /**
     * Position 0 is always the banner; any other position is the empty row when it is due,
     * otherwise an image.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_BANNER
            else -> if (isNeedShowEmptyView) TYPE_EMPTY else TYPE_ITEM
        }
    }

    override fun isFullSpan(position: Int): Boolean {
        return getItemViewType(position).let { it == TYPE_BANNER || it == TYPE_EMPTY }
    }

    /**
     * Images are counted from position 1 so the banner doesn't shift columns; e.g. spanCount 3
     * puts position 4 in column 0.
     */
    override fun getSpanIndex(position: Int, spanCount: Int): Int {
        return if (isFullSpan(position)) {
            // Full span takes all spans, so index is always 0
            0
        } else {
            (position - 1) % spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ITEM -> ItemViewHolder(ItemTimelineImageBinding.inflate(inflater, parent, false))
            TYPE_BANNER -> BannerViewHolder(ItemAlbumBannerBinding.inflate(inflater, parent, false))
            else -> AlbumEmptyViewHolder(
                ItemAlbumEmptyViewBinding.inflate(inflater, parent, false),
                onEmptyAddButtonCallback
            )
        }
    }

    override fun getItemCount(): Int {
        // The banner is always counted: 6 images give 7 rows, no images after loading give 2
        // (banner plus empty row), and no images while loading give 1.
        return albumContentProvider.normalAlbumContentList.size + 1 + isNeedShowEmptyView.toInt()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Only payloads[0] is examined; if it doesn't match the holder's type or is not
        // recognised, control reaches super, which performs the full bind.
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                PAYLOAD_ITEM_CHECKBOX -> {
                    when (holder) {
                        is ItemViewHolder -> {
                            // position - 1 skips the banner.
                            val item = albumContentProvider.normalAlbumContentList[position - 1]
                            bindItemCheckBox(holder, item)
                            return
                        }
                    }
                }
                PAYLOAD_ITEM_PROVIDER -> {
                    when (holder) {
                        is ItemViewHolder -> {
                            val item = albumContentProvider.normalAlbumContentList[position - 1]
                            bindProviderInfo(holder, item)
                            return
                        }
                    }
                }
                PAYLOAD_BANNER -> {
                    when (holder) {
                        is BannerViewHolder -> {
                            bindBanner(holder)
                            return
                        }
                    }
                }
                PAYLOAD_EMPTY_VIEW -> {
                    when (holder) {
                        is AlbumEmptyViewHolder -> {
                            bindEmptyView(holder)
                            return
                        }
                    }
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                bindBanner(holder)
            }
            is ItemViewHolder -> {
                val item = albumContentProvider.normalAlbumContentList[position - 1]
                val thumbImage = holder.thumbImage
                // When space for the item's library isn't available, the tile shows a permission
                // icon over a placeholder and is labelled as a photo whatever its type.
                if (!userSettingsManager.isSpaceAvailable(item.inTeamLib)) {
                    holder.errorIndicator.setImageResource(R.drawable.ic_default_permission)
                    holder.errorIndicator.visibility = View.VISIBLE
                    thumbBindingHelper.bindEmptyPlaceHolder(thumbImage)
                    holder.setImageInfo(type = ImageTable.ImageType.PHOTO)
                } else {
                    // Otherwise the thumbnail is loaded for day view and a thumbnail contribution
                    // is requested with this album's parameters.
                    thumbBindingHelper.bindItem(
                        thumbImage,
                        holder.errorIndicator,
                        item,
                        TimelineAdapter.ViewMode.DAY,
                        getParamBuilder
                    )
                    thumbBindingHelper.contributeThumb(
                        item, contributionParam, holder.errorIndicator, true
                    )
                    holder.setImageInfo(type = item.type, duration = item.duration)
                }
                // Listeners are set again on each full bind, with the position of that bind.
                thumbImage.setOnClickListener { onClickSubject.onNext(position) }
                thumbImage.setOnLongClickListener {
                    onLongClickSubject.onNext(position)
                    true
                }
                bindItemCheckBox(holder, item)
                bindProviderInfo(holder, item)
                bindFavorite(holder)
            }
            is AlbumEmptyViewHolder -> {
                bindEmptyView(holder)
            }
        }
    }

    private fun bindEmptyView(holder: AlbumEmptyViewHolder) {
        // Adding photos is offered only for non-conditional albums whose permission allows
        // uploads; the image's top margin changes when the button is hidden.
        val enableAddPhoto = !albumType.isCondition() && albumContentProvider.accessPermission.upload
        val context = holder.itemView.context
        holder.emptyImage.setImageResource(
            if (albumContentProvider.isFromSharingTab) R.drawable.empty_share else R.drawable.empty_album
        )
        holder.addBtn.visibility = enableAddPhoto.toVisibility()
        holder.addBtn.text = context.getText(R.string.str_add_photos)
        holder.tvNoItems.text = context.getText(R.string.str_no_items)
        holder.imageMarginTop = if (enableAddPhoto) {
            R.dimen.empty_album_content_image_margin_top
        } else {
            R.dimen.empty_album_content_image_no_add_btn_margin_top
        }
    }

    private fun bindBanner(holder: BannerViewHolder) {
        // Without album info the banner is left as it was.
        val item: AlbumTable = albumContentProvider.albumInfo ?: return
        holder.tvAlbumTitle.text = item.name
        holder.setIntervalOrConditional(item.realType, item.startTime, item.endTime)
        val context: Context = holder.itemView.context
        val str = item.getShareInfoDisplayString(context)
        // The share info line is hidden when the string is empty.
        if (str.isNotEmpty()) {
            holder.tvAlbumShareInfo.visibility = View.VISIBLE
            holder.tvAlbumShareInfo.text = str
        } else {
            holder.tvAlbumShareInfo.visibility = View.GONE
        }
        holder.setInviteeList(userSettingsManager.enableSharing, item)
    }

    private fun bindItemCheckBox(holder: ItemViewHolder, item: TimelineImage) {
        val dataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(dataSource.isSelecting)
        holder.setChecked(dataSource.contains(item))
    }

    private fun bindProviderInfo(holder: ItemViewHolder, item: TimelineImage) {
        val context: Context = holder.itemView.context
        // With sharing off the label is the user's own name or a generic "by others" string; with
        // sharing on it comes from the provider map by uploader id, blank when the id is missing
        // or mapped to null.
        val isSharingEnabled = userSettingsManager.enableSharing
        val providerName: String
        if (!isSharingEnabled) {
            providerName = if (imageOwnerHelper.isProvidedByMe(item)) {
                userSettingsManager.userName
            } else {
                context.getString(R.string.str_by_others)
            }
        } else {
            providerName = albumContentProvider.providerMap[item.providerUserId] ?: ""
        }
        // Multi-platform only when home service, team space and team space display are all
        // enabled.
        val isMultiPlatformLib =
            userSettingsManager.enableHomeService && userSettingsManager.enableTeamSpace && userSettingsManager.teamSpacePermission.isDisplayed
        val inTeamLib = item.inTeamLib
        holder.setAlbumInfo(
            isMultiPlatformLib, inTeamLib, albumContentProvider.isNeedShowProviderInfo, providerName
        )
    }

    private fun bindFavorite(holder: ItemViewHolder) {
        // The favorite marker is always hidden in album content.
        val isShown = false
        holder.setFavorite(isShown)
    }

    /**
     * Selection state lives in the data source for this adapter's key; the checkbox payload
     * redraws only that tile.
     */
    private fun toggleImageItem(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val item = albumContentProvider.normalAlbumContentList[position - 1]
        dataSource.toggleSelectedItem(item)
        // update checkbox
        notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
    }

    /**
     * Flips the pressed image's selection and passes the drag listener the state from before the
     * flip.
     */
    override fun startDragSelection(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        if (position == 0) return // first item is the banner header
        val item = albumContentProvider.normalAlbumContentList[position - 1]
        val isSelected = dataSource.contains(item)
        dataSource.setSelected(listOf(item), !isSelected)
        notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
        dragSelectListener.startDragSelection(position, isSelected)
    }

    override fun key(): SelectionModeManager.Mode = albumContentProvider.key()

    /**
     * Rebuilt from the current albumInfo on every read.
     */
    private val getParamBuilder: ApiBrowseItem.GetParamBuilder
        get() = ApiBrowseItem.GetParamBuilder.fromAlbumTable(albumContentProvider.albumInfo)


    /**
     * Falls back to NORMAL when no album info is loaded, so the empty view then treats the album
     * as non-conditional.
     */
    private val albumType: AlbumRepository.NormalAlbumType
        get() = albumContentProvider.albumInfo?.realType ?: AlbumRepository.NormalAlbumType.NORMAL

    /**
     * Binds one slot of the invitee strip as an expiration chip, an add-invitee chip, a "+N"
     * overflow chip or a person avatar.
     */
    class AvatarViewHolder(itemView: ItemInviteeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        var inviteeInitial: TextView = itemView.avatarInitial
        var moreCount: TextView = itemView.moreCount
        var centerIcon: ImageView = itemView.centerIcon

        fun bindAvatarViewHolder(context: Context, item: AlbumTable, position: Int) {
            // Order matters: the expiration slot is checked first, then the add-invitee slot for
            // an owned album with no share roles, then the overflow slot; every other slot is an
            // avatar.
            when {
                item.isNeedExpireDateIcon() && position == item.expireDateIconPosition() -> {
                    setExpiredDateItem(context, item)
                }
                item.shareRoles.isEmpty() && position == item.firstPersonPosition() && !item.isSharedWithMe -> {
                    setAddInviteeItem(context, item)
                }
                isMoreItem(position, item) -> {
                    setMoreItem(context, item)
                }
                else -> {
                    setInviteeAvatar(context, item, position)
                }
            }
        }

        private fun setExpiredDateItem(context: Context, item: AlbumTable) {
            // Enabled-style chip whose tap opens the expiration settings for this album.
            setFunctionalItem(R.drawable.ic_expiration_s, true) {
                context.startActivity(
                    PublicShareActivity.getGotoExpireDateSettingIntent(
                        context, item.id, item.name
                    )
                )
            }
        }

        private fun setAddInviteeItem(context: Context, item: AlbumTable) {
            // Uses setFunctionalItem's default isEnabled of false for the background.
            setFunctionalItem(R.drawable.bt_add_people) {
                if (!item.isSharedWithMe) {
                    context.startActivity(
                        InviteeListActivity.getGotoAddInviteeIntent(
                            context, item.id, true
                        )
                    )
                } else {
                    context.startActivity(MemberListActivity.getIntent(context, item.id, item.passphrase.orEmpty()))
                }
            }
        }

        private fun setInviteeAvatar(context: Context, item: AlbumTable, position: Int) {
            // Slot firstPersonPosition holds the owner; later slots map to shareRoles[position -
            // firstPersonPosition - 1], e.g. first person at 1 and position 3 give role index 1.
            val index = position - item.firstPersonPosition() - 1
            val name: String? =
                if (position == item.firstPersonPosition()) item.ownerName else item.shareRoles[index].name
            val isGroup =
                position != item.firstPersonPosition() && item.shareRoles[index].type == SharingManager.UserType.GROUP
            // The initial and a background colour chosen from it are set only when a name is
            // present.
            name?.also {
                // First character of the name, capitalized.
                val firstWord = it.substring(0, 1).capitalize().toCharArray()[0]
                val colorStringId = InviteeItemUtils.getAvatarBgColor(context, firstWord)
                inviteeInitial.text = firstWord.toString()
                itemView.background =
                    InviteeItemUtils.getCapsuleStyleBgRippleDrawable(context, colorStringId)
            }
            // Groups show the group icon instead of an initial.
            inviteeInitial.visibility = (!isGroup).toVisibility()
            centerIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_group)
            )
            centerIcon.setColorFilter(ContextCompat.getColor(context, R.color.LC4))
            centerIcon.visibility = isGroup.toVisibility()
            moreCount.visibility = View.GONE
            // On an owned album the tap opens the invitee list; on one shared with me it opens the
            // member list with the passphrase, empty when null.
            itemView.setOnClickListener {
                if (!item.isSharedWithMe) {
                    context.startActivity(
                        InviteeListActivity.getGotoAddInviteeIntent(
                            context, item.id
                        )
                    )
                } else {
                    context.startActivity(
                        MemberListActivity.getIntent(
                            context, item.id, item.passphrase.orEmpty()
                        )
                    )
                }
            }
        }

        private fun setMoreItem(context: Context, item: AlbumTable) {
            itemView.background =
                InviteeItemUtils.getCapsuleStyleBgRippleDrawable(context, isEnabled = true)
            inviteeInitial.visibility = View.GONE
            centerIcon.visibility = View.GONE
            moreCount.visibility = View.VISIBLE
            // The overflow chip takes the fifth person slot, so it counts the roles beyond the
            // three shown after the owner; e.g. 10 roles give "+7", and 103 or more give "99+".
            val number = item.shareRoles.size - 3
            moreCount.text = if (number <= 99) "+$number" else "99+"
            itemView.setOnClickListener {
                if (!item.isSharedWithMe) {
                    context.startActivity(
                        InviteeListActivity.getGotoAddInviteeIntent(
                            context, item.id
                        )
                    )
                } else {
                    context.startActivity(
                        MemberListActivity.getIntent(
                            context, item.id, item.passphrase.orEmpty()
                        )
                    )
                }
            }
        }

        /**
         * Only the fifth slot after the first person, and only with more than four roles, which
         * matches getItemCount capping the person slots at five.
         */
        private fun isMoreItem(position: Int, item: AlbumTable): Boolean {
            return position == item.firstPersonPosition() + 4 && item.shareRoles.size > 4
        }

        /**
         * Hides the initial and count and shows a tinted icon; a null listener clears any click
         * handler left on a recycled view.
         */
        private fun setFunctionalItem(
            drawable: Int, isEnabled: Boolean = false, onClickListener: View.OnClickListener? = null
        ) {
            centerIcon.setImageDrawable(
                ContextCompat.getDrawable(centerIcon.context, drawable)
            )
            centerIcon.setColorFilter(ContextCompat.getColor(centerIcon.context, R.color.LC6))
            centerIcon.visibility = View.VISIBLE
            inviteeInitial.visibility = View.GONE
            moreCount.visibility = View.GONE

            val context = itemView.context
            itemView.background =
                InviteeItemUtils.getCapsuleStyleBgRippleDrawable(context, isEnabled = isEnabled)
            itemView.setOnClickListener(onClickListener)
        }
    }

    class BannerViewHolder(itemView: ItemAlbumBannerBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvAlbumTitle: TextView = itemView.tvAlbumName
        private val tvAlbumIntervalOrCondition: TextView = itemView.tvAlbumIntervalOrCondition
        val tvAlbumShareInfo: TextView = itemView.tvAlbumShareInfo
        private val rvInviteeList: RecyclerView = itemView.rvInviteeList

        fun setIntervalOrConditional(type: AlbumRepository.NormalAlbumType, startTime: Long, endTime: Long) {
            tvAlbumIntervalOrCondition.text = if (type.isNormal()) {
                getIntervalString(startTime, endTime)
            } else {
                itemView.context.getString(R.string.str_conditional_album_full)
            }
        }

        fun setInviteeList(enableSharing: Boolean, item: AlbumTable) {
            // The strip is shown when sharing is enabled or the album is shared with me.
            rvInviteeList.visibility = (enableSharing || item.isSharedWithMe).toVisibility()
            // Drop decorations from a previous bind before adding the new one
            while (rvInviteeList.itemDecorationCount > 0) {
                rvInviteeList.removeItemDecoration(rvInviteeList.getItemDecorationAt(0))
            }
            rvInviteeList.addItemDecoration(InviteeListDecoration(itemView.context, item))
            // A new layout manager and adapter are set on each bind, so the strip always reflects
            // the bound album.
            rvInviteeList.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            rvInviteeList.adapter = PermissionAdapter(itemView.context, item)
        }

        /**
         * Times are epoch seconds read as UTC dates; when both are zero there is no interval and
         * the result is an empty string.
         */
        private fun getIntervalString(startTime: Long, endTime: Long): String {
            if (startTime == 0L && endTime == 0L) {
                return ""
            }
            val startDate = Instant.ofEpochSecond(startTime).atZone(ZoneOffset.UTC).toLocalDate()
            val endDate = Instant.ofEpochSecond(endTime).atZone(ZoneOffset.UTC).toLocalDate()
            val isDifferentYear = startDate.year != endDate.year
            var dateString = DateUtil.getDateString(startDate, isDifferentYear)
            val endDateString = DateUtil.getDateString(endDate, isDifferentYear)
            // The year is appended once when both dates share a year that is not the current one
            val needAppendYear = !isDifferentYear && !DateUtil.isCurrentYear(startDate)
            // Dates that format identically give a single date; otherwise the result is
            // "start~end".
            if (dateString != endDateString) {
                dateString = "$dateString~$endDateString"
            }
            // Example: an interval inside one past year yields the dates followed by ", " and that
            // year; an interval that crosses years gets no suffix.
            return if (needAppendYear) "$dateString, ${startDate.year}" else dateString
        }
    }

    /**
     * Feeds the invitee strip for one album: the share chip at its slot, then the expiration chip,
     * owner and role avatars through AvatarViewHolder.
     */
    class PermissionAdapter(
        val context: Context, val item: AlbumTable
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            const val TYPE_SHARE_SPINNER = 0
            const val TYPE_INVITEE = 1
            const val MAX_AVATAR_COUNT = 5
        }

        /**
         * Only the share chip slot uses the capsule layout; every other slot, the expiration chip
         * included, is an AvatarViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return if (item.isNeedShareCapsule() && position == item.shareCapsulePosition()) {
                TYPE_SHARE_SPINNER
            } else {
                TYPE_INVITEE
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_SHARE_SPINNER) {
                ShareCapsuleViewHolder(ItemShareCapsuleBinding.inflate(inflater, parent, false))
            } else {
                AvatarViewHolder(ItemInviteeBinding.inflate(inflater, parent, false))
            }
        }

        /**
         * With fewer than five roles: the functional slots, one more when the album is shared, and
         * one per role; with five or more: the functional slots plus five. Example: owned, shared,
         * no expiration, two roles gives 1 + 1 + 2 = 4.
         */
        override fun getItemCount(): Int {
            val shareRoles = item.shareRoles
            return if (shareRoles.size < MAX_AVATAR_COUNT) {
                item.firstPersonPosition() + item.isShared.toInt() + shareRoles.size
            } else {
                item.firstPersonPosition() + MAX_AVATAR_COUNT
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ShareCapsuleViewHolder -> {
                    holder.bindShareCapsuleViewHolder(context, item, position)
                }
                is AvatarViewHolder -> {
                    holder.bindAvatarViewHolder(context, item, position)
                }
            }
        }
    }

    /**
     * Spaces the strip's chips and draws a divider between the functional chips and the people.
     */
    class InviteeListDecoration(
        context: Context, val item: AlbumTable
    ) : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.LC1)
            strokeWidth = 1f
        }
        private val dp4 = Utils.dp2px(4f, context)
        private val dp16 = Utils.dp2px(16f, context)
        private val dp24 = Utils.dp2px(24f, context)

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // The first person slot gets a wider 16dp gap when a share chip comes before it; every
            // other slot except 0 gets 4dp.
            val position = parent.getChildAdapterPosition(view)
            when {
                item.isNeedShareCapsule() && position == item.firstPersonPosition() -> outRect.left =
                    dp16
                position != 0 -> outRect.left = dp4
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            if (item.isNeedShareCapsule()) {
                val viewHolder =
                    parent.findViewHolderForAdapterPosition(item.firstPersonPosition()) ?: return
                with(viewHolder.itemView ?: return) {
                    // The line sits centred in that 16dp gap, is 24dp tall and is centred
                    // vertically on the first person's view; nothing is drawn when that view has
                    // no holder.
                    val x = left - dp16 / 2f
                    c.drawLine(
                        x,
                        (top + bottom) / 2f - dp24 / 2f,
                        x,
                        (top + bottom) / 2f + dp24 / 2f,
                        paint
                    )
                }
            }
        }
    }

    /**
     * Binds the share chip, which sits at slot 0.
     */
    class ShareCapsuleViewHolder(itemView: ItemShareCapsuleBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        var stateIcon: ImageView = itemView.sharingStateIcon
        var stateText: TextView = itemView.shareStateText

        fun bindShareCapsuleViewHolder(context: Context, item: AlbumTable, position: Int) {
            if (position == item.shareCapsulePosition()) {
                setShareCapsule(context, item)
            }
        }

        private fun setShareCapsule(context: Context, item: AlbumTable) {
            // Enabled-style background while shared, a lock icon when a password is set, and a tap
            // opens the album's share settings.
            itemView.background =
                InviteeItemUtils.getCapsuleStyleBgRippleDrawable(context, isEnabled = item.isShared)
            stateIcon.setImageDrawable(
                if (item.enablePassword) {
                    ContextCompat.getDrawable(context, R.drawable.ic_shared_s_lock)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_shared_s)
                }
            )
            stateText.text =
                if (item.isShared) context.getString(R.string.str_shared) else context.getString(R.string.str_share)
            itemView.setOnClickListener {
                context.startActivity(
                    PublicShareActivity.getAlbumShareIntent(
                        context, item.id, item.name
                    )
                )
            }
        }
    }

    /**
     * Everything the adapter reads at bind time; key() comes from SelectionModeScopeProvider.
     */
    interface AlbumContentProvider : SelectionModeScopeProvider {
        val albumInfo: AlbumTable?
        val currentAlbumId: Long
        val lightboxAlbumItem: LightboxAlbumItem
        val isLoadingComplete: Boolean
        val accessPermission: AccessPermission
        val isNeedShowProviderInfo: Boolean
        val normalAlbumContentList: List<TimelineImage>
        /**
         * Uploader id to display name; a missing or null name shows as blank.
         */
        val providerMap: Map<Long, String?>
        val isFromSharingTab: Boolean
    }
}
