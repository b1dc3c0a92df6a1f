/*
 * Shows today's date in the Bengali calendar, keeps the home-screen widget's date current,
 * schedules a daily broadcast and displays ads. onCreate builds the alarm's PendingIntent, fills
 * in the date, wires the buttons, loads a banner and a native ad, schedules the alarm and pushes
 * the date to every widget. getCurrentDateTime converts the Gregorian date through BanglaDateUtils
 * and getdateInBangla. refreshAd and populateUnifiedNativeAdView share currentNativeAd and the
 * refresh button's state: the button is disabled when a request starts and enabled again on
 * failure, when a loaded ad has no video, or when its video ends.
 */
package com.app.banglatarikh

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.app.banglatarikh.alarm.AlarmReceiver
import com.app.banglatarikh.converter.BanglaDateUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {
    // alarm
    var alarmManager: AlarmManager? = null
    /**
     * Broadcast to AlarmReceiver with request code 0, built in onCreate and handed to the daily
     * repeating alarm.
     */
    var pendingIntent: PendingIntent? = null

    /**
     * The native ad on screen, kept so it can be destroyed when replaced or when the activity is
     * destroyed.
     */
    var currentNativeAd: UnifiedNativeAd? = null

    /**
     * Ad unit passed to AdLoader.Builder for native ad requests.
     */
    val ADMOB_AD_UNIT_ID: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        var intent: Intent = Intent(this, AlarmReceiver::class.java)
        // Must be created before alarmDaly runs further down, since the alarm is registered with
        // this intent.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0)


        var textViewTime: TextView = findViewById(R.id.todayTextView)


        // The same Bengali date string is also written to preferences for the widget in
        // updateTimeOnWidget.
        textViewTime.text = getCurrentDateTime()

        val mButton: Button = findViewById(R.id.btnClose)
        mButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Manual refresh; refreshAd disables this button until the request fails or the ad
        // finishes its video or has none.
        findViewById<Button>(R.id.refresh_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshAd()
            }
        })


        // The banner in adView loads on its own and doesn't share the native ad's listeners or
        // refresh button.
        var adRequest: AdRequest = AdRequest.Builder().build()
        var mAdView: AdView = findViewById(R.id.adView)
        mAdView.loadAd(adRequest)

        // First native ad request; the refresh button stays disabled until it resolves.
        refreshAd()

        // Re-registers the daily alarm on every launch; the same PendingIntent means it replaces,
        // not adds to, the earlier one.
        alarmDaly()

        // Runs last, after the date text is set, so the widget and the activity show the same
        // string.
        updateTimeOnWidget(this)


    }

    fun updateTimeOnWidget(context: Context) {

        // A null from getCurrentDateTime is stored as an empty string instead.
        var stTime: String = getCurrentDateTime() ?: ""
        val sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
        // commit writes synchronously, so the new value is already saved when the widgets below
        // are updated.
        sp.edit().putString("time", stTime).commit()


        // Finds every placed instance of TarikhAppWidget; with none placed the loop does nothing.
        val aWManager = AppWidgetManager.getInstance(context)
        val ids = aWManager.getAppWidgetIds(
            ComponentName(
                context,
                TarikhAppWidget::class.java
            )
        )
        for (appWidgetId in ids) {
            val myWidget = TarikhAppWidget()
            myWidget.updateAppWidget(context, aWManager, appWidgetId)
        }
    }

    /**
     * Schedules an inexact broadcast each day at the time held in Utils; with the defaults 0, 0
     * and 1 that is one second after midnight.
     */
    fun alarmDaly() {

        // Starts from now and only replaces hour, minute and second, so the first trigger is today
        // at that time even if it has already passed.
        var calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar.set(Calendar.HOUR_OF_DAY, Utils.timeHour)
        calendar.set(Calendar.MINUTE, Utils.timeMinute)
        calendar.set(Calendar.SECOND, Utils.timeSecond)
        // Inexact repeating lets the system shift delivery to batch alarms; RTC_WAKEUP wakes the
        // device at the wall-clock time.
        alarmManager!!.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.getTimeInMillis(),
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )


    }


    /**
     * Builds a string of the Bengali day and year in Bengali digits, the Bengali month name and
     * the weekday name.
     */
    private fun getCurrentDateTime(): String? {


        // The fixed pattern places day at characters 0–1, month at 3–4 and year at 6–9, which the
        // substrings below rely on.
        var format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val currentDateAndTime: String = format.format(Date())
        val day = currentDateAndTime.substring(0, 2)
        val month = currentDateAndTime.substring(3, 5)
        val year = currentDateAndTime.substring(6, 10)
        // Month is passed as the 1-based value from the pattern, not Calendar's 0-based month.
        val date: com.app.banglatarikh.converter.Date = BanglaDateUtils.getBanglaDate(
            year.toInt(),
            month.toInt(),
            day.toInt()
        )

        // Two spaces separate the year from the weekday name taken from currentDay.
        return getdateInBangla(date.day.toString()) + " " + date.month.banglaName.intern() + ", " + getdateInBangla(
            date.year.toString()
        ) + "  " + currentDay
    }

    /**
     * Evaluated on each read; DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting
     * 1 indexes this seven-entry array from Sunday.
     */
    val currentDay: String
        get() =
            arrayOf(
                "রবিবার",
                "সোমবার",
                "মঙ্গলবার",
                "বুধবার",
                "বৃহস্পতিবার",
                "শুক্রবার",
                "শনিবার"
            )[
                    Calendar.getInstance(
                    ).get(
                    Calendar.DAY_OF_WEEK
                ) - 1]

    // Replaces Latin digits with Bengali digits, leaving other characters as they are
    fun getdateInBangla(string: String): String? {
        // Result grows one character per input character, so output length always equals input
        // length.
        var newDate: String? = ""

        var result: Char = ' '

        var numberBangla: Array<Char> =
            arrayOf('০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯')
        var numberEng: Array<Char> = arrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

        // Example: "1431" becomes four Bengali digits in the same order, while "-" passes through
        // unchanged.
        string.toCharArray().forEach {
            run {
                // On a match the loop breaks with the Bengali digit; otherwise each iteration
                // leaves result as the original character.
                for (i in 0..9) {
                    if (it == numberEng[i]) {
                        result = numberBangla[i]
                        break
                    } else {
                        result = it
                    }
                }
                newDate += result
            }
        }
        return newDate
    }

    /**
     * Requests one native ad and swaps it into ad_frame when it arrives.
     */
    private fun refreshAd() {

        var refresh_button: Button = findViewById(R.id.refresh_button)

        // Disabled first so a second request can't start while this one is pending.
        refresh_button.isEnabled = false


        val builder: AdLoader.Builder = AdLoader.Builder(this, ADMOB_AD_UNIT_ID)

        builder.forUnifiedNativeAd(object :
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

            // Inflates a fresh ad_unified layout per ad and replaces whatever ad_frame held.
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                val adView = layoutInflater
                    .inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)

                findViewById<FrameLayout>(R.id.ad_frame).apply {
                    removeAllViews()
                    addView(adView)
                }

            }
        })


        // The mute choice is read from the checkbox at request time; changing it later affects
        // only the next request.
        val videoOptions: VideoOptions =
            VideoOptions.Builder()
                .setStartMuted(
                    findViewById<CheckBox>(R.id.start_muted_checkbox).isChecked
                )
                .build()

        val adOptions =
            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        val adLoader: AdLoader = builder.withAdListener(object :
            AdListener() {
            // Failure is the only path here that re-enables refresh; success defers it to
            // populateUnifiedNativeAdView.
            override fun onAdFailedToLoad(errorCode: Int) {
                refresh_button.isEnabled = true

            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
        // Cleared at request time; it's set again once a loaded ad is inspected for video.
        findViewById<TextView>(R.id.videostatus_text).text = ""
    }


    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Destroy the previously shown ad before replacing it.
        if (currentNativeAd != null) {
            // The previous ad is released before its reference is overwritten below.
            currentNativeAd!!.destroy()
        }

        currentNativeAd = nativeAd
        // Each asset view must be registered on adView before setNativeAd so the SDK can track it.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById<RatingBar>(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).setText(nativeAd.headline)

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the view's layout space, so the ad's layout doesn't shift when an
            // asset is missing.
            adView.bodyView.setVisibility(View.INVISIBLE)
        } else {
            adView.bodyView.setVisibility(View.VISIBLE)
            (adView.bodyView as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.setVisibility(View.INVISIBLE)
        } else {
            adView.callToActionView.setVisibility(View.VISIBLE)
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        if (nativeAd.icon == null) {
            // Unlike the other optional assets, a missing icon uses GONE, which removes its space
            // from the layout.
            adView.iconView.setVisibility(View.GONE)
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.setVisibility(View.VISIBLE)
        }

        if (nativeAd.price == null) {
            adView.priceView.setVisibility(View.INVISIBLE)
        } else {
            adView.priceView.setVisibility(View.VISIBLE)
            (adView.priceView as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView.storeView.setVisibility(View.INVISIBLE)
        } else {
            adView.storeView.setVisibility(View.VISIBLE)
            (adView.storeView as TextView).setText(nativeAd.store)
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.setVisibility(View.INVISIBLE)
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.setVisibility(View.VISIBLE)
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.setVisibility(View.INVISIBLE)
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.setVisibility(View.VISIBLE)
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc = nativeAd.videoController

        // Updates the UI to say whether or not this ad has a video asset.
        if (vc.hasVideoContent()) {

            // Aspect ratio shown to two decimals, for example 1.7778 becomes "1.78:1".
            findViewById<TextView>(R.id.videostatus_text).text = String.format(
                Locale.getDefault(),
                "Video status: Ad contains a %.2f:1 video asset.",
                vc.aspectRatio
            )


            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(object :
                VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    // Re-enable refreshing once the video playback has ended.
                    findViewById<Button>(R.id.refresh_button).isEnabled = true
                    findViewById<TextView>(R.id.videostatus_text).text =
                        "Video status: Video playback has ended."
                    super.onVideoEnd()
                }
            })

        } else {
            findViewById<TextView>(R.id.videostatus_text).text =
                "Video status: Ad does not contain a video asset."
            // Without video the ad is fully shown at this point, so refresh is allowed right away.
            findViewById<Button>(R.id.refresh_button).isEnabled = true
        }


    }


    override fun onDestroy() {
        // Releases the last native ad; earlier ones were destroyed as they were replaced.
        if (currentNativeAd != null) {
            currentNativeAd!!.destroy()
        }
        super.onDestroy()
    }


}
