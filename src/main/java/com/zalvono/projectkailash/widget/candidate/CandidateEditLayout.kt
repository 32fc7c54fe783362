/*
 * Shows the chosen candidates as wrapping chips in a RecyclerView that ends with an invisible
 * slot, and places an autocomplete text field over that slot so typing continues after the last
 * chip. Construction inflates the views. setup must run before notifyDataSetChanged, because it
 * fills the lateinit manager and adapter, wires the field and its drop-down, and subscribes to the
 * manager's change stream. Typed text, the chip list and the focused chip all live in the
 * CandidateManager, which both this view and its adapter read. A delete on an empty field first
 * focuses the last chip, and a second delete removes it.
 */
package com.zalvono.projectkailash.widget.candidate

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.CandidateEditLayoutBinding
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.toVisibility

import io.reactivex.disposables.Disposable

class CandidateEditLayout : FrameLayout {
    /**
     * Looked up in setup, so it stays null until then, and setupHint and onLayout do nothing
     * before setup.
     */
    private var editText: AppCompatAutoCompleteTextView? = null
    private lateinit var mAdapter: CandidateEditLayoutAdapter

    private lateinit var mCandidateManager: CandidateManager

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBaseline: View
    private lateinit var mCandidateHint: TextView

    /**
     * Only the constructors that take attributes fill this, so a view built from code alone keeps
     * an empty hint.
     */
    private var mHint: String = ""

    private var notifyCandidateSelectedDisposable: Disposable? = null

    /**
     * Time in milliseconds of the last handled delete on an empty field, used to debounce deletes.
     */
    private var mLastTimeToDeleteWhenEmpty: Long = 0

    constructor(context: Context) : super(context) {
        val binding = CandidateEditLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mRecyclerView = binding.recyclerView
        mBaseline = binding.viewBaseline
        mCandidateHint = binding.candidateHint
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val binding = CandidateEditLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mRecyclerView = binding.recyclerView
        mBaseline = binding.viewBaseline
        mCandidateHint = binding.candidateHint
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val binding = CandidateEditLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mRecyclerView = binding.recyclerView
        mBaseline = binding.viewBaseline
        mCandidateHint = binding.candidateHint
        initAttrs(attrs)
    }

    /**
     * Reads index 0 of the styled array, and orEmpty turns a missing attribute into an empty
     * string.
     */
    private fun initAttrs(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CandidateEditLayout)
        mHint = array.getString(0).orEmpty()
        array.recycle()
    }

    fun setup(candidateManager: CandidateManager) {
        mCandidateManager = candidateManager
        initAutoCompleteEditText()

        mRecyclerView.apply {
            val flexBoxLayoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.STRETCH
            }
            // This clears the animation of the outer layout, not of the RecyclerView.
            this@CandidateEditLayout.animation = null
            layoutManager = flexBoxLayoutManager
        }
        // Stable ids are the item positions, as returned by the adapter's getItemId.
        mAdapter = CandidateEditLayoutAdapter(candidateManager).apply {
            setHasStableIds(true)
        }
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = null
        // Observed on the UI thread because notifyDataSetChanged touches views.
        val notifyCandidateSelected = candidateManager.notifyDataChangeSubject
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
        notifyCandidateSelectedDisposable = notifyCandidateSelected.subscribe {
            notifyDataSetChanged()
        }
    }

    private fun initAutoCompleteEditText() {
        val adapter = CandidateDropDownAdapter(context, mCandidateManager)
        mCandidateHint.text = mHint
        // Set up auto complete edittext
        editText = findViewById<AppCompatAutoCompleteTextView>(R.id.tv_edit_text)
        editText?.apply {
            setupHint()
            // Restores the text kept in the manager, so text typed earlier survives a new setup.
            setText(mCandidateManager.getCurrentTypedText())
            requestFocus()
            setAdapter(adapter)
            // A picked row adds its candidate only when both the displayed name is non-empty and
            // the candidate is non-null, but the field is cleared either way.
            onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
                val selectedText = adapterView.getItemAtPosition(position) as CandidateItem
                if (selectedText.displayedName.isNotEmpty()) {
                    selectedText.candidate?.let {
                        mCandidateManager.addCandidate(it)
                    }
                }
                setText("")
            }
            // Anchoring to the baseline view opens the drop-down below the whole chip area, 1 dp
            // lower.
            setDropDownAnchor(mBaseline.id)
            dropDownVerticalOffset = Utils.dp2px(1f, context)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                // Typing any character drops chip focus, so the next delete on an empty field
                // focuses a chip again instead of removing one.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mCandidateManager.setCurrentTypedText(s.toString())
                    if (mCandidateManager.getCurrentFocus() != null && s != null && s.isNotEmpty()) {
                        mCandidateManager.setCurrentFocus(null)
                        notifyDataSetChanged()
                    }
                    setupHint()
                }
            })
            // Returning false lets the key still reach the field. The action is not checked, so
            // both the press and the release of a key arrive here, and the 100 ms window makes one
            // quick press count once. With chips A and B and an empty field, the first delete
            // focuses B, the next one removes B, and the third focuses A.
            setOnKeyListener { _, keyCode, _ ->
                if (text.isEmpty() && keyCode == KeyEvent.KEYCODE_DEL) {
                    val timeStamp = System.currentTimeMillis()
                    if (timeStamp - mLastTimeToDeleteWhenEmpty > 100) { // Ignore repeated delete events within 100 ms
                        if (mCandidateManager.getCurrentFocus() != null) {
                            removeFocusedCandidate()
                        } else {
                            focusLastCandidate()
                        }
                        mLastTimeToDeleteWhenEmpty = timeStamp
                    }
                }
                return@setOnKeyListener false
            }
        }
    }

    /**
     * Does nothing when no chip is focused, and otherwise removes that chip and clears focus.
     */
    private fun removeFocusedCandidate() {
        val currentFocus = mCandidateManager.getCurrentFocus()
        currentFocus?.let {
            mCandidateManager.removeCandidate(it)
            mCandidateManager.setCurrentFocus(null)
        }
    }

    /**
     * Focuses the last chip in the list and redraws, or does nothing when there are no chips.
     */
    private fun focusLastCandidate() {
        val list = mCandidateManager.getCandidateList()
        if (list.isNotEmpty()) {
            mCandidateManager.setCurrentFocus(list[list.size - 1])
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every chip and then recomputes both hints. It is called by the change subscription
     * and after a focus change.
     */
    fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
        setupHint()
    }

    /**
     * The label's visibility depends on whether there is typed text or any chip. The field's own
     * hint shows mHint only while the chip list is empty.
     */
    private fun setupHint() {
        editText?.let {
            mCandidateHint.visibility = (!it.text.isNullOrEmpty() || mCandidateManager.getCandidateList().isNotEmpty()).toVisibility(false)
            it.hint = if (mCandidateManager.getCandidateList().isEmpty()) mHint else ""
        }
    }

    /**
     * Places the text field over the adapter's tagged slot, converting slot coordinates by the
     * RecyclerView's offset inside this layout. For example, with the RecyclerView left at 16, the
     * slot left at 120 and a start margin of 4, x is 140. The field's bottom sits on the slot's
     * bottom minus its bottom margin, and its right edge runs to the RecyclerView's right, so it
     * may be wider than the 100 dp slot. The method returns early until the slot has been laid
     * out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val etView = mRecyclerView.findViewWithTag<View>(CandidateEditLayoutAdapter.TAG_EDIT_TEXT) ?: return
        editText?.let { tv ->
            val offsetX = mRecyclerView.left + etView.left + tv.marginStart
            // top => etView.top + offsetTop, bottom => etView.bottom + offsetBottom
            // however, there's no readily available offsetTop in etView.
            // etView.bottom = etView.top + text height + offsetTop
            val offsetY = mRecyclerView.top + etView.bottom - tv.marginBottom
            tv.layout(
                offsetX,
                offsetY - tv.measuredHeight,
                mRecyclerView.right - tv.marginEnd,
                offsetY
            )
        }
    }

    /**
     * Disposes the subscription so no notifications reach a detached view.
     */
    override fun onDetachedFromWindow() {
        notifyCandidateSelectedDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
