// Stand-in for the User Messaging Platform SDK, built by this project; no consent form exists.
package com.google.android.ump;

/**
 * Nothing in the stand-in depends on the parameters, so none are kept.
 */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
