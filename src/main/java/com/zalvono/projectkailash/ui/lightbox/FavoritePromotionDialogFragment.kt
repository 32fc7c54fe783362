/*
 * Shows a full-screen, transparent promotion overlay in the lightbox that points at an anchor
 * view. It places an indicator and a board under the anchor's screen position, then fades them in
 * and slides them up. The companion's showOrUpdate creates the dialog only while the preference
 * flag is unset. If the dialog already exists, showOrUpdate passes it new anchor coordinates
 * through setArguments, which runs updateView again. A current video sub item is paused while the
 * dialog is laid out and resumed on dismiss. The enter animation completes at most once, guarded
 * by enterAnimation and animationEnded.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogFavoritePromotionBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject

class FavoritePromotionDialogFragment : DaggerDialogFragment() {

    private val viewModel by activityViewModels<LightboxViewModel>()

    @Inject
    lateinit var preferenceManager: PreferenceManager

    private var enterAnimation: AnimatorSet? = null
    private var animationEnded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Transparent)
        // The flag is set as soon as the fragment is created, so later showOrUpdate calls never
        // create another one, even if this one is dismissed before its animation finishes.
        preferenceManager.hasShownFavoritePromotion = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogFavoritePromotionBinding.inflate(inflater, container, false).also {
            // The three views start at alpha 0 so startEnterAnimation can fade them in from
            // invisible.
            it.setTransparent()
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView(arguments)
    }

    /**
     * showOrUpdate calls this both on a new fragment and on a shown one; before the view exists,
     * updateView returns early and the layout happens later from onViewCreated.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        updateView(args)
    }

    private fun updateView(arguments: Bundle?) {
        val arguments = arguments ?: return
        val root = view ?: return
        // Missing arrays fall back to zeros, which hide the indicator below.
        val locationOnScreen = arguments.getIntArray(KEY_LOCATION_ON_SCREEN) ?: intArrayOf(0, 0)
        val anchorViewSides = arguments.getIntArray(KEY_ANCHOR_VIEW_SIDES) ?: intArrayOf(0, 0)

        DialogFavoritePromotionBinding.bind(root).apply {
            root.setOnClickListener {
                dismissDialog()
            }
            promotionIndicator.apply {
                // The indicator is shown only when both a nonzero screen position and a nonzero
                // anchor size are known.
                isVisible = (locationOnScreen[0] != 0 || locationOnScreen[1] != 0) && (anchorViewSides[0] != 0 || anchorViewSides[1] != 0)
                // anchor position
                (layoutParams as ConstraintLayout.LayoutParams)
                    .also {
                        // Centres the indicator on the anchor using the layout-param width, e.g.
                        // anchor x 100, anchor width 80, indicator width 20 gives 100 + (80 - 20)
                        // / 2 = 130.
                        it.marginStart = locationOnScreen[0] + (anchorViewSides[0] - it.width) / 2
                        layoutParams = it
                    }
            }
            board.apply {
                (layoutParams as ConstraintLayout.LayoutParams)
                    .also {
                        val desiredMarginStart = locationOnScreen[0] + (anchorViewSides[0] - it.width) / 2
                        // Uses the same centring as the indicator, but the start margin is clamped
                        // to at least the end margin, e.g. a computed -40 with marginEnd 16
                        // becomes 16.
                        it.marginStart = desiredMarginStart.coerceAtLeast(it.marginEnd)
                        layoutParams = it
                    }
            }
            // Each updateView call posts another start; the guards in startEnterAnimation turn
            // repeats into no-ops while an animation runs or after one has ended.
            root.postDelayed({
                startEnterAnimation(this, anchorViewSides[1])
            }, 400)

            // Pauses the current video while the promotion covers it; onDismiss resumes it.
            setupPlayerPlayback(playVideo = false)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            // Lets the window draw behind the system bars, and the MATCH_PARENT layout makes it
            // cover the whole window for the screen-based margins.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Playback resumes before the base class finishes dismissing.
        setupPlayerPlayback(playVideo = true)
        super.onDismiss(dialog)
    }

    private fun dismissDialog() {
        // Skips dismiss once the fragment is no longer added, e.g. a late click on the root.
        if (isAdded) {
            dismiss()
        }
    }

    private fun setupPlayerPlayback(playVideo: Boolean) {
        // A null sub item or a non-video item leaves playback untouched.
        viewModel.getSubItem()?.let { item ->
            if (item.isVideo) {
                if (playVideo) {
                    viewModel.playVideo()
                } else {
                    viewModel.setPlayWhenReady(false)
                }
            }
        }
    }

    private fun startEnterAnimation(binding: DialogFavoritePromotionBinding, anchorViewHeight: Int) {
        if (animationEnded) return
        if (enterAnimation?.isRunning == true) return
        // Every view rises from translationY 0 by the anchor's height, e.g. height 120 ends at
        // -120.
        val height = anchorViewHeight.toFloat()
        enterAnimation = AnimatorSet().apply {
            playTogether(
                binding.board.alphaAnimator(),
                binding.boardBg.alphaAnimator(),
                binding.promotionIndicator.alphaAnimator(),
                binding.board.moveAnimator(height),
                binding.boardBg.moveAnimator(height),
                binding.promotionIndicator.moveAnimator(height)
            )
            duration = 400
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Once set, later startEnterAnimation calls return at once, so the views keep
                    // their final state.
                    animationEnded = true
                }
            })
            start()
        }
    }

    private fun DialogFavoritePromotionBinding.setTransparent() {
        board.alpha = 0f
        boardBg.alpha = 0f
        promotionIndicator.alpha = 0f
    }

    private fun View.alphaAnimator(): ObjectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
    private fun View.moveAnimator(height: Float): ObjectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -height)

    companion object {

        private const val KEY_ANCHOR_VIEW_SIDES = "key_anchor_view_sides"
        private const val KEY_LOCATION_ON_SCREEN = "key_location_on_screen"
        private const val TAG = "FavoritePromotionDialogFragment"

        // Bundles the anchor's width and height with its on-screen x and y for updateView.
        private fun getLocationArguments(anchorView: View): Bundle {
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            return bundleOf(
                KEY_ANCHOR_VIEW_SIDES to intArrayOf(anchorView.width, anchorView.height),
                KEY_LOCATION_ON_SCREEN to location
            )
        }

        // mutex for thread safe
        private val lock = Any()

        fun showOrUpdate(activity: LightboxActivity, anchorView: View) {
            // Serialises calls on the shared lock so the lookup and the add cannot interleave.
            synchronized(lock) {
                val newArguments = getLocationArguments(anchorView)
                activity.supportFragmentManager.also { fragmentManager ->
                    when (val targetFragment = fragmentManager.findFragmentByTag(TAG)) {
                        null -> {
                            if (!activity.mPreferenceManager.hasShownFavoritePromotion) {
                                FavoritePromotionDialogFragment().also {
                                    it.arguments = newArguments
                                }.show(fragmentManager, TAG)
                                // Commits the show at once, so the next call's findFragmentByTag
                                // finds this dialog and updates it instead of adding a second one.
                                fragmentManager.executePendingTransactions()
                            }
                        }
                        else -> {
                            // Arguments are replaced only when position or size changed, avoiding
                            // another re-layout and another delayed animation start.
                            if (!compareArguments(targetFragment.arguments, newArguments)) {
                                targetFragment.arguments = newArguments
                            }
                        }
                    }
                }
            }
        }

        private fun compareArguments(bundle0: Bundle?, bundle1: Bundle): Boolean {
            // A fragment with no arguments always counts as different; two missing arrays compare
            // as equal.
            if (bundle0 == null) return false

            return bundle0.getIntArray(KEY_LOCATION_ON_SCREEN).contentEquals(
                bundle1.getIntArray(KEY_LOCATION_ON_SCREEN)
            ) && bundle0.getIntArray(KEY_ANCHOR_VIEW_SIDES).contentEquals(
                bundle1.getIntArray(KEY_ANCHOR_VIEW_SIDES)
            )
        }
    }
}
