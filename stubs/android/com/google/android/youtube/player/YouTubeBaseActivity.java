// Stand-in for the YouTube Android Player API (a standalone jar no registry serves, which needs the
// YouTube app on the device): the activity its player views live in. Only what the app calls.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
