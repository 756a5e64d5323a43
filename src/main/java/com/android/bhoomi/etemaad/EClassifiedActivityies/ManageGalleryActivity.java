/*
 * An Android screen that keeps up to four photos on a server, shown as four fixed slots, and lets
 * the user add, replace or delete them through form-encoded Volley POSTs to one base URL, each
 * naming its action in the "mname" field. onCreate binds the views of every slot and loads the
 * gallery with viewPhotos. Add and edit buttons go through chooseFile, which records the chosen
 * slot in positionImage and opens an image picker; onActivityResult then encodes the picked image
 * and calls either addPhotosToLibrary or editPhotoFromLibrary. Delete buttons send the slot's
 * stored id. After each successful change, viewPhotos reloads every slot and rebuilds the per-slot
 * ids that later edits and deletes read.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method can serve all twelve buttons, telling
 * them apart by view id.
 */
public class ManageGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each slot's views share a numeric suffix, and slot 1 has none: an image view, a progress
     * spinner, an add button, and an edit/delete row that takes the add button's place once the
     * slot holds a photo.
     */
    ImageView managePhotosDisplay,managePhotosDisplay2,managePhotosDisplay3,managePhotosDisplay4;
    Button buttonAddImage,buttonAddImage2,buttonAddImage3,buttonAddImage4,buttonEditPhoto,buttonEditPhoto2,buttonEditPhoto3,
            buttonEditPhoto4,buttonDeletePhoto,buttonDeletePhoto2,buttonDeletePhoto3,buttonDeletePhoto4;
    LinearLayout layoutEditDelete,layoutEditDelete2,layoutEditDelete3,layoutEditDelete4;
    /**
     * session is read once in onCreate. imageAdd holds the Base64 text of the last picked image;
     * it is cleared before each pick and after each successful add or edit. imageIdEdit holds the
     * server id of the photo being replaced.
     */
    String session,imageAdd = "",imageIdEdit = "";
    /**
     * Server ids of the photos in slots 1 to 4, in that order: imageId is slot 1 and imageId3 is
     * slot 4. An empty string marks an empty slot, and the delete, edit and reset logic all test
     * for it.
     */
    String imageId = "",imageId1 = "",imageId2 = "",imageId3 = "";
    ProgressBar progressBarImage1,progressBarImage2  ,progressBarImage3  ,progressBarImage4;
    /**
     * Request code passed to startActivityForResult; onActivityResult handles a result only when
     * this code comes back.
     */
    private static final int IMAGE_REQUEST = 1;
    /**
     * Slot action from the last chooseFile call: 1 to 4 add, 5 to 8 replace. Because it is static,
     * it belongs to the class rather than to one activity instance.
     */
    private static int positionImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // The default value "session" stands for "no stored session". viewPhotos and
        // addPhotosToLibrary compare against it before they send anything.
        session = getSharedPreferences(getResources().getString(R.string.table_name_classified), Context.MODE_PRIVATE).getString("session","session");
        // Slot 1 wiring. The three blocks below repeat the same pattern for slots 2 to 4.
        layoutEditDelete = findViewById(R.id.layoutEditDelete);
          managePhotosDisplay = findViewById(R.id.managePhotosDisplay);
          progressBarImage1 = findViewById(R.id.progressBarImage1);
          buttonAddImage = findViewById(R.id.buttonAddImage);
          buttonEditPhoto = findViewById(R.id.buttonEditPhoto);
          buttonDeletePhoto = findViewById(R.id.buttonDeletePhoto);
          // All three buttons share this activity's onClick, which maps the view id to a slot
          // action.
          buttonAddImage.setOnClickListener(this);
          buttonEditPhoto.setOnClickListener(this);
          buttonDeletePhoto.setOnClickListener(this);

        layoutEditDelete2 = findViewById(R.id.layoutEditDelete2);
        managePhotosDisplay2 = findViewById(R.id.managePhotosDisplay2);
        progressBarImage2 = findViewById(R.id.progressBarImage2);
        buttonAddImage2 = findViewById(R.id.buttonAddImage2);
        buttonEditPhoto2 = findViewById(R.id.buttonEditPhoto2);
        buttonDeletePhoto2 = findViewById(R.id.buttonDeletePhoto2);
        buttonAddImage2.setOnClickListener(this);
        buttonEditPhoto2.setOnClickListener(this);
        buttonDeletePhoto2.setOnClickListener(this);

        layoutEditDelete3 = findViewById(R.id.layoutEditDelete3);
        managePhotosDisplay3 = findViewById(R.id.managePhotosDisplay3);
        progressBarImage3 = findViewById(R.id.progressBarImage3);
        buttonAddImage3 = findViewById(R.id.buttonAddImage3);
        buttonEditPhoto3 = findViewById(R.id.buttonEditPhoto3);
        buttonDeletePhoto3 = findViewById(R.id.buttonDeletePhoto3);
        buttonAddImage3.setOnClickListener(this);
        buttonEditPhoto3.setOnClickListener(this);
        buttonDeletePhoto3.setOnClickListener(this);

        layoutEditDelete4 = findViewById(R.id.layoutEditDelete4);
        managePhotosDisplay4 = findViewById(R.id.managePhotosDisplay4);
        progressBarImage4 = findViewById(R.id.progressBarImage4);
        buttonAddImage4 = findViewById(R.id.buttonAddImage4);
        buttonEditPhoto4 = findViewById(R.id.buttonEditPhoto4);
        buttonDeletePhoto4 = findViewById(R.id.buttonDeletePhoto4);
        buttonAddImage4.setOnClickListener(this);
        buttonEditPhoto4.setOnClickListener(this);
        buttonDeletePhoto4.setOnClickListener(this);


        // Runs only after all four slots are bound, because the response handler changes the views
        // of every slot.
        viewPhotos();
    }

    /**
     * Fetches the gallery with "mname" set to "managegallery" and fills slots in array order, from
     * index 0 to 3. Slots left without data are set back to the add-photo state.
     */
    private void viewPhotos(){
         // Clearing every id before the request means a photo that is gone from the server leaves
         // its slot empty. For example, if a delete leaves two photos, indices 0 and 1 refill
         // slots 1 and 2, and slots 3 and 4 keep empty ids and are reset.
         imageId3 = "";
         imageId2 = "";
         imageId1 = "";
         imageId = "";
        // With no stored session, only a toast is shown; the slots stay as they are.
        if (session.equals("session")){
            Toast.makeText(ManageGalleryActivity.this, "Login Session is closed", Toast.LENGTH_SHORT).show();
        }else {
            final ProgressDialog dialog = ProgressDialog.show(ManageGalleryActivity.this, "", "Loading Details, Please wait.", false);
            // Volley delivers this listener on the main thread, so the view changes inside it run
            // on the UI thread.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ECStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Closing the dialog before parsing means it closes on every path out of this
                    // handler, parse failures included.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a "success" status leads to reading "data". Any other status goes
                        // to the else branch, which shows the server message.
                        if (jsonObject.getString("status").equals("success")){
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // a missing index throws JSONException, which resets the remaining empty slots below
                            if (jsonArray.getJSONObject(0) != null){
                                // The spinner is shown, and the image is set INVISIBLE rather than
                                // GONE so the slot keeps its layout space while Glide loads.
                                progressBarImage1.setVisibility(View.VISIBLE);
                                managePhotosDisplay.setVisibility(View.INVISIBLE);
                                // Glide loads the URL in the item's "image" field asynchronously.
                                // The listener only switches visibility: on success the image
                                // appears, and on failure only the spinner is hidden.
                                Glide.with(ManageGalleryActivity.this).load(jsonArray.getJSONObject(0).getString("image")).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBarImage1.setVisibility(View.GONE);
                                        // Returning false lets Glide update the target itself
                                        // instead of treating the event as consumed.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        managePhotosDisplay.setVisibility(View.VISIBLE);
                                        progressBarImage1.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(managePhotosDisplay);
                                // The add button is swapped for the edit/delete row as soon as the
                                // item is present, without waiting for the image to finish
                                // loading.
                                layoutEditDelete.setVisibility(View.VISIBLE);
                                buttonAddImage.setVisibility(View.GONE);
                                // This stored id is what deletePhotoFromLibrary(1) and edit action
                                // 5 send as "ptid".
                                imageId = jsonArray.getJSONObject(0).getString("id");
                            }
                            // Slot 2 follows the same steps with index 1. If the array has only
                            // one item, this call throws and control goes to the catch block.
                            if (jsonArray.getJSONObject(1) != null){
                                progressBarImage2.setVisibility(View.VISIBLE);
                                managePhotosDisplay2.setVisibility(View.INVISIBLE);
                                Glide.with(ManageGalleryActivity.this).load(jsonArray.getJSONObject(1).getString("image")).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBarImage2.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        managePhotosDisplay2.setVisibility(View.VISIBLE);
                                        progressBarImage2.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(managePhotosDisplay2);

                                layoutEditDelete2.setVisibility(View.VISIBLE);
                                buttonAddImage2.setVisibility(View.GONE);
                                imageId1 = jsonArray.getJSONObject(1).getString("id");
                            }
                            if (jsonArray.getJSONObject(2) != null){
                                progressBarImage3.setVisibility(View.VISIBLE);
                                managePhotosDisplay3.setVisibility(View.INVISIBLE);
                                Glide.with(ManageGalleryActivity.this).load(jsonArray.getJSONObject(2).getString("image")).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBarImage3.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        managePhotosDisplay3.setVisibility(View.VISIBLE);
                                        progressBarImage3.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(managePhotosDisplay3);
                                layoutEditDelete3.setVisibility(View.VISIBLE);
                                buttonAddImage3.setVisibility(View.GONE);
                                imageId2 = jsonArray.getJSONObject(2).getString("id");
                            }
                            // Index 3 is the last slot, so any items past the fourth are never
                            // read.
                            if (jsonArray.getJSONObject(3) != null){
                                progressBarImage4.setVisibility(View.VISIBLE);
                                managePhotosDisplay4.setVisibility(View.INVISIBLE);
                                Glide.with(ManageGalleryActivity.this).load(jsonArray.getJSONObject(3).getString("image")).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBarImage4.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        managePhotosDisplay4.setVisibility(View.VISIBLE);
                                        progressBarImage4.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(managePhotosDisplay4);
                                layoutEditDelete4.setVisibility(View.VISIBLE);
                                buttonAddImage4.setVisibility(View.GONE);
                                imageId3 = jsonArray.getJSONObject(3).getString("id");
                            }
                        }else {
                            // Since every id was cleared before the request, all four checks below
                            // pass on this path and every slot is reset to the add-photo state.
                            Toast.makeText(ManageGalleryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (imageId.equals("")){
                                managePhotosDisplay.setImageResource(R.drawable.add_photo);
                                layoutEditDelete.setVisibility(View.GONE);
                                buttonAddImage.setVisibility(View.VISIBLE);
                            }
                            if (imageId1.equals("")){
                                managePhotosDisplay2.setImageResource(R.drawable.add_photo);
                                layoutEditDelete2.setVisibility(View.GONE);
                                buttonAddImage2.setVisibility(View.VISIBLE);
                            }
                            if (imageId2.equals("")){
                                managePhotosDisplay3.setImageResource(R.drawable.add_photo);
                                layoutEditDelete3.setVisibility(View.GONE);
                                buttonAddImage3.setVisibility(View.VISIBLE);
                            }
                            if (imageId3.equals("")){
                                managePhotosDisplay4.setImageResource(R.drawable.add_photo);
                                layoutEditDelete4.setVisibility(View.GONE);
                                buttonAddImage4.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached on a short "data" array, a malformed body, or a missing
                        // "status", "id" or "image" field. Slots filled before the exception keep
                        // their ids. With two items, for example, slots 1 and 2 stay and slots 3
                        // and 4 are reset.
                        if (imageId.equals("")){
                            managePhotosDisplay.setImageResource(R.drawable.add_photo);
                            layoutEditDelete.setVisibility(View.GONE);
                            buttonAddImage.setVisibility(View.VISIBLE);
                        }
                        if (imageId1.equals("")){
                            managePhotosDisplay2.setImageResource(R.drawable.add_photo);
                            layoutEditDelete2.setVisibility(View.GONE);
                            buttonAddImage2.setVisibility(View.VISIBLE);
                        }
                        if (imageId2.equals("")){
                            managePhotosDisplay3.setImageResource(R.drawable.add_photo);
                            layoutEditDelete3.setVisibility(View.GONE);
                            buttonAddImage3.setVisibility(View.VISIBLE);
                        }
                        if (imageId3.equals("")){
                            managePhotosDisplay4.setImageResource(R.drawable.add_photo);
                            layoutEditDelete4.setVisibility(View.GONE);
                            buttonAddImage4.setVisibility(View.VISIBLE);
                        }
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, only the dialog is closed: no message is shown
                    // and the slots keep their current state.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map as the POST body; "mname" selects the server
                    // action.
                    Map<String, String> map = new HashMap<>();
                    map.put("mname", "managegallery");
                    map.put("session", session);
                    map.put("cfdid",ECStorageClass.getCfdid());
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(ManageGalleryActivity.this).add(stringRequest);
        }

    }
    /**
     * Maps slot 1 to 4 to that slot's stored id and asks the server to delete it, using
     * "deletegallery". Any other position leaves the id empty, so no request is sent.
     */
    private void deletePhotoFromLibrary(int position){
        String ptid ="";
        if (position == 1){
            ptid = imageId;
        }
        if (position == 2){
            ptid = imageId1;
        }
        if (position == 3){
            ptid = imageId2;
        }
        if (position == 4){
            ptid = imageId3;
        }
        // An empty id means the slot was never filled or was reset by the last reload, so no
        // request is made.
        if (ptid.equals("")){
            Toast.makeText(ManageGalleryActivity.this, "No Image Available to delete Please refresh the Page", Toast.LENGTH_SHORT).show();
        }else {
            // Copied into a final local so the anonymous request class can read it in getParams.
            final String finalPtid = ptid;
            final ProgressDialog dialog = ProgressDialog.show(ManageGalleryActivity.this, "", "Loading Details, Please wait.", false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ECStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server message is shown whatever the status. Only "success" leads to
                        // a reload, which clears the slot.
                        Toast.makeText(ManageGalleryActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("status").equals("success")){
                          viewPhotos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("mname", "deletegallery");
                    map.put("ptid", finalPtid);
                    map.put("cfdid",ECStorageClass.getCfdid());
                    map.put("session",session);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(ManageGalleryActivity.this).add(stringRequest);
        }
    }
    /**
     * Sends the Base64 image with "editgallery" to replace the photo whose id is in imageIdEdit.
     * The caller must set imageIdEdit first, as onActivityResult does for actions 5 to 8.
     */
    private void editPhotoFromLibrary(final String image){
        // An empty image means the picked file could not be decoded. An empty imageIdEdit means
        // the target slot had no photo, for example action 5 on a slot shown as empty.
        if (image.equals("")){
            Toast.makeText(ManageGalleryActivity.this, "Please Select the Image Again", Toast.LENGTH_SHORT).show();
        }else if (imageIdEdit.equals("")){
            Toast.makeText(ManageGalleryActivity.this, "Please Try Again Image is Not Selected properly", Toast.LENGTH_SHORT).show();
        }else if (!image.equals("") && !imageIdEdit.equals("")){
            final ProgressDialog dialog = ProgressDialog.show(ManageGalleryActivity.this, "", "Loading Details, Please wait.", false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ECStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(ManageGalleryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("status").equals("success")){
                            // A successful replace clears all pick state before the reload, so a
                            // stale image or id cannot be sent again.
                            imageAdd = "";
                            positionImage = 0;
                            imageIdEdit = "";
                            viewPhotos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("mname", "editgallery");
                    map.put("session", session);
                    map.put("cfdid", ECStorageClass.getCfdid());
                    // Volley reads imageIdEdit from the field when it builds the body, not when
                    // the request is queued.
                    map.put("ptid",imageIdEdit);
                    map.put("photo",image);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(ManageGalleryActivity.this).add(stringRequest);
        }

    }

    /**
     * Uploads imageAdd with "addgallery". Which slot it lands in depends on the order the server
     * returns on the next reload, not on the button that was pressed.
     */
    private void addPhotosToLibrary(){
        if (session.equals("session")){
            Toast.makeText(ManageGalleryActivity.this, "Login Session is closed", Toast.LENGTH_SHORT).show();
        }else if (imageAdd.equals("")){
            Toast.makeText(ManageGalleryActivity.this, "Please select the Image Again", Toast.LENGTH_SHORT).show();
        }else {
            final ProgressDialog dialog = ProgressDialog.show(ManageGalleryActivity.this, "", "Loading Details, Please wait.", false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ECStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success the image is cleared and the gallery reloaded. The server
                        // message is shown whether or not the add succeeded.
                        if (jsonObject.getString("status").equals("success")){
                            imageAdd = "";
                            viewPhotos();

                        }
                        Toast.makeText(ManageGalleryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("mname", "addgallery");
                    map.put("session", session);
                    map.put("cfdid", ECStorageClass.getCfdid());
                    map.put("photo",imageAdd);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(ManageGalleryActivity.this).add(stringRequest);
        }

    }

    /**
     * Records the slot action in positionImage and clears imageAdd, so a cancelled pick leaves no
     * image to send.
     */
    private void chooseFile(int position){
        imageAdd = "";
        positionImage = position;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, an unrelated request code or a null intent is ignored, and
        // positionImage keeps its value.
        if ((requestCode == IMAGE_REQUEST) && (resultCode == RESULT_OK) && (intent != null)) {
            Uri imagePath = intent.getData();
            try {
                // Decodes at full resolution. If openInputStream cannot open the URI, it throws an
                // IOException subclass, which is caught below, and nothing is sent.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imagePath));
                imageAdd = "";
                // positions 1-4 add a new photo, 5-8 replace the photo in the matching slot
                if (positionImage == 1){
                    imageAdd = ImageToString(bitmap);
                    addPhotosToLibrary();
                }else if (positionImage == 2){
                    imageAdd = ImageToString(bitmap);
                    addPhotosToLibrary();
                }else if (positionImage == 3){
                    imageAdd = ImageToString(bitmap);
                    addPhotosToLibrary();
                }else if (positionImage == 4){
                    imageAdd = ImageToString(bitmap);
                    addPhotosToLibrary();
                }else if (positionImage == 5){
                    imageAdd = ImageToString(bitmap);
                    // The edit target is copied from slot 1's id as it stands now. If that id is
                    // empty, editPhotoFromLibrary refuses with a toast.
                    imageIdEdit = imageId;
                    editPhotoFromLibrary(imageAdd);
                }else if (positionImage == 6){
                    imageAdd = ImageToString(bitmap);
                    imageIdEdit = imageId1;
                    editPhotoFromLibrary(imageAdd);
                }else if (positionImage == 7){
                    imageAdd = ImageToString(bitmap);
                    imageIdEdit = imageId2;
                    editPhotoFromLibrary(imageAdd);
                }else if (positionImage == 8){
                    imageAdd = ImageToString(bitmap);
                    imageIdEdit = imageId3;
                    editPhotoFromLibrary(imageAdd);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100, then as Base64. Any alpha channel is lost.
     * Base64 adds about a third: a 300,000-byte JPEG becomes about 400,000 characters. DEFAULT
     * also inserts a line break every 76 characters. A file the decoder could not read gives a
     * null bitmap and an empty string, which the upload and the edit refuse with a toast.
     */
    private String ImageToString(Bitmap bitmap){
        if (bitmap == null) return "";
        ByteArrayOutputStream stream =new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
        byte[] image = stream.toByteArray();
        return Base64.encodeToString(image, Base64.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        // Add buttons pass actions 1 to 4 and edit buttons pass 5 to 8 to chooseFile; delete
        // buttons pass slots 1 to 4 straight to deletePhotoFromLibrary. Any other id does nothing.
        switch (v.getId()){
            case R.id.buttonAddImage:
                chooseFile(1);
                break;
            case R.id.buttonAddImage2:
                chooseFile(2);
                break;
            case R.id.buttonAddImage3:
                chooseFile(3);
                break;
            case R.id.buttonAddImage4:
                chooseFile(4);
                break;
            case R.id.buttonEditPhoto:
                chooseFile(5);
                break;
            case R.id.buttonEditPhoto2:
                chooseFile(6);
                break;
            case R.id.buttonEditPhoto3:
                chooseFile(7);
                break;
            case R.id.buttonEditPhoto4:
                chooseFile(8);
                break;
            // Deleting needs no picker, so it runs at once with the slot's stored id.
            case R.id.buttonDeletePhoto:
                deletePhotoFromLibrary(1);
                break;
            case R.id.buttonDeletePhoto2:
                deletePhotoFromLibrary(2);
                break;
            case R.id.buttonDeletePhoto3:
                deletePhotoFromLibrary(3);
                break;
            case R.id.buttonDeletePhoto4:
                deletePhotoFromLibrary(4);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The home case has no break, so after onBackPressed the item is still passed to the
        // superclass below.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
