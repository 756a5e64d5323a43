/*
 * Lets a logged-in user view, add, replace and delete up to four profile photos, each shown in a
 * fixed on-screen slot with its own image, spinner, add button and edit/delete pair. viewPhotos
 * posts a "userphotos" request and fills the slots from the returned list, storing each photo's id
 * in imageId through imageId3. Button clicks go through onClick to either chooseFile, which opens
 * the system picker and records a position code, or deletePhotoFromLibrary. onActivityResult then
 * Base64-encodes the chosen picture and sends it with addPhotosToLibrary or editPhotoFromLibrary.
 * Every successful add, edit or delete calls viewPhotos again, so the slots always redraw from the
 * server's list.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.appcompat.app.AppCompatActivity;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagePhotosActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Image views for slots 1 to 4, in that order; viewPhotos fills them from data indexes 0 to 3.
     */
    ImageView managePhotosDisplay,managePhotosDisplay2,managePhotosDisplay3,managePhotosDisplay4;
    /**
     * Per slot, the add button is shown while the slot is empty; the edit and delete buttons sit
     * inside that slot's layoutEditDelete, which is shown once the slot holds a photo.
     */
    Button buttonAddImage,buttonEditPhoto,buttonDeletePhoto,buttonAddImage2, buttonEditPhoto2, buttonDeletePhoto2,
            buttonAddImage3, buttonEditPhoto3, buttonDeletePhoto3, buttonAddImage4, buttonEditPhoto4, buttonDeletePhoto4;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so results
     * from any other request are ignored.
     */
    private static final int IMAGE_REQUEST = 1;
    // 1-4: add a photo to that slot, 5-8: replace the photo in slot 1-4
    private static int positionImage=0;
    /**
     * imageAdd holds the Base64 text of the picked photo, imageIdEdit the id of the photo being
     * replaced, and session the login token, where the literal "session" means none was stored.
     * imageId, imageId1, imageId2 and imageId3 hold the server ids for slots 1, 2, 3 and 4; an
     * empty id marks an empty slot. positionImage above is static, so every instance of this
     * activity shares one value.
     */
    String imageAdd="",imageIdEdit="",session,imageId="",imageId1="",imageId2="",imageId3="";
    /**
     * Containers for each slot's edit and delete buttons; visible only while that slot has a
     * loaded photo.
     */
    LinearLayout layoutEditDelete,layoutEditDelete2,layoutEditDelete3,layoutEditDelete4;
    /**
     * Spinners shown over each slot while Picasso downloads its image.
     */
    ProgressBar progressBarImage1,progressBarImage2,progressBarImage3, progressBarImage4;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_photos);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "session" is the fallback when no token is stored; viewPhotos and addPhotosToLibrary
        // treat that exact value as logged out and send nothing.
        SharedPreferences sharedPreferences=getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE);
        session=sharedPreferences.getString("session","session");
        // Each of the four slots is wired the same way: layout, image, spinner and three buttons,
        // all twelve buttons routed to onClick.
        layoutEditDelete=findViewById(R.id.layoutEditDelete);
        managePhotosDisplay =findViewById(R.id.managePhotosDisplay);
        progressBarImage1=findViewById(R.id.progressBarImage1);
        buttonAddImage=findViewById(R.id.buttonAddImage);
        buttonEditPhoto=findViewById(R.id.buttonEditPhoto);
        buttonDeletePhoto=findViewById(R.id.buttonDeletePhoto);
        buttonAddImage.setOnClickListener(this);
        buttonEditPhoto.setOnClickListener(this);
        buttonDeletePhoto.setOnClickListener(this);
        layoutEditDelete2=findViewById(R.id.layoutEditDelete2);
        managePhotosDisplay2 =findViewById(R.id.managePhotosDisplay2);
        progressBarImage2=findViewById(R.id.progressBarImage2);
        buttonAddImage2=findViewById(R.id.buttonAddImage2);
        buttonEditPhoto2=findViewById(R.id.buttonEditPhoto2);
        buttonDeletePhoto2=findViewById(R.id.buttonDeletePhoto2);
        buttonAddImage2.setOnClickListener(this);
        buttonEditPhoto2.setOnClickListener(this);
        buttonDeletePhoto2.setOnClickListener(this);
        layoutEditDelete3=findViewById(R.id.layoutEditDelete3);
        managePhotosDisplay3 =findViewById(R.id.managePhotosDisplay3);
        progressBarImage3=findViewById(R.id.progressBarImage3);
        buttonAddImage3=findViewById(R.id.buttonAddImage3);
        buttonEditPhoto3=findViewById(R.id.buttonEditPhoto3);
        buttonDeletePhoto3=findViewById(R.id.buttonDeletePhoto3);
        buttonAddImage3.setOnClickListener(this);
        buttonEditPhoto3.setOnClickListener(this);
        buttonDeletePhoto3.setOnClickListener(this);
        layoutEditDelete4=findViewById(R.id.layoutEditDelete4);
        managePhotosDisplay4 =findViewById(R.id.managePhotosDisplay4);
        progressBarImage4=findViewById(R.id.progressBarImage4);
        buttonAddImage4 =findViewById(R.id.buttonAddImage4);
        buttonEditPhoto4=findViewById(R.id.buttonEditPhoto4);
        buttonDeletePhoto4=findViewById(R.id.buttonDeletePhoto4);
        buttonAddImage4.setOnClickListener(this);
        buttonEditPhoto4.setOnClickListener(this);
        buttonDeletePhoto4.setOnClickListener(this);

        // Called only after every view is bound, because the response handler touches all four
        // slots.
        viewPhotos();
    }

    @Override
    public void onClick(View view) {
        // Add buttons pass the slot number 1-4 to chooseFile, edit buttons pass slot plus four,
        // and delete buttons pass the slot number; for example, slot 3's edit button sends 7.
        switch (view.getId())
        {
            case R.id.buttonAddImage:
                chooseFile(1);
                break;

            case R.id.buttonEditPhoto:
                chooseFile(5);
                break;

            case R.id.buttonDeletePhoto:
                deletePhotoFromLibrary(1);
                break;

            case R.id.buttonAddImage2:
                chooseFile(2);
                break;

            case R.id.buttonEditPhoto2:
                chooseFile(6);
                break;

            case R.id.buttonDeletePhoto2:
                deletePhotoFromLibrary(2);
                break;

            case R.id.buttonAddImage3:
                chooseFile(3);
                break;

            case R.id.buttonEditPhoto3:
                chooseFile(7);
                break;

            case R.id.buttonDeletePhoto3:
                deletePhotoFromLibrary(3);
                break;

            case R.id.buttonAddImage4:
                chooseFile(4);
                break;

            case R.id.buttonEditPhoto4:
                chooseFile(8);
                break;

            case R.id.buttonDeletePhoto4:
                deletePhotoFromLibrary(4);
                break;
        }
    }

    /**
     * Posts mname "userphotos" with the session and maps data entry i to slot i+1, showing the
     * photo and its edit/delete pair and remembering its id.
     */
    private void viewPhotos() {
        // Ids are cleared before the request, so only slots present in this response get an id
        // back; until the response arrives, delete shows the "No Image" toast and an edit result
        // sends nothing.
        imageId3="";
        imageId2="";
        imageId1="";
        imageId="";
        // Without a stored session no request is made and the slots keep their current state.
        if (session.equals("session"))
        {
            Toast.makeText(this, "Login Session is closed", Toast.LENGTH_SHORT).show();
        }
        else {
            // The dialog is dismissed in both the success and the error listener.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Details, Please wait.", false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success each index is read in turn; the first missing index makes
                        // getJSONObject throw, so slots before it are already filled when control
                        // jumps to the catch.
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Example: with two photos, indexes 0 and 1 fill slots 1 and 2 and set
                            // imageId and imageId1, index 2 throws, and the catch resets slots 3
                            // and 4 because imageId2 and imageId3 are still empty.
                            if (jsonArray.getJSONObject(0) != null)
                            {
                                // INVISIBLE keeps the image's layout space while the spinner
                                // shows; the Picasso callback swaps them back.
                                progressBarImage1.setVisibility(View.VISIBLE);
                                managePhotosDisplay.setVisibility(View.INVISIBLE);
                                // Picasso loads whatever getImageString returns for the entry's
                                // "image" field into slot 1.
                                Picasso.get().load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(0).getString("image"))).into(managePhotosDisplay, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        managePhotosDisplay.setVisibility(View.VISIBLE);
                                        progressBarImage1.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarImage1.setVisibility(View.GONE);
                                    }
                                });
                                layoutEditDelete.setVisibility(View.VISIBLE);
                                buttonAddImage.setVisibility(View.GONE);
                                // The id is what deletePhotoFromLibrary and onActivityResult send
                                // as ptid for this slot.
                                imageId=jsonArray.getJSONObject(0).getString("id");
                            }
                            // Same steps as slot 1, for data index 1 into slot 2 and imageId1.
                            if (jsonArray.getJSONObject(1) != null)
                            {
                                progressBarImage2.setVisibility(View.VISIBLE);
                                managePhotosDisplay2.setVisibility(View.INVISIBLE);
                                Picasso.get().load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(1).getString("image"))).into(managePhotosDisplay2, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarImage2.setVisibility(View.GONE);
                                        managePhotosDisplay2.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarImage2.setVisibility(View.GONE);
                                    }
                                });
                                layoutEditDelete2.setVisibility(View.VISIBLE);
                                buttonAddImage2.setVisibility(View.GONE);
                                imageId1=jsonArray.getJSONObject(1).getString("id");
                            }
                            // Same steps for data index 2 into slot 3 and imageId2.
                            if (jsonArray.getJSONObject(2) != null)
                            {
                                progressBarImage3.setVisibility(View.VISIBLE);
                                managePhotosDisplay3.setVisibility(View.INVISIBLE);
                                Picasso.get().load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(2).getString("image"))).into(managePhotosDisplay3, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarImage3.setVisibility(View.GONE);
                                        managePhotosDisplay3.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarImage3.setVisibility(View.GONE);
                                    }
                                });
                                layoutEditDelete3.setVisibility(View.VISIBLE);
                                buttonAddImage3.setVisibility(View.GONE);
                                imageId2=jsonArray.getJSONObject(2).getString("id");
                            }
                            // Same steps for data index 3 into slot 4 and imageId3.
                            if (jsonArray.getJSONObject(3) != null)
                            {   progressBarImage4.setVisibility(View.VISIBLE);
                                managePhotosDisplay4.setVisibility(View.INVISIBLE);
                                Picasso.get().load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(3).getString("image"))).into(managePhotosDisplay4, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarImage4.setVisibility(View.GONE);
                                        managePhotosDisplay4.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarImage4.setVisibility(View.GONE);
                                    }
                                });
                                layoutEditDelete4.setVisibility(View.VISIBLE);
                                buttonAddImage4.setVisibility(View.GONE);
                                imageId3=jsonArray.getJSONObject(3).getString("id");
                            }

                        }
                        else
                        {
                            // On a non-success status no id was set in this call, so all four
                            // checks below pass and every slot returns to the add-photo state.
                            Toast.makeText(ManagePhotosActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (imageId.equals(""))
                            {
                                // Resets slot 1 to the add-photo placeholder, hides edit/delete
                                // and shows the add button.
                                managePhotosDisplay.setImageResource(R.drawable.add_photo);
                                layoutEditDelete.setVisibility(View.GONE);
                                buttonAddImage.setVisibility(View.VISIBLE);
                            }
                            if (imageId1.equals(""))
                            {
                                managePhotosDisplay2.setImageResource(R.drawable.add_photo);
                                layoutEditDelete2.setVisibility(View.GONE);
                                buttonAddImage2.setVisibility(View.VISIBLE);
                            }
                            if (imageId2.equals(""))
                            {
                                managePhotosDisplay3.setImageResource(R.drawable.add_photo);
                                layoutEditDelete3.setVisibility(View.GONE);
                                buttonAddImage3.setVisibility(View.VISIBLE);
                            }
                            if (imageId3.equals(""))
                            {
                                managePhotosDisplay4.setImageResource(R.drawable.add_photo);
                                layoutEditDelete4.setVisibility(View.GONE);
                                buttonAddImage4.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // Fewer than four photos ends up here; reset the empty slots
                        if (imageId.equals(""))
                        {
                            managePhotosDisplay.setImageResource(R.drawable.add_photo);
                            layoutEditDelete.setVisibility(View.GONE);
                            buttonAddImage.setVisibility(View.VISIBLE);
                        }
                        if (imageId1.equals(""))
                        {
                            managePhotosDisplay2.setImageResource(R.drawable.add_photo);
                            layoutEditDelete2.setVisibility(View.GONE);
                            buttonAddImage2.setVisibility(View.VISIBLE);
                        }
                        if (imageId2.equals(""))
                        {
                            managePhotosDisplay3.setImageResource(R.drawable.add_photo);
                            layoutEditDelete3.setVisibility(View.GONE);
                            buttonAddImage3.setVisibility(View.VISIBLE);
                        }
                        if (imageId3.equals(""))
                        {
                            managePhotosDisplay4.setImageResource(R.drawable.add_photo);
                            layoutEditDelete4.setVisibility(View.GONE);
                            buttonAddImage4.setVisibility(View.VISIBLE);
                        }
                        // The stack trace is printed for every JSONException, including the normal
                        // case of fewer than four photos.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is closed; the slot views keep their old
                    // look even though the ids were already cleared.
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // mname selects the server action; the same base URL serves every request in
                    // this class.
                    map.put("mname", "userphotos");
                    map.put("session", session);
                    return map;
                }
            };
            // Requests go through the shared queue from EtemaadStorageClass and complete
            // asynchronously.
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }

    }

    /**
     * Only records the position code and launches the picker; the upload happens later in
     * onActivityResult, which reads positionImage back.
     */
    private void chooseFile(int position) {
        imageAdd="";
        positionImage=position;
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent leaves every field untouched,
        // and nothing is sent.
        if (requestCode==IMAGE_REQUEST && resultCode==RESULT_OK && data!=null)
        {
            Uri imagePath=data.getData();
            try {
                // openInputStream failures surface as IOException and are caught below, so no
                // request is sent.
                Bitmap imageBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imagePath));
                imageAdd="";
                // Positions 1 to 4 run identical steps: the add request carries no slot number, so
                // where the photo appears depends on its index in the next userphotos list.
                if (positionImage==1)
                {
                    imageAdd=ImageToString(imageBitmap);
                    addPhotosToLibrary();
                }
                else if (positionImage==2)
                {
                   imageAdd=ImageToString(imageBitmap);
                    addPhotosToLibrary();
                }
               else if (positionImage==3)
                {
                    imageAdd=ImageToString(imageBitmap);
                    addPhotosToLibrary();
                }
                else if (positionImage==4)
                {
                   imageAdd=ImageToString(imageBitmap);
                    addPhotosToLibrary();
                }
               else if (positionImage==5)
                {
                    // The slot's id is read when the result arrives, so it reflects the latest
                    // viewPhotos response, not the moment the edit button was tapped.
                    imageIdEdit=imageId;
                    imageAdd=ImageToString(imageBitmap);
                    editPhotoFromLibrary(imageAdd);
                }
                else if (positionImage==6)
                {
                    imageIdEdit=imageId1;
                    imageAdd=ImageToString(imageBitmap);
                    editPhotoFromLibrary(imageAdd);
                }
                else if (positionImage==7)
                {
                    imageIdEdit=imageId2;
                    imageAdd=ImageToString(imageBitmap);
                    editPhotoFromLibrary(imageAdd);
                }
                else if (positionImage==8)
                {
                    imageIdEdit=imageId3;
                    imageAdd=ImageToString(imageBitmap);
                    editPhotoFromLibrary(imageAdd);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and returns it as Base64 text; Base64.DEFAULT
     * inserts line breaks into the output.
     */
    private String ImageToString(Bitmap bitmapImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Maps slot 1-4 to its stored id; any other slot number leaves ptid empty and ends at the
     * toast below.
     */
    private void deletePhotoFromLibrary(int slot) {
        String ptid="";
        if (slot==1)
        {
            ptid=imageId;
        }
        else if (slot==2)
        {
            ptid=imageId1;
        }
        else if (slot==3)
        {
            ptid=imageId2;
        }
        else if (slot==4)
        {
            ptid=imageId3;
        }
        // A final copy is needed for the anonymous request's getParams to read the id.
        final String finalPtid=ptid;
        // An empty id means the slot holds no photo or a viewPhotos refresh has not yet answered.
        if (finalPtid.equals("")) Toast.makeText(this, "No Image Available to delete Please refresh the Page", Toast.LENGTH_SHORT).show();
        else {
            final ProgressDialog dialog=ProgressDialog.show(this,"","Loading Details, Please wait.",false);
            StringRequest stringRequest=new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // The server message is shown whatever the status; only success refreshes
                        // the slots.
                        Toast.makeText(ManagePhotosActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("status").equals("success"))
                        {
                            viewPhotos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> map=new HashMap<>();
                    // Sends mname "deletephotos" with the slot's photo id and the session.
                    map.put("mname","deletephotos");
                    map.put("ptid",finalPtid);
                    map.put("session",session);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    /**
     * Replaces the photo whose id was copied into imageIdEdit with the given Base64 image,
     * refusing to send when either value is empty.
     */
    private void editPhotoFromLibrary(String image) {
        final String imageStringEdit=image;
        if (imageStringEdit.equals(""))
        {
            Toast.makeText(this, "Please Select the Image Again", Toast.LENGTH_SHORT).show();
        }
        else if (imageIdEdit.equals(""))
        {
            Toast.makeText(this, "Please Try Again Image is Not Selected properly", Toast.LENGTH_SHORT).show();
        }
        else if (!imageStringEdit.equals("") && !imageIdEdit.equals(""))
        {
            final ProgressDialog dialog=ProgressDialog.show(this,"","Loading Details, Please wait.",false);
            // The "photo" parameter is the captured final copy, while ptid reads the imageIdEdit
            // field at the time Volley builds the request.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        Toast.makeText(ManagePhotosActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("status").equals("success"))
                        {
                            // After success the pick state is cleared before the slots reload.
                            imageAdd="";
                            positionImage=0;
                            imageIdEdit="";
                            viewPhotos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> map=new HashMap<>();
                    // Sends mname "editphotos" with the session, the target photo id and the new
                    // image.
                    map.put("mname","editphotos");
                    map.put("session",session);
                    map.put("ptid",imageIdEdit);
                    map.put("photo",imageStringEdit);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    /**
     * Uploads imageAdd as a new photo with mname "addphotos", after checking that a session exists
     * and an image was encoded.
     */
    private void addPhotosToLibrary() {
        if (session.equals("session"))
        {
            Toast.makeText(this, "Login Session is closed", Toast.LENGTH_SHORT).show();
        }
        else {
            if (imageAdd.equals("")) {
                Toast.makeText(this, "Please select the Image Again", Toast.LENGTH_SHORT).show();
            }
            else {
                final ProgressDialog dialog=ProgressDialog.show(this,"","Loading Details, Please wait.",false);
                StringRequest stringRequest=new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Success clears imageAdd and reloads the slots; the server message is
                            // shown after this, whatever the status.
                            if (jsonObject.getString("status").equals("success"))
                            {
                                imageAdd="";
                               viewPhotos();
                            }
                            Toast.makeText(ManagePhotosActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> map=new HashMap<>();
                        map.put("mname","addphotos");
                        map.put("session",session);
                        map.put("photo",imageAdd);
                        return map;
                    }
                };
                EtemaadStorageClass.requestQueue(this).add(stringRequest);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow acts as back; the super call's result is still returned.
        if (item.getItemId()==android.R.id.home)
        {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
