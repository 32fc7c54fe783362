package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup whose radio buttons may sit deeper in its layout than its own children.
 */
class SuperRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            (getChildAt(i) as? ViewGroup)?.let { bindNestedButtons(it) }
        }
    }

    private fun bindNestedButtons(view: View) {
        if (view is RadioButton) {
            if (view.id == View.NO_ID) view.id = View.generateViewId()
            if (view.isChecked) check(view.id)
            view.setOnCheckedChangeListener { button, isChecked -> if (isChecked) check(button.id) }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) bindNestedButtons(view.getChildAt(i))
        }
    }
}
