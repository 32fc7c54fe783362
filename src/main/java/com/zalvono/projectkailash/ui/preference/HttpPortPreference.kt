/*
 * Numeric edit-text preference limited to port numbers 1 to 65535. setText keeps the previous
 * value for anything unparsable or out of range, while afterTextChanged clamps what the user types
 * to the same bounds.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class HttpPortPreference : NumericalEditTextPreference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun onBindEditText(editText: EditText) {
        super.onBindEditText(editText)
        // Selecting the whole current port lets the first keystroke replace it.
        editText.selectAll()
    }

    override fun setText(text: String?) {
        // Null or non-numeric text becomes 0, which is outside the range, so input such as "70000"
        // or "abc" leaves the stored port unchanged.
        val port = text?.toIntOrNull() ?: 0
        if (port in PORT_MIN..PORT_MAX) {
            super.setText(port.toString())
        }
    }

    override fun afterTextChanged(editText: EditText, value: Int?) {
        if (value == null) return
        when {
            // Typing 0 becomes 1 and typing 99999 becomes 65535; a null value is left alone.
            value < PORT_MIN -> editText.setText(PORT_MIN.toString())
            value > PORT_MAX -> editText.setText(PORT_MAX.toString())
        }
        // Setting the text moves the caret, so it is put back at the end for further typing.
        editText.setSelection(editText.text.length)
    }

    companion object {
        private const val PORT_MIN = 1
        private const val PORT_MAX = 65535
    }
}
