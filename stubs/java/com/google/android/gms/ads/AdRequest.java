// Stand-in for the Google Mobile Ads SDK, built by this project; never fills an ad.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * No ad is ever requested, so the request keeps nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
