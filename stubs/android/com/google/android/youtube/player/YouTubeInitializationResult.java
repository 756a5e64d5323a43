// Stand-in for the YouTube Android Player API (a standalone jar no registry serves, which needs the
// YouTube app on the device): why a player could not start. Only what the app calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    /** The real API offers to install the YouTube app for SERVICE_MISSING. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The YouTube app is needed to play this video").create();
    }
}
