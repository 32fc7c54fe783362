package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.preference.EditTextPreference

/**
 * An EditTextPreference for a whole number: its field takes digits only, and subclasses see each
 * value typed, to keep it in range.
 */
open class NumericalEditTextPreference : EditTextPreference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    init {
        setOnBindEditTextListener { onBindEditText(it) }
    }

    open fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                afterTextChanged(editText, s?.toString()?.toIntOrNull())
            }
        })
    }

    /**
     * @param value The number typed; null when the field is empty.
     */
    open fun afterTextChanged(editText: EditText, value: Int?) = Unit
}
