/*
 * Shows a single news item opened from a push notification and lets the reader view, add and share
 * comments on it. onCreate takes the item id from the "url" extra and calls readNewsDetails, which
 * fetches the item over Volley and fills the views. On success it passes the item's id, pageid and
 * subpageid to displayComments, and the comment button hands the same three values to
 * showCommentDialog, which posts a new comment through Retrofit. If the server reports no success,
 * the screen falls back to the title, message and image carried in the notification extras.
 * Leaving by the up arrow or back returns to MainActivity.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.ApiClientEtemaad;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.DealsInterface;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.MessageResponsePogo;
import com.android.bhoomi.etemaad.adapterEtemaad.MyCommentAdapterJSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class FCMDisplayActivity extends AppCompatActivity {

    /**
     * View references bound once in onCreate; the share and comment buttons get their click
     * listeners only after a successful details response.
     */
    TextView textViewTitle,textViewContent,dateDisplayNews,numberOfComment,commentAvailable;
    ImageView imageViewNotification;
    Button buttonCommentShow;
    FloatingActionButton fabShareButton;
    RecyclerView commentRecycler;

    /**
     * Holds the most recently shown comment sheet so that the asynchronous submit callback can
     * dismiss it after the server accepts the comment.
     */
    BottomSheetDialog bottomSheetDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmdisplay);
        // The up arrow enabled here is handled in onOptionsItemSelected, which goes to
        // MainActivity rather than just popping the stack.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        textViewTitle = findViewById(R.id.textViewTitle);
        textViewContent = findViewById(R.id.textViewContent);
        imageViewNotification = findViewById(R.id.imageViewNotification);
        dateDisplayNews = findViewById(R.id.dateDisplayNews);
        buttonCommentShow = findViewById(R.id.buttonCommentShow);
        numberOfComment = findViewById(R.id.numberOfComment);
        commentAvailable = findViewById(R.id.commentAvailable);
        fabShareButton = findViewById(R.id.fabShareButton);
        commentRecycler = findViewById(R.id.commentRecycler);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Nested scrolling is turned off so the comment list does not run its own nested scroll.
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setHasFixedSize(true);


        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            // The "url" extra must be present, because it is dereferenced right away.
            String newsUrl = bundle.getString("url");

            // Takes the text after the last hyphen as the item id, e.g. ".../some-headline-4521"
            // gives "4521"; with no hyphen, lastIndexOf returns -1, so the whole url is used.
            String id = newsUrl.substring(newsUrl.lastIndexOf("-")+1,newsUrl.length());

            // Only weekly links are English; everything else is treated as Urdu
            String type="urdu";

            if (newsUrl.contains("etemaaddaily")){
                type="urdu";
            }
            else if (newsUrl.contains("etamaadweekly")){
                type="eng";
            }


            // The bundle is passed along so that the date, title, message and image extras can
            // fill the screen when the server has no usable item.
            readNewsDetails(id,bundle,type);

        }
        else {
            Toast.makeText(FCMDisplayActivity.this, "Sorry! Data is missing", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void readNewsDetails(String id, final Bundle bundle, String type) {
        // The id goes in the query string even though the request is a POST, since this request
        // overrides no getParams.
        String URL=EtemaadStorageClass.serverUrl("https://www.news-portal.example/json/ios.php?mname=notifications&id="+id);

        if (type.equals("urdu"))
            URL = EtemaadStorageClass.serverUrl("https://www.news-portal.example/json/ios.php?mname=notifications&id="+id);
        else if (type.equals("eng"))
            URL = EtemaadStorageClass.serverUrl("https://www.news-portal.example/json/ios.php?mname=notifications&id="+id);

        RequestQueue queue =EtemaadStorageClass.requestQueue(this);
        // The listener runs on the main thread once the response arrives, so it can touch the
        // views directly.
        StringRequest request= new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("success")){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Only the first element of the data array is read; an empty array throws
                        // JSONException, which the catch below only logs.
                        textViewTitle.setText(jsonArray.getJSONObject(0).getString("title"));
                        // The content field holds HTML markup, which is rendered into styled text.
                        textViewContent.setText(Html.fromHtml(jsonArray.getJSONObject(0).getString("content")));
                        // The notification's date is shown first and is replaced by the server's
                        // date a few lines below.
                        dateDisplayNews.setText(bundle.getString("date"));

                        // The literal "No Image" is the marker for an item without a picture, and
                        // the image view is then removed from the layout.
                        if (jsonArray.getJSONObject(0).getString("image").equals("No Image")){
                            imageViewNotification.setVisibility(View.GONE);
                        }
                        else{

                            imageViewNotification.setVisibility(View.VISIBLE);
                            Glide.with(FCMDisplayActivity.this).load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(0).getString("image"))).into(imageViewNotification);
                            // FIT_XY stretches the picture to the view bounds without keeping its
                            // aspect ratio.
                            imageViewNotification.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        dateDisplayNews.setText(jsonArray.getJSONObject(0).getString("date"));
                        // These values are final because the click listeners below capture them;
                        // the three ids together name the item for both the comment fetch and the
                        // comment post.
                        final String newsId = jsonArray.getJSONObject(0).getString("id");
                        final String pageId = jsonArray.getJSONObject(0).getString("pageid");
                        final String subPageId = jsonArray.getJSONObject(0).getString("subpageid");
                        final String url = jsonArray.getJSONObject(0).getString("url");


                        // Comments load in a second request that runs independently of this one.
                        displayComments(newsId,pageId,subPageId);

                        fabShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                // NEW_DOCUMENT lets the share target open as its own entry in
                                // recents instead of inside this task.
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,url);
                                startActivity(Intent.createChooser(sendIntent, "Share News With Friends"));

                            }
                        });

                        buttonCommentShow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCommentDialog(newsId,pageId,subPageId);
                            }
                        });

                    }
                    else{

                        // The fallback content comes from the notification extras rather than from
                        // the server.
                        textViewTitle.setText(bundle.getString("title"));
                        textViewContent.setText(bundle.getString("msg"));


                        // An empty image extra means no picture, so the image view is hidden; a
                        // non-empty one shows the server's message as a toast and loads the
                        // extra's image.
                        if (bundle.getString("image").equals("")){

                            imageViewNotification.setVisibility(View.GONE);
                        }
                        else{
                            Toast.makeText(FCMDisplayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            imageViewNotification.setVisibility(View.VISIBLE);
                            Glide.with(FCMDisplayActivity.this).load(EtemaadStorageClass.getImageString(bundle.getString("image"))).into(imageViewNotification);
                            imageViewNotification.setScaleType(ImageView.ScaleType.FIT_XY);

                            // In this branch the comment section and share button are hidden,
                            // because no server ids exist to attach comments to.
                            buttonCommentShow.setVisibility(View.GONE);
                            numberOfComment.setVisibility(View.GONE);
                            commentAvailable.setVisibility(View.GONE);
                            commentRecycler.setVisibility(View.GONE);
                            fabShareButton.setVisibility(View.GONE);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(request);
    }

    private void displayComments(final String newsId, final String pageId, final String subPageId) {
        RequestQueue queue = EtemaadStorageClass.requestQueue(this);
        // Unlike the details request, the parameters go in the POST body through getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, EtemaadStorageClass.serverUrl("https://www.news-portal.example/json/ios.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("success")){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The adapter takes the raw JSON array, so each row's fields are read
                        // inside MyCommentAdapterJSON.
                        commentRecycler.setAdapter(new MyCommentAdapterJSON(jsonArray));
                        commentAvailable.setVisibility(View.GONE);

                    }
                    else{
                        // On a non-success status, the server's message (for example, that there
                        // are no comments) replaces the list and the count.
                        numberOfComment.setVisibility(View.GONE);
                        commentAvailable.setVisibility(View.VISIBLE);
                        commentAvailable.setText(jsonObject.getString("message"));
                        commentRecycler.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent as the POST body; mname selects the server action and the three
                // ids identify the item.
                Map<String,String> map = new HashMap<>();
                map.put("mname","showcomments");
                map.put("id",newsId);
                map.put("pageid",pageId);
                map.put("subpageid",subPageId);
                return map;
            }
        };

        queue.add(request);
    }

    private void showCommentDialog(final String newsId, final String pageId, final String subPageId) {
        // A new sheet is inflated on every tap, so fields typed earlier do not carry over.
        View reviewlayout = getLayoutInflater().inflate(R.layout.layout_comment_dialog, null);

        final TextView textViewName=reviewlayout.findViewById(R.id.nameComment);
        final TextView textViewEmail = reviewlayout.findViewById(R.id.emailComment);
        final TextView textViewComment=reviewlayout.findViewById(R.id.textComment);
        Button buttonCommentSubmit=reviewlayout.findViewById(R.id.buttonCommentSubmit);

        buttonCommentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = textViewName.getText().toString();
                String email = textViewEmail.getText().toString();
                String comment = textViewComment.getText().toString();

                // All three fields must be non-empty; whitespace-only input still passes this
                // check.
                if (!name.equals("") &&  !email.equals("") &&  !comment.equals("")){

                    // The weekly client is the default and is swapped for the daily client only
                    // when pageId is exactly "urdu".
                    DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);

                    if (pageId.equals("urdu")){
                        dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
                    }


                    // pageId is sent as the first argument and "comments" as the action name,
                    // followed by the item id and the user's input.
                    Call<MessageResponsePogo> submitComment = dealsInterface.getDeals(pageId,"comments",newsId,name,email,comment);

                    submitComment.enqueue(new Callback<MessageResponsePogo>() {
                        @Override
                        public void onResponse(Call<MessageResponsePogo> call, retrofit2.Response<MessageResponsePogo> response) {

                            MessageResponsePogo responsePogo = response.body();
                            // Error responses carry no body
                            if (responsePogo == null){
                                return;
                            }
                            // The sheet closes only on success, so after a rejected post the user
                            // keeps the typed text and sees the server's message in the toast.
                            if (responsePogo.getStatus().equals("success")){
                                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()){
                                    bottomSheetDialog.dismiss();
                                }
                            }
                            Toast.makeText(FCMDisplayActivity.this, responsePogo.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFailure(Call<MessageResponsePogo> call, Throwable t) {

                        }
                    });

                }

                else{
                    Toast.makeText(FCMDisplayActivity.this, "Please Enter All the Fields", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The field is reassigned before the sheet is shown, so the submit callback above
        // dismisses this sheet and no earlier one.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(reviewlayout);
        bottomSheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Finishing first and then starting MainActivity with CLEAR_TOP brings back an
            // existing MainActivity instead of stacking a new one. This matters when the screen
            // was opened from a notification with nothing behind it.
            finish();
            startActivity(new Intent(FCMDisplayActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // After the home case is handled, the call still goes to the superclass, which also
        // handles every other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the up arrow, so both ways out of the screen end on
        // MainActivity.
        finish();
        startActivity(new Intent(FCMDisplayActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
