/*
 * Shows one news item whose title, date, author, content and image are read from static getters on
 * EtemaadStorageClass. It then fills three lists from the network: comments, related news and the
 * item's extra images. onCreate binds the views, sets labels by the lang_change flag (0 or 1), and
 * from that same branch starts three Retrofit calls (commentShow, update,
 * detailedNewsDisplayJson). Each call, and a comment submission, uses the Daily client with the
 * Urdu code when lang_change is 1, and otherwise the Weekly client with the English code. Tapping
 * a related item writes its fields back into EtemaadStorageClass and opens a screen that reads
 * them in its own onCreate. Three banner ads follow the activity's pause, resume and destroy.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.ApiClientEtemaad;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.BusinessPogo;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.Businss;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.Comment;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.CommentsPojo;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.DealsInterface;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.DetGalleryImagesPogo;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.DetImages;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.ResultPogo;
import com.android.bhoomi.etemaad.adapterEtemaad.DetNewsImageGalleryAdapter;
import com.android.bhoomi.etemaad.adapterEtemaad.GalleryAdapter;
import com.android.bhoomi.etemaad.adapterEtemaad.MyCommentAdapter;
import com.android.bhoomi.etemaad.adapterEtemaad.RecyclerItemClickListeners;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsDisplay extends AppCompatActivity {
    TextView numberOfComments, recentComment, displayTitle;
    LinearLayout ll_author, commentLayout;
    RecyclerView recyclerView, commentRecycler, detNewsImagesRecycler;
    ImageView imageViewDisplay;
    /**
     * Placeholder text for recentComment, picked in onCreate's language branch; it stays null when
     * lang_change is neither 0 nor 1.
     */
    String message;
    EditText mName, mEmail, mComment;
    /**
     * Banner ads loaded in onCreate; onPause, onResume and onDestroy forward to each one behind a
     * null check.
     */
    AdView mAdViewMedium, mAdView1, mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_display);

        /**Back Button Activation in the Action Bar*/
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /**Comment Layout is Assigned Variables*/
        commentLayout = findViewById(R.id.layoutComment);
        mName = findViewById(R.id.nameComment);
        mEmail = findViewById(R.id.emailComment);
        mComment = findViewById(R.id.textComment);

        /**Enter Comment Button Explore*/
        Button btnEnterComment = findViewById(R.id.btnExplore);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        ll_author = findViewById(R.id.ll_author);

        /**Text Views for displaying Comments*/
        recentComment = findViewById(R.id.commentAvailable);
        numberOfComments = findViewById(R.id.numberOfComment);

        /**Image View of the News*/
        imageViewDisplay = findViewById(R.id.imageViewDisplay);

        /**Title, Content, Date, Author Text Views*/
        displayTitle = findViewById(R.id.displayTitleTextView);
        TextView displayContent = findViewById(R.id.displayContentTextView);
        TextView displayDate = findViewById(R.id.dateDisplayNews);
        TextView displayAuthor = findViewById(R.id.authorNews);
        ImageView displayAuthorImage = findViewById(R.id.authorImage);

        /**Related News Text View*/
        TextView relatedNews = findViewById(R.id.relatedNews);

        /**Content of the News*/
        displayTitle.setText(EtemaadStorageClass.getTitle());
        displayDate.setText(EtemaadStorageClass.getDate());
        displayAuthor.setText(EtemaadStorageClass.getAuthor());

        /**Cleaning up the Content text before display*/
        String content = EtemaadStorageClass.getContent();
        // Raw content goes through ECStorageClass.replaceString, and the CharSequence it returns
        // is set on the view as it is.
        CharSequence finalContent = ECStorageClass.replaceString(content);

        /**Setting Content of news in a Text View*/
        displayContent.setText(finalContent);

        /**Checking if there is an Image associated with the News or not*/
        if (!EtemaadStorageClass.getImage().equals("No Image")) {
            // The literal "No Image" marks an item without a picture; any other value is turned
            // into a URL by getImageString and loaded by Glide.
            imageViewDisplay.setVisibility(View.VISIBLE);

            /**Setting the Image on ImageView using Glide*/
            Glide.with(this)
                    .load(EtemaadStorageClass.getImageString(EtemaadStorageClass.getImage()))
                    .into(imageViewDisplay);

            // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
            imageViewDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // GONE, not INVISIBLE, so the empty image takes no space in the layout.
            imageViewDisplay.setVisibility(View.GONE);
        }
        /**Setting Recycler View, firstly defining it*/
        recyclerView = findViewById(R.id.galleryViewNextNews);
        detNewsImagesRecycler = findViewById(R.id.detNewsImagesRecycler);

        /**Initializing Recycler View, Layout Manger of the Recycler View*/
        detNewsImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tells the RecyclerView that adapter changes do not alter its own size, which saves
        // layout passes.
        detNewsImagesRecycler.setHasFixedSize(true);

        commentRecycler = findViewById(R.id.commentRecycler);
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        /**Initializing Recycler View, Layout Manger of the Recycler View*/
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Vertical list for related news; the gallery above scrolls horizontally instead.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        /**Loading the Banner Ads*/
        mAdView = findViewById(R.id.adViewNews);
        // Ads are requested right after initialize without waiting for its callback, which is
        // empty.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView1 = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        mAdViewMedium = findViewById(R.id.mediumAdView);
        AdRequest adRequestMedium = new AdRequest.Builder().build();
        mAdViewMedium.loadAd(adRequestMedium);

        /** Implementing Language Changer*/
        if (EtemaadStorageClass.getLang_change() == 0) {
            /**Related News*/
            relatedNews.setText("Related News");
            btnEnterComment.setText("Click To Explore Comment Option");
            mName.setHint("Name");
            mEmail.setHint("Email");
            mComment.setHint("Write Your Comment");
            btnSubmit.setText("Submit Your Comment");
            // Date and author row align to start/left for English; the Urdu branch below aligns
            // them to end/right.
            displayDate.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ll_author.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            message = "No comments for this post, Be first to write a Comment";
            // The three requests are only enqueued here. Their callbacks arrive later on the main
            // thread, so the setText(message) after both branches runs first, and a later comments
            // response can hide that view.
            commentShow();
            update();
            detailedNewsDisplayJson();
        }
        // A separate if rather than else: with any other lang_change value neither branch runs, no
        // request is sent and message stays null.
        if (EtemaadStorageClass.getLang_change() == 1) {
            relatedNews.setText("متعلقہ خبریں");
            btnEnterComment.setText("  تبصرہ کرنے کے لئے کلک کریں");
            mName.setHint("نام");
            mEmail.setHint("ای میل");
            mComment.setHint("تبصرہ");
            btnSubmit.setText("تبصرہ پوسٹ کریں");
            displayDate.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ll_author.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            message = "اس پوسٹ کے لئے کوئی تبصرہ نہیں ہے";
            commentShow();
            update();
            detailedNewsDisplayJson();
        }
        // Shows the no-comments placeholder; commentShow's callback hides it as soon as any
        // response body arrives, even one with an empty list.
        recentComment.setText(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) //home is actually back Button
        {
            // Calls the superclass directly, not this class's onBackPressed, so the transition is
            // applied on the next line; the method still returns the superclass result.
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);    //Animation Transitions
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(); //Overriding back button
        // Zoom transition must follow the back call so it applies to the closing screen.
        overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
    }

    /**Detailed News Gallery Json where we receive the Images of the News*/
    private void detailedNewsDisplayJson() {

        // Weekly client with the English code is the default; lang_change 1 swaps both to the
        // Daily client and the Urdu code, the same choice made in commentShow, update and
        // submitComment.
        DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if (EtemaadStorageClass.getLang_change() == 1) {
            dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }
        // The image gallery is asked for with showType "detnewsgallery"; the item is identified by
        // page, sub-page and topic ids from storage.
        String showType = "detnewsgallery";
        String pageId = EtemaadStorageClass.getPageId();
        String subPageId = EtemaadStorageClass.getSubPageId();
        String topicId = EtemaadStorageClass.getTopicId();

        Call<DetGalleryImagesPogo> detGalleryCall = dealsInterface.getDetGalleryImages(lang, showType, pageId, subPageId, topicId);
        detGalleryCall.enqueue(new Callback<DetGalleryImagesPogo>() {
            @Override
            public void onResponse(Call<DetGalleryImagesPogo> call, Response<DetGalleryImagesPogo> response) {
                DetGalleryImagesPogo galleryImagesPogo = response.body();
                // Error responses carry no body
                if (galleryImagesPogo == null) {
                    return;
                }

                final List<DetImages> list = galleryImagesPogo.getData();


                // The recycler becomes visible only once a body arrives, so a failed or
                // empty-bodied call leaves it as the layout set it.
                detNewsImagesRecycler.setVisibility(View.VISIBLE);
                DetNewsImageGalleryAdapter adapter = new DetNewsImageGalleryAdapter(list, getBaseContext());

                detNewsImagesRecycler.setAdapter(adapter);

                // Each tap shows the tapped gallery image in the main imageViewDisplay, replacing
                // the picture loaded in onCreate.
                detNewsImagesRecycler.addOnItemTouchListener(new RecyclerItemClickListeners(getBaseContext(), detNewsImagesRecycler,
                        new RecyclerItemClickListeners.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A gallery entry of "No Image" hides the main image view instead
                                // of loading anything.
                                if (list.get(position).getImage().equals("No Image")) {
                                    imageViewDisplay.setVisibility(View.GONE);
                                } else {
                                    // Spaces in the stored name become %20 before getImageString
                                    // builds the URL, e.g. "front page.jpg" becomes
                                    // "front%20page.jpg".
                                    imageViewDisplay.setVisibility(View.VISIBLE);
                                    /**Setting the Image on ImageView using Glide*/
                                    String fixed = list.get(position).getImage().replace(" ", "%20");

                                    Glide.with(NewsDisplay.this)
                                            .load(EtemaadStorageClass.getImageString(fixed))
                                            .into(imageViewDisplay);

                                    imageViewDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        }));
            }

            // A network failure leaves the gallery untouched and shows nothing to the user.
            @Override
            public void onFailure(Call<DetGalleryImagesPogo> call, Throwable t) {
            }
        });

    }

    /**
     * Comment Json where we receive Comments Number Json Data
     */

    private void commentShow() {
        DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if (EtemaadStorageClass.getLang_change() == 1) {
            dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }
        // Comments use showType "showcomments" with the same page, sub-page and topic ids as the
        // gallery call.
        String showType = "showcomments";
        String pageId = EtemaadStorageClass.getPageId();
        String subPageId = EtemaadStorageClass.getSubPageId();
        String topicId = EtemaadStorageClass.getTopicId();

        Call<CommentsPojo> callComments = dealsInterface.getComments(lang, showType, pageId, subPageId, topicId);
        callComments.enqueue(new Callback<CommentsPojo>() {
            @Override
            public void onResponse(Call<CommentsPojo> call, Response<CommentsPojo> response) {
                CommentsPojo commentsPojo = response.body();
                // Error responses carry no body
                if (commentsPojo == null) {
                    return;
                }

                // The list goes straight to MyCommentAdapter, while the count shown is the
                // response's message text, not the list's size.
                ArrayList<Comment> comments = commentsPojo.getData();
                String commentCount = commentsPojo.getMessage();

                MyCommentAdapter myCommentAdapter = new MyCommentAdapter(comments);

                commentRecycler.setAdapter(myCommentAdapter);
                numberOfComments.setVisibility(View.VISIBLE);
                numberOfComments.setText(commentCount);
                // Hides the placeholder set at the end of onCreate.
                recentComment.setVisibility(View.GONE);
            }

            // On failure the placeholder stays visible and the count view keeps its layout state.
            @Override
            public void onFailure(Call<CommentsPojo> call, Throwable t) {
            }
        });
    }

    /**
     * Related News Section Json for the News Detail
     */

    private void update() {
        DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if (EtemaadStorageClass.getLang_change() == 1) {
            dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }
        // Unlike the other calls, showType comes from storage via getRelatedNews, and the query
        // passes the topic id but no sub-page id.
        String showType = EtemaadStorageClass.getRelatedNews();
        String pageId = EtemaadStorageClass.getPageId();
        String id = EtemaadStorageClass.getTopicId();
        // Paging values are sent as strings: page "1" with limit "10".
        String page = "1";
        String limit = "10";

        Call<BusinessPogo> call = dealsInterface.getRecents(lang, showType, pageId, id, page, limit);
        call.enqueue(new Callback<BusinessPogo>() {
            @Override
            public void onResponse(Call<BusinessPogo> call, Response<BusinessPogo> response) {
                final BusinessPogo businessPogo = response.body();
                // Error responses carry no body
                if (businessPogo == null) {
                    return;
                }

                // The same list backs both the adapter and the click handler below, so a tap
                // position maps directly to an item.
                final ArrayList<Businss> list = businessPogo.getBizData();

                GalleryAdapter galleryAdapter = new GalleryAdapter(list);
                recyclerView.setAdapter(galleryAdapter);

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListeners(NewsDisplay.this, recyclerView, new RecyclerItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Every field of the tapped item is copied into static storage before the
                        // next screen starts, because that screen reads title, content, image and
                        // ids from storage rather than from the Intent.
                        EtemaadStorageClass.setTitle(list.get(position).getTitle());
                        EtemaadStorageClass.setContent(list.get(position).getContent());
                        EtemaadStorageClass.setImage(list.get(position).getImage());
                        EtemaadStorageClass.setDate(list.get(position).getDate());
                        EtemaadStorageClass.setPageId(list.get(position).getPageid());
                        EtemaadStorageClass.setTopicId(list.get(position).getId());
                        EtemaadStorageClass.setSubPageId(list.get(position).getSubpageid());
                        EtemaadStorageClass.setVideoUrl(list.get(position).getVideocode());
                        EtemaadStorageClass.setShareUrl(list.get(position).getUrl());
                        EtemaadStorageClass.setAuthor(list.get(position).getAuthor());

                        // An empty video code opens another NewsDisplay and any other value opens
                        // VideoDisplayNews; finish() then removes this screen, so back does not
                        // return to it.
                        if (EtemaadStorageClass.getVideoUrl().equals("")) {
                            startActivity(new Intent(NewsDisplay.this, NewsDisplay.class));
                        } else {
                            startActivity(new Intent(NewsDisplay.this, VideoDisplayNews.class));
                        }
                        overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
                        finish();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
            }

            @Override
            public void onFailure(Call<BusinessPogo> call, Throwable t) {
                // On failure the same request is sent again at once by calling update() anew, and
                // each further failure repeats this.
                update();
            }
        });
    }

    /**
     * When Pressed Enter Comment Button then the Comment Layout is shown or hidden
     */

    public void enterComment(View view) {
        // Toggles the comment form; the GONE check means a form that is only INVISIBLE would be
        // hidden rather than shown.
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            // When hiding the form, the three fields are cleared and focus moves to the name field
            // for the next time it opens.
            mName.requestFocus();
            mName.setText("");
            mEmail.setText("");
            mComment.setText("");
        }
    }

    /**
     * Sends the form only when name, email and comment are all non-empty; the check does not trim,
     * so a single space counts as filled.
     */
    public void submitComment(View view) {

        String name = mName.getText().toString();
        String email = mEmail.getText().toString();
        String Comment = mComment.getText().toString();

        if (!name.equals("") && !email.equals("") && !Comment.equals("")) {
            /*Setting up the Values to Post Comments*/

            DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
            String lang = EtemaadStorageClass.getEngLang();

            if (EtemaadStorageClass.getLang_change() == 1) {
                dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
                lang = EtemaadStorageClass.getUrduLang();
            }
            // Posting uses showType "comments" with the same three ids plus the form values.
            String showType = "comments";
            String pageId = EtemaadStorageClass.getPageId();
            String subPageId = EtemaadStorageClass.getSubPageId();
            String topicId = EtemaadStorageClass.getTopicId();

            // Dialog is shown before the call is enqueued, and both callback paths dismiss it,
            // including an empty-bodied response routed into onFailure.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait while we Submit Your Comment", "", false);

            Call<ResultPogo> comment = dealsInterface.sendComment(lang, showType, pageId, subPageId, topicId, name, email, Comment);
            comment.enqueue(new Callback<ResultPogo>() {
                @Override
                public void onResponse(Call<ResultPogo> call, Response<ResultPogo> response) {

                    ResultPogo resultPogo = response.body();
                    // Error responses carry no body: the dialog closes as on a failure.
                    if (resultPogo == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }

                    // Fields are cleared only when the status equals "success"; the server's
                    // message is still toasted whenever a body arrives.
                    String status = resultPogo.getStatus();
                    if (status.equals("success")) {
                        mName.setText("");
                        mEmail.setText("");
                        mComment.setText("");
                    }
                    // The dialog is closed before the toast so the message is not shown behind it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(NewsDisplay.this, resultPogo.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ResultPogo> call, Throwable t) {
                    // Failure only closes the dialog; the form keeps its text so the user can
                    // resend.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        } else {
            // Nothing is sent and no dialog appears when any field is empty.
            Toast.makeText(this, "Please Enter All the Fields", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are destroyed before super.onDestroy, then freeMemory runs on storage.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdViewMedium != null) {
            mAdViewMedium.destroy();
        }
        if (mAdView1 != null) {
            mAdView1.destroy();
        }
        super.onDestroy();
        EtemaadStorageClass.freeMemory();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdViewMedium != null) {
            mAdViewMedium.pause();
        }
        if (mAdView1 != null) {
            mAdView1.pause();
        }
    }

    @Override
    protected void onStop() {
        // freeMemory runs at every stop, so it also runs when the screen is only hidden behind
        // another one, not only on destroy.
        EtemaadStorageClass.freeMemory();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each ad paused in onPause is resumed here, with the same null checks.
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdViewMedium != null) {
            mAdViewMedium.resume();
        }
        if (mAdView1 != null) {
            mAdView1.resume();
        }
    }

    /*Sharing News Detail Url to other Apps*/
    public void shareNews(View view) {
        // Plain-text ACTION_SEND carries the share URL from storage; FLAG_ACTIVITY_NEW_DOCUMENT
        // lets the target open as its own document task.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_TEXT, EtemaadStorageClass.getShareUrl());
        // createChooser lets the user pick the target app each time, titled "Share News Link".
        startActivity(Intent.createChooser(intent, "Share News Link"));// Chooser of Apps
    }
}
