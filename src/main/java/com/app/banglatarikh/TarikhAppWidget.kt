/*
 * Draws every placed widget from the string stored under "time" in the private preferences "sp".
 * onUpdate hands each id to updateAppWidget, which builds fresh RemoteViews and replaces that
 * widget's views, so a widget shows whatever the key held at its last update.
 */
package com.app.banglatarikh

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews

/**
 * The home-screen widget: shows the Bengali date stored as "time" in the preferences "sp".
 */
class TarikhAppWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.tarikh_app_widget)
        // A missing key gives the empty string, so the widget then shows blank text.
        val time = context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("time", "")
        views.setTextViewText(R.id.appwidget_text, time)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
