// Stand-in for the Play Billing Library, built by this project; answers unpaid unless a test sets BillingClient.ownedPurchases.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
