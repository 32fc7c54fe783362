/*
 * Shows one RecyclerView that lists saved login records and the hosts found on the local network,
 * with a ConcatAdapter stacking section headers, a history list, a found-host list and a loading
 * row. On view creation, the history section is inserted only when records exist, and a search
 * starts through the activity-scoped FindHostViewModel. Each host list it emits decides whether
 * the loading row stays. Picking a host, or confirming a history record, stores it as
 * HistoryManager's latest login info, asks the fragment tagged "LoginFragment" to refresh, and
 * pops this fragment. Tapping a history row opens a confirm dialog whose negative button opens a
 * second dialog for deletion, and one FragmentResultListener handles both by request key.
 */
package com.zalvono.projectkailash.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentLoginHistoryBinding
import com.zalvono.projectkailash.databinding.ItemLoginHistoryBinding
import com.zalvono.projectkailash.databinding.ItemNasInLanBinding
import com.zalvono.projectkailash.datasource.DSInfo
import com.zalvono.projectkailash.datasource.HistoryManager
import com.zalvono.projectkailash.datasource.HistoryRecord
import com.zalvono.projectkailash.ui.actionmenu.adapter.MenuHeaderAdapter
import com.zalvono.projectkailash.widget.dialog.PositiveNegativeDialogFragment
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * Lists the login history and the DiskStations found in the LAN.
 */
class LoginHistoryFragment : DaggerFragment() {
    /**
     * Filled by dagger.android injection when the fragment attaches, so both injected fields are
     * ready by onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var historyManager: HistoryManager
    /**
     * Scoped to the activity rather than this fragment, so found hosts outlive this fragment's
     * view.
     */
    private lateinit var viewModel: FindHostViewModel
    private lateinit var binding: FragmentLoginHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the ViewModel shared with the host activity.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[FindHostViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The history header and list go in at positions 0 and 1, ahead of the LAN header and host
        // list that concatAdapter starts with. With no records the whole section is left out, so
        // no empty title shows.
        if (historyManager.allHistories.isNotEmpty()) {
            concatAdapter.addAdapter(0, mHistoryTitleAdapter)
            concatAdapter.addAdapter(1, mHistoryAdapter)
        }

        // With history present, the order is now: history title, history rows, LAN title, hosts,
        // and then the loading row added by findDsInLan.
        binding.listHistory.adapter = concatAdapter
        // The loading row is added before the observer is attached, so a spinner shows while the
        // first search is pending.
        findDsInLan()
        binding.root.requestFocus()
        // An empty host list keeps or restores the loading row, and a non-empty one removes it.
        // The contains checks keep at most one loading row in the concat list, and an empty result
        // therefore reads as still searching.
        viewModel.observe(viewLifecycleOwner) { foundHosts: List<DSInfo?> ->
            if (foundHosts.isEmpty() && !concatAdapter.adapters.contains(mSearchingAdapter)) {
                concatAdapter.addAdapter(mSearchingAdapter)
            }
            if (foundHosts.isNotEmpty() && concatAdapter.adapters.contains(mSearchingAdapter)) {
                concatAdapter.removeAdapter(mSearchingAdapter)
            }
            mFindHostAdapter.submitList(foundHosts)
        }
    }

    /**
     * The loading row is appended at the end of the list, below the host rows, and then discovery
     * starts in the ViewModel.
     */
    private fun findDsInLan() {
        if (!concatAdapter.adapters.contains(mSearchingAdapter)) {
            concatAdapter.addAdapter(mSearchingAdapter)
        }
        viewModel.doFindHost()
    }

    /**
     * Receives the confirming actions and then does related processing.
     */
    private val applyHistoryFragmentResultListener: FragmentResultListener =
        object : FragmentResultListener {
            override fun onFragmentResult(requestKey: String, result: Bundle) {
                // Results that PositiveNegativeDialogFragment does not report as a button click
                // are dropped.
                if (!PositiveNegativeDialogFragment.isResultClicked(result)) return
                val isPositive = PositiveNegativeDialogFragment.isPositive(result)
                val isNegative = PositiveNegativeDialogFragment.isNegative(result)
                // The record comes back inside the nested "key_extra" bundle. A missing bundle, or
                // a value that is not a HistoryRecord, ends handling without any change.
                val bundle = result.getBundle("key_extra")
                if (bundle != null) {
                    val selectedRecord = bundle.getSerializable(KEY_HISTORY) as? HistoryRecord ?: return
                    if (REQUEST_KEY_APPLY_HISTORY == requestKey) {
                        if (isPositive) {
                            // Using history and popBackStack() to close the history fragment.
                            historyManager.latestLoginInfo = selectedRecord
                            (parentFragmentManager.findFragmentByTag("LoginFragment") as? LoginFragment)?.updateLatestLoginInfo()
                            // latestLoginInfo is set before the refresh call, so LoginFragment
                            // reads the newly chosen record before this fragment is popped.
                            parentFragmentManager.popBackStack()
                        } else if (isNegative) {
                            // This same listener object is registered for the delete key before
                            // the dialog is shown, so the second dialog's result comes back here.
                            // It is bound to the view lifecycle.
                            parentFragmentManager.setFragmentResultListener(
                                REQUEST_KEY_DELETE_HISTORY, viewLifecycleOwner, this)
                            val deleteDialog = PositiveNegativeDialogFragment()
                            val bundle = Bundle()
                            bundle.putSerializable(KEY_HISTORY, selectedRecord)
                            // The extra arguments are message 0, positive "cancel" and negative
                            // "delete", so the negative button is the delete action. The check
                            // below relies on this order.
                            deleteDialog.arguments = PositiveNegativeDialogFragment
                                .getStartBundle(
                                    REQUEST_KEY_DELETE_HISTORY,
                                    R.string.confirm_delete_history,
                                    0,
                                    R.string.str_cancel,
                                    com.zalvono.string.R.string.delete,
                                    bundle)
                            deleteDialog.show(parentFragmentManager, "dialogDeleteHistory")
                        }
                    } else if (REQUEST_KEY_DELETE_HISTORY == requestKey) {
                        // The negative button confirms the deletion.
                        if (isPositive) return
                        if (isNegative) {
                            historyManager.removeLoginInfo(selectedRecord)
                            // The latest login pointer is cleared when it held the deleted record,
                            // so the login screen does not keep offering it; the match uses
                            // HistoryRecord equality.
                            if (historyManager.latestLoginInfo == selectedRecord) {
                                historyManager.latestLoginInfo = null
                            }
                            // When the last record goes, the header and the list are both removed,
                            // so no title sits above zero rows.
                            if (historyManager.allHistories.isEmpty()) {
                                concatAdapter.removeAdapter(mHistoryTitleAdapter)
                                concatAdapter.removeAdapter(mHistoryAdapter)
                            }
                            // A full refresh is needed because the adapter reads historyManager
                            // directly and keeps no list of its own to diff against.
                            mHistoryAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

    private val mHistoryTitleAdapter: MenuHeaderAdapter by lazy {
        MenuHeaderAdapter(R.string.login_address_ever_login)
    }
    private val mDsInLanTitleAdapter: MenuHeaderAdapter by lazy {
        MenuHeaderAdapter(R.string.login_ds_in_lan, 12f)
    }
    private val mFindHostAdapter: FindHostAdapter by lazy { FindHostAdapter() }
    private val mSearchingAdapter: SearchingAdapter by lazy { SearchingAdapter() }
    private val mHistoryAdapter: HistoryAdapter by lazy { HistoryAdapter(historyManager) }
    /**
     * The adapter starts with only the LAN title and host list; the history section and the
     * loading row are inserted or removed later by index or by reference.
     */
    private val concatAdapter: ConcatAdapter by lazy { ConcatAdapter(mDsInLanTitleAdapter, mFindHostAdapter) }

    /**
     * Reads allHistories live at both bind time and count time. Any change to the history must be
     * followed by a notify call, or positions go stale.
     */
    private inner class HistoryAdapter(val historyManager: HistoryManager) :
        RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val binding = ItemLoginHistoryBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return HistoryViewHolder(binding)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val item = historyManager.allHistories[position]
            holder.dsLocation.text = item.mAddress
            // For example, account "admin" with a saved password shows "admin / ******". A null or
            // blank password shows the account alone.
            val accountPassword = item.mAccount + (if (item.mPassword.isNullOrBlank()) "" else  " / ******")
            holder.accountPassword.text = accountPassword
            // The listener is set again on each bind, and it captures the item for that position.
            holder.itemView.setOnClickListener {
                // Ask users if they really want to apply the selected history or not.
                parentFragmentManager.setFragmentResultListener(
                    REQUEST_KEY_APPLY_HISTORY, viewLifecycleOwner, applyHistoryFragmentResultListener)
                val applyDialog = PositiveNegativeDialogFragment()
                val title = item.mAddress + "\n" + accountPassword
                val positiveBtnText = getString(com.zalvono.string.R.string.str_login)
                val negativeBtnText = getString(com.zalvono.string.R.string.delete)
                val bundle = Bundle()
                bundle.putSerializable(KEY_HISTORY, item)
                applyDialog.arguments = PositiveNegativeDialogFragment.getStartBundle(
                    REQUEST_KEY_APPLY_HISTORY,
                    title,
                    null,
                    positiveBtnText,
                    negativeBtnText,
                    bundle)
                applyDialog.show(parentFragmentManager, "dialogApplyHistory")
            }
        }

        override fun getItemCount(): Int {
            return historyManager.allHistories.size
        }

        private inner class HistoryViewHolder(
            binding: ItemLoginHistoryBinding
        ) : RecyclerView.ViewHolder(binding.root) {
            val dsLocation: TextView = binding.dsLocation
            val accountPassword: TextView = binding.accountPassword
        }
    }

    /**
     * ListAdapter diffs each submitted host list against the previous one with ItemDiffCallback,
     * and accepts null entries.
     */
    private inner class FindHostAdapter : ListAdapter<DSInfo?, FindHostAdapter.NasInLanViewHolder>(
        ItemDiffCallback()) {

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NasInLanViewHolder {
            val binding = ItemNasInLanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return NasInLanViewHolder(binding)
        }

        override fun onBindViewHolder(holder: NasInLanViewHolder, position: Int) {
            val item = getItem(position)
            // A null entry binds null text to both views.
            holder.dsName.text = item?.name
            holder.dsLocation.text = item?.ip
            holder.itemView.setOnClickListener {
                // Null entries ignore taps.
                if (item == null) return@setOnClickListener
                // A record built from a found host carries only its IP, so LoginFragment gets an
                // address with no account.
                val record = HistoryRecord(item.ip)
                historyManager.latestLoginInfo = record
                val manager = parentFragmentManager
                (manager.findFragmentByTag("LoginFragment") as? LoginFragment)?.updateLatestLoginInfo()
                manager.popBackStack()
            }
        }

        private inner class NasInLanViewHolder(binding: ItemNasInLanBinding) : RecyclerView.ViewHolder(binding.root) {
            val dsName: TextView
            val dsLocation: TextView

            init {
                dsName = binding.dsName
                dsLocation = binding.dsLocation
            }
        }
    }

    /**
     * Both checks use equals, so a host whose data changes at all counts as a removed item plus a
     * new one, not an update in place.
     */
    private inner class ItemDiffCallback : DiffUtil.ItemCallback<DSInfo?>() {
        override fun areItemsTheSame(oldItem: DSInfo, newItem: DSInfo): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DSInfo, newItem: DSInfo): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Always shows exactly one row with the loading layout; there is no data to bind.
     */
    private inner class SearchingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val loadingView = inflater.inflate(R.layout.item_nas_in_lan_loading, parent, false)
            return LoadingHolder(loadingView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount(): Int {
            return 1
        }

        private inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object {
        /**
         * Key for the record in both dialogs' extra bundles; the two request keys route results
         * inside the shared listener.
         */
        private const val KEY_HISTORY = "key_history"
        private const val REQUEST_KEY_APPLY_HISTORY = "request_key_apply_history"
        private const val REQUEST_KEY_DELETE_HISTORY = "request_key_delete_history"
    }
}
