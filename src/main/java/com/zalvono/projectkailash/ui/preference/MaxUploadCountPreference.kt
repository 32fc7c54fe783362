/*
 * Numeric edit-text preference for a maximum upload count from 1 to 20, whose default comes from
 * an injected UploadCountParam. Each constructor injects first and only then sets the default,
 * because getDefaultValue reads the lateinit field. setText turns invalid input into the default,
 * shows it as the summary and clears the stored value, so the default is taken again later.
 * afterTextChanged only caps typed values above 20.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.Toast
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.upload.UploadCountParam
import javax.inject.Inject

class MaxUploadCountPreference : NumericalEditTextPreference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inject()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inject()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inject()
    }
    constructor(context: Context) : super(context) {
        inject()
    }

    private fun inject() {
        (context.applicationContext as KailashApp).let {
            // Requires the application context to be KailashApp; otherwise the cast throws.
            it.androidInjector().inject(this)
        }
        setDefaultValue(getDefaultValue().toString())
    }

    @Inject
    lateinit var uploadCountParam: UploadCountParam

    companion object {
        const val MAX_VALUE = 20
    }

    override fun setText(text: String?) {
        // Accepts 1 to MAX_VALUE inclusive: "5" stays 5, while "0", "21" or null fall back to
        // uploadingCount.
        val validValue = text?.toIntOrNull()
            ?.takeIf { it in 1 until MAX_VALUE + 1 }
        // The default is read from the stored value too, so that is cleared first.
        if (validValue == null) persistString(null)
        val validTextString = (validValue ?: getDefaultValue()).toString()
        super.setText(validTextString)
        summary = validTextString
        if (validValue == null) {
            // Clears the default that super.setText stored, so later loads use the default. This
            // also runs when text is null.
            persistString(null)
            Toast.makeText(context, "$title has been reset to default value", Toast.LENGTH_SHORT).show()
        }
    }

    override fun afterTextChanged(editText: EditText, value: Int?) {
        // Values below 1 are not raised here; setText replaces them with the default when the text
        // is saved.
        if (value != null && value > MAX_VALUE) {
            editText.setText(MAX_VALUE.toString())
            editText.setSelection(editText.text.length)
        }
    }

    private fun getDefaultValue() = uploadCountParam.uploadingCount
}
