// Stand-in for the Google Mobile Ads SDK's VideoOptions: no video plays here, so the choice goes nowhere.
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    /**
     * The SDK's builder also sets custom controls and click to expand.
     */
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
