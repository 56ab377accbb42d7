// Stand-in for the Play Billing Library, built by this project; answers unpaid unless a test sets BillingClient.ownedPurchases.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The stand-in acknowledges every purchase alike, so the token is not kept. */
    public static class Builder {

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
