/*
 * A dialog with a title, a message and one button, each taken from either a plain string or a
 * string resource id, that reports back through the fragment result API. Callers build its
 * arguments with one of the two getStartBundle overloads. onCreate parses them, and onViewCreated
 * uses the resource for each field whose id is non-zero and the string otherwise. Clicking the
 * button stores an OK result carrying the caller's extras and dismisses the dialog. onDestroy
 * delivers that result under the request key, or an empty bundle if the dialog closed without a
 * click, and callers test it with isResultClicked.
 */
package com.zalvono.projectkailash.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentMessageDialogBinding

private const val REQUEST_KEY = "request_key"

private const val KEY_RESULT = "result"
private const val KEY_TITLE = "key_title"
private const val KEY_TITLE_ID = "key_title_id"
private const val KEY_MESSAGE = "key_message"
private const val KEY_MESSAGE_ID = "key_message_id"
private const val KEY_BUTTON_TEXT = "key_button_text"
private const val KEY_BUTTON_TEXT_ID = "key_button_text_id"

class MessageDialogFragment : DialogFragment() {
    companion object {

        /**
         * Public so the receiver can read the extras back out of the result bundle.
         */
        const val KEY_EXTRA = "key_extra"
        /**
         * The id keys stay absent, so they parse as 0 and the strings are shown.
         */
        fun getStartBundle(requestKey: String, title: String, message: String, buttonText: String, extras: Bundle? = null): Bundle {
            return Bundle().apply {
                putString(REQUEST_KEY, requestKey)
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_BUTTON_TEXT, buttonText)
                putBundle(KEY_EXTRA, extras)
            }
        }

        /**
         * The string keys stay absent and parse as "". Passing 0 for an id therefore shows an
         * empty field.
         */
        fun getStartBundle(requestKey: String, titleId: Int, messageId: Int, buttonTextId: Int, extras: Bundle? = null): Bundle {
            return Bundle().apply {
                putString(REQUEST_KEY, requestKey)
                putInt(KEY_TITLE_ID, titleId)
                putInt(KEY_MESSAGE_ID, messageId)
                putInt(KEY_BUTTON_TEXT_ID, buttonTextId)
                putBundle(KEY_EXTRA, extras)
            }
        }

        /**
         * getInt returns 0 when KEY_RESULT is missing, and RESULT_OK is -1, so an empty result
         * bundle yields false.
         */
        fun isResultClicked(bundle: Bundle?): Boolean {
            return bundle != null && bundle.getInt(KEY_RESULT) == Activity.RESULT_OK
        }
    }

    private var requestKey: String = ""
    private var title = ""
    private var titleId = 0
    private var message = ""
    private var messageId = 0
    private var btnText = ""
    private var btnTextId = 0
    /**
     * Stays empty until the button is clicked, so closing the dialog any other way reports a
     * not-clicked result.
     */
    private var resultBundle = Bundle.EMPTY

    private lateinit var viewBinding: FragmentMessageDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are parsed here, so the fields are filled before onViewCreated reads them.
        setStyle(STYLE_NO_TITLE, R.style.Theme_DialogWhenLarge)

        parsArgs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentMessageDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            title.text = if (titleId == 0) this@MessageDialogFragment.title else getString(titleId)
            message.text = if (messageId == 0) this@MessageDialogFragment.message else getString(messageId)
            btnPositive.apply {
                text = if (btnTextId == 0) btnText else getString(btnTextId)
                setOnClickListener { onActionClick() }
            }
        }
    }

    override fun onDestroy() {
        // No result is sent while the activity is only being recreated for a configuration change.
        // A null activity counts as not changing, so the result is still sent.
        if (activity?.isChangingConfigurations != true) {
            setFragmentResult(requestKey, resultBundle)
        }
        super.onDestroy()
    }

    private fun onActionClick() {
        resultBundle = Bundle().apply {
            putInt(KEY_RESULT, Activity.RESULT_OK)
            // Returns the caller's extras unchanged, so the receiver gets back the data it put
            // into the start bundle.
            putBundle(KEY_EXTRA, arguments?.getBundle(KEY_EXTRA))
        }
        dismiss()
    }

    /**
     * Missing strings become "" and missing ids become 0. With no arguments at all, every field
     * keeps its default, including an empty request key.
     */
    private fun parsArgs() {
        this.arguments?.let {
            requestKey = it.getString(REQUEST_KEY) ?: ""
            title = it.getString(KEY_TITLE) ?: ""
            titleId = it.getInt(KEY_TITLE_ID)
            message = it.getString(KEY_MESSAGE) ?: ""
            messageId = it.getInt(KEY_MESSAGE_ID)
            btnText = it.getString(KEY_BUTTON_TEXT) ?: ""
            btnTextId = it.getInt(KEY_BUTTON_TEXT_ID)
        }
    }
}
