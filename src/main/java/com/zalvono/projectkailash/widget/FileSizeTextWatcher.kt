package com.zalvono.projectkailash.widget

import android.text.Editable
import android.widget.EditText

/**
 * Keeps a typed file size at most [SimpleAlertDialog.INPUT_FILE_SIZE_MAX_VALUE], of at most
 * [maxLength] digits: a larger number is replaced by the largest allowed.
 */
class FileSizeTextWatcher(private val editText: EditText, private val maxLength: Int) : SimpleTextChangedListener() {

    override fun afterTextChanged(s: Editable?) {
        val value = s?.toString()?.toLongOrNull() ?: return
        if (value > SimpleAlertDialog.INPUT_FILE_SIZE_MAX_VALUE) {
            val max = SimpleAlertDialog.INPUT_FILE_SIZE_MAX_VALUE.toString().take(maxLength)
            editText.setText(max)
            editText.setSelection(max.length)
        }
    }
}
