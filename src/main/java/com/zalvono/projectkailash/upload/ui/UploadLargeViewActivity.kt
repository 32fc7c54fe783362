/*
 * Shows the view model's mediaStoreItems in a zoomable full-screen pager, opened through getIntent
 * with a starting position. A label tracks the selected-item count through an Rx subscription that
 * is disposed in onDestroy. Tapping the toolbar action view ends the activity with RESULT_OK and
 * the KEY_SUBMIT_IMAGES flag once the selection is non-empty. onCreate must run initView, then
 * initViewModel, then setupViews, because setupViews reads both binding and mViewModel.
 */
package com.zalvono.projectkailash.upload.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityUploadLargeViewBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.widget.HackyViewPager
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView
import io.reactivex.disposables.Disposable

class UploadLargeViewActivity : BaseActivity() {

    private lateinit var binding : ActivityUploadLargeViewBinding
    private lateinit var mViewModel: UploadLargeViewViewModel
    private lateinit var mAdapter: UploadLargeViewAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var viewPager: HackyViewPager
    private lateinit var tvItemCount: TextView

    private var itemCountDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_upload_large, menu)

        // If the menu item or its action view is missing, no submit listener is attached.
        menu.findItem(R.id.upload_settings)?.actionView?.let { actionView ->
            actionView.setOnClickListener {
                // With nothing selected, the visible page is toggled in, so one tap submits what
                // the user is looking at.
                if (mViewModel.selectedItems.isEmpty()) {
                    mViewModel.toggleSelectedItem(viewPager.currentItem)
                }

                // The selection is checked again after the toggle, so the activity only finishes
                // when at least one item is selected.
                if (mViewModel.selectedItems.size > 0) {
                    val intent = Intent()
                    intent.putExtra(KEY_SUBMIT_IMAGES, true)
                    // Only a flag is returned; no selected items are placed in the intent.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        return true
    }

    override fun onDestroy() {
        // Disposing before super stops count updates from reaching tvItemCount after destruction.
        itemCountDisposable?.dispose()
        super.onDestroy()
    }

    private fun initView() {
        binding = ActivityUploadLargeViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(UploadLargeViewViewModel::class.java)
    }

    private fun setupViews() {
        toolbar = binding.uploadToolbar
        viewPager = binding.gallery
        tvItemCount = binding.tvItemCount

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.bt_close_dark)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // A count above 1 uses the plural string and 0 or 1 the singular; for example, 3 formats
        // the plural string with 3.
        itemCountDisposable =
            mViewModel.selectedItemCountObservable.subscribe{ cnt ->
                val title = this.getString(
                    if (cnt > 1)
                        R.string.str_selected_items_plurals
                    else
                        R.string.str_selected_items
                    )
                tvItemCount.text = title.format(cnt)
            }
        setupViewPager()
    }

    private fun setupViewPager() {
        // -1 means no position has been stored yet, so a view model that already holds a position
        // keeps it; a missing extra starts at 0.
        if (mViewModel.currentPosition == -1) {
            mViewModel.currentPosition = intent.getIntExtra(KEY_POSITION, 0)
        }

        mAdapter = UploadLargeViewAdapter(this, mViewModel)
        viewPager.adapter = mAdapter

        val imageList = mViewModel.mediaStoreItems
        // The position is applied only when it is within range; with 5 items, position 5 leaves
        // the pager at page 0 and skips the offscreen limit.
        if (imageList.size > mViewModel.currentPosition) {
            viewPager.currentItem = mViewModel.currentPosition
            // Two pages on each side of the current one stay attached, and these are the children
            // that resetScales walks.
            viewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Zoom on every attached page is reset before the new position is stored, so a
                // page scrolled back to is shown unzoomed.
                resetScales()
                mViewModel.postCurrentPosition(position)
            }
        })
    }

    private fun resetScales() {
        for (childCount in 0 until viewPager.childCount) {
            viewPager.getChildAt(childCount)?.let { vgSub ->
                vgSub.findViewById<LightboxPhotoView>(R.id.large_photo).let { lightboxPhotoView ->
                    lightboxPhotoView.attacher.setScale(lightboxPhotoView.minimumScale)
                }
            }
        }
    }
    companion object {
        private val LOG_TAG = UploadLargeViewActivity::class.java.simpleName

        const val KEY_POSITION: String = "position"
        const val KEY_SUBMIT_IMAGES: String = "submit_images"

        private const val OFFSCREEN_PAGE_LIMIT = 2

        /**
         * Builds an explicit intent whose KEY_POSITION extra is read in setupViewPager when the
         * view model has no position yet.
         */
        fun getIntent(context: Context, position: Int): Intent {
            val intent = Intent(context, UploadLargeViewActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            return intent
        }
    }
}
