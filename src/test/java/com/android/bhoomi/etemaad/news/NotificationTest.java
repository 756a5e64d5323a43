/*
 * Tests FCMDisplayActivity when it is started the way a tapped notification starts it, with extras
 * copied from a seeded notification in the test server's store. The article, its comments and the
 * share link come from that server. The comment the test posts is removed again, so story 1044
 * keeps its single seeded comment.
 */
package com.android.bhoomi.etemaad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.activitiesEtemaad.FCMDisplayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The article a notification opens, with the extras the notification carries. */
public class NotificationTest extends NewsTest {

    /** FCMDisplayActivity as the tap on the seeded notification of story 1044 starts it. */
    static FCMDisplayActivity openNotification() {
        Map<String, Object> push = server.store.find("notifications", "id", "1044");
        Intent intent = new Intent("com.brightstar.bhoomi.etemaad.FCMDisplayActivity")
                .setClass(RuntimeEnvironment.getApplication(), FCMDisplayActivity.class);
        // All five extras are copied as strings; a non-string value in the seeded row would fail
        // the cast.
        for (String k : new String[] {"url", "date", "title", "msg", "image"}) intent.putExtra(k, (String) push.get(k));
        return Robolectric.buildActivity(FCMDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void notificationOpensTheArticleItsCommentsSheetAndShare() {
        FCMDisplayActivity fcm = openNotification();
        waitFor(() -> text(fcm, R.id.textViewTitle).equals("Market update 44: business desk"));
        assertTrue(text(fcm, R.id.textViewContent).contains("The full story"));
        // count is -1 until the comment adapter is set, so this waits for the one seeded comment
        // to arrive.
        waitFor(() -> count(fcm.findViewById(R.id.commentRecycler)) == 1);
        assertEquals("Kabir Says", texts(fcm.findViewById(R.id.commentRecycler), R.id.mName).get(0));

        fcm.findViewById(R.id.fabShareButton).performClick();
        // The share press starts a chooser; the send intent is wrapped inside it as EXTRA_INTENT.
        Intent send = shadowOf(fcm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.weekly.news.example/eng/business/business-story-1044", send.getStringExtra(Intent.EXTRA_TEXT));

        fcm.findViewById(R.id.buttonCommentShow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        try {
            ((EditText) sheet.findViewById(R.id.nameComment)).setText("Test reader");
            ((EditText) sheet.findViewById(R.id.emailComment)).setText("reader@mail.example");
            ((EditText) sheet.findViewById(R.id.textComment)).setText("Thanks for the alert.");
            sheet.findViewById(R.id.buttonCommentSubmit).performClick();
            // The toast appears only after the server has answered the post, hence the wait.
            waitFor(() -> "Thank you, your comment is posted".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(sheet.isShowing());
        } finally {
            // Removes the posted comment, so other tests still find one comment on story 1044.
            server.store.table("comments").removeIf(c -> "Test reader".equals(c.get("name")));
        }
    }

    @Test
    public void noExtrasSaysDataIsMissingAndCloses() {
        // Built without an intent, so none of the five extras is present.
        FCMDisplayActivity fcm = Robolectric.buildActivity(FCMDisplayActivity.class).setup().get();
        assertEquals("Sorry! Data is missing", ShadowToast.getTextOfLatestToast());
        // Missing extras make the screen finish at once, after the toast.
        assertTrue(fcm.isFinishing());
    }
}
