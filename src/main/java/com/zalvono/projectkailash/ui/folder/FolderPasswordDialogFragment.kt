/*
 * Asks the user for a folder password and returns it through the Fragment Result API under
 * REQUEST_KEY_PASSWORD. Confirming stores a result bundle and dismisses the dialog. onDestroy then
 * sends whatever bundle is stored. Closing without confirming therefore sends Bundle.EMPTY.
 * Callers read the bundle with isResultOk and getPasswordResult rather than with the private keys.
 */
package com.zalvono.projectkailash.ui.folder

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogFolderPasswordBinding
import com.zalvono.projectkailash.widget.SimpleTextChangedListener

class FolderPasswordDialogFragment : DialogFragment() {
    companion object {
        const val REQUEST_KEY_PASSWORD = "request_password"
        private const val KEY_RESULT = "result"
        private const val KEY_PASSWORD = "password"

        private const val KEY_IS_WRONG_PASSWORD = "isWrongPassword"

        /**
         * The isWrongPassword flag only chooses the description text: the incorrect-password
         * message or the first prompt.
         */
        fun newInstance(isWrongPassword: Boolean): FolderPasswordDialogFragment {
            val args = Bundle()
            args.putBoolean(KEY_IS_WRONG_PASSWORD, isWrongPassword)
            val fragment = FolderPasswordDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A missing key makes getInt return 0, which is not RESULT_OK (-1). So a null or empty
         * bundle, such as the one sent on cancel, gives false.
         */
        fun isResultOk(bundle: Bundle?): Boolean {
            return bundle?.getInt(KEY_RESULT) == Activity.RESULT_OK
        }

        /**
         * Returns null for a null bundle or for one without a password, such as the cancel result.
         */
        fun getPasswordResult(bundle: Bundle?): String? {
            return if (bundle == null) null else bundle.getString(KEY_PASSWORD)
        }
    }

    private lateinit var binding: DialogFolderPasswordBinding
    private val etFolderPassword: EditText get() = binding.etFolderPassword
    private val tvDescription: TextView get() = binding.tvDescription
    private val btnOk: Button get() = binding.btnOk

    /**
     * Stays EMPTY unless onActionDone replaces it, so the cancel result carries no KEY_RESULT.
     */
    private var fragmentResult: Bundle = Bundle.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_DialogWhenLarge)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFolderPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the soft keyboard open while the dialog shows, so the user can type at once.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val isWrongPassword = arguments?.getBoolean(KEY_IS_WRONG_PASSWORD) ?: false
        tvDescription.setText(if (isWrongPassword) R.string.str_incorrect_password else R.string.str_need_folder_password)

        etFolderPassword.addTextChangedListener(object : SimpleTextChangedListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btnOk.isEnabled = !s.isNullOrEmpty()
            }
        })

        // The IME Done key acts like the OK button. Returning true consumes only that action;
        // other actions go on to the default handling.
        etFolderPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onActionDone()
                true
            } else {
                false
            }
        }

        // Sets the starting state, since the text watcher runs only when the text changes. For
        // example, restored text enables OK right away.
        btnOk.isEnabled = etFolderPassword.text.toString().isNotEmpty()
        btnOk.setOnClickListener {
            onActionDone()
        }
    }

    override fun onDestroy() {
        // Sends nothing while the activity is being recreated. This keeps a rotation from
        // reporting a cancel while the dialog is rebuilt.
        if (activity?.isChangingConfigurations != true) {
            setFragmentResult(REQUEST_KEY_PASSWORD, fragmentResult)
        }
        super.onDestroy()
    }

    private fun onActionDone() {
        // With empty text the call does nothing and the dialog stays open. This also covers the
        // Done key, which is not tied to the button's enabled state.
        if (etFolderPassword.text.isNullOrEmpty()) return

        fragmentResult = buildResultBundle(etFolderPassword.text.toString())
        dismiss()
    }

    private fun buildResultBundle(password: String): Bundle {
        return Bundle().apply {
            putInt(KEY_RESULT, Activity.RESULT_OK)
            putString(KEY_PASSWORD, password)
        }
    }
}
