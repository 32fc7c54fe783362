/*
 * Builds many kinds of modal dialog from one DialogFragment, choosing the variant from flags in
 * its arguments Bundle. The companion factories fill that Bundle and set cancelability.
 * onCreateDialog then reads it and hands off to one builder method, and most of these start from
 * the shared title/message/button builder before adding a custom view or replacing a button. Each
 * choice goes to the host activity through Listener.onDialogResult, carrying the dialog id, a
 * result code and an optional extras Bundle. Input-style variants keep their EditText in etInput,
 * which the save-state hook, the text trimming and the enable-OK watcher all read, while
 * showIfNotShowing and dismissIfShowing find the fragment by a tag built from the id.
 */
package com.zalvono.projectkailash.widget

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogBackupRuleBinding
import com.zalvono.projectkailash.databinding.DialogDeviceConversionBinding
import com.zalvono.projectkailash.databinding.DialogEnterFileSizeBinding
import com.zalvono.projectkailash.databinding.DialogEnterOtpBinding
import com.zalvono.projectkailash.databinding.DialogFreezeAlbumLayoutBinding
import com.zalvono.projectkailash.databinding.DialogLearnMoreBinding
import com.zalvono.projectkailash.databinding.TextInputLayoutBinding
import com.zalvono.projectkailash.databinding.ViewDialogDontShowAgainBinding
import com.zalvono.projectkailash.datasource.PreferenceManager.DeviceConversionMode
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager.BackupRule
import com.zalvono.projectkailash.util.setUrlSpan
import com.zalvono.projectkailash.util.toVisibility

/**
 * Instances are meant to come from the companion factories: a bare instance has no arguments, and
 * requireArguments() in onCreateDialog throws for it.
 */
class SimpleAlertDialog : DialogFragment() {

    init {
        // Keeps the same fragment instance across activity recreation, together with its captured
        // arguments and etInput, instead of building a new one.
        retainInstance = true
    }

    /**
     * The first matching branch wins, so the order matters. KEY_ITEMS defaults to -1, so only
     * createItemsDialog, which stores a resource id, passes the first test. The OTP check comes
     * before the hint check because the OTP factory also stores a hint and would otherwise get the
     * plain input dialog. A password dialog has input type 1, which matches neither typed branch,
     * so it reaches the hint branch. Arguments with no flag become the plain button dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = requireArguments()
        if (b.getInt(KEY_ITEMS, -1) >= 0) {
            return onCreateItemsDialog(b)
        } else if (b.getInt(KEY_INPUT_TYPE, 0) == INPUT_TYPE_OTP) {
            return onCreateOtpDialog(savedInstanceState, b)
        } else if (b.getInt(KEY_INPUT_TYPE, 0) == INPUT_TYPE_FILE_SIZE) {
            return onCreateFileSizeDialog(savedInstanceState, b)
        } else if (b.getString(KEY_INPUT_HINT, null) != null) {
            return onCreateInputDialog(savedInstanceState, b)
        } else if (b.getBoolean(KEY_IS_PROGRESS, false)) {
            return onCreateProgressDialog(b)
        } else if (b.getBoolean(KEY_IS_FREEZE_ALBUM, false)) {
            return onCreateFreezeAlbumDialog(b)
        } else if (b.getBoolean(KEY_IS_NOT_YET_SHARED_ALBUM, false)) {
            return onCreateAlbumNotYetSharedDialog(b)
        } else if (b.getString(KEY_DEVICE_CONVERSION, null) != null) {
            return onCreateDeviceConversionDialog(b)
        } else if (b.getBoolean(KEY_ILLEGAL_CERTIFICATION, false)) {
            return onCreateIllegalCertDialog(b)
        } else if (b.getBoolean(KEY_BACKUP_RULE, false)) {
            return onCreateBackupRuleDialog(b)
        } else if (b.getBoolean(KEY_FREE_UP_SELECTION_CHANGED, false)) {
            return onCreateFreeUpSelectionChangedDialog(b)
        } else {
            return onCreatePositiveNegativeDialog(b)
        }
    }

    /**
     * Lists the entries of the string-array resource in KEY_ITEMS. A tap reports the tapped index
     * as the result (0 for the first entry), which never collides with the negative RESULT_ codes.
     * The listener is looked up once, when the dialog is built.
     */
    private fun onCreateItemsDialog(b: Bundle): Dialog {
        val id = b.getInt(KEY_ID)
        val items = b.getInt(KEY_ITEMS)
        val listener = getListener(requireActivity())

        return AlertDialog.Builder(requireActivity(), R.style.alertDialogTheme)
            .setItems(items) { _, which -> listener?.onDialogResult(id, which, null) }
            .create()
    }

    /**
     * Plain message dialog. Touching outside cancels it only when KEY_CANCELABLE is true, the same
     * flag the builder uses for back-press.
     */
    private fun onCreatePositiveNegativeDialog(b: Bundle): Dialog {
        val cancelable = b.getBoolean(KEY_CANCELABLE)

        val dialog =
            getPositiveNegativeDialogBuilder(requireActivity(), b)
                .create()
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    /**
     * Spinner dialog showing the KEY_MESSAGE text. Touching outside never cancels it; back-press
     * may, but only when KEY_CANCELABLE is true.
     */
    private fun onCreateProgressDialog(b: Bundle): Dialog {
        val cancelable = b.getBoolean(KEY_CANCELABLE)
        val pd = ProgressDialog(activity, R.style.alertDialogTheme)
        pd.setMessage(b.getString(KEY_MESSAGE))
        pd.setCanceledOnTouchOutside(false)
        pd.setCancelable(cancelable)
        return pd

    }

    /**
     * Holds the text field of the current input-style dialog (OTP, file size, text or password)
     * and stays null for other variants. The builder methods set it; onSaveInstanceState,
     * getExtraText and the positive-button handlers read it.
     */
    private var etInput: EditText? = null

    /**
     * Stores the typed text and the selection so that a recreated input dialog can restore them.
     * The builders read these keys only when savedInstanceState is non-null, and nothing is
     * written for variants without a field.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val et = etInput

        if (et != null) {
            outState.putString(STATE_INPUT_TEXT, et.text.toString())
            outState.putInt(STATE_SEL_START, et.selectionStart)
            outState.putInt(STATE_SEL_END, et.selectionEnd)
        }
    }

    /**
     * Shared base for every variant except items and progress. It reads the title, message, icon,
     * the three button labels and the learn-more data from the arguments. A button is added only
     * when its label is non-null, and each button reports its fixed RESULT_ code with no extras. A
     * caller that calls setPositiveButton or setNeutralButton again on the returned builder
     * replaces that button, which is how the custom variants attach their own extras.
     */
    private fun getPositiveNegativeDialogBuilder(
        activity: Activity,
        b: Bundle
    ): AlertDialog.Builder {
        val id = b.getInt(KEY_ID)
        val icon = b.getInt(KEY_ICON)
        val title = b.getString(KEY_TITLE)
        val message = b.getString(KEY_MESSAGE)
        val positive = b.getString(KEY_POSITIVE)
        val neutral = b.getString(KEY_NEUTRAL)
        val negative = b.getString(KEY_NEGATIVE)
        val cancelable = b.getBoolean(KEY_CANCELABLE)
        val hasLearnMore = b.getBoolean(KEY_HAS_LEARN_MORE)
        val url = b.getString(KEY_URL)
        val urlLabel = b.getString(KEY_URL_LABEL)

        return AlertDialog.Builder(activity, R.style.alertDialogTheme)
            .setIcon(icon)
            .setTitle(title)
            .apply {
                // All four values must be present for the link view: the flag, the message, the
                // label and the url. If any one is missing or empty, only the plain message is
                // shown. Example: the learn-more factory given an empty url shows just the message
                // text.
                if (!hasLearnMore || message.isNullOrEmpty() || urlLabel.isNullOrEmpty() || url.isNullOrEmpty()) {
                    //if no learn more content, show the message; else show the message with the learn more link in a custom view.
                    message?.let {
                        setMessage(it)
                    }
                } else {
                    val viewBinding = DialogLearnMoreBinding.inflate(activity.layoutInflater)
                    val tvLearnMore = viewBinding.message
                    // setUrlSpan gets the full message, the link label and the target url. The
                    // text then appears in the custom view rather than through setMessage.
                    tvLearnMore.setUrlSpan(message, urlLabel, url)
                    setView(viewBinding.root)
                }
            }
            .also { dialog ->
                val listener = getListener(activity)
                // The listener is looked up once, when the builder is made. A null label leaves
                // its button out entirely.
                positive?.let {
                    dialog.setPositiveButton(it) { _, _ ->
                        listener?.onDialogResult(id, RESULT_POSITIVE, null)
                    }
                }
                neutral?.let {
                    dialog.setNeutralButton(it) { _, _ ->
                        listener?.onDialogResult(id, RESULT_NEUTRAL, null)
                    }
                }
                negative?.let {
                    dialog.setNegativeButton(it) { _, _ ->
                        listener?.onDialogResult(id, RESULT_NEGATIVE, null)
                    }
                }
            }
            .setCancelable(cancelable)
    }

    /**
     * Code-entry dialog. The base builder supplies the title, message and negative button, and a
     * new positive button returns the typed code together with the trust-device choice.
     */
    private fun onCreateOtpDialog(savedInstanceState: Bundle?, b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)

        val id = b.getInt(KEY_ID)
        val input = b.getString(KEY_INPUT_TEXT, null)
        val positive = b.getString(KEY_POSITIVE)
        val maxLen = b.getInt(KEY_MAX_LEN)
        var trustDevice = false
        val listener = getListener(requireActivity())
        val bindingView = DialogEnterOtpBinding.inflate(requireActivity().layoutInflater)

        // The binding field is nullable, so this whole setup is skipped when the inflated layout
        // lacks that view. On first creation any preset text is fully selected, so typing replaces
        // it. After recreation, the saved text and selection take its place.
        bindingView.otp?.run {
            etInput = this
            if (!input.isNullOrEmpty()) setText(input)
            if (savedInstanceState == null) {
                if (!input.isNullOrEmpty()) setSelection(0, input.length)
            } else {
                setText(savedInstanceState.getString(STATE_INPUT_TEXT))
                setSelection(
                    savedInstanceState.getInt(STATE_SEL_START),
                    savedInstanceState.getInt(STATE_SEL_END)
                )
            }
            // The length cap is installed after setText, so the preset or restored text is not cut
            // by it. askOtp passes 6.
            filters = arrayOf(InputFilter.LengthFilter(maxLen))
        }

        // trustDevice starts from the box's inflated state and then follows each toggle. The
        // positive lambda reads the variable when tapped, not when it is built.
        bindingView.cbTrustDevice.run {
            trustDevice = isChecked
            setOnCheckedChangeListener { _, checked ->
                trustDevice = checked
            }
        }

        // Replaces the base positive button. Both extras are read at tap time, so they reflect the
        // latest typing and checkbox state.
        dlgBuilder.setPositiveButton(positive) { _, _ ->
            if (listener != null) {
                val extra = Bundle()
                extra.putBoolean(EXTRA_OTP_TRUST_DEVICE, trustDevice)
                extra.putString(EXTRA_INPUT_TEXT, etInput?.text.toString())
                listener.onDialogResult(id, RESULT_POSITIVE, extra)
            }
        }

        return getInputDialog(dlgBuilder, savedInstanceState, bindingView.root)
    }

    /**
     * Numeric entry dialog. It prefills the stored size and returns the typed text as a String
     * under EXTRA_FILE_SIZE, leaving parsing to the caller.
     */
    private fun onCreateFileSizeDialog(savedInstanceState: Bundle?, b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)

        val id = b.getInt(KEY_ID)
        val positive = b.getString(KEY_POSITIVE)
        val fileSize = b.getLong(KEY_INPUT_TEXT, 0)
        // Digit count of the upper bound: 3000 gives "3000".length = 4. This value feeds both the
        // length filter and FileSizeTextWatcher.
        val maxLen = INPUT_FILE_SIZE_MAX_VALUE.toString().length
        val listener = getListener(requireActivity())
        val bindingView = DialogEnterFileSizeBinding.inflate(requireActivity().layoutInflater)

        bindingView.fileSize?.run {
            etInput = this
            // The factory stores 0 when no default is given, and a size of 0 leaves the field
            // empty.
            if (fileSize > 0) setText(fileSize.toString())
            if (savedInstanceState == null) {
                // Checks the field's current text rather than the argument, because the preset
                // number has already been turned into text.
                if (!TextUtils.isEmpty(text)) setSelection(0, text.length)
            } else {
                setText(savedInstanceState.getString(STATE_INPUT_TEXT))
                setSelection(
                    savedInstanceState.getInt(STATE_SEL_START),
                    savedInstanceState.getInt(STATE_SEL_END)
                )
            }
            // The watcher is added after the initial setText calls, so it sees only later edits.
            addTextChangedListener(FileSizeTextWatcher(this, maxLen))
            requestFocus()
            filters = arrayOf(InputFilter.LengthFilter(maxLen))
        }

        dlgBuilder.setPositiveButton(positive) { _, _ ->
            if (listener != null) {
                val extra = Bundle()
                extra.putString(EXTRA_FILE_SIZE, etInput?.text.toString())
                listener.onDialogResult(id, RESULT_POSITIVE, extra)
            }
        }

        return getInputDialog(dlgBuilder, savedInstanceState, bindingView.root)
    }

    /**
     * Free-text or password entry. It returns the trimmed text (the raw text for passwords) and
     * falls back to the hint when that result is empty.
     */
    private fun onCreateInputDialog(savedInstanceState: Bundle?, b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)

        val id = b.getInt(KEY_ID)
        val hint = b.getString(KEY_INPUT_HINT)
        val input = b.getString(KEY_INPUT_TEXT, null)
        val positive = b.getString(KEY_POSITIVE)
        val maxLen = b.getInt(KEY_MAX_LEN, 0)
        val isPassword = b.getInt(KEY_INPUT_TYPE, 0) == INPUT_TYPE_PASSWORD
        val listener = getListener(requireActivity())
        val bindingView = TextInputLayoutBinding.inflate(requireActivity().layoutInflater)

        bindingView.nameEditText.run {
            etInput = this
            requestFocus()
            if (!input.isNullOrEmpty()) setText(input)
            if (savedInstanceState == null) {
                if (!input.isNullOrEmpty()) setSelection(0, input.length)
            } else {
                setText(savedInstanceState.getString(STATE_INPUT_TEXT))
                setSelection(
                    savedInstanceState.getInt(STATE_SEL_START),
                    savedInstanceState.getInt(STATE_SEL_END)
                )
            }
            // A maxLen of 0 or less means no length limit; 0 is also what a missing key gives.
            if (maxLen > 0) {
                filters = arrayOf(InputFilter.LengthFilter(maxLen))
            }

            // Sets both the input type and the masking transformation, so the characters are
            // hidden from the start.
            if (isPassword) {
                inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // The show-password row is visible only for password dialogs.
        bindingView.showPasswordContainer.visibility = isPassword.toVisibility()
        bindingView.cbShowPassword.run {
            // Each click switches between plain text and the password variation, then puts the
            // cursor back at the old selection start, since changing the input type may move it.
            // Any selected range collapses to that point.
            setOnClickListener {
                etInput?.let {
                    val start = it.selectionStart
                    it.inputType = if (isChecked) {
                        InputType.TYPE_CLASS_TEXT
                    } else {
                        InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    it.setSelection(start)
                }
            }
        }

        // Example: typed "  abc " yields "abc". Typed "   " in a non-password dialog yields "", so
        // the hint is returned instead.
        dlgBuilder.setPositiveButton(positive) { _, _ ->
            if (listener != null) {
                val extra = Bundle()
                val text = getExtraText(isPassword)
                val extraValue = if (text.isNotEmpty()) text else hint
                extra.putString(EXTRA_INPUT_TEXT, extraValue)
                listener.onDialogResult(id, RESULT_POSITIVE, extra)
            }
        }

        return getInputDialog(dlgBuilder, savedInstanceState, bindingView.root, isPassword)
    }

    /**
     * Finishes the three input variants. It puts the field layout into the created dialog, sets
     * the keyboard mode, and keeps the positive button enabled only while getExtraText is
     * non-empty. The flag picks the trimming rule: a password of only spaces enables OK, but the
     * same spaces in a text field do not.
     */
    private fun getInputDialog(
        dlgBuilder: AlertDialog.Builder,
        savedInstanceState: Bundle?,
        inputLayout: View,
        isInputPassword: Boolean = false
    ): Dialog {
        val aDialog = dlgBuilder.create()
        aDialog.setView(inputLayout)
        // A fresh dialog asks for the keyboard to be shown; a recreated one leaves the keyboard as
        // it was.
        if (savedInstanceState == null) {
            showKeyboard(aDialog.window!!)
        } else {
            keepKeyboardState(aDialog.window!!)
        }

        // enable the positive button only while there is text
        etInput?.addTextChangedListener(afterTextChanged = {
            aDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = getExtraText(isInputPassword).isNotEmpty()
        })

        // getButton gives null until the dialog is set up, which is why the watcher above uses ?.
        // and why this listener sets the first enabled state. Without it, preset or restored text
        // would never be checked, because the watcher only fires on later edits.
        aDialog.setOnShowListener {
            val btnPositive = aDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val text = getExtraText(isInputPassword)
            btnPositive.isEnabled = text.isNotEmpty()
        }

        return aDialog
    }

    /**
     * Password text is returned as is. Traces for other text: "  ab " moves from to 2, then moves
     * to from 4 down to 3, giving "ab". "   " runs from past to and gives "". "" starts with to =
     * -1 and skips the loop.
     */
    internal fun getExtraText(isInputPassword: Boolean): String {
        val et = etInput
        val text = et?.text.toString()
        if (isInputPassword) return text

        //trim leading and trailing characters up to ' ', as String.trim() does
        var from = 0
        var to = text.length - 1
        var trimming = false
        // Phase one advances from while trimming is false. The first character above space flips
        // trimming, and phase two then moves to backward until it also meets one. The loop ends
        // with from <= to, or with from past to when every character is blank.
        while (from <= to) {
            val char = text[if (!trimming) from else to]
            if (!trimming) {
                if (char.code <= ' '.code) from += 1
                else trimming = true
            } else {
                if (char.code <= ' '.code) to -= 1
                else break
            }
        }
        // The end index is to + 1 because the end of subSequence is exclusive.
        return text.subSequence(from, to + 1).toString()
    }

    /**
     * Non-cancelable notice whose condition text sits in a custom view. The factory stores no
     * message and no negative label, so OK is the only button, and it reports no extras.
     */
    private fun onCreateFreezeAlbumDialog(b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)
        val id = b.getInt(KEY_ID)
        val conditions = b.getString(KEY_CONDITION_MESSAGE)
        val positive = b.getString(KEY_POSITIVE)
        val bindingView = DialogFreezeAlbumLayoutBinding.inflate(requireActivity().layoutInflater)

        bindingView.run {
            tvConditions.text = conditions
        }

        dlgBuilder.setPositiveButton(positive) { _, _ ->
            getListener(requireActivity())?.onDialogResult(
                id,
                RESULT_POSITIVE,
                null
            )
        }

        val aDialog = dlgBuilder.create()
        aDialog.setView(bindingView.root)
        return aDialog
    }

    /**
     * The title and message come from string resources, overriding whatever the base builder read.
     * OK hands back the album info Bundle that was passed to getAlbumNotYetSharedDialog.
     */
    private fun onCreateAlbumNotYetSharedDialog(b: Bundle): Dialog {
        val dlgBuilder =
            getPositiveNegativeDialogBuilder(requireActivity(), b)
                .setTitle(R.string.str_album_not_yet_shared_title)
                .setMessage(R.string.str_album_not_yet_shared_message)
        val id = b.getInt(KEY_ID)

        dlgBuilder.setPositiveButton(R.string.str_ok) { _, _ ->
            getListener(requireActivity())?.onDialogResult(
                id,
                RESULT_POSITIVE,
                b.getBundle(EXTRA_ALBUM_INFO)
            )
        }

        return dlgBuilder.create()
    }

    /**
     * There is no positive button, because the factory stores no positive label. Tapping either
     * row reports the chosen mode at once and removes the dialog, while the negative button
     * reports RESULT_NEGATIVE through the base builder.
     */
    private fun onCreateDeviceConversionDialog(b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)
        val id = b.getInt(KEY_ID)
        val deviceConversion = b.getString(KEY_DEVICE_CONVERSION, null)
        val bindingView = DialogDeviceConversionBinding.inflate(requireActivity().layoutInflater)

        bindingView.run {
            rbOffContainer.setOnClickListener { setupDeviceConversionResult(id, DeviceConversionMode.OFF.value) }
            rbOnContainer.setOnClickListener { setupDeviceConversionResult(id, DeviceConversionMode.ON.value) }

            // deviceConversion is non-null here because the dispatch branch required it. The
            // stored mode picks which radio button starts checked.
            bindingView.root.findViewById<RadioButton>(getConversionRbId(deviceConversion!!))?.run {
                isChecked = true
            }
        }

        val aDialog = dlgBuilder.create()
        aDialog.setView(bindingView.root)
        return aDialog
    }

    /**
     * Certificate warning with a don't-show-again box. OK returns the box state. The neutral
     * button takes its label from resources, replaces any neutral label from the arguments and
     * reports RESULT_NEUTRAL.
     */
    private fun onCreateIllegalCertDialog(b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)
        val id = b.getInt(KEY_ID)
        val positive = b.getString(KEY_POSITIVE)
        val bindingView = ViewDialogDontShowAgainBinding.inflate(requireActivity().layoutInflater)
        var dontShowAgain = false

        bindingView.run {
            // Same pattern as the OTP trust box: the captured variable tracks the box and is read
            // when OK is tapped.
            cbDontShowAgain.run {
                dontShowAgain = isChecked
                setOnCheckedChangeListener { _, checked ->
                    dontShowAgain = checked
                }
            }
        }

        dlgBuilder.run {
            setPositiveButton(positive) { _, _ ->
                val extra = Bundle().apply {
                    putBoolean(EXTRA_DONT_SHOW_AGAIN, dontShowAgain)
                }
                getListener(requireActivity())?.also {
                    it.onDialogResult(id, RESULT_POSITIVE, extra)
                }
            }
            setNeutralButton(requireActivity().getString(R.string.str_go_to_setting_page)) { _, _ ->
                getListener(requireActivity())?.also {
                    it.onDialogResult(id, RESULT_NEUTRAL, null)
                }
            }
        }

        val aDialog = dlgBuilder.create()
        aDialog.setView(bindingView.root)
        return aDialog
    }

    /**
     * Radio choice of backup rule, with OK and Cancel labels taken from resources. When
     * folderAbleToResume is true, the resume option is shown and preselected. Otherwise ALL is
     * preselected and the resume row is hidden.
     */
    private fun onCreateBackupRuleDialog(b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)
        val id = b.getInt(KEY_ID)
        val folderAbleToResume = b.getBoolean(KEY_FOLDER_ABLE_TO_RESUME)
        val bindingView = DialogBackupRuleBinding.inflate(requireActivity().layoutInflater)

        bindingView.run {
            rgBackupRule.check(
                if (folderAbleToResume) {
                    rbBackupRuleResume.id
                } else {
                    rbBackupRuleAll.id
                }
            )
            // Each row forwards its click to its own radio button, so tapping anywhere on the row
            // selects that option.
            rbBackupRuleAllContainer.setOnClickListener {
                rbBackupRuleAll.performClick()
            }
            rbFromNowContainer.setOnClickListener {
                rbFromNow.performClick()
            }
            rbBackupRuleResumeContainer.run {
                setOnClickListener { rbBackupRuleResume.performClick() }
                visibility = if (!folderAbleToResume) View.GONE else View.VISIBLE
            }
        }

        dlgBuilder.run {
            setPositiveButton(requireActivity().getString(R.string.str_ok)) { _, _ ->
                val extra = Bundle().apply {
                    // Maps the checked id to a BackupRule: ALL and RESUME are matched by id, and
                    // anything else, including the from-now button, becomes NOW. Only the ordinal
                    // is sent, so the receiver must decode it against the same enum order.
                    putInt(EXTRA_BACKUP_RULE, when (bindingView.rgBackupRule.checkedRadioButtonId) {
                        bindingView.rbBackupRuleAll.id -> BackupRule.ALL
                        bindingView.rbBackupRuleResume.id -> BackupRule.RESUME
                        else -> BackupRule.NOW
                    }.ordinal)
                }
                getListener(requireActivity())?.also {
                    it.onDialogResult(id, RESULT_POSITIVE, extra)
                }
            }
            setNegativeButton(requireActivity().getString(R.string.str_cancel)) { _, _ ->
                getListener(requireActivity())?.also {
                    it.onDialogResult(id, RESULT_NEGATIVE, null)
                }
            }
        }

        val aDialog = dlgBuilder.create()
        aDialog.setView(bindingView.root)

        return aDialog
    }

    /**
     * Uses the same don't-show-again pattern. Only the positive button reports a result.
     */
    private fun onCreateFreeUpSelectionChangedDialog(b: Bundle): Dialog {
        val dlgBuilder = getPositiveNegativeDialogBuilder(requireActivity(), b)
        val id = b.getInt(KEY_ID)
        val positive = b.getString(KEY_POSITIVE)
        val negative = b.getString(KEY_NEGATIVE)
        val bindingView = ViewDialogDontShowAgainBinding.inflate(requireActivity().layoutInflater)
        var dontShowAgain = false

        bindingView.run {
            cbDontShowAgain.run {
                dontShowAgain = isChecked
                setOnCheckedChangeListener { _, checked ->
                    dontShowAgain = checked
                }
            }
        }

        dlgBuilder.run {
            setPositiveButton(positive) { _, _ ->
                val extra = Bundle().apply {
                    putBoolean(EXTRA_DONT_SHOW_AGAIN, dontShowAgain)
                }
                getListener(requireActivity())?.also {
                    it.onDialogResult(id, RESULT_POSITIVE, extra)
                }
            }
            // The empty handler replaces the base negative button, which would have reported
            // RESULT_NEGATIVE; this tap only closes the dialog.
            setNegativeButton(negative) { _, _ ->
            }
        }

        val aDialog = dlgBuilder.create()
        aDialog.setView(bindingView.root)
        return aDialog
    }

    /**
     * Called from the row clicks. It reports the mode string as RESULT_POSITIVE, then removes this
     * fragment by its id tag through the activity's fragment manager.
     */
    private fun setupDeviceConversionResult(id: Int, value: String) {
        val extra = Bundle().apply {
            putString(EXTRA_DEVICE_CONVERSION_VALUE, value)
        }
        getListener(requireActivity())?.onDialogResult(id, RESULT_POSITIVE, extra)
        dismissIfShowing(requireActivity().supportFragmentManager)
    }

    /**
     * Any value other than OFF's maps to rb_on, including a value that matches no mode.
     */
    private fun getConversionRbId(value: String): Int {
        return if (value == DeviceConversionMode.OFF.value) {
            R.id.rb_off
        } else {
            R.id.rb_on
        }
    }

    private fun showKeyboard(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun keepKeyboardState(window: Window) {
        // keep the soft keyboard state unchanged
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
    }

    /**
     * Results reach only a host activity that implements Listener. With any other host, every
     * result is dropped without notice.
     */
    private fun getListener(activity: Activity): Listener? {
        return if (activity is Listener) activity else null
    }

    /**
     * Fires for back-press or an outside touch while cancelable, but not for button taps, and
     * reports RESULT_CANCEL with no extras. Once the fragment is detached, activity is null and
     * the report is skipped.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        val id = requireArguments().getInt(KEY_ID)
        val activity = activity ?: return
        getListener(activity)?.onDialogResult(id, RESULT_CANCEL, null)
    }

    override fun onDestroyView() {
        // keep the retained dialog from being dismissed when its view is destroyed
        if (dialog != null && retainInstance) dialog!!.setDismissMessage(null)
        super.onDestroyView()
    }

    /**
     * The tag comes from the id, so a second dialog with the same id is not added while one is
     * present. One whose dialog is already closed while its host is resumed (its removal still
     * pending, e.g. a password dialog asked again right after its OK) no longer counts. The
     * state-loss commits allow calling this after the activity has saved its state.
     */
    fun showIfNotShowing(fm: FragmentManager) {
        // Without arguments there is no id, and nothing is added.
        arguments?.let { arg ->
            val id = arg.getInt(KEY_ID)
            val tag = createTag(id)
            val present = fm.findFragmentByTag(tag)
            // A holder that is not a DialogFragment, or that has no dialog, yields null here. Null
            // is not false, so such a holder blocks the add, just like a holder whose dialog is
            // still showing or one that is not yet resumed.
            if (present == null || present.isResumed && (present as? DialogFragment)?.dialog?.isShowing == false) {
                // Progress dialogs commit synchronously, so the fragment can be found by tag at
                // once and a dismissIfShowing issued just after still removes it. Other variants
                // commit asynchronously.
                if (arg.getBoolean(KEY_IS_PROGRESS)) {
                    fm.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
                } else {
                    fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Removes whichever fragment currently holds this id's tag, which need not be this instance.
     * Nothing happens when no fragment holds the tag or when this instance has no arguments. The
     * removal goes through the holder's own parentFragmentManager.
     */
    fun dismissIfShowing(fm: FragmentManager) {
        arguments?.let {
            val id = it.getInt(KEY_ID)
            val tag = createTag(id)
            var frag: Fragment? = fm.findFragmentByTag(tag)
            if (frag != null) {
                frag.parentFragmentManager.beginTransaction().remove(frag).commitAllowingStateLoss()
            }
        }
    }

    /**
     * One tag per id: two dialogs that share an id count as the same dialog for both showing and
     * dismissing.
     */
    private fun createTag(id: Int): String {
        return "simple_dialog_$id"
    }

    /**
     * Implemented by the host activity. result is one of the RESULT_ codes, or an item index for
     * the items dialog. extra carries the variant's EXTRA_ keys or is null.
     */
    interface Listener {

        fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?)
    }

    companion object {

        /**
         * Upper bound for the file-size input. This class uses only its digit count.
         */
        const val INPUT_FILE_SIZE_MAX_VALUE = 3000

        /**
         * These codes are negative so they never clash with the 0-based item indices that the
         * items dialog reports through the same parameter.
         */
        const val RESULT_POSITIVE = -1
        const val RESULT_NEGATIVE = -2
        const val RESULT_CANCEL = -3
        const val RESULT_NEUTRAL = -4
        private const val KEY_CONDITION_MESSAGE = "condition_message"
        private const val KEY_IS_FREEZE_ALBUM = "is_freeze_album"
        private const val KEY_IS_NOT_YET_SHARED_ALBUM = "is_not_yet_shared_album"
        private const val KEY_DEVICE_CONVERSION = "device_conversion"
        private const val KEY_ILLEGAL_CERTIFICATION = "illegal_certification"
        const val KEY_NEGATIVE = "negative"
        const val KEY_POSITIVE = "positive"
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_NEUTRAL = "neutral"
        const val KEY_ICON = "icon"
        const val KEY_ID = "id"
        const val KEY_CANCELABLE = "cancelable"
        const val KEY_INPUT_HINT = "hint"
        /**
         * Holds a String for the text and password dialogs but a Long for the file-size dialog,
         * read with getString and getLong respectively.
         */
        const val KEY_INPUT_TEXT = "input"
        const val KEY_MAX_LEN = "max_len"
        private const val KEY_INPUT_TYPE = "input_type"
        const val KEY_ITEMS = "items"
        private const val KEY_IS_PROGRESS = "is_progress"
        const val KEY_HAS_LEARN_MORE = "has_learn_more"
        const val KEY_URL = "url"
        const val KEY_URL_LABEL = "url_label"

        const val INPUT_TYPE_PASSWORD = 1
        const val INPUT_TYPE_OTP = 2
        const val INPUT_TYPE_FILE_SIZE = 3
        private const val STATE_INPUT_TEXT = "state_input"
        private const val STATE_SEL_START = "sel_start"
        private const val STATE_SEL_END = "sel_end"
        const val EXTRA_ALBUM_INFO = "album_info"
        const val EXTRA_INPUT_TEXT = "extra_input"
        const val EXTRA_OTP_TRUST_DEVICE = "otp_trust_device"
        const val EXTRA_FILE_SIZE = "file_size"
        const val EXTRA_DEVICE_CONVERSION_VALUE = "device_conversion_value"
        const val EXTRA_DONT_SHOW_AGAIN = "dont_show_again"
        /**
         * Shares its string value with EXTRA_BACKUP_RULE. The two never meet, since one lives in
         * the arguments and the other in the result extras.
         */
        private const val KEY_BACKUP_RULE = "backup_rule"
        private const val KEY_FOLDER_ABLE_TO_RESUME = "folder_able_to_resume"
        const val EXTRA_BACKUP_RULE = "backup_rule"
        private const val KEY_FREE_UP_SELECTION_CHANGED = "free_up_selection_changed"

        /**
         * Base factory that the input factories build on. cancelable is both stored under
         * KEY_CANCELABLE for the builder and set as the fragment's isCancelable.
         */
        fun createPositiveNegativeDialog(
            id: Int,
            icon: Int,
            title: String?,
            message: String?,
            positive: String?,
            negative: String?,
            cancelable: Boolean
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putInt(KEY_ICON, icon)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            args.putString(KEY_POSITIVE, positive)
            args.putString(KEY_NEGATIVE, negative)
            args.putBoolean(KEY_CANCELABLE, cancelable)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = cancelable
            }
        }

        /**
         * Overload without a neutral button; it delegates with neutral = null.
         */
        fun createPositiveNegativeDialogWithLearnMore(
            id: Int,
            icon: Int,
            title: String?,
            message: String,
            url: String,
            urlLabel: String,
            positive: String?,
            negative: String?,
            cancelable: Boolean
        ): SimpleAlertDialog {
            return createPositiveNegativeDialogWithLearnMore(
                id,
                icon,
                title,
                message,
                url,
                urlLabel,
                positive,
                null,
                negative,
                cancelable
            )
        }

        /**
         * bundleOf stores null labels as null entries. getString then returns null for them, and
         * the base builder leaves those buttons out.
         */
        fun createPositiveNegativeDialogWithLearnMore(
            id: Int,
            icon: Int,
            title: String?,
            message: String,
            url: String,
            urlLabel: String,
            positive: String?,
            neutral: String?,
            negative: String?,
            cancelable: Boolean
        ): SimpleAlertDialog {
            val args = bundleOf(
                KEY_ID to id,
                KEY_ICON to icon,
                KEY_TITLE to title,
                KEY_MESSAGE to message,
                KEY_HAS_LEARN_MORE to true,
                KEY_URL to url,
                KEY_URL_LABEL to urlLabel,
                KEY_POSITIVE to positive,
                KEY_NEUTRAL to neutral,
                KEY_NEGATIVE to negative,
                KEY_CANCELABLE to cancelable
            )

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = cancelable
            }
        }

        /**
         * items is a string-array resource id. Being non-negative, it selects the list branch.
         */
        fun createItemsDialog(
            id: Int,
            items: Int,
            cancelable: Boolean
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putInt(KEY_ITEMS, items)
            args.putBoolean(KEY_CANCELABLE, cancelable)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = cancelable
            }
        }

        /**
         * Starts from the base dialog with icon 0, then adds the input keys. text is stored only
         * when non-null; otherwise the builder falls back to its null default. The dialog is
         * always cancelable.
         */
        fun createInputDialog(
            id: Int,
            title: String?,
            message: String?,
            text: String?,
            hint: String?,
            maxLength: Int,
            positive: String,
            negative: String
        ): SimpleAlertDialog {
            return createPositiveNegativeDialog(id, 0, title, message, positive, negative, true).also { dialog ->
                dialog.arguments?.let {
                    text?.let { value ->
                        it.putString(KEY_INPUT_TEXT, value)
                    }
                    it.putString(KEY_INPUT_HINT, hint)
                    it.putInt(KEY_MAX_LEN, maxLength)
                    it.putBoolean(KEY_CANCELABLE, true)
                }
                dialog.retainInstance = true
            }
        }

        /**
         * Same as createInputDialog but also stores INPUT_TYPE_PASSWORD, which the hint branch
         * turns into masked input with the show-password row.
         */
        fun createInputPasswordDialog(
            id: Int,
            title: String?,
            message: String?,
            password: String?,
            hint: String?,
            maxLength: Int,
            positive: String,
            negative: String
        ): SimpleAlertDialog {
            return createPositiveNegativeDialog(id, 0, title, message, positive, negative, true).also { dialog ->
                dialog.arguments?.let {
                    password?.let { value ->
                        it.putString(KEY_INPUT_TEXT, value)
                    }
                    it.putString(KEY_INPUT_HINT, hint)
                    it.putInt(KEY_MAX_LEN, maxLength)
                    it.putBoolean(KEY_CANCELABLE, true)
                    it.putInt(KEY_INPUT_TYPE, INPUT_TYPE_PASSWORD)
                }
                dialog.retainInstance = true
            }
        }

        /**
         * Picks between the incorrect-code and code-required texts based on errorCode, then shows
         * a 6-character code dialog under dialogId. Nothing is shown if a dialog with that id is
         * already present.
         */
        fun askOtp(context: Context, fm: FragmentManager, dialogId: Int, errorCode: Int) {
            val msgId: Int
            val actionId: Int

            if (errorCode == ApiException.WEBAPI_AUTH_ERR_OTP_INVALID) {
                // Login error code: 404 = incorrect OTP
                msgId = R.string.error__login__otp_incorrect
                actionId = R.string.error__login__otp_incorrect__action
            } else {
                msgId = R.string.error__login__otp_required
                actionId = R.string.error__login__otp_required__action
            }

            val title = context.getString(msgId)
            val msg = context.getString(actionId)
            val hint = context.getString(R.string.otp_code)
            val positive = context.getString(R.string.str_ok)
            val negative = context.getString(R.string.str_cancel)
            SimpleAlertDialog.createInputOtpDialog(dialogId, title, msg, hint, 6, positive, negative)
                .also { it.showIfNotShowing(fm) }
        }

        /**
         * The base call leaves the fragment's isCancelable false. The true stored under
         * KEY_CANCELABLE afterwards reaches only the builder's setCancelable.
         */
        private fun createInputOtpDialog(
            id: Int,
            title: String?,
            message: String?,
            hint: String?,
            maxLen: Int,
            positive: String,
            negative: String
        ): SimpleAlertDialog {
            return createPositiveNegativeDialog(id, 0, title, message, positive, negative, false).also { dialog ->
                dialog.arguments?.let {
                    it.putString(KEY_INPUT_HINT, hint)
                    it.putInt(KEY_MAX_LEN, maxLen)
                    it.putBoolean(KEY_CANCELABLE, true)
                    it.putInt(KEY_INPUT_TYPE, INPUT_TYPE_OTP)
                }
                dialog.retainInstance = true
            }
        }

        /**
         * A null defaultSize is stored as 0, which the builder treats as no prefill. No message is
         * set.
         */
        fun createInputFileSizeDialog(
            id: Int,
            title: String?,
            defaultSize: Long?,
            positive: String,
            negative: String
        ): SimpleAlertDialog {
            return createPositiveNegativeDialog(id, 0, title, null, positive, negative, true).also { dialog ->
                dialog.arguments?.let {
                    it.putLong(KEY_INPUT_TEXT, defaultSize ?: 0)
                    it.putBoolean(KEY_CANCELABLE, true)
                    it.putInt(KEY_INPUT_TYPE, INPUT_TYPE_FILE_SIZE)
                }
                dialog.retainInstance = true
            }
        }

        /**
         * Progress variant; showIfNotShowing commits it synchronously.
         */
        fun createProgressDialog(
            id: Int,
            message: String,
            cancelable: Boolean = true,
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putBoolean(KEY_IS_PROGRESS, true)
            args.putString(KEY_MESSAGE, message)
            args.putBoolean(KEY_CANCELABLE, cancelable)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = cancelable
            }
        }

        /**
         * Stores no KEY_CANCELABLE, so the builder flag reads false, matching the non-cancelable
         * fragment. The message goes under KEY_CONDITION_MESSAGE for the custom view rather than
         * under KEY_MESSAGE.
         */
        fun createFreezeAlbumDialog(
            id: Int,
            title: String,
            message: String,
            positive: String
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putBoolean(KEY_IS_FREEZE_ALBUM, true)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_CONDITION_MESSAGE, message)
            args.putString(KEY_POSITIVE, positive)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = false
            }
        }

        /**
         * extra may be null. It is passed to the listener as the Bundle of the positive result.
         */
        fun getAlbumNotYetSharedDialog(
            id: Int,
            extra: Bundle?
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putBoolean(KEY_IS_NOT_YET_SHARED_ALBUM, true)
            args.putBundle(EXTRA_ALBUM_INFO, extra)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = false
            }
        }

        /**
         * Only the mode's string value is stored; getConversionRbId compares against it when the
         * dialog is built.
         */
        fun createDeviceConversionDialog(
            id: Int,
            title: String,
            deviceConversionMode: DeviceConversionMode,
            negative: String
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putInt(KEY_ID, id)
            args.putString(KEY_DEVICE_CONVERSION, deviceConversionMode.value)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_NEGATIVE, negative)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = true
            }
        }

        /**
         * The title, message and positive label come from the arguments, and the neutral button is
         * added by the builder method.
         */
        fun createCertIllegalDialog(
            id: Int,
            title: String,
            message: String,
            positive: String
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putBoolean(KEY_ILLEGAL_CERTIFICATION, true)
            args.putInt(KEY_ID, id)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            args.putString(KEY_POSITIVE, positive)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = true
            }
        }

        /**
         * Stores no title, message or labels. The builder method supplies the OK and Cancel labels
         * from resources.
         */
        fun createBackupRuleDialog(
            id: Int,
            folderAbleToResume: Boolean
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putBoolean(KEY_BACKUP_RULE, true)
            args.putInt(KEY_ID, id)
            args.putBoolean(KEY_FOLDER_ABLE_TO_RESUME, folderAbleToResume)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = true
            }
        }

        /**
         * Both labels come from the arguments, but the negative one is rebound to a handler that
         * reports nothing.
         */
        fun createFreeUpSelectionChangedDialog(
            id: Int,
            title: String,
            message: String,
            positive: String,
            negative: String
        ): SimpleAlertDialog {
            val args = Bundle()
            args.putBoolean(KEY_FREE_UP_SELECTION_CHANGED, true)
            args.putInt(KEY_ID, id)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            args.putString(KEY_POSITIVE, positive)
            args.putString(KEY_NEGATIVE, negative)

            return SimpleAlertDialog().also {
                it.arguments = args
                it.retainInstance = true
                it.isCancelable = true
            }
        }
    }
}
