/*
 * Checks that the widget takes its text from the "time" key in "sp". It also checks that opening
 * the app and receiving the alarm both store today's string there and redraw widgets already
 * placed. stored reads the key back and gives null if it was never written.
 */
package com.app.banglatarikh

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.app.banglatarikh.alarm.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val stored get() = app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("time", null)

    /** Places the widget as the launcher does and returns its text view. */
    private fun placeWidget(): TextView =
        widgets.getViewFor(widgets.createWidget(TarikhAppWidget::class.java, R.layout.tarikh_app_widget))
            .findViewById(R.id.appwidget_text)

    @Test
    fun placedWidgetShowsTheStoredDate() {
        // commit writes before returning, so the value is in place when the widget reads it.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("time", "১ পৌষ, ১৪৩৩").commit()

        assertEquals("১ পৌষ, ১৪৩৩", placeWidget().text.toString())
    }

    @Test
    fun openingTheAppStoresTodayAndRedrawsTheWidget() {
        val widget = placeWidget()

        Robolectric.buildActivity(MainActivity::class.java).setup()

        assertEquals(todayInBangla(), stored)
        // The widget was placed before the activity opened, so matching text here means the app
        // pushed an update and did not only store the string.
        assertEquals(todayInBangla(), widget.text.toString())
    }

    @Test
    fun dailyAlarmStoresTodayAndRedrawsTheWidget() {
        val widget = placeWidget()

        // An explicit intent reaches AlarmReceiver without waiting for the alarm time.
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java))
        ShadowLooper.idleMainLooper()

        assertEquals(todayInBangla(), stored)
        assertEquals(todayInBangla(), widget.text.toString())
    }
}
