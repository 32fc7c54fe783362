/*
 * Shows one person's faces in a grid and enables Done only once at least one face is marked. The
 * person id comes from the launch intent and goes into the view model. The injected adapter and
 * the view model read the same shared face manager, whose marked-face count reaches this screen as
 * LiveData and rebuilds the menu. Done hands the person id and the library flag to the rename
 * screen and closes this one.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityAlbumMemberListBinding
import com.zalvono.projectkailash.ui.BaseActivity
import javax.inject.Inject

/**
 * Shows the faces of a person found in the photos the user picked; the user marks those that are
 * someone else and goes on to choose who they are.
 */
class ConfirmFaceActivity : BaseActivity() {

    @Inject
    lateinit var mAdapter: ConfirmFaceAdapter

    private val mViewModel: ConfirmFaceViewModel by viewModels { viewModelFactory }
    private lateinit var binding: ActivityAlbumMemberListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the id is 0.
        mViewModel.init(intent.getLongExtra(KEY_PERSON_ID, 0))

        binding = ActivityAlbumMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(R.string.str_remove_selected_photos_from_person)
        binding.toolbar.setNavigationIcon(R.drawable.bt_back)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The layout's loading panel stays hidden; nothing in this screen shows it again.
        binding.loadingPanel.root.visibility = View.GONE
        binding.recyclerView.layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.people_album_row_count))
        binding.recyclerView.adapter = mAdapter

        // Each count change reruns onPrepareOptionsMenu, which decides whether Done is enabled.
        mViewModel.selectedCountLiveData.observe(this) { invalidateOptionsMenu() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_done, Menu.NONE, R.string.str_done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // A count not yet set counts as 0, so Done stays disabled until the first mark; with 2
        // marked faces it is enabled.
        menu?.findItem(R.id.action_done)?.isEnabled = (mViewModel.selectedCountLiveData.value ?: 0) > 0
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // The rename screen moves the marked faces to the person the user picks there.
            startActivity(RenamePersonActivity.getSeparateIntent(this, mViewModel.personId, mViewModel.inTeamLib))
            // Finishing removes this screen, so Back from the rename screen does not return here.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val KEY_PERSON_ID = "person_id"

        /**
         * The id passed as categoryId is what onCreate reads back as the person id.
         */
        fun getIntent(context: Context, categoryId: Long): Intent =
            Intent(context, ConfirmFaceActivity::class.java)
                .putExtra(KEY_PERSON_ID, categoryId)
    }
}
