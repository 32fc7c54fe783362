/*
 * An activity that lets the user pick one album category and hands the chosen id back to the
 * caller. The caller launches it with the intent built by getIntent, which carries the current
 * category id. onCreate inflates the layout and creates the view model, seeding it from the
 * extras. It then wires up the toolbar, the search bar and the list. Each change to the search
 * text goes to the view model and rebuilds the list. Each change to the selected category
 * refreshes the menu and every row, and the select action returns the id with RESULT_OK.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.databinding.ActivityAlbumChooserBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.sylibx.ui.style.InsetsHelper
import javax.inject.Inject

class AlbumChooserActivity : BaseActivity() {
    companion object {
        /**
         * Same key for the launch extra and for the result extra read by the caller.
         */
        const val KET_CATEGORY_ID = "category_id"
        fun getIntent(context: Context, selectedCategoryId: Long): Intent {
            val intent = Intent(context, AlbumChooserActivity::class.java)
            intent.putExtra(
                KET_CATEGORY_ID, selectedCategoryId
            )
            return intent
        }
    }

    private lateinit var binding: ActivityAlbumChooserBinding
    private lateinit var mRecyclerView: FastScrollRecyclerView

    @Inject
    lateinit var mAdapter: AlbumChooserAdapter
    /**
     * Not injected: it is assigned in initViewModel, and the adapter, listeners and menu all read
     * it afterwards.
     */
    lateinit var mViewModel: AlbumChooserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: binding must exist before setupViews, and mViewModel must exist before
        // setRecyclerView calls isEmpty and before observeLiveData observes it.
        initView()
        initViewModel()
        setupViews()
        observeLiveData()
    }


    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory)[AlbumChooserViewModel::class]
        // With no extras at all, the view model's init is skipped.
        intent.extras?.let { bundle ->
            mViewModel.init(bundle)
        }
    }

    private fun initView() {
        binding = ActivityAlbumChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupViews() {
        setMenu()
        setSearchBar()
        setRecyclerView()
    }

    private fun setMenu() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            // Cancels with no result intent.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun setSearchBar() {
        with(binding.searchContainer) {
            searchBarText.apply {
                hint = getString(R.string.str_search_album_hint)
                setOnFocusChangeListener { _, hasFocus ->
                    val colorResId =
                        if (hasFocus) R.color.LC6 else R.color.LC7
                    searchBarIcon.setColorFilter(
                        ContextCompat.getColor(
                            this@AlbumChooserActivity,
                            colorResId
                        )
                    )
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The clear button shows only while text is present.
                        searchBarClear.visibility =
                            if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                        mViewModel.setSearchText(s.toString())
                        // Recreates the adapter binding and layout manager, so the list and empty
                        // view reflect the filtered data.
                        setRecyclerView()
                    }
                })
            }
            searchBarClear.setOnClickListener {
                // Clearing triggers afterTextChanged with empty text, which resets the search and
                // hides the clear button.
                searchBarText.text.clear()
            }
            applyWindowInsets(InsetsHelper.Direction.HORIZONTAL, InsetsHelper.Mode.MARGIN)
        }
    }

    fun setRecyclerView() {
        mRecyclerView = binding.albumRecyclerview
        mAdapter.initProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
        // A span count of 1 gives a single column.
        mRecyclerView.layoutManager = FastScrollGridLayoutManager(this, mAdapter, 1)
        // The list and the empty view always take opposite visibility.
        mRecyclerView.visibility = if (!mViewModel.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyView.visibility = if (!mViewModel.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun observeLiveData() {
        mViewModel.selectedCategoryId.observe(this) {
            // Forces the menu to be rebuilt so the select button's enabled state follows the new
            // selection.
            invalidateOptionsMenu()
            // Redraws every row with the "overlay" payload.
            mAdapter.notifyItemRangeChanged(
                0,
                mAdapter.itemCount,
                "overlay"
            )
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_album_chooser, menu)
        val item = menu.findItem(R.id.action_select)
        item?.actionView?.let {selectBtn ->
            val enable = if (mViewModel.isModified()) {
                val id = mViewModel.selectedCategoryId.value
                id == null || id != WidgetSettingTable.NO_SELECTED_ID
            } else {
                false
            }
            selectBtn.isEnabled = enable
            selectBtn.setOnClickListener {
               // Guards against clicks on a disabled action view.
               if (!selectBtn.isEnabled) return@setOnClickListener
                val intent = Intent()
                // A null selection is returned as NO_SELECTED_ID.
                val categoryId = mViewModel.selectedCategoryId.value ?: WidgetSettingTable.NO_SELECTED_ID
                intent.putExtra(KET_CATEGORY_ID, categoryId)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.action_select)
        // Here the item's state depends only on the id: it is enabled when the id is null or
        // differs from NO_SELECTED_ID.
        item?.isEnabled = mViewModel.selectedCategoryId.value == null || mViewModel.selectedCategoryId.value != WidgetSettingTable.NO_SELECTED_ID
        return super.onPrepareOptionsMenu(menu)
    }
}
