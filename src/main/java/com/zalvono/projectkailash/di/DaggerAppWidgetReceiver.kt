package com.zalvono.projectkailash.di

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection

/**
 * An AppWidgetProvider whose members are injected on each broadcast, before it is dispatched.
 */
abstract class DaggerAppWidgetReceiver : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        super.onReceive(context, intent)
    }
}
