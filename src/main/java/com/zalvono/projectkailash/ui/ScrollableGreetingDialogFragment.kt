/*
 * Builds a dialog whose scrollable body comes from a subclass, with an optional decoration image
 * and up to two buttons chosen by resource ids from overridable hooks. onCreateView inflates the
 * shared layout and inserts the subclass view into its content container. It also hands the scroll
 * view and gradient view to observesCanShowGradient. onViewCreated then reads each hook, and a
 * return of 0 hides that element. A button click runs its hook before the dialog is dismissed.
 */
package com.zalvono.projectkailash.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentScrollableDialogBinding
import com.zalvono.projectkailash.util.Utils

/**
 * This class is used to
 * use [BaseGreetingDialogFragment] with custom content
 */
abstract class ScrollableGreetingDialogFragment : BaseGreetingDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it is only usable once onCreateView
     * has run.
     */
    private lateinit var binding: FragmentScrollableDialogBinding

    /**
     * The returned view becomes the only child added to binding.content.
     */
    abstract fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View

    /**
     * Returning 0 leaves decoImage GONE.
     */
    @DrawableRes
    protected open fun decorationDrawableRes(): Int = 0

    /**
     * The default of 0 keeps the negative button hidden unless a subclass overrides this.
     */
    @StringRes
    protected open fun negativeButtonStringRes(): Int = 0

    /**
     * The positive button shows by default with R.string.str_got_it.
     */
    @StringRes
    protected open fun positiveButtonStringRes(): Int = R.string.str_got_it

    protected open fun onPositiveClick() {
        // Override For Positive Button event, it will be dismissed after click
    }

    protected open fun onNegativeClick() {
        // Override For Negative Button event, it will be dismissed after click
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the container, because the fragment returns binding.root itself.
        binding = FragmentScrollableDialogBinding.inflate(
            inflater,
            container,
            false
        )

        binding.content.addView(
            onCreateContentView(
                inflater,
                container
            )
        )

        observesCanShowGradient(
            scrollView = binding.scrollView,
            gradientIfCanScroll = binding.gradientIfCanScroll
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val decoration = decorationDrawableRes()
        binding.decoImage.visibility = if (decoration != 0) View.VISIBLE else View.GONE
        if (decoration != 0) {
            binding.decoImage.setImageResource(decoration)
        }

        val positiveString = positiveButtonStringRes()
        binding.btnPositive.visibility = if (positiveString != 0) View.VISIBLE else View.GONE
        if (positiveString > 0) {
            binding.btnPositive.apply {
                // On non-tablet devices the button is stretched to full width; on tablets its
                // layout width is kept.
                if (!Utils.isTablet(context)) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                setText(positiveString)
                // The subclass hook runs first, then the dialog is dismissed.
                setOnClickListener {
                    onPositiveClick()
                    dismissDialog()
                }
            }
        }

        val negativeString = negativeButtonStringRes()
        binding.btnNegative.visibility = if (negativeString != 0) View.VISIBLE else View.GONE
        if (negativeString > 0) {
            binding.btnNegative.apply {
                if (!Utils.isTablet(context)) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                setText(negativeString)
                setOnClickListener {
                    onNegativeClick()
                    dismissDialog()
                }
            }
        }
    }
}
