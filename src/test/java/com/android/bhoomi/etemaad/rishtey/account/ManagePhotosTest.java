/*
 * Exercises the photo manager of a logged-in member, reached from the account screen once its
 * header has loaded. pickPicture answers the image picker the screen starts with a one-colour PNG
 * served through a registered content URI, so the screen reads real image bytes. The server's
 * photos table, filled directly in one test, decides which slots show a photo. Each step waits for
 * a toast or a visibility change, since uploads and reloads finish asynchronously.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.android.bhoomi.etemaad.ERishteyActivities.ManagePhotosActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Add a photo from the picker, replace it, delete it; the slots follow the server. */
public class ManagePhotosTest extends AccountTestBase {

    /** Answers the picker that the button opened with a picture of one colour. */
    private static void pickPicture(ManagePhotosActivity a, int button, int colour) {
        a.findViewById(button).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The colour's int value in the path gives each colour its own URI, so the blue
        // replacement's stream does not reuse the red one's registration.
        Uri uri = Uri.parse("content://media/external/images/media/" + colour);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Zoya's photos, from her account, once they have loaded. */
    private static ManagePhotosActivity managePhotos() {
        loggedInAs("acct-zoya");
        MyAccountDisplayActivity account = fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class).get();
        // The name header stays empty until the account has loaded, and the manage button is
        // clicked only after that.
        waitFor(() -> !text(account, R.id.textViewNameId).isEmpty());
        account.findViewById(R.id.buttonManagePhotos).performClick();
        ManagePhotosActivity a = next(account, ManagePhotosActivity.class);
        // The photo screen shows a dialog while its photos load. Once it closes, the slots reflect
        // the server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** Four photos at URLs on the code's own image host: the fourth slot shows its photo as the first three do. */
    @Test
    public void fourPhotosShowInAllFourSlots() {
        // Holding the store's monitor makes adding all four rows one step for any other code that
        // also synchronizes on the store.
        synchronized (server.store) {
            for (int i = 0; i < 4; i++) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("id", server.store.nextId("photos", "id"));
                photo.put("member", "105");
                photo.put("image", "https://www.matrimony-host.example/images/dfimg.jpg");
                server.store.table("photos").add(photo);
            }
        }
        ManagePhotosActivity a = managePhotos();
        // The fourth slot's spinner going away marks its load as finished, and only then is its
        // image view checked.
        waitFor(() -> a.findViewById(R.id.progressBarImage4).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.managePhotosDisplay4).getVisibility());
    }

    @Test
    public void addReplaceAndDeleteAPhoto() {
        ManagePhotosActivity a = managePhotos();
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonAddImage).getVisibility());
        // With no photos, the first slot shows only its add button and the edit/delete bar is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layoutEditDelete).getVisibility());

        pickPicture(a, R.id.buttonAddImage, Color.RED);
        waitForToast("Your photo is added");
        waitFor(() -> a.findViewById(R.id.layoutEditDelete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.buttonAddImage).getVisibility());
        // After one photo, the first slot switches to edit/delete and the second slot's add button
        // appears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonAddImage2).getVisibility());

        pickPicture(a, R.id.buttonEditPhoto, Color.BLUE);
        waitForToast("Your photo is replaced");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Replacing keeps the slot filled, so the edit/delete bar stays.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutEditDelete).getVisibility());

        a.findViewById(R.id.buttonDeletePhoto).performClick();
        waitForToast("Your photo is deleted");
        // Deleting the only photo returns the first slot to its empty state.
        waitFor(() -> a.findViewById(R.id.buttonAddImage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layoutEditDelete).getVisibility());
    }
}
