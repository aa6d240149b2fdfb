package com.at.ui.widgets

import android.appwidget.AppWidgetProvider

/** The home-screen player widget. */
open class WidgetProvider : AppWidgetProvider()
