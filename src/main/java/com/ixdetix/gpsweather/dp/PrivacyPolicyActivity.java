/*
 * Shows the privacy policy page in a WebView, with a loading dialog covering it until the page
 * finishes loading. While the screen is open it sets EUGeneralHelper.is_show_open_ad to false.
 * Leaving sets the flag back to true before finishing with the exit transition. Links tapped in
 * the page load in the same WebView through MyWebViewClient.
 */
package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {
    String dialog_message;
    protected WebView privacy_web_view;
    private TextView loading_dialog_message;
    private Dialog loading_dialog;

    public PrivacyPolicyActivity() {
        // Set in the constructor and shown in the loading dialog by SetView.
        dialog_message = "Fetching Privacy & Policy";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        // requestWindowFeature has to come before setContentView, which runs in SetView straight
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_privacy_policy);
        EUGeneralHelper.is_show_open_ad = false;
        ShowLoadingDialog(dialog_message);
        privacy_web_view = findViewById(R.id.privacy_web_view);
        privacy_web_view.setWebViewClient(new MyWebViewClient());
        // Passing true also drops cached files on disk, so the page is fetched again each time the
        // screen opens.
        privacy_web_view.clearCache(true);
        // Wide viewport together with overview mode scales the page to the screen width, and zoom
        // stays available.
        privacy_web_view.getSettings().setUseWideViewPort(true);
        privacy_web_view.getSettings().setLoadWithOverviewMode(true);
        privacy_web_view.getSettings().setSupportZoom(true);
        privacy_web_view.getSettings().setBuiltInZoomControls(true);
        String webUrl = "http://policy-host.example/app/privacy_policy.html";
        privacy_web_view.loadUrl(webUrl);
    }

    private void ShowLoadingDialog(String msg) {
        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(msg);

        loading_dialog.show();
    }

    private void DismissLoadingDialog() {
        // Guarded because onPageFinished can run more than once; dismissing a dialog that is not
        // showing is skipped.
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true after loading the URL here keeps every navigation inside this
            // WebView.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog is closed only when progress reads 100, so a finish callback at lower
            // progress leaves it showing.
            if (privacy_web_view.getProgress() == 100) {
                DismissLoadingDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // The exit transition is applied right after finish to match the enter transition set in
        // onCreate.
        AppConstants.overridePendingTransitionExit(this);
    }
}
