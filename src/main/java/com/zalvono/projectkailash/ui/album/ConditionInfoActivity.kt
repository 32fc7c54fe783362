/*
 * Shows a read-only summary of a saved set of filter conditions for one item, identified by the
 * id, passphrase and shared flag that getIntent packs into the launch intent. onCreate inflates
 * the layout before the view model is set up, because the LiveData observer writes into binding.
 * The view model is initialised from the extras only on a fresh start. Each time it publishes
 * non-null data, onDataSetChanged rebuilds every section from the view model's lists. A null value
 * closes the screen.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityConditionInfoBinding
import com.zalvono.projectkailash.datasource.item.ConditionDurationFilter
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.lightbox.PeopleAdapter
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.tagview.TagAdapter
import javax.inject.Inject
import kotlin.math.min

class ConditionInfoActivity : BaseActivity() {
    companion object {
        /**
         * Bundles the three arguments under the keys below. initViewModel passes this bundle whole
         * to mViewModel.init, so the keys must match what init reads.
         */
        fun getIntent(
            context: Context,
            itemId: Long,
            passphrase: String?,
            isSharedWithMe: Boolean
        ) = Intent(context, ConditionInfoActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putLong(ID, itemId)
            bundle.putString(PASSPHRASE, passphrase)
            bundle.putBoolean(IS_SHARED_WITH_ME, isSharedWithMe)
            this.putExtras(bundle)
        }

        /**
         * Bundle keys written by getIntent; the bundle travels unchanged to the view model.
         */
        const val ID = "id"
        const val PASSPHRASE = "passphrase"
        const val IS_SHARED_WITH_ME = "is_shared_with_me"
    }

    private lateinit var binding: ActivityConditionInfoBinding
    private lateinit var mViewModel: ConditionInfoViewModel

    /**
     * Filled by injection. It is lateinit, so it must be set before setupPeopleRecyclerView reads
     * it during onCreate.
     */
    @Inject
    lateinit var mPeopleAdapter: PeopleAdapter

    /**
     * Order matters: initView creates binding before initViewModel attaches an observer that may
     * fire at once and touch binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        // The close icon goes through the back dispatcher, so any registered back callbacks run
        // just as for a system back press.
        binding.toolbar.setNavigationIcon(R.drawable.bt_close)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun initView() {
        binding = ActivityConditionInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Skipping init when savedInstanceState is non-null keeps the view model's state after
     * recreation instead of reloading it. When extras are missing, finish() is called but the
     * method still goes on to set up the list and observer.
     */
    private fun initViewModel(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this, getViewModelFactory())[ConditionInfoViewModel::class]
        val args = intent.extras
        if (args == null) {
            finish()
        } else if (savedInstanceState == null) {
            mViewModel.init(args)
        }

        setupPeopleRecyclerView()
        // null data is treated as "nothing to show" and closes the activity. Non-null data redraws
        // all sections.
        mViewModel.albumConditionLiveData.observe(this) { data ->
            if (data != null) onDataSetChanged()
            else finish()
        }
    }

    /**
     * The grid uses the full column count, while the adapter is given at most 6. For example, 8
     * computed columns give the grid 8 but the adapter 6.
     */
    private fun setupPeopleRecyclerView() {
        val columns = Utils.calculateInfoPersonColumns(this)
        mPeopleAdapter.initProvider(mViewModel, min(columns, 6))
        binding.peopleRecyclerview.adapter = mPeopleAdapter
        binding.peopleRecyclerview.layoutManager = GridLayoutManager(this, columns)
    }

    /**
     * Each section follows one pattern: the container is visible only when its list is non-empty,
     * and a fresh TagAdapter is built only then. An emptied list hides the container but leaves
     * the old adapter in place.
     */
    private fun onDataSetChanged() {
        val folderList = mViewModel.folderList
        binding.tagSourceFolder.visibility = folderList.isNotEmpty().toVisibility()
        if (folderList.isNotEmpty()) {
            val adapter = TagAdapter(this, folderList, R.layout.tag_condition)
            binding.tagSourceFolder.adapter = adapter
        }

        // A boolean chooses between the two space labels; this row has no visibility toggle.
        binding.tvInTeamLib.text = getString(if (mViewModel.inTeamLib) R.string.team_space else R.string.personal_space)

        with(mViewModel.typeList) {
            binding.fileTypeContainer.visibility = this.isNotEmpty().toVisibility()
            binding.tvTypeInfo.text = getTypeText(this)
        }

        // A null taken-time filter hides the whole row. Otherwise the row shows a start ~ end
        // range.
        with(mViewModel.takenTime) {
            binding.takenTimeContainer.visibility = (this != null).toVisibility()
            this?.let {
                binding.tvTakenTimeInfo.text = getTakenTimeText(it)
            }
        }

        val favoriteList = mViewModel.favorite
        // The favourite row shows only when the list is non-empty and its first entry is true. An
        // empty list or a leading false hides it.
        binding.favoriteContainer.visibility = (favoriteList.isNotEmpty() && favoriteList[0]).toVisibility()

        val keywordList = mViewModel.keyword
        binding.keywordContainer.visibility = keywordList.isNotEmpty().toVisibility()
        if (keywordList.isNotEmpty()) {
            val adapter = TagAdapter(this, keywordList, R.layout.tag_condition)
            binding.tagKeyword.adapter = adapter
        }

        // Policy texts are set even when their section is hidden.
        binding.keywordPolicy.text = getString(mViewModel.keywordPolicy.stringId)

        val peopleList = mViewModel.peopleTableList
        binding.peopleContainer.visibility = peopleList.isNotEmpty().toVisibility()
        if (peopleList.isNotEmpty()) {
            // The adapter got the view model in initProvider, so it only needs to be told to
            // refresh.
            mPeopleAdapter.notifyDataSetChanged()
        }

        binding.peoplePolicy.text = getString(mViewModel.peoplePolicy.stringId)

        val conceptsList = mViewModel.conceptList
        binding.conceptContainer.visibility = conceptsList.isNotEmpty().toVisibility()
        if (conceptsList.isNotEmpty()) {
            val adapter = TagAdapter(this, conceptsList, R.layout.tag_condition)
            binding.tagConcepts.adapter = adapter
        }

        binding.conceptsPolicy.text = getString(mViewModel.conceptPolicy.stringId)

        val locationList = mViewModel.locationList
        binding.locationContainer.visibility = locationList.isNotEmpty().toVisibility()
        if (locationList.isNotEmpty()) {
            val adapter = TagAdapter(this, locationList, R.layout.tag_condition)
            binding.tagLocation.adapter = adapter
        }

        val ratingList = mViewModel.ratingList
        binding.ratingContainer.visibility = ratingList.isNotEmpty().toVisibility()
        if (ratingList.isNotEmpty()) {
            val adapter = TagAdapter(this, ratingList, R.layout.tag_condition)
            binding.tagRating.adapter = adapter
        }

        val tagList = mViewModel.tagList
        binding.tagsContainer.visibility = tagList.isNotEmpty().toVisibility()
        if (tagList.isNotEmpty()) {
            val adapter = TagAdapter(this, tagList, R.layout.tag_condition)
            binding.tagTags.adapter = adapter
        }

        binding.tagsPolicy.text = getString(mViewModel.tagPolicy.stringId)

        val cameraList = mViewModel.cameraList
        binding.cameraContainer.visibility = cameraList.isNotEmpty().toVisibility()
        if (cameraList.isNotEmpty()) {
            val adapter = TagAdapter(this, cameraList, R.layout.tag_condition)
            binding.tagCamera.adapter = adapter
        }

        val lensList = mViewModel.lensList
        binding.lensContainer.visibility = lensList.isNotEmpty().toVisibility()
        if (lensList.isNotEmpty()) {
            val adapter = TagAdapter(this, lensList, R.layout.tag_condition)
            binding.tagLens.adapter = adapter
        }

        val exposureTimeList = mViewModel.exposureTimeList
        binding.exposureTimeContainer.visibility = exposureTimeList.isNotEmpty().toVisibility()
        if (exposureTimeList.isNotEmpty()) {
            val adapter = TagAdapter(this, exposureTimeList, R.layout.tag_condition)
            binding.tagExposureTime.adapter = adapter
        }

        val focalLengthList = mViewModel.focalLengthList
        binding.focalLengthContainer.visibility = focalLengthList.isNotEmpty().toVisibility()
        if (focalLengthList.isNotEmpty()) {
            val adapter = TagAdapter(this, focalLengthList, R.layout.tag_condition)
            binding.tagFocalLength.adapter = adapter
        }

        val apertureList = mViewModel.apertureList
        binding.apertureContainer.visibility = apertureList.isNotEmpty().toVisibility()
        if (apertureList.isNotEmpty()) {
            val adapter = TagAdapter(this, apertureList, R.layout.tag_condition)
            binding.tagAperture.adapter = adapter
        }

        val isoList = mViewModel.isoList
        binding.isoContainer.visibility = isoList.isNotEmpty().toVisibility()
        if (isoList.isNotEmpty()) {
            val adapter = TagAdapter(this, isoList, R.layout.tag_condition)
            binding.tagIso.adapter = adapter
        }
    }

    /**
     * Photos or videos are named only when all of their sub-types (or the "all" type) are selected.
     */
    private fun getTypeText(list: List<ConditionInfoViewModel.ConditionItemType>) = buildString {
        // && binds tighter than ||, so this reads ALL_PHOTO or (all four photo sub-types). For
        // example, [NORMAL_PHOTO, BURST, PHOTO360, LIVE, VIDEO360] yields only the photos text,
        // because NORMAL_VIDEO is absent.
        if (list.contains(ConditionInfoViewModel.ConditionItemType.ALL_PHOTO) ||
            list.contains(ConditionInfoViewModel.ConditionItemType.NORMAL_PHOTO) &&
            list.contains(ConditionInfoViewModel.ConditionItemType.BURST) &&
            list.contains(ConditionInfoViewModel.ConditionItemType.PHOTO360) &&
            list.contains(ConditionInfoViewModel.ConditionItemType.LIVE)
        ) {
            append(getString(R.string.str_photos))
        }

        if (list.contains(ConditionInfoViewModel.ConditionItemType.ALL_VIDEO) ||
            list.contains(ConditionInfoViewModel.ConditionItemType.NORMAL_VIDEO) &&
            list.contains(ConditionInfoViewModel.ConditionItemType.VIDEO360)
        ) {
            // A separator is added only when the photos text was already appended. Video alone
            // gives no leading comma, and neither match gives an empty string.
            if (this.isNotEmpty()) {
                append(", ")
            }
            append(getString(R.string.str_video))
        }
    }

    /**
     * Each bound is read as seconds, turned into an epoch day, then formatted; a missing bound
     * becomes empty. trim drops only the outer space, so a missing start gives "~ date" and a
     * missing end gives "date ~".
     */
    private fun getTakenTimeText(takenTime: ConditionDurationFilter) =
        "${takenTime.startTime?.let {
            DateUtil.getDateString(DateUtil.toEpochDayFromSeconds(it), true)
        } ?: ""} ~ ${takenTime.endTime?.let {
            DateUtil.getDateString(DateUtil.toEpochDayFromSeconds(it), true)
        } ?: ""}".trim()
}
