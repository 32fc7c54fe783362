/*
 * Shows a dialog that asks for a one-time code and returns what was typed to the caller as a
 * fragment result. Callers build the arguments with one of the getStartBundle overloads, using
 * either literal strings or resource ids. onCreate reads the arguments and onViewCreated chooses
 * which text to show. The keyboard's Done action and the OK button both store the code with
 * RESULT_OK in resultBundle and dismiss the dialog. onDestroy then publishes resultBundle under
 * REQUEST_KEY_OTP, and the receiver decodes it with isResultOk and getOptCode.
 */
package com.zalvono.projectkailash.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentOtpBinding

class OtpDialogFragment : DialogFragment() {
    private lateinit var viewBinding: FragmentOtpBinding
    private var titleId: Int = 0
    private var messageId: Int = 0
    private var title: String = ""
    private var message: String = ""
    /**
     * This stays Bundle.EMPTY unless onActionDone runs, so a dialog closed any other way still
     * sends a result. For that result isResultOk is false, because the missing key reads as 0 and
     * RESULT_OK is -1.
     */
    private var resultBundle: Bundle = Bundle.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_DialogWhenLarge)
        // The arguments must be parsed before onViewCreated reads the title and message fields.
        parsArgs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentOtpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // A non-zero resource id wins over the literal string. A bundle from the string overload
        // has no KEY_TITLE_ID, so getInt returns 0 and the title string is shown.
        viewBinding.title.text = if (titleId == 0) {
            title
        } else {
            getString(titleId)
        }

        viewBinding.message.text = if (messageId == 0) {
            message
        } else {
            getString(messageId)
        }

        // Only IME_ACTION_DONE is consumed. Other actions return false so the editor handles them
        // itself.
        viewBinding.editTextOtp.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    onActionDone()
                    true
                }
                else -> {
                    false
                }
            }
        }

        viewBinding.btnOk.setOnClickListener {
            onActionDone()
        }
    }

    override fun onDestroy() {
        // While the activity is changing configuration the dialog is recreated, so the result is
        // published only on the final destroy.
        if (activity?.isChangingConfigurations != true) {
            setFragmentResult(REQUEST_KEY_OTP, resultBundle)
        }
        super.onDestroy()
    }

    private fun onActionDone() {
        resultBundle = Bundle().apply {
            putInt(KEY_RESULT, Activity.RESULT_OK)
            putString(KEY_OTP, viewBinding.editTextOtp.text.toString())
        }
        // Dismissing leads to onDestroy, which publishes the bundle just built.
        dismiss()
    }

    /**
     * When there are no arguments, every field keeps its empty default: "" for the strings and 0
     * for the ids.
     */
    private fun parsArgs() {
        arguments?.let {
            title = it.getString(KEY_TITLE) ?: ""
            titleId = it.getInt(KEY_TITLE_ID)
            message = it.getString(KEY_MESSAGE) ?: ""
            messageId = it.getInt(KEY_MESSAGE_ID)
        }
    }

    companion object {
        const val REQUEST_KEY_OTP = "request_key_otp"
        private const val KEY_TITLE_ID = "title_id"
        private const val KEY_MESSAGE_ID = "message_id"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_RESULT = "result"
        private const val KEY_OTP = "result_key_otp"

        /**
         * Use this overload for text that is already resolved. The id keys stay absent and
         * therefore read as 0.
         */
        fun getStartBundle(title: String, message: String): Bundle {
            return Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
            }
        }

        /**
         * Use this overload for string resources. The ids are resolved with getString when the
         * view is created.
         */
        fun getStartBundle(titleId: Int, messageId: Int): Bundle {
            return Bundle().apply {
                putInt(KEY_TITLE_ID, titleId)
                putInt(KEY_MESSAGE_ID, messageId)
            }
        }

        fun isResultOk(bundle: Bundle?): Boolean {
            return bundle != null && bundle.getInt(KEY_RESULT) == Activity.RESULT_OK
        }

        /**
         * Returns "" when the bundle is null or holds no code, which includes the empty bundle
         * sent on cancel.
         */
        fun getOptCode(bundle: Bundle?): String {
            return bundle?.getString(KEY_OTP) ?: ""
        }
    }
}
