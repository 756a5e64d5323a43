/*
 * Robolectric tests that drive the e-Classified screens through their views and menus, beginning
 * at the classified home that the launch screen's tile opens. Helpers read RecyclerView counts and
 * rows, tap rows with real touch events, open menu dialogs and wait for toasts. They follow each
 * started Intent by building the target activity from it. Tests share the seeded data in
 * server.store, which some of them change, the pid kept in ECStorageClass, and the "session" entry
 * in the "table_name_classified" preferences that login writes. The My Classifieds, edit and
 * gallery screens need a login first, so their tests go through myAds().
 */
package com.android.bhoomi.etemaad.classified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.AppTest;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerCategoryList;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerDetailDisplay;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerSubCategory;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerSubCategoryHome;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EClassifiedActivityies.EditClassifiedActivity;
import com.android.bhoomi.etemaad.EClassifiedActivityies.MainActivityClassified;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ManageClassifiedActivity;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ManageGalleryActivity;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ProductDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The e-Classified jobs, each begun on the screen the launch screen's e-Classified tile opens. */
public class ClassifiedTest extends AppTest {

    /** The e-Classified home as the launch screen's tile opens it, once its categories are listed. */
    private static MainActivityClassified home() {
        // The wait hands callers a home whose list adapter already holds rows; count is -1 with no
        // adapter and 0 while the list is empty, and neither satisfies "> 0".
        MainActivityClassified a = fromLaunchScreen(R.id.constraintLayoutClassified, MainActivityClassified.class);
        waitFor(() -> count(a, R.id.recyclerViewHome) > 0);
        return a;
    }

    /**
     * Returns -1 when the view is absent or has no adapter yet, which keeps "not loaded" apart
     * from a loaded empty list (0), so a condition such as "== 4" cannot pass early.
     */
    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * The scroll comes first because findViewHolderForAdapterPosition returns null for positions
     * that are not laid out, and the scroll only takes effect on the next layout, hence the wait
     * before the holder is read.
     */
    private static View row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the id is missing from the row or is not a TextView, which makes a wrong layout
     * fail the test at once.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger's tap on a row, which is how RecyclerItemClickListeners hears it. */
    private static void tap(Activity a, int id, int position) {
        View child = row(a, id, position);
        RecyclerView rv = a.findViewById(id);
        // getLeft and getTop are relative to the RecyclerView, so the centre of the row is in the
        // coordinates that its dispatchTouchEvent expects; a DOWN and then an UP 40 ms later at
        // the same point make a tap rather than a scroll.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Assumes the dialog opened by the menu item is the newest one and that it is an androidx
     * AlertDialog; the cast fails otherwise.
     */
    private static AlertDialog dialog(Activity a, int menuItem) {
        shadowOf(a).clickMenuItem(menuItem);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the newest toast has exactly this text; while no toast exists the text is null,
     * equals returns false, and the wait goes on.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The expected reply toast is how the caller tells success from refusal, for example "Wrong
     * email or password" after a bad password.
     */
    private static void login(MainActivityClassified a, String email, String password, String reply) {
        AlertDialog d = dialog(a, R.id.action_login);
        ((EditText) d.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) d.findViewById(R.id.editTextPassword)).setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast(reply);
    }

    /**
     * getNextStartedActivity takes the recorded Intent off the queue, so a second call sees the
     * next one; the activity is built from that Intent so its extras reach it, and setup runs it
     * through create, start and resume.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in as the seeded user and opens My Classifieds with its list loaded. */
    private static ActivityController<ManageClassifiedActivity> myAds() {
        MainActivityClassified a = home();
        login(a, "ayesha@example.com", "secret123", "Welcome Ayesha Khan");
        shadowOf(a).clickMenuItem(R.id.action_my_classifieds);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The controller is returned rather than the activity so a test can later pause and resume
        // this same screen.
        ActivityController<ManageClassifiedActivity> c = Robolectric.buildActivity(ManageClassifiedActivity.class, intent).setup();
        waitFor(() -> count(c.get(), R.id.recyclerViewMyClassifieds) > 0);
        return c;
    }

    /** The My Classifieds row whose title is the given one. */
    private static View myAd(Activity a, String title) {
        // The count is read again on each pass and every row is scrolled into view; a null return
        // is how the tests show that an ad is gone.
        for (int i = 0; i < count(a, R.id.recyclerViewMyClassifieds); i++) {
            View v = row(a, R.id.recyclerViewMyClassifieds, i);
            if (text(v, R.id.textViewTitle).equals("Title: " + title)) return v;
        }
        return null;
    }

    /**
     * Home holds six rows, five categories and a "view all" row at position 5; tapping that row
     * retitles the same activity and lists seven categories, the first with a strip of four ads,
     * and that row's "all" link loads the same four ads into recyclerViewAds.
     */
    @Test
    public void homeShowsFiveCategoriesThenViewAllWithEveryCategoryAndItsAds() {
        MainActivityClassified a = home();
        assertEquals(6, count(a, R.id.recyclerViewHome));
        assertEquals("Cars", text(row(a, R.id.recyclerViewHome, 0), R.id.textViewCategory));
        assertEquals(View.VISIBLE, row(a, R.id.recyclerViewHome, 5).findViewById(R.id.textViewViewAll).getVisibility());

        tap(a, R.id.recyclerViewHome, 5);
        assertEquals("All Categories", a.getTitle().toString());
        assertEquals(7, count(a, R.id.recyclerViewList));
        View cars = row(a, R.id.recyclerViewList, 0);
        RecyclerView strip = cars.findViewById(R.id.recyclerViewCategory);
        waitFor(() -> strip.getAdapter() != null);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("Services", text(row(a, R.id.recyclerViewList, 6), R.id.textViewCategory));

        row(a, R.id.recyclerViewList, 0).findViewById(R.id.textViewAll).performClick();
        waitFor(() -> count(a, R.id.recyclerViewAds) == 4);
    }

    /** A category added last, with no ads: its row shows no other category's ads, however the rows are reused. */
    @Test
    public void categoryWithoutAdsShowsAnEmptyStripInViewAll() {
        // Catid 900 has no seeded ads; added before home(), it comes eighth in View All, at
        // position 7.
        Map<String, Object> books = new HashMap<>();
        books.put("catid", "900");
        books.put("category", "Books");
        synchronized (server.store) {
            server.store.table("classified_categories").add(books);
        }
        MainActivityClassified a = home();
        tap(a, R.id.recyclerViewHome, 5);
        // scrolled down row by row, each row with its ads, so rows are reused
        for (int i = 0; i < 7; i++) {
            // Waiting for each strip's adapter before moving on means the holders that get reused
            // already carry another category's ads, so an unreset strip would show up in the last
            // row.
            RecyclerView strip = row(a, R.id.recyclerViewList, i).findViewById(R.id.recyclerViewCategory);
            waitFor(() -> strip.getAdapter() != null);
        }
        View last = row(a, R.id.recyclerViewList, 7);
        assertEquals("Books", text(last, R.id.textViewCategory));
        RecyclerView strip = last.findViewById(R.id.recyclerViewCategory);
        // Either outcome is accepted: no adapter at all, or one with no items.
        assertTrue(strip.getAdapter() == null || strip.getAdapter().getItemCount() == 0);
    }

    /** A holder of the adapter's, made in the list, laid out, and bound to each of the rows in turn. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder bound(RecyclerView list, RecyclerView.Adapter adapter, int... rows) {
        // View type 0 is always asked for; an exact 600 px width and free height give the row a
        // real size, and binding every listed row into the same holder models reuse, so the holder
        // ends up showing the last row given.
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(list, 0);
        h.itemView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        h.itemView.layout(0, 0, 600, h.itemView.getMeasuredHeight());
        for (int row : rows) adapter.onBindViewHolder(h, row);
        return h;
    }

    /** A row reused for another item shows that item's title, content, price and picture, and no earlier item's. */
    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowsShowTheirNewItem() throws JSONException {
        MainActivityClassified a = home();
        RecyclerView list = a.findViewById(R.id.recyclerViewHome);
        // photo is the store's image reference for the given name, placed in each JSON item's
        // image field.
        String photo = server.store.image("sofa");

        // Item 0 has an empty title, blank content and "No Image", item 1 has all three; after
        // binding 0 and then 1, all three views must be visible, so whatever item 0 changed has to
        // be undone by the next bind.
        View v = bound(list, new AdapterRecyclerDetailDisplay(new JSONArray("[{title:'',content:' ',image:'No Image'},"
                + "{title:'Price',content:'Rs 5',image:'" + photo + "'}]")), 0, 1).itemView;
        for (int id : new int[]{R.id.textViewTitle, R.id.textViewContent, R.id.imageViewDisplay}) {
            assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
        }

        // The first ad has no amount and no picture and the second has both; both adapters get the
        // same two ads.
        String ads = "[{title:'Sofa',city:'Hyderabad',state:'Telangana',amount:'',image:'No Image'},"
                + "{title:'Table',city:'Hyderabad',state:'Telangana',amount:'Rs 5',image:'" + photo + "'}]";
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new AdapterRecyclerSubCategory(new JSONArray(ads)), new AdapterRecyclerSubCategoryHome(new JSONArray(ads))}) {
            RecyclerView.ViewHolder h = bound(list, adapter, 0, 1);
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.textViewPrice).getVisibility());
            ImageView image = h.itemView.findViewById(R.id.imageViewCategory);
            // The picture appears only after the wait, so it loads apart from the bind; rebinding
            // to ad 0 must then leave no drawable, or the second ad's picture would stay on the
            // first.
            waitFor(() -> image.getDrawable() != null);
            adapter.onBindViewHolder(h, 0);
            assertNull(image.getDrawable());
        }

        // two categories and "view all": the view-all holder reused for a category without a picture
        RecyclerView.Adapter categories = new AdapterRecyclerCategoryList(new JSONArray(
                "[{category:'Cars',image:'" + photo + "'},{category:'Books',image:'No Image'}]"));
        // Two categories give three positions, with view all at 2; the holder shows Cars and its
        // picture, then view all, then Books with no picture, so category text and image come
        // back, the view-all label goes, and no picture is left over.
        RecyclerView.ViewHolder h = bound(list, categories, 0);
        ImageView image = h.itemView.findViewById(R.id.imageViewCategory);
        waitFor(() -> image.getDrawable() != null);
        categories.onBindViewHolder(h, 2);
        categories.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.textViewCategory).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, h.itemView.findViewById(R.id.textViewViewAll).getVisibility());
        assertNull(image.getDrawable());
    }

    /**
     * The first category loads four ads and a first page of 20 brands; load more brings the total
     * to 22 and hides the button, then the letter at position 7 narrows the list to two brands
     * with their ad counts, and a brand narrows the ads to two.
     */
    @Test
    public void categoryListsItsAdsAndBrandsNarrowedByLetterAndBrandWithLoadMore() {
        MainActivityClassified a = home();
        tap(a, R.id.recyclerViewHome, 0);
        waitFor(() -> count(a, R.id.recyclerViewAds) == 4 && count(a, R.id.recyclerViewBrands) == 20);
        View more = a.findViewById(R.id.buttonLoadMoreBrands);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> count(a, R.id.recyclerViewBrands) == 22);
        assertEquals(View.GONE, more.getVisibility());

        tap(a, R.id.recyclerViewAlphabets, 7);
        waitFor(() -> count(a, R.id.recyclerViewBrands) == 2);
        assertEquals("Honda (2)", text(row(a, R.id.recyclerViewBrands, 0), R.id.textViewCityName));
        assertEquals("Hyundai (1)", text(row(a, R.id.recyclerViewBrands, 1), R.id.textViewCityName));

        tap(a, R.id.recyclerViewBrands, 0);
        waitFor(() -> count(a, R.id.recyclerViewAds) == 2);
        assertEquals("Honda Amaze automatic", text(row(a, R.id.recyclerViewAds, 0), R.id.textViewCategory));
        assertEquals("Honda City 2016, single owner", text(row(a, R.id.recyclerViewAds, 1), R.id.textViewCategory));
        row(a, R.id.recyclerViewAds, 1).performClick();
        next(a, ProductDisplayActivity.class);
        // The stored pid is read right after the click, so the row records the ad's id before the
        // display screen starts.
        assertEquals("101", ECStorageClass.getPid());
        // the ad opens over the category page, which stays
        assertFalse(a.isFinishing());
    }

    @Test
    public void adFromAStripShowsItsBlocksAndARelatedAdReplacesTheScreen() {
        MainActivityClassified a = home();
        tap(a, R.id.recyclerViewHome, 5);
        RecyclerView strip = row(a, R.id.recyclerViewList, 0).findViewById(R.id.recyclerViewCategory);
        waitFor(() -> strip.getAdapter() != null && strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();

        ProductDisplayActivity ad = next(a, ProductDisplayActivity.class);
        waitFor(() -> count(ad, R.id.recyclerViewDetail) > 0 && count(ad, R.id.recyclerViewRelated) > 0);
        assertEquals("Honda Amaze automatic", ad.getTitle().toString());
        assertEquals(4, count(ad, R.id.recyclerViewDetail));
        assertEquals("Price", text(row(ad, R.id.recyclerViewDetail, 1), R.id.textViewTitle));
        assertEquals("Rs 6,25,000", text(row(ad, R.id.recyclerViewDetail, 1), R.id.textViewContent));
        assertEquals(View.GONE, row(ad, R.id.recyclerViewDetail, 1).findViewById(R.id.imageViewDisplay).getVisibility());
        assertEquals(3, count(ad, R.id.recyclerViewRelated));

        View related = row(ad, R.id.recyclerViewRelated, 0);
        String title = text(related, R.id.textViewCategory);
        related.performClick();
        assertTrue(ad.isFinishing());
        ProductDisplayActivity second = next(ad, ProductDisplayActivity.class);
        waitFor(() -> count(second, R.id.recyclerViewDetail) > 0);
        assertEquals(title, second.getTitle().toString());
    }

    @Test
    public void searchListsHitsForAWordAndSaysSoForNone() {
        MainActivityClassified a = home();
        AlertDialog d = dialog(a, R.id.action_search);
        ((EditText) d.findViewById(R.id.editTextSearch)).setText("tractor");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("No classifieds found for \"tractor\"");
        assertEquals(View.GONE, a.findViewById(R.id.recyclerViewList).getVisibility());

        d = dialog(a, R.id.action_search);
        ((EditText) d.findViewById(R.id.editTextSearch)).setText("honda");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(a, R.id.recyclerViewList) == 2);
        assertEquals("Search: honda", a.getTitle().toString());
        assertEquals("Honda City 2016, single owner", text(row(a, R.id.recyclerViewList, 0), R.id.textViewNames));
        row(a, R.id.recyclerViewList, 0).performClick();
        next(a, ProductDisplayActivity.class);
        assertEquals("101", ECStorageClass.getPid());
    }

    @Test
    public void loginRefusesAWrongPasswordTakesTheRightOneAndLogsOut() {
        MainActivityClassified a = home();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        login(a, "ayesha@example.com", "wrong", "Wrong email or password");
        assertTrue(toolbar.getMenu().findItem(R.id.action_login).isVisible());

        login(a, "ayesha@example.com", "secret123", "Welcome Ayesha Khan");
        String session = a.getSharedPreferences("table_name_classified", Context.MODE_PRIVATE).getString("session", null);
        assertNotNull(session);
        // Waited for rather than asserted, since the menu may be rebuilt after the toast.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_logout).isVisible());
        assertTrue(!toolbar.getMenu().findItem(R.id.action_login).isVisible());

        shadowOf(a).clickMenuItem(R.id.action_logout);
        toast("You are logged out");
        assertNull(a.getSharedPreferences("table_name_classified", Context.MODE_PRIVATE).getString("session", null));
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_login).isVisible());
    }

    @Test
    public void myFavouritesListedWhenLoggedInAndOpenTheAd() {
        MainActivityClassified a = home();
        shadowOf(a).clickMenuItem(R.id.action_favourites);
        toast("Please Login to see your favourites");
        login(a, "ayesha@example.com", "secret123", "Welcome Ayesha Khan");
        shadowOf(a).clickMenuItem(R.id.action_favourites);
        waitFor(() -> count(a, R.id.recyclerViewList) == 2);
        assertEquals("My Favourites", a.getTitle().toString());
        assertEquals("Hyundai i20 Asta", text(row(a, R.id.recyclerViewList, 0), R.id.textViewMyClassified));
        row(a, R.id.recyclerViewList, 1).performClick();
        ProductDisplayActivity ad = next(a, ProductDisplayActivity.class);
        waitFor(() -> count(ad, R.id.recyclerViewDetail) > 0);
        assertEquals("2 BHK flat for rent in Tolichowki", ad.getTitle().toString());
    }

    @Test
    public void myAdsListedAndADeletedOneIsGone() {
        ManageClassifiedActivity m = myAds().get();
        View almirah = myAd(m, "Steel almirah, two doors");
        assertNotNull(almirah);
        almirah.findViewById(R.id.buttonDelete).performClick();
        waitFor(() -> m.isFinishing());
        ManageClassifiedActivity again = next(m, ManageClassifiedActivity.class);
        waitFor(() -> count(again, R.id.recyclerViewMyClassifieds) > 0);
        assertNull(myAd(again, "Steel almirah, two doors"));
        assertNotNull(myAd(again, "Honda City 2016, single owner"));
    }

    @Test
    public void editAnAdShowsItsFieldsAndSavesAChange() {
        ActivityController<ManageClassifiedActivity> c = myAds();
        myAd(c.get(), "Sofa set, five seater").findViewById(R.id.buttonEdit).performClick();
        EditClassifiedActivity e = next(c.get(), EditClassifiedActivity.class);
        EditText title = e.findViewById(R.id.editTextTitle);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Sofa set, five seater", title.getText().toString());
        assertEquals("Hyderabad", ((EditText) e.findViewById(R.id.editTextCity)).getText().toString());
        title.setText("Sofa set with cushions");
        e.findViewById(R.id.buttonUpdate).performClick();
        toast("Classified updated");
        assertTrue(e.isFinishing());

        c.pause().resume();
        waitFor(() -> myAd(c.get(), "Sofa set with cushions") != null);
    }

    @Test
    public void galleryAddsReplacesAndDeletesPhotos() throws IOException {
        ManageClassifiedActivity m = myAds().get();
        myAd(m, "Teak wood dining table").findViewById(R.id.buttonGallery).performClick();
        ManageGalleryActivity g = next(m, ManageGalleryActivity.class);
        waitFor(() -> g.findViewById(R.id.layoutEditDelete).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, g.findViewById(R.id.buttonAddImage2).getVisibility());

        // a file that is no picture decodes to no bitmap, as on a device, and is refused
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        g.findViewById(R.id.buttonAddImage2).performClick();
        pick(g, "content://media/file/1", "not a picture".getBytes());
        // Read at once rather than waited for, so the refusal happens during the result delivery
        // itself.
        assertEquals("Please select the Image Again", ShadowToast.getTextOfLatestToast());

        g.findViewById(R.id.buttonAddImage2).performClick();
        pick(g, "content://media/photo/1");
        toast("Photo added");
        waitFor(() -> g.findViewById(R.id.layoutEditDelete2).getVisibility() == View.VISIBLE);

        g.findViewById(R.id.buttonEditPhoto2).performClick();
        pick(g, "content://media/photo/2");
        toast("Photo replaced");
        // The replace runs behind a dialog; the delete is pressed only after that dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        g.findViewById(R.id.buttonDeletePhoto).performClick();
        toast("Photo deleted");
        waitFor(() -> g.findViewById(R.id.buttonAddImage2).getVisibility() == View.VISIBLE);
        // After deleting photo 1, slot 2 offers "add" again while photo 1's edit and delete row
        // stays.
        assertEquals(View.VISIBLE, g.findViewById(R.id.layoutEditDelete).getVisibility());
    }

    /** Answers the image picker the gallery screen started with a small JPEG. */
    private static void pick(ManageGalleryActivity g, String uri) throws IOException {
        // An 8 by 8 RGB image written as JPEG gives bytes that the shadow BitmapFactory decodes as
        // a real picture.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        pick(g, uri, jpeg.toByteArray());
    }

    /** Answers the image picker the gallery screen started with the given file. */
    private static void pick(ManageGalleryActivity g, String uri, byte[] file) {
        // The screen must have started an ACTION_GET_CONTENT request for a result, or the
        // assertion fails.
        ShadowActivity.IntentForResult request = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The bytes are registered under the uri before the result is delivered, because handling
        // the result reads the stream from that uri.
        shadowOf(g.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(file));
        shadowOf(g).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void endedSessionSendsBackToLoginFromMyAds() {
        MainActivityClassified a = home();
        shadowOf(a).clickMenuItem(R.id.action_my_classifieds);
        ManageClassifiedActivity loggedOut = Robolectric.buildActivity(ManageClassifiedActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Your Login session finished. Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut.isFinishing());

        ManageClassifiedActivity m = myAds().get();
        // commit rather than apply makes the clearing finish before the delete is clicked.
        m.getSharedPreferences("table_name_classified", Context.MODE_PRIVATE).edit().clear().commit();
        myAd(m, "Honda City 2016, single owner").findViewById(R.id.buttonDelete).performClick();
        assertEquals("Your Login session finished. Please Login Again", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(m).getNextStartedActivity();
        assertEquals(MainActivityClassified.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void deletingAnEmptyGallerySlotAsksForARefresh() {
        ManageClassifiedActivity m = myAds().get();
        myAd(m, "Honda City 2016, single owner").findViewById(R.id.buttonGallery).performClick();
        ManageGalleryActivity g = next(m, ManageGalleryActivity.class);
        waitFor(() -> g.findViewById(R.id.layoutEditDelete2).getVisibility() == View.VISIBLE);
        g.findViewById(R.id.buttonDeletePhoto3).performClick();
        assertEquals("No Image Available to delete Please refresh the Page", ShadowToast.getTextOfLatestToast());
    }
}
