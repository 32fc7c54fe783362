/*
 * Shows the end screen of the free-up flow when nothing is left to free. Once the shared view
 * model's handler reports ready, it picks one of three messages: items were deselected by hand,
 * items were filtered out, or there were no items at all. The first two cases show a continue
 * button that pops back to the preview or easy step.
 */
package com.zalvono.projectkailash.freeupspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentFreeUpCompleteBinding

class FreeUpCompleteFragment : AbsFreeUpBaseFragment() {

    /**
     * Set in onCreateView; the !! uses elsewhere assume the view already exists.
     */
    private var mBinding: FragmentFreeUpCompleteBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentFreeUpCompleteBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        // Done only closes the activity; the safe cast makes a tap do nothing under any other
        // host.
        mBinding!!.btnDone.setOnClickListener {
            (activity as? FreeUpSpaceActivity)?.finish()
        }

        val handler = mViewModel.freeUpSpaceHandler
        val rootView = mBinding!!
        // Once the handler is ready, explain why nothing is left to free up
        handler.isReady.observe(viewLifecycleOwner, Observer {
            // Ignore not-ready emissions; the screen is configured only once isReady becomes true.
            if (!it) return@Observer

            // Manual deselection is checked before filtering, so it wins when both hold.
            if (handler.isSomeItemsDeselectedManually()) {
                rootView.freeUpSpaceDesc.text = getString(R.string.str_free_up_empty_has_filtered_items)
                rootView.btnContinue.visibility = View.VISIBLE
                rootView.btnContinue.setOnClickListener {
                    (activity as? FreeUpSpaceActivity)?.popToPrevStep(FreeUpSpaceActivity.Mode.PREVIEW)
                }
                rootView.btnDone.visibility = View.VISIBLE
            } else if (handler.isSomeItemsFilteredOut()) {
                rootView.freeUpSpaceDesc.text = getString(R.string.str_free_up_empty_no_filtered_items)
                rootView.btnContinue.visibility = View.VISIBLE
                rootView.btnContinue.setOnClickListener {
                    (activity as? FreeUpSpaceActivity)?.popToPrevStep(FreeUpSpaceActivity.Mode.EASY)
                }
                rootView.btnDone.visibility = View.VISIBLE
            } else {
                // With nothing to go back to, both buttons are hidden.
                rootView.freeUpSpaceDesc.text = getString(R.string.str_free_up_empty_no_items)
                rootView.btnContinue.visibility = View.GONE
                rootView.btnDone.visibility = View.GONE
            }
        })
    }
}
