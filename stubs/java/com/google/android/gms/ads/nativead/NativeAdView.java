// Stand-in for the Google Mobile Ads SDK, built by this project; never fills an ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of layout_native_ad: a plain frame, since no native ad is ever delivered.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to show: the stand-in never delivers a native ad. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
