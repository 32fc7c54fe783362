/*
 * Lets the user pick a frame shape for a home-screen widget and hands the choice back to the
 * calling screen as an activity result. The caller builds the launch intent with getIntent, which
 * stores the widget type by name. onCreate then inflates one of two layouts for that type and
 * wires its buttons through a dispatch on the binding's class. Tapping a shape finishes with
 * RESULT_OK and the style name in EXTRA_FRAME_STYLE, and the toolbar's navigation button finishes
 * with RESULT_CANCELED.
 */
package com.zalvono.projectkailash.appwidget.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.databinding.ActivityAlbumWidgetFrameStyleChooserBinding
import com.zalvono.projectkailash.databinding.ActivityThrowbacksFrameStyleChooserBinding
import com.zalvono.projectkailash.ui.BaseActivity

class FrameStyleChooserActivity : BaseActivity() {
    /**
     * Typed as the base ViewBinding because it holds either of two generated bindings, and
     * setViews recovers the concrete one with an is check.
     */
    private lateinit var binding: ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before setViews, because setViews reads the lateinit binding and would
        // throw UninitializedPropertyAccessException if it had not been assigned.
        initView()
        setViews()
    }

    private fun initView() {
        // The extra carries the enum name written by getIntent, and a missing extra falls back to
        // THROWBACKS.
        val widgetType = intent.getStringExtra(EXTRA_WIDGET_TYPE)
            ?.let { WidgetType.fromName(it) }
            ?: WidgetType.THROWBACKS

        // Because this when is used as an expression, it must cover every WidgetType, so adding a
        // widget type will not compile until it is given a layout here.
        val viewBinding = when (widgetType) {
            WidgetType.THROWBACKS -> {
                ActivityThrowbacksFrameStyleChooserBinding.inflate(layoutInflater)
            }
            WidgetType.ALBUM,
            WidgetType.PEOPLE_ALBUM,
            WidgetType.FAVORITES -> {
                ActivityAlbumWidgetFrameStyleChooserBinding.inflate(layoutInflater)
            }
        }
        binding = viewBinding
        setContentView(viewBinding.root)
    }

    private fun setViews() {
        // Copying binding into the local val b lets each branch smart-cast it, and the two
        // branches match the only two bindings initView can assign.
        when (val b = binding) {
            is ActivityThrowbacksFrameStyleChooserBinding -> setThrowbacksViews(b)
            is ActivityAlbumWidgetFrameStyleChooserBinding -> setAlbumViews(b)
        }
    }

    private fun setThrowbacksViews(binding: ActivityThrowbacksFrameStyleChooserBinding) {
        with(binding) {
            toolbar.title = getString(R.string.widget_frame_select_shape)
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }

            // Each shape button returns a fixed style string, and the caller reads it back from
            // EXTRA_FRAME_STYLE. COOKIE and ROUNDED_RECTANGLE are used by both layouts.
            shapeRectangle.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "ROUNDED_RECTANGLE")
                    }
                )
                finish()
            }

            shapeCookies.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "COOKIE")
                    }
                )
                finish()
            }

            shapeDialog.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "DIALOG")
                    }
                )
                finish()
            }
        }
    }

    /**
     * The album, people-album and favorites widgets share this layout, which offers six shapes
     * instead of the throwbacks layout's three.
     */
    private fun setAlbumViews(binding: ActivityAlbumWidgetFrameStyleChooserBinding) {
        with(binding) {
            toolbar.title = getString(R.string.widget_frame_select_shape)
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }

            shapeCapsule.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "CAPSULE")
                    }
                )
                finish()
            }

            shapeCookies.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "COOKIE")
                    }
                )
                finish()
            }

            shapeFlower.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "FLOWER")
                    }
                )
                finish()
            }

            shapeRectangle.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "ROUNDED_RECTANGLE")
                    }
                )
                finish()
            }

            shapeCircle.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "CIRCLE")
                    }
                )
                finish()
            }

            shapeSuperellipse.setOnClickListener {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_FRAME_STYLE, "SUPERELLIPSE")
                    }
                )
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_FRAME_STYLE = "extra_frame_style"
        const val EXTRA_WIDGET_TYPE = "extra_widget_type"

        /**
         * The widget type is passed as its enum name and turned back into a WidgetType by fromName
         * in initView.
         */
        fun getIntent(context: Context, widgetType: WidgetType) =
            Intent(context, FrameStyleChooserActivity::class.java).putExtra(
                EXTRA_WIDGET_TYPE,
                widgetType.name
            )
    }
}
