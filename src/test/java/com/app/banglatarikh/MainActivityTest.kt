/*
 * Checks that MainActivity, started through the package's launch intent, shows today's date as
 * todayInBangla builds it, and that its close button finishes the screen.
 */
package com.app.banglatarikh

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Starts MainActivity as the launcher does, from the manifest's MAIN/LAUNCHER entry. */
    @Test
    fun openingTheAppShowsTodaysBengaliDate() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test when the package has no launcher entry.
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        assertEquals(todayInBangla(), activity.findViewById<TextView>(R.id.todayTextView).text.toString())
    }

    @Test
    fun closeButtonFinishesTheScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.btnClose).performClick()

        // isFinishing becomes true once finish() is called, before destroy runs.
        assertTrue(activity.isFinishing)
    }
}
