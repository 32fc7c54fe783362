/*
 * Lets the user pick one people category for an album widget and returns its id to the caller.
 * onCreate inflates the layout, builds the view model from the launch extras, wires the toolbar,
 * search bar, space filter and grid, and then observes the selected id. Typing in the search box
 * and switching between personal and team space both write into the view model and rebuild the
 * grid from it. Each change of the selected id refreshes the menu and grid, and the select action
 * finishes with RESULT_OK and the chosen id.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.databinding.ActivityAlbumPeopleChooserBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import com.zalvono.sylibx.ui.style.InsetsHelper
import androidx.core.content.ContextCompat
import javax.inject.Inject

class AlbumPeopleChooserActivity : BaseActivity() {

    @Inject
    lateinit var albumRepo: AlbumRepository

    @Inject
    lateinit var mAdapter: PeopleChooserAdapter
    private lateinit var mRecyclerView: FastScrollRecyclerView
    private lateinit var binding: ActivityAlbumPeopleChooserBinding
    lateinit var mViewModel: AlbumPeopleChooserViewModel

    /**
     * The order matters: binding must exist before any view is touched, and mViewModel must be set
     * before setupViews and observeLiveData read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
        observeLiveData()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(AlbumPeopleChooserViewModel::class.java)

        // Any exception thrown while the view model reads the extras cancels the chooser instead
        // of showing it with bad state; without extras, init is not called at all.
        try {
            this.intent.extras?.let {
                mViewModel.init(it)
            }
        } catch (ex: Exception) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun initView() {
        binding = ActivityAlbumPeopleChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupViews() {
        setMenu()
        setSearchBar()
        setSpaceSelection()
        setRecyclerView()
    }

    private fun setMenu() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The space switcher is shown only when the view model says both spaces have people. Its label
     * names whichever space inTeamLib currently selects.
     */
    private fun setSpaceSelection() {
        binding.spaceFilterContainer.apply {
            visibility = if (mViewModel.isBothSpacesEnablePeople()) View.VISIBLE else View.GONE
            setOnClickListener {
                showSelectSpaceBottomSheet()
            }
            InsetsHelper.applyWindowInsets(this, InsetsHelper.Direction.HORIZONTAL, InsetsHelper.Mode.MARGIN)
        }
        binding.spaceFilterText.apply {
            text = if (mViewModel.inTeamLib) getString(R.string.team_space) else getString(R.string.personal_space)
        }
    }

    private fun setSearchBar() {
        val searchControl = binding.searchContainer
        searchControl.searchBarText.run {
            hint = getString(R.string.str_search_people_hint)
            // The search icon is tinted LC6 while the field has focus and LC7 otherwise.
            setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) R.color.LC6 else R.color.LC7
                searchControl.searchBarIcon.setColorFilter(ContextCompat.getColor(this@AlbumPeopleChooserActivity, color))
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    /* no op */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    /* no op */
                }

                // Every edit, including the one made by the clear button, stores the text in the
                // view model and rebuilds the grid. The clear button stays visible only while text
                // remains, so emptying the field also hides it.
                override fun afterTextChanged(s: Editable?) {
                    searchControl.searchBarClear.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                    mViewModel.searchText = s.toString()
                    setRecyclerView()
                }
            })
        }
        searchControl.searchBarClear.setOnClickListener {
            searchControl.searchBarText.text.clear()
        }
        searchControl.applyWindowInsets(InsetsHelper.Direction.HORIZONTAL, InsetsHelper.Mode.MARGIN)
    }

    /**
     * This runs on first setup, after each search edit and after a space switch. Each time it
     * re-binds the adapter to the view model, attaches a fresh grid layout with the span count
     * from resources, and shows either the grid or the empty view based on isEmpty.
     */
    fun setRecyclerView() {
        binding.run {
            mRecyclerView = peopleRecyclerview
            mAdapter.initProvider(mViewModel)
            val spanCount = resources.getInteger(R.integer.people_album_row_count)
            peopleRecyclerview.adapter = mAdapter
            peopleRecyclerview.layoutManager = FastScrollGridLayoutManager(
                this@AlbumPeopleChooserActivity,
                mAdapter, spanCount
            )

            peopleRecyclerview.isVisible = !mViewModel.isEmpty
            emptyView.isVisible = mViewModel.isEmpty
        }
    }

    private fun observeLiveData() {
        // A new selection re-runs the menu callbacks so the select action's enabled state updates.
        // The grid then rebinds every item with the "overlay" payload rather than fully redrawing.
        mViewModel.selectedCategoryId.observe(this) {
            invalidateOptionsMenu()
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, "overlay")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_people_chooser, menu)
        val menuItem = menu.findItem(R.id.action_select)
        if (menuItem != null) {
            val actionView = menuItem.actionView
            if (actionView != null) {
                // The select action view is enabled only when the view model reports a change and
                // an id other than NO_SELECTED_ID is chosen. Its own click listener checks the
                // same flag, so a disabled view does nothing.
                actionView.isEnabled = mViewModel.isModified && mViewModel.selectedCategoryId.value != WidgetSettingTable.NO_SELECTED_ID
                actionView.setOnClickListener {
                    if (!actionView.isEnabled) {
                        return@setOnClickListener
                    }
                    val intent = Intent().apply { putExtra(KET_CATEGORY_ID, mViewModel.selectedCategoryId.value ?: WidgetSettingTable.NO_SELECTED_ID) }
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_select)?.let {
            // Here the menu item's enabled state depends only on having a selection, not on
            // isModified.
            it.isEnabled = mViewModel.selectedCategoryId.value != WidgetSettingTable.NO_SELECTED_ID
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showSelectSpaceBottomSheet() {
        // The bottom sheet opens with the current space pre-checked.
        val currentlyCheckedItemId = if (mViewModel.inTeamLib) {
            R.id.action_team_space
        } else {
            R.id.action_personal_space
        }
        val bottomSheetFragment = MainDialogFragment.getCheckableInstance(
            R.menu.bottom_sheet_home_switch_space,
            currentlyCheckedItemId
        )
        bottomSheetFragment.show(supportFragmentManager, TAG_SPACE_SELECTION)
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        bottomSheetMenuInflater.inflate(R.menu.bottom_sheet_home_switch_space, menu)
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            R.id.action_personal_space -> {
                mViewModel.inTeamLib = false
            }

            R.id.action_team_space -> {
                mViewModel.inTeamLib = true
            }
        }
        // setupViews runs for any item, including ones that match neither space, so the filter
        // label and grid reflect the new inTeamLib value.
        setupViews()
        super.onBottomSheetItemSelected(item)
    }

    companion object {
        const val KET_CATEGORY_ID: String = "category_id"
        /**
         * The starting id is stored under the same key that the result intent uses. initViewModel
         * passes these extras to the view model.
         */
        fun getIntent(
            context: Context,
            selectedCategoryId: Long
        ): Intent {
            val intent = Intent(context, AlbumPeopleChooserActivity::class.java)
            intent.putExtra(KET_CATEGORY_ID, selectedCategoryId)
            return intent
        }

        const val TAG_SPACE_SELECTION = "space_selection"
    }
}
