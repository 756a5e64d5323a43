/*
 * Tests for the news detail screens: a story opened from the business list, a video story from tab
 * 5, reading and posting comments, sharing, refused empty comment fields and server errors.
 * Helpers from NewsTest open the news screen, count rows, tap rows and follow started Intents. A
 * posted comment goes into the shared server.store, so the comment test removes it in a finally
 * block. The error test points the "etemaad.server" system property at a failing path and then
 * sets it back.
 */
package com.android.bhoomi.etemaad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.activitiesEtemaad.MainActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.NewsDisplay;
import com.android.bhoomi.etemaad.activitiesEtemaad.VideoDisplayNews;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A story, its pictures, related news, comments, its video and sharing it. */
public class NewsDetailTest extends NewsTest {

    /** The newest English business story, opened by a tap on its card. */
    private static NewsDisplay openStory() {
        // The first of 20 business cards is clicked directly rather than tapped with touch events.
        MainActivity main = openNews(0);
        waitFor(() -> count(main.findViewById(R.id.rViewBusiness)) == 20);
        ((RecyclerView) main.findViewById(R.id.rViewBusiness)).getChildAt(0).performClick();
        return next(main, NewsDisplay.class);
    }

    private static VideoDisplayNews openVideo() {
        // Tab 5 holds the videos, and four of them are loaded before the first is opened.
        MainActivity main = openNews(0);
        ((TabLayout) main.findViewById(R.id.newsTabs)).getTabAt(5).select();
        waitFor(() -> count(main.findViewById(R.id.rViewVideo)) == 4);
        ((RecyclerView) main.findViewById(R.id.rViewVideo)).getChildAt(0).performClick();
        return next(main, VideoDisplayNews.class);
    }

    @Test
    public void storyShowsItsTextPicturesAndRelatedNews() {
        NewsDisplay story = openStory();
        assertEquals("Market update 45: business desk", text(story, R.id.displayTitleTextView));
        assertEquals("Staff Reporter", text(story, R.id.authorNews));
        assertTrue(text(story, R.id.displayContentTextView).contains("The full story from the business desk."));
        assertEquals(server.store.find("news", "id", "1045").get("date"), text(story, R.id.dateDisplayNews));
        assertTrue(shown(story, R.id.imageViewDisplay));

        RecyclerView strip = story.findViewById(R.id.detNewsImagesRecycler);
        waitFor(() -> count(strip) == 3);
        tapRow(strip, 2); // "No Image"
        assertFalse(shown(story, R.id.imageViewDisplay));
        tapRow(strip, 0);
        assertTrue(shown(story, R.id.imageViewDisplay));

        RecyclerView related = story.findViewById(R.id.galleryViewNextNews);
        waitFor(() -> count(related) == 10);
        assertEquals("Market update 44: business desk", texts(related, R.id.recentTextView).get(0));
        tapRow(related, 0);
        assertTrue(story.isFinishing());
        NewsDisplay relatedStory = next(story, NewsDisplay.class);
        assertEquals("Market update 44: business desk", text(relatedStory, R.id.displayTitleTextView));
        assertEquals("Rahul Verma", text(relatedStory, R.id.authorNews));
    }

    /** Opens the comment form, fills it and submits it. */
    private static void postComment(Activity screen) {
        // The comment form stays hidden until btnExplore is pressed; all three fields are filled
        // before submit.
        screen.findViewById(R.id.btnExplore).performClick();
        assertTrue(shown(screen, R.id.layoutComment));
        ((EditText) screen.findViewById(R.id.nameComment)).setText("Test reader");
        ((EditText) screen.findViewById(R.id.emailComment)).setText("reader@mail.example");
        ((EditText) screen.findViewById(R.id.textComment)).setText("Clear and useful.");
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void commentsAreReadAndAPostedCommentComesBack() {
        NewsDisplay story = openStory();
        waitFor(() -> text(story, R.id.numberOfComment).equals("2 Comments"));
        assertEquals("Imran Says", texts(story.findViewById(R.id.commentRecycler), R.id.mName).get(0));
        try {
            postComment(story);
            waitFor(() -> "Thank you, your comment is posted".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(story, R.id.textComment));

            // Built with no Intent, yet expected to show the same story's comments, now three,
            // with the new one last at index 2.
            NewsDisplay again = Robolectric.buildActivity(NewsDisplay.class).setup().get();
            waitFor(() -> text(again, R.id.numberOfComment).equals("3 Comments"));
            assertEquals("Clear and useful.", texts(again.findViewById(R.id.commentRecycler), R.id.mComment).get(2));
        } finally {
            // Removed by the name it was posted under, so later tests see the seeded two comments.
            server.store.table("comments").removeIf(c -> "Test reader".equals(c.get("name")));
        }
    }

    @Test
    public void videoStoryCuesItsVideo() {
        VideoDisplayNews video = openVideo();
        assertEquals("Video report 4: videos desk", text(video, R.id.displayTitleTextView));
        YouTubePlayerView player = video.findViewById(R.id.youTubeVideoView);
        // The cued video's id is read as the text of the player view's first child.
        waitFor(() -> ((TextView) player.getChildAt(0)).getText().toString().equals("viden004"));
    }

    @Test
    public void shareCarriesTheStoryUrl() {
        NewsDisplay story = openStory();
        story.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.weekly.news.example/eng/business/business-story-1045", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyCommentFieldIsRefusedOnVideoAndNotificationScreens() {
        VideoDisplayNews video = openVideo();
        video.findViewById(R.id.btnExplore).performClick();
        ((EditText) video.findViewById(R.id.nameComment)).setText("Reader");
        ((EditText) video.findViewById(R.id.emailComment)).setText("reader@mail.example");
        video.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());

        Activity fcm = NotificationTest.openNotification();
        // The button is wired only after the notification screen loads, so a click before that
        // would do nothing.
        waitFor(() -> fcm.findViewById(R.id.buttonCommentShow).hasOnClickListeners());
        fcm.findViewById(R.id.buttonCommentShow).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.nameComment)).setText("Reader");
        sheet.findViewById(R.id.buttonCommentSubmit).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void repliesWithAnErrorStatusCloseTheCommentDialog() {
        // The story is opened once through the working server before the failing one is set.
        openStory();
        System.setProperty("etemaad.server", server.url() + "/down"); // every reply: 404, no body
        NewsDisplay story = Robolectric.buildActivity(NewsDisplay.class).setup().get();
        postComment(story);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // On failure the dialog closes but the form keeps its input, unlike a successful post,
        // which clears the comment field.
        assertEquals("Test reader", text(story, R.id.nameComment));

        System.setProperty("etemaad.server", server.url());
        openVideo();
        System.setProperty("etemaad.server", server.url() + "/down");
        VideoDisplayNews video = Robolectric.buildActivity(VideoDisplayNews.class).setup().get();
        postComment(video);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Test reader", text(video, R.id.nameComment));
    }
}
