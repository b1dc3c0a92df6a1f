/*
 * Checks through Robolectric how MainActivity handles its banner and its native ad. The stubbed
 * AdLoader delivers whatever ad sits in its static testAd field, TestAd and TestVideo play the ad
 * and its video, and ShadowAdView records the banner's request. Each test sets testAd before
 * building the activity, because the stub reads the field when loadAd is called. noAd clears the
 * field after each test, since it is static and outlives the test instance, so one test's ad
 * cannot reach the next.
 */
package com.app.banglatarikh

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowView

/** An ad's video, or its lack when hasVideo is false. */
class TestVideo(private val hasVideo: Boolean) : VideoController() {
    /**
     * Keeps the callbacks the activity registers, so a test can fire onVideoEnd by hand as a
     * player would.
     */
    var callbacks: VideoLifecycleCallbacks? = null

    override fun hasVideoContent() = hasVideo
    /**
     * A fixed ratio, which the video test expects the status text to print as 1.78:1.
     */
    override fun getAspectRatio() = 1.78f
    override fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks) {
        this.callbacks = callbacks
    }
}

/** An ad as the ad server would hand it in: headline and call to action, no other assets. */
class TestAd(private val headline: String, private val video: TestVideo = TestVideo(false)) : UnifiedNativeAd() {
    /**
     * Set by destroy, so tests can check that the activity released this ad on refresh or on
     * close.
     */
    var destroyed = false

    override fun getHeadline() = headline
    /**
     * The null assets let the tests check that the activity hides the matching views.
     */
    override fun getBody(): String? = null
    override fun getCallToAction() = "Install"
    override fun getIcon(): Image? = null
    override fun getPrice(): String? = null
    override fun getStore(): String? = null
    override fun getStarRating(): Double? = null
    override fun getAdvertiser(): String? = null
    override fun getVideoController() = video
    override fun destroy() {
        destroyed = true
    }
}

/** Records the banner's request. */
@Implements(AdView::class)
class ShadowAdView : ShadowView() {
    /**
     * Stays null until loadAd runs, so a non-null value proves the banner asked for an ad.
     */
    var request: AdRequest? = null

    @Implementation
    fun loadAd(request: AdRequest) {
        this.request = request
    }
}

/**
 * instrumentedPackages makes Robolectric instrument the stub classes under
 * com.google.android.gms.ads, which lets ShadowAdView take over AdView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdView::class], instrumentedPackages = ["com.google.android.gms.ads"])
class AdsTest {

    @After
    fun noAd() {
        AdLoader.testAd = null
    }

    private fun start(ad: UnifiedNativeAd?): ActivityController<MainActivity> {
        AdLoader.testAd = ad
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun MainActivity.status() = findViewById<TextView>(R.id.videostatus_text).text.toString()
    private fun MainActivity.refresh() = findViewById<Button>(R.id.refresh_button)
    /**
     * Gives null when the frame has no child, because the cast is to a nullable type.
     */
    private fun MainActivity.shownAd() = findViewById<FrameLayout>(R.id.ad_frame).getChildAt(0) as UnifiedNativeAdView?

    @Test
    fun bannerIsRequested() {
        val activity = start(null).get()

        assertNotNull(Shadow.extract<ShadowAdView>(activity.findViewById(R.id.adView)).request)
    }

    @Test
    fun withNoAdTheFrameStaysEmptyAndRefreshIsEnabled() {
        val activity = start(null).get()

        assertEquals(0, activity.findViewById<FrameLayout>(R.id.ad_frame).childCount)
        assertTrue(activity.refresh().isEnabled)
    }

    @Test
    fun nativeAdIsShownWithItsMissingAssetsHidden() {
        val activity = start(TestAd("Headline")).get()

        val adView = activity.shownAd()!!
        assertEquals("Headline", (adView.headlineView as TextView).text.toString())
        assertEquals("Install", (adView.callToActionView as Button).text.toString())
        assertEquals(View.VISIBLE, adView.callToActionView.visibility)
        // Missing assets are hidden in two ways. Body and star rating become INVISIBLE and keep
        // their space, while the icon is GONE.
        assertEquals(View.INVISIBLE, adView.bodyView.visibility)
        assertEquals(View.GONE, adView.iconView.visibility)
        assertEquals(View.INVISIBLE, adView.starRatingView.visibility)
        assertEquals("Video status: Ad does not contain a video asset.", activity.status())
        assertTrue(activity.refresh().isEnabled)
    }

    @Test
    fun refreshReplacesTheAdAndDestroysTheOldOne() {
        val first = TestAd("First")
        val activity = start(first).get()

        // Changing testAd before the click makes the next load deliver a different ad.
        AdLoader.testAd = TestAd("Second")
        activity.refresh().performClick()
        // The stub posts its answer to the main looper, so the looper must run before the new ad
        // can appear.
        ShadowLooper.idleMainLooper()

        // A single child proves that the old ad view was removed and not just covered.
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.ad_frame).childCount)
        assertEquals("Second", (activity.shownAd()!!.headlineView as TextView).text.toString())
        assertTrue(first.destroyed)
    }

    @Test
    fun refreshIsEnabledWhenTheVideoEnds() {
        val video = TestVideo(true)
        val activity = start(TestAd("Video", video)).get()
        assertEquals("Video status: Ad contains a 1.78:1 video asset.", activity.status())
        // Refresh stays disabled while the ad has video content, until playback ends.
        assertFalse(activity.refresh().isEnabled)

        // Invokes the callbacks the activity registered on TestVideo, as the player would at the
        // end of playback.
        video.callbacks!!.onVideoEnd()

        assertTrue(activity.refresh().isEnabled)
        assertEquals("Video status: Video playback has ended.", activity.status())
    }

    @Test
    fun closingTheScreenReleasesTheAd() {
        val ad = TestAd("Last")
        val controller = start(ad)

        // Drives the activity through to destroy, and the shown ad must be released on the way.
        controller.pause().stop().destroy()

        assertTrue(ad.destroyed)
    }
}
