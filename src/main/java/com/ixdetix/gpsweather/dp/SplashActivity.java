/*
 * Runs at launch behind the androidx splash screen. After one second, a background task loads all
 * cities from SQLite into AppConstants.array_world_cities; five seconds after that, the screen
 * decides whether to show ads. Purchased, REMOVE_ADS and offline users go to StartActivity after
 * three seconds. Others go through Google's UMP consent flow and, if IsGooglePlayUser is true, an
 * interstitial load with a 15-second timeout. The Ad_Show flag is shared by the load callback, the
 * load-failure path and the timeout, so that only one of them opens StartActivity.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesCopyDB;
import com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesQueries;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {


    String TAG = "SplashActivity :";

    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;

    AdRequest interstitial_adRequest;

    /**
     * Seconds to wait before StartActivity on the paths without ads; multiplied by 1000 for
     * postDelayed.
     */
    int waiting_second = 3;

    /**
     * True from the start of an interstitial load until some path opens StartActivity. The 15 s
     * timeout and the 3 s failure runnable act only while it is still true.
     */
    boolean Ad_Show = false;
    boolean in_app_check = false;

    InterstitialAd ad_mob_interstitial;
    //Fetch Data from DB...
    SQLiteCitiesCopyDB sqlite_copy_cities;
    SQLiteCitiesQueries sqlite_cities;

    LoadAllDataTask load_all_data_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate. The returned object keeps the
        // system splash up while keepSplashOn is true.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });

        // Handler() with no looper binds to this thread's looper, the main one here, so mRunnable
        // runs on the UI thread after SPLASH_API_DELAY ms.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }


    private final int SPLASH_API_DELAY = 1000;
    /**
     * Set false only just before the consent form is shown, so that the form appears instead of
     * the splash.
     */
    private boolean keepSplashOn = true;
    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Set back to true when the interstitial is dismissed or fails to show.
            EUGeneralHelper.is_show_open_ad = false;

            SetView();
        }
    };


    /**
     * Completion is signalled through data_handler with code 0 or 99, not through onPostExecute.
     */
    private void SetView() {
        load_all_data_task = new LoadAllDataTask();
        load_all_data_task.execute();

    }


    /**
     * Posts to the main looper so SetNextView runs on the UI thread even though the message comes
     * from the background task. The 99 sent after a load failure moves on as well, with the city
     * list left as it was.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {

                case 0:
                case 99:
                    SetNextView();

                    break;
                default:
            }
        }
    };



    /**
     * IsAdPurchased is read now, but the decision runs 5000 ms later on the main thread. A
     * purchase saves REMOVE_ADS, so later launches skip ads even when IsAdPurchased returns false.
     */
    private void SetNextView() {


        in_app_check = FireBaseInitializeApp.IsAdPurchased();


        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (in_app_check) {

                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

                    ContinueWithoutAdsProcess();

                } else if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

                    // Offline users skip both consent and ads.
                    if (EUGeneralClass.isOnline(SplashActivity.this)) {


                        DoConsentProcess();

                    } else {
                        ContinueWithoutAdsProcess();
                    }


                } else {

                    ContinueWithoutAdsProcess();

                }
            }
        }, 5000);


    }

    /**
     * Requests the consent status. The success callback records EEA_USER, which is false only when
     * the status is NOT_REQUIRED, and then either shows the form or goes on with ads. A request
     * error goes to ErrorProcess.
     */
    private void DoConsentProcess() {
        //Consent Request Parameters
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();


        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {

                    if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {

                        FastSave.getInstance().saveBoolean("EEA_USER", false);

                        Log.e(TAG, "User Consent not required!");
                    } else {
                        FastSave.getInstance().saveBoolean("EEA_USER", true);
                        Log.e(TAG, "User Consent required!");


                    }

                    // consent form is available.
                    if (mConsentInformation.isConsentFormAvailable()) {
                        Log.e(TAG, "Consent Form needed!");

                        // An available form marks EEA_USER true even if the status check above
                        // stored false.
                        FastSave.getInstance().saveBoolean("EEA_USER", true);

                        // The form is shown only while consent is required; otherwise (consent
                        // already obtained) the flow goes on at once.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            LoadConsentForm();
                        } else {
                            ContinueAdsProcess();
                        }

                    } else {
                        Log.e(TAG, "Consent From not needed!");
                        ContinueAdsProcess();
                    }
                },
                formError -> {
                    // Handle the error.
                    ErrorProcess();
                });

    }

    /**
     * Loads the form and shows it only while the status is REQUIRED; otherwise the callback does
     * nothing more. On dismissal, the form is loaded again, ADS_CONSENT_SET is saved and the ad
     * flow continues. Load errors go to ErrorProcess.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                SplashActivity.this,
                consentForm -> {
                    mConsentForm = consentForm;
                    if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {

                        keepSplashOn = false;
                        consentForm.show(
                                SplashActivity.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError formError) {
                                        LoadConsentForm();
                                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                        ContinueAdsProcess();
                                    }
                                }


                        );
                    }
                },
                formError -> {
                    ErrorProcess();
                    // Handle the error
                }
        );
    }

    /**
     * A consent error does not block ads: users without a purchase still go to ContinueAdsProcess.
     */
    private void ErrorProcess() {
        if (!FireBaseInitializeApp.IsAdPurchased()) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }


    /**
     * Hex MD5 of the string's bytes in the platform default charset. Each byte is masked to 0..255
     * and padded to two digits; e.g. -1 gives "ff" and 10 gives "a", padded to "0a". On success
     * the result is 32 lowercase hex characters; it is "" if MD5 is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                String s = Integer.toHexString(aByte & 0xFF);
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen", "Continue Ads process call!");
        // Users who are not Google Play users go on without ads.
        if (!FireBaseInitializeApp.IsGooglePlayUser()) {
            ContinueWithoutAdsProcess();
        } else {
            Handler handle = new Handler(Looper.getMainLooper());
            // Timeout: if no path has cleared Ad_Show within 15 s, for instance because the ad
            // loaded while the app was in the background, this opens StartActivity.
            handle.postDelayed(new Runnable() {
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000); //Waiting the 15 seconds to show ads...

            LoadAdMobInterstitialAd();

        }

    }

    private void ContinueWithoutAdsProcess() {
        EUGeneralHelper.is_ad_closed = true;
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(new Runnable() {
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load starts, so the callbacks and the timeout see a pending load.
        Ad_Show = true;

        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;

                        // The ad is shown only while the process is at least STARTED. Otherwise
                        // Ad_Show stays true, and the 15 s timeout moves on.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // StartActivity opens beneath the ad, and the splash stays alive until
                            // the ad callback finishes it.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            // Suppresses the transition animation into StartActivity.
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        ad_mob_interstitial = null;

                        // On a failed load, StartActivity opens after 3 s, unless the timeout has
                        // already cleared Ad_Show.
                        EUGeneralHelper.is_ad_closed = true;
                        Handler handle = new Handler(Looper.getMainLooper());
                        handle.postDelayed(new Runnable() {
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }

                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Dismissal or a failure to show finishes the splash and sets is_ad_closed and is_show_open_ad
     * to true. Showing drops the stored reference, so the same ad is not shown twice.
     */
    private void DisplayInterstitialAd() {

        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    EUGeneralHelper.is_ad_closed = true;


                    finish();
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    EUGeneralHelper.is_ad_closed = true;
                    finish();
                    EUGeneralHelper.is_show_open_ad = true;

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(this);
        // Stays false while the interstitial is on screen, until a callback sets it back.
        EUGeneralHelper.is_show_open_ad = false;
    }


    /**
     * Keeps the splash alive under the ad. Clearing Ad_Show stops the timeout from opening
     * StartActivity a second time.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    private void HomeScreen() {
        // Clearing Ad_Show makes any pending timeout or failure runnable do nothing.
        Ad_Show = false;
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Back on the splash ends the whole app: the task goes to the back, the activity finishes and
     * the process is killed.
     */
    private void ExitApp() {
        moveTaskToBack(true);

        finish();

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);
    }


    /**
     * doInBackground runs on a worker thread; its return value is unused, and results go to the
     * main thread through data_handler.
     */
    public class LoadAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                //Create Object of the SQLite Cities...
                sqlite_copy_cities = new SQLiteCitiesCopyDB(SplashActivity.this);
                sqlite_cities = new SQLiteCitiesQueries(SplashActivity.this);

                sqlite_cities.openToRead();
                // Raw cast of the list from GetAllCitiesData, stored in the static
                // AppConstants.array_world_cities.
                AppConstants.array_world_cities = (ArrayList) sqlite_cities.GetAllCitiesData();
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including one from opening the database, sends 99, which
                // data_handler handles the same way as success.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

        }

    }
}
