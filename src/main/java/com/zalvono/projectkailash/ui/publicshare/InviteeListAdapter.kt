/*
 * Shows a share's invitee list in a RecyclerView with three row kinds: the owner, a section header
 * and one row per share role. getItemViewType classifies each entry by its item class.
 * onCreateViewHolder gives headers their own layout, and owner and role rows share the invitee
 * layout. onBindViewHolder then hands each non-header row to setupOwner or setupInvitee. The
 * adapter keeps no copy of the list: count, type and binding all read
 * inviteeListProvider.inviteeList at the moment RecyclerView asks.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemInviteeHeaderBinding
import com.zalvono.projectkailash.databinding.ItemPublicShareInviteeBinding
import com.zalvono.projectkailash.datasource.item.IInviteeItem
import com.zalvono.projectkailash.datasource.item.InviteOwnerItem
import com.zalvono.projectkailash.datasource.item.InviteeMembersHeader
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.InviteeItemUtils

class InviteeListAdapter(
    private val context: Context,
    private val inviteeListProvider: InviteeListProvider,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owner and invitee rows use the same layout but keep separate type codes, so RecyclerView
     * recycles an owner row only as another owner row.
     */
    companion object {
        private const val TYPE_OWNER = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_INVITEE = 2
    }

    /**
     * Supplies the entries and the permission flags that the adapter reads on every bind;
     * InviteeListViewModel implements it.
     */
    interface InviteeListProvider {
        val inviteeList: List<IInviteeItem>

        fun isShareTypeFolder(): Boolean
        fun canEditPermission(): Boolean
    }

    inner class InviteeViewHolder(binding: ItemPublicShareInviteeBinding) : RecyclerView.ViewHolder(binding.root) {
        private val avatar = binding.avatar
        private val avatarInitial = binding.avatarInitial
        private val ivGroup = binding.ivGroup
        private val inviteeName = binding.inviteeName
        private val inviteeInfo = binding.inviteeInfo
        private val btNext = binding.btNext

        /**
         * Owner rows always show the owner label and hide the forward arrow, and no click listener
         * is set on them.
         */
        fun setupOwner(name: String) {
            setupAvatar(name)

            inviteeName.text = name
            inviteeInfo.text = context.getString(R.string.str_owner)

            btNext.visibility = View.GONE
            inviteeInfo.visibility = View.VISIBLE
        }

        /**
         * With edit permission, the row shows its role label unless the role is UNKNOWN, shows the
         * arrow, and opens AccountPermissionActivity for this role when tapped. Without it, both
         * the label and the arrow are hidden.
         */
        fun setupInvitee(shareRole: ShareRoleItem) {
            setupAvatar(shareRole.name, shareRole.type == SharingManager.UserType.GROUP)

            if (inviteeListProvider.canEditPermission()) {
                if (shareRole.role != SharingManager.ShareRoleType.UNKNOWN) {
                    // The same role can read differently for folder shares, so the provider's
                    // share type is passed along.
                    inviteeInfo.text = shareRole.role.getDisplayString(itemView.context, inviteeListProvider.isShareTypeFolder())
                    inviteeInfo.visibility = View.VISIBLE
                } else {
                    inviteeInfo.visibility = View.GONE
                }

                btNext.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    context.startActivity(AccountPermissionActivity.getIntent(context, shareRole))
                }
            } else {
                btNext.visibility = View.GONE
                inviteeInfo.visibility = View.GONE
            }
        }

        /**
         * Group entries show the group icon in place of the initial letter. The background colour
         * is derived from that initial, so equal initials give equal colours.
         */
        private fun setupAvatar(name: String, isGroup: Boolean = false) {
            ivGroup.visibility = isGroup.toVisibility()
            avatarInitial.visibility = (!isGroup).toVisibility()

            // For the name "alice", this yields "A", and the colour lookup receives 'A'.
            val avatarInitialStr = name.substring(0, 1).capitalize()
            val avatarBgColor = InviteeItemUtils.getAvatarBgColor(itemView.context, avatarInitialStr.toCharArray()[0])
            avatarInitial.text = avatarInitialStr
            avatar.setBackgroundColor(avatarBgColor)

            inviteeName.text = name
        }
    }

    /**
     * Header rows carry no item data, and onBindViewHolder leaves them as inflated.
     */
    inner class HeaderViewHolder(binding: ItemInviteeHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * For the list [InviteOwnerItem, InviteeMembersHeader, ShareRoleItem], positions 0, 1 and 2
     * map to TYPE_OWNER, TYPE_HEADER and TYPE_INVITEE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (inviteeListProvider.inviteeList[position]) {
            is InviteOwnerItem -> TYPE_OWNER
            is InviteeMembersHeader -> TYPE_HEADER
            else -> TYPE_INVITEE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(ItemInviteeHeaderBinding.inflate(inflater, parent, false))
        } else {
            InviteeViewHolder(ItemPublicShareInviteeBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return inviteeListProvider.inviteeList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are skipped. An invitee-type entry that is neither InviteOwnerItem nor
        // ShareRoleItem keeps its previous binding.
        if (holder is InviteeViewHolder) {
            val item = inviteeListProvider.inviteeList[position]
            when (item) {
                is InviteOwnerItem -> holder.setupOwner(item.name)
                is ShareRoleItem -> holder.setupInvitee(item)
            }
        }
    }
}
