// Stand-in for the User Messaging Platform SDK, built by this project; no consent form exists.
package com.google.android.ump;

/**
 * The app reads nothing from an error, so none of it is kept.
 */
public class FormError {

    public FormError(int errorCode, String message) {
    }
}
