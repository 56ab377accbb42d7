// Stand-in for the User Messaging Platform SDK, built by this project; no consent form exists.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * One per application, its status kept in SharedPreferences. An update request always answers
 * success with answeredStatus and no form available.
 */
public class ConsentInformation {

    private static final String PREFS_NAME = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";

    private static ConsentInformation instance;

    /** NOT_REQUIRED (outside the EEA); only tests set REQUIRED, for an EEA user, and restore it after. */
    public static int answeredStatus = ConsentStatus.NOT_REQUIRED;

    private final Context appContext;
    private final SharedPreferences prefs;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        prefs.edit().putInt(KEY_STATUS, answeredStatus).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public void reset() {
        prefs.edit().clear().apply();
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
