package com.zalvono.projectkailash.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing, to override only what is needed.
 */
open class SimpleTextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
