// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: the root of a native ad's layout,
// which holds the views that show each asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    /**
     * These are public fields here, while the SDK exposes the views through getters and setters
     * such as setHeadlineView.
     */
    public View mediaView;
    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public View iconView;
    public View priceView;
    public View starRatingView;
    public View storeView;
    public View advertiserView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server is reached here, so there are no impressions or clicks to report. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
