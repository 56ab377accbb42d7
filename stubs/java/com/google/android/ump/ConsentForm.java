// Stand-in for the User Messaging Platform SDK, built by this project; no consent form exists.
package com.google.android.ump;

import android.app.Activity;

/**
 * Never handed out: UserMessagingPlatform.loadConsentForm always fails.
 */
public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
