/*
 * Shows a dialog with a title, an optional message, a positive button and an optional negative
 * button, and reports which button was tapped. Callers build its arguments with one of the
 * getStartBundle overloads, using either literal strings or string resource IDs. onCreate copies
 * those arguments into fields through parsArgs, and onViewCreated turns the fields into view text.
 * A button tap stores a result bundle and dismisses the dialog, and onDestroy then delivers that
 * bundle as a fragment result under the request key. Callers read the result with isPositive,
 * isNegative and isResultClicked, and get back any extras they passed in under KEY_EXTRA.
 */
package com.zalvono.projectkailash.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentPositiveNegativeDialogBinding

class PositiveNegativeDialogFragment : DialogFragment() {

    private lateinit var viewBinding: FragmentPositiveNegativeDialogBinding
    /**
     * Result key for setFragmentResult; it stays empty when no REQUEST_KEY argument was given.
     */
    private var requestKey: String = ""
    private var title: String = ""
    /**
     * Zero means no resource ID was given, which is also what Bundle.getInt returns for a missing
     * key, so the literal title is used instead.
     */
    private var titleId: Int = 0
    private var message: String = ""
    private var messageId: Int = 0
    private var posBtnText: String = ""
    private var posBtnTextId: Int = 0
    private var negBtnText: String = ""
    private var negBtnTextId: Int = 0
    /**
     * Stays Bundle.EMPTY until a button is tapped, so every result query on it returns false.
     */
    private var resultBundle: Bundle = Bundle.EMPTY

    companion object {
        const val KEY_EXTRA = "key_extra"
        private const val REQUEST_KEY = "request_key"
        private const val KEY_POSITIVE_BUTTON_TEXT = "key_positive_text"
        private const val KEY_POSITIVE_BUTTON_TEXT_ID = "key_positive_text_id"
        private const val KEY_NEGATIVE_BUTTON_TEXT = "key_negative_text"
        private const val KEY_NEGATIVE_BUTTON_TEXT_ID = "key_negative_text_id"
        private const val KEY_TITLE = "key_title"
        private const val KEY_TITLE_ID = "key_title_id"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_MESSAGE_ID = "key_message_id"

        private const val KEY_RESULT = "result"

        private const val KEY_RESULT_POSITIVE = "result_positive"
        private const val KEY_RESULT_NEGATIVE = "result_negative"


        /**
         * A null message is stored as null, and parsArgs turns it into an empty string, so the
         * message view is hidden.
         */
        fun getStartBundle(
            requestKey: String,
            title: String,
            message: String?,
            positiveButtonText: String,
            negativeButtonText: String,
            extras: Bundle? = null
        ): Bundle = Bundle().apply {
            putString(REQUEST_KEY, requestKey)
            putString(KEY_TITLE, title)
            putString(KEY_MESSAGE, message)
            putString(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText)
            putString(KEY_NEGATIVE_BUTTON_TEXT, negativeButtonText)
            putBundle(KEY_EXTRA, extras)
        }

        /**
         * Passing 0 for messageId or negativeButtonTextId hides the message or the negative
         * button, because this overload sets no literal text for them.
         */
        fun getStartBundle(
            requestKey: String,
            @StringRes titleId: Int,
            @StringRes messageId: Int,
            @StringRes positiveButtonTextId: Int,
            @StringRes negativeButtonTextId: Int,
            extras: Bundle? = null
        ): Bundle = Bundle().apply {
            putString(REQUEST_KEY, requestKey)
            putInt(KEY_TITLE_ID, titleId)
            putInt(KEY_MESSAGE_ID, messageId)
            putInt(KEY_POSITIVE_BUTTON_TEXT_ID, positiveButtonTextId)
            putInt(KEY_NEGATIVE_BUTTON_TEXT_ID, negativeButtonTextId)
            putBundle(KEY_EXTRA, extras)
        }

        /**
         * Compares KEY_RESULT with BUTTON_POSITIVE, so it is false for a null bundle and for a
         * dismissal without a tap, where the key is absent and getInt yields 0.
         */
        fun isResultClicked(bundle: Bundle?) = bundle != null && bundle.getInt(KEY_RESULT) == DialogInterface.BUTTON_POSITIVE

        fun isPositive(bundle: Bundle?) = bundle != null && bundle.getBoolean(KEY_RESULT_POSITIVE)

        fun isNegative(bundle: Bundle?) = bundle != null && bundle.getBoolean(KEY_RESULT_NEGATIVE)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_DialogWhenLarge)
        // Arguments are read here so the fields are filled before onViewCreated builds the text
        // and before onDestroy needs requestKey.
        parsArgs()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentPositiveNegativeDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            // A nonzero resource ID wins over the literal string. For example, titleId =
            // R.string.x shows that string, while titleId = 0 shows the stored title, which may be
            // empty.
            title.text = if (titleId == 0) this@PositiveNegativeDialogFragment.title else getString(titleId)
            // The message view is shown when either a resource ID or non-empty text exists, and
            // hidden otherwise.
            if (messageId != 0 || this@PositiveNegativeDialogFragment.message.isNotEmpty()) {
                message.text = if (messageId == 0) this@PositiveNegativeDialogFragment.message else getString(messageId)
                message.isVisible = true
            } else {
                message.isVisible = false
            }

            btnPositive.text = if (posBtnTextId == 0) posBtnText else getString(posBtnTextId)
            btnPositive.setOnClickListener { onActionPositive() }

            // With neither text nor resource ID, the negative button stays hidden and gets no
            // click listener.
            if (negBtnTextId == 0 && negBtnText.isEmpty()) {
                btnNegative.isVisible = false
            } else {
                btnNegative.text = if (negBtnTextId == 0) negBtnText else getString(negBtnTextId)
                btnNegative.setOnClickListener { onActionNegative() }
                btnNegative.isVisible = true
            }
        }
    }

    override fun onDestroy() {
        // Runs on every dismissal, so callers always get a result under requestKey. If neither
        // button was tapped (back press, outside touch), resultBundle is still Bundle.EMPTY and
        // isPositive, isNegative and isResultClicked all return false. A destroy caused by a
        // configuration change is not a dismissal, so no result is sent then.
        if (activity?.isChangingConfigurations != true) {
            setFragmentResult(requestKey, resultBundle)
        }
        super.onDestroy()
    }

    private fun onActionPositive() {
        resultBundle = Bundle().apply {
            putInt(KEY_RESULT, DialogInterface.BUTTON_POSITIVE)
            putBoolean(KEY_RESULT_POSITIVE, true)
            // The start extras are copied into the result so the caller can tell which request
            // this answer belongs to; the value is null when none were given.
            putBundle(KEY_EXTRA, arguments?.getBundle(KEY_EXTRA))
        }
        // dismiss leads to onDestroy, which sends resultBundle.
        dismiss()
    }

    private fun onActionNegative() {
        resultBundle = Bundle().apply {
            putInt(KEY_RESULT, DialogInterface.BUTTON_POSITIVE)
            putBoolean(KEY_RESULT_NEGATIVE, true)
            putBundle(KEY_EXTRA, arguments?.getBundle(KEY_EXTRA))
        }
        dismiss()
    }

    private fun parsArgs() {
        arguments?.run {
            // Missing string keys become empty strings, and missing ID keys read as 0 through
            // getInt.
            requestKey = getString(REQUEST_KEY) ?: ""
            title = getString(KEY_TITLE) ?: ""
            titleId = getInt(KEY_TITLE_ID)
            message = getString(KEY_MESSAGE) ?: ""
            messageId = getInt(KEY_MESSAGE_ID)
            posBtnText = getString(KEY_POSITIVE_BUTTON_TEXT) ?: ""
            posBtnTextId = getInt(KEY_POSITIVE_BUTTON_TEXT_ID)
            negBtnText = getString(KEY_NEGATIVE_BUTTON_TEXT) ?: ""
            negBtnTextId = getInt(KEY_NEGATIVE_BUTTON_TEXT_ID)
        }
    }

}
