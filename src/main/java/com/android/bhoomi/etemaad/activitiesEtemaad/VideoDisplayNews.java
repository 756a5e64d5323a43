/*
 * Shows one news article with an embedded YouTube video, then loads, for that same article, its
 * image gallery, its comments and a list of related news, and lets the user post a comment or
 * share the link. The article's fields and ids are read from static getters on
 * EtemaadStorageClass, which the related-news click handler overwrites before relaunching this
 * screen or NewsDisplay. EtemaadStorageClass.getLang_change() chooses English (0) or Urdu (1): it
 * sets the labels and text direction and picks the weekly or daily API client. Each Retrofit
 * request is queued asynchronously, and its callback fills one RecyclerView or view. AdMob banners
 * and the YouTube player follow the activity's lifecycle.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Extends YouTubeFailureRecoveryActivity, which gets its player through getYouTubePlayerProvider
 * and is told when the player is ready through onInitializationSuccess, both overridden at the end
 * of this class.
 */
public class VideoDisplayNews extends YouTubeFailureRecoveryActivity{

    /**
     * recentComment shows the "no comments" message until a comments response arrives, and
     * numberOfComments then shows the server's comment count.
     */
    TextView recentComment,title,numberOfComments;
    RecyclerView recyclerView,commentRecycler,detNewsImagesRecycler;
    EditText mName,mEmail,mComment;
    ImageView imageViewDisplay;
    /**
     * commentLayout is the comment form that enterComment shows and hides, and ll_author is
     * aligned left or right to match the reading direction.
     */
    LinearLayout commentLayout,ll_author;
    AdView mAdView,mAdView1,mAdViewMedium;
    int width;
    /**
     * Holds the "no comments" text in the chosen language; it stays null when getLang_change() is
     * neither 0 nor 1.
     */
    String message;
    /**
     * Holds the video code that onInitializationSuccess cues once the player is ready.
     */
    String videoString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display_news);

        // Calls super.onBackPressed directly rather than this class's override, so the zoom
        // transition is set here as well and both exits animate the same way.
        findViewById(R.id.backActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDisplayNews.super.onBackPressed();
                overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
            }
        });


        Button explore = findViewById(R.id.btnExplore);
        Button submit = findViewById(R.id.btnSubmit);
        ll_author = findViewById(R.id.ll_author);
        commentLayout = findViewById(R.id.layoutComment);
        mName = findViewById(R.id.nameComment);
        mEmail = findViewById(R.id.emailComment);
        mComment = findViewById(R.id.textComment);
        recentComment = findViewById(R.id.commentAvailable);
        numberOfComments = findViewById(R.id.numberOfComment);

        imageViewDisplay = findViewById(R.id.imageViewDisplay);
        title = findViewById(R.id.displayTitleTextView);
        TextView content = findViewById(R.id.displayContentTextView);
        TextView date = findViewById(R.id.dateDisplayNews);
        TextView author = findViewById(R.id.authorNews);

        YouTubePlayerView youTubePlayerView =
               findViewById(R.id.youTubeVideoView);
        // Initialisation is asynchronous, and this activity is the listener. The video itself is
        // only cued in onInitializationSuccess, which reads videoString.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        videoString = EtemaadStorageClass.getVideoUrl();

        title.setText(EtemaadStorageClass.getTitle());
        date.setText(EtemaadStorageClass.getDate());
        author.setText(EtemaadStorageClass.getAuthor());
        // The body text is passed through ECStorageClass.replaceString before display; the title,
        // date and author are shown as stored.
        content.setText(ECStorageClass.replaceString(EtemaadStorageClass.getContent()));
        // The server sends the literal text "No Image" when there is no picture, so the header
        // image is removed from the layout instead of loading an empty URL.
        if(EtemaadStorageClass.getImage().equals("No Image")) { imageViewDisplay.setVisibility(View.GONE);}
        else
        {
            imageViewDisplay.setVisibility(View.VISIBLE);
            Glide.with(this).load(EtemaadStorageClass.getImageString(EtemaadStorageClass.getImage())).into(imageViewDisplay);
        }
        TextView relatedNews = findViewById(R.id.relatedNews);

        detNewsImagesRecycler = findViewById(R.id.detNewsImagesRecyclerVideo);
        detNewsImagesRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        // The gallery starts without an adapter; detailedNewsDisplayJson makes it visible and
        // fills it once the images arrive.
        detNewsImagesRecycler.setHasFixedSize(true);

        commentRecycler = findViewById(R.id.commentRecycler);
        // Nested scrolling is turned off on both vertical lists so they scroll with the page
        // rather than on their own.
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        recyclerView = findViewById(R.id.galleryViewNextNews);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // The completion listener is empty. The three banners below request ads straight away
        // without waiting for it.
        MobileAds.initialize(VideoDisplayNews.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewNews);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView1 = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);


        mAdViewMedium = findViewById(R.id.mediumAdView);
        AdRequest adRequestMedium = new AdRequest.Builder().build();
        mAdViewMedium.loadAd(adRequestMedium);

        // Only the values 0 and 1 are handled. With any other value the labels keep their layout
        // defaults, none of the three requests is sent and recentComment is given null.
        if(EtemaadStorageClass.getLang_change()==0){
            relatedNews.setText("Related News");
            explore.setText("Click To Explore Comment Option");
            mName.setHint("Name");
            mEmail.setHint("Email");
            mComment.setHint("Write Your Comment\n\n");
            submit.setText("Submit Your Comment");
            // English reads left to right, so the date and author row are aligned to the start or
            // left; the Urdu branch aligns them to the end or right.
            date.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ll_author.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            message = "No comments for this post, Be first to write a Comment";
            // The three requests are only queued here and finish later in any order. Each callback
            // touches its own views, so the order of these calls does not matter.
            commentShow();
            update();
            detailedNewsDisplayJson();
        }
        if(EtemaadStorageClass.getLang_change()==1){
            relatedNews.setText("متعلقہ خبریں");
            explore.setText("  تبصرہ کرنے کے لئے کلک کریں");
            mName.setHint("نام");
            mEmail.setHint("ای میل");
            mComment.setHint("تبصرہ");
            submit.setText("تبصرہ پوسٹ کریں");
            date.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ll_author.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            message = "اس پوسٹ کے لئے کوئی تبصرہ نہیں ہے";
            commentShow();
            update();
            detailedNewsDisplayJson();
        }
        // Runs before any callback, so the placeholder shows until commentShow hides it after a
        // successful response.
        recentComment.setText(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);

    }

    /**
     * Fetches the extra images for the current article using the "detnewsgallery" show type and
     * the page, sub-page and topic ids. It fills the horizontal gallery, and tapping an image
     * replaces the large header image.
     */
    private void detailedNewsDisplayJson()
    {
        String pageId;
        String topicId;
        String subPageId;

        subPageId = EtemaadStorageClass.getSubPageId();
        topicId = EtemaadStorageClass.getTopicId();
        pageId = EtemaadStorageClass.getPageId();

        // The weekly client with the English code is the default, and it is replaced by the daily
        // client with the Urdu code when getLang_change() is 1. The same selection is repeated in
        // each request method below.
        DealsInterface service = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if(EtemaadStorageClass.getLang_change()==1)
        {
            service = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }

        String showType = "detnewsgallery";

        Call<DetGalleryImagesPogo> call = service.getDetGalleryImages(lang, showType, pageId, subPageId, topicId);
        call.enqueue(new Callback<DetGalleryImagesPogo>() {
            @Override
            public void onResponse(Call<DetGalleryImagesPogo> call, Response<DetGalleryImagesPogo> response) {

                // Error responses carry no body
                if (response.body() == null) {
                    return;
                }
                // The list is final because the click listener below reads it by position after
                // this method has returned.
                final List<DetImages> list = response.body().getData();

                detNewsImagesRecycler.setVisibility(View.VISIBLE);
                DetNewsImageGalleryAdapter adapter = new DetNewsImageGalleryAdapter(list, getBaseContext());
                detNewsImagesRecycler.setAdapter(adapter);

                // A new touch listener is added on every successful response. Calling this method
                // again on the same activity would stack listeners, and each tap would run all of
                // them.
                detNewsImagesRecycler.addOnItemTouchListener(
                        new RecyclerItemClickListeners(getBaseContext(), detNewsImagesRecycler, new RecyclerItemClickListeners.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // A gallery item marked "No Image" hides the header image rather
                                // than leaving the previous picture in place.
                                if(list.get(position).getImage().equals("No Image"))
                                {
                                    imageViewDisplay.setVisibility(View.GONE);
                                }
                                else
                                {
                                    imageViewDisplay.setVisibility(View.VISIBLE);
                                    // Spaces in the file name are encoded as %20 before the full
                                    // URL is built. For example, "my pic.jpg" becomes
                                    // "my%20pic.jpg". The header image loaded in onCreate is not
                                    // encoded this way.
                                    String image = list.get(position).getImage().replace(" ", "%20");
                                    Glide.with(VideoDisplayNews.this).load(EtemaadStorageClass.getImageString(image)).into(imageViewDisplay);
                                }
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        })
                );
            }

            // A failed gallery request is ignored, and the gallery keeps whatever state it had
            // before.
            @Override
            public void onFailure(Call<DetGalleryImagesPogo> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the comments for the current article with the "showcomments" show type. On success it
     * sets a new adapter, shows the message field as the comment count and hides the "no comments"
     * placeholder.
     */
    private void commentShow()
    {

        DealsInterface service = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if(EtemaadStorageClass.getLang_change()==1)
        {
            service = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }

        String showType = "showcomments";
        String page_id = EtemaadStorageClass.getPageId();
        String sub_id = EtemaadStorageClass.getSubPageId();
        String topic_id = EtemaadStorageClass.getTopicId();

        Call<CommentsPojo> call = service.getComments(lang, showType, page_id, sub_id, topic_id);
        call.enqueue(new Callback<CommentsPojo>() {
            @Override
            public void onResponse(Call<CommentsPojo> call, Response<CommentsPojo> response) {
                CommentsPojo commentsPojo = response.body();
                // Error responses carry no body
                if (commentsPojo == null) {
                    return;
                }
                ArrayList<Comment> list = commentsPojo.getData();
                // The count text is the response's message field, so the server decides its
                // wording.
                String commentCount = commentsPojo.getMessage();

                MyCommentAdapter adapter = new MyCommentAdapter(list);
                commentRecycler.setAdapter(adapter);

                numberOfComments.setVisibility(View.VISIBLE);
                numberOfComments.setText(commentCount);
                recentComment.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<CommentsPojo> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the first page of related news, at most 10 items. The show type is whatever
     * EtemaadStorageClass.getRelatedNews() holds. Tapping an item opens that article.
     */
    private void update()
    {
        String bizShow = EtemaadStorageClass.getRelatedNews();
        DealsInterface service = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        String lang = EtemaadStorageClass.getEngLang();

        if(EtemaadStorageClass.getLang_change()==1)
        {
            service = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }
        String page_id = EtemaadStorageClass.getPageId();
        String topic_id = EtemaadStorageClass.getTopicId();

        // Page number and limit are sent as strings; page 1 with limit 10 asks for the first ten
        // related articles.
        String page_no = "1";
        String limit = "10";

        retrofit2.Call<BusinessPogo> call = service.getRecents(lang, bizShow, page_id, topic_id, page_no, limit);
        call.enqueue(new Callback<BusinessPogo>() {
            @Override
            public void onResponse(@NonNull Call<BusinessPogo> call, @NonNull Response<BusinessPogo> response) {
                BusinessPogo pogo = response.body();
                // Error responses carry no body
                if (pogo == null) {
                    return;
                }
                final ArrayList<Businss> list = pogo.getBizData();

                GalleryAdapter adapter = new GalleryAdapter(list);
                recyclerView.setAdapter(adapter);

                // Uses the activity as the listener's context, while the gallery listener uses
                // getBaseContext().
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListeners(VideoDisplayNews.this, recyclerView, new RecyclerItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // Every field of the tapped article is written into the shared static
                        // storage first, because the next screen takes its content from there. For
                        // example, this class's onCreate reads the title, video code and ids back
                        // through the getters.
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
                        // An empty video code means a text-only article, which opens NewsDisplay;
                        // otherwise a fresh VideoDisplayNews is started for the new video.
                        if(EtemaadStorageClass.getVideoUrl().equals(""))
                        {
                            startActivity(new Intent(VideoDisplayNews.this, NewsDisplay.class));
                        }
                        else
                        {
                            startActivity(new Intent(VideoDisplayNews.this, VideoDisplayNews.class));
                        }
                        overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
                        // Finishing this screen leaves only the newly opened article on the back
                        // stack instead of a chain of articles.
                        finish();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

            }

            // Each failure immediately queues a new request, with no delay or retry limit, so the
            // related-news request keeps repeating until a response arrives.
            @Override
            public void onFailure(@NonNull Call<BusinessPogo> call, @NonNull Throwable t) {
                // Retry loading the related news
                update();
            }
        });
    }

    /**
     * Public with a View parameter so it can serve as a click handler. It toggles the comment
     * form, and closing the form clears all three fields.
     */
    public void enterComment(View view)
    {
        if(commentLayout.getVisibility() == View.GONE)
        {
            commentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            commentLayout.setVisibility(View.GONE);
            mName.requestFocus();
            mName.setText("");
            mEmail.setText("");
            mComment.setText("");
        }

    }

    /**
     * Sends the three form fields together with the current page, sub-page and topic ids using the
     * "comments" show type. If any field is empty, nothing is sent and a toast is shown instead.
     */
    public void submitComment(View view)
    {
        String name =  mName.getText().toString();
        String email = mEmail.getText().toString();
        String text = mComment.getText().toString();

        String pageId;
        String topicId;
        String subPageId;
        pageId = EtemaadStorageClass.getPageId();
        subPageId = EtemaadStorageClass.getSubPageId();
        topicId = EtemaadStorageClass.getTopicId();

        // Only exact empty strings are rejected, so a field that holds only spaces passes this
        // check.
        if (name.equals("") || email.equals("") || text.equals(""))
        {
            Toast.makeText(this, "Please Enter All the Fields", Toast.LENGTH_SHORT).show();
        }
        else
        {
            DealsInterface service = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
            String lang = EtemaadStorageClass.getEngLang();

            if (EtemaadStorageClass.getLang_change() == 1) {
                service = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
                lang = EtemaadStorageClass.getUrduLang();
            }
            // A progress dialog is shown while the request runs. Every path through the callbacks
            // below dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(this,"Please wait while we Submit Your Comment","",false);

            String showType = "comments";
            Call<ResultPogo> call = service.sendComment(lang, showType, pageId, subPageId, topicId, name, email, text);
            call.enqueue(new Callback<ResultPogo>() {
                @Override
                public void onResponse(Call<ResultPogo> call, Response<ResultPogo> response) {
                    ResultPogo pogo = response.body();
                    // Error responses carry no body: the dialog closes as on a failure.
                    if (pogo == null) {
                        // Passes the error response to onFailure, wrapped in an HttpException, so
                        // the dialog closes as it would on a network failure; no toast is shown in
                        // that case.
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The fields are cleared only when the status is "success". The server's
                    // message is shown as a toast for any status.
                    if(pogo.getStatus().equals("success"))
                    {
                        mName.setText("");
                        mEmail.setText("");
                        mComment.setText("");
                    }
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Toast.makeText(VideoDisplayNews.this, pogo.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // A network failure only closes the dialog; the user's text stays in the fields so
                // they can try again.
                @Override
                public void onFailure(Call<ResultPogo> call, Throwable t)
                {

                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Destroys each banner before the activity itself is torn down; the null checks cover views
     * that were never assigned.
     */
    @Override
    protected void onDestroy() {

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
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // Calls EtemaadStorageClass.freeMemory() on every pause, between pausing the first banner
        // and the super call.
        EtemaadStorageClass.freeMemory();
        super.onPause();
        if (mAdViewMedium != null)
        {
            mAdViewMedium.pause();
        }
        if(mAdView1 != null)
        {
            mAdView1.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // super.onResume runs first, and then each banner paused in onPause is resumed.
        super.onResume();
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

    /**
     * Shares the stored article URL as plain text through the system chooser.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen app out of this task when the task is
     * reset.
     */
    public void shareNews(View view)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_TEXT, EtemaadStorageClass.getShareUrl());
        startActivity(Intent.createChooser(shareIntent, "Share Link"));
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same view that onCreate initialised, so the base class can use it to retry
        // initialisation.
        return (YouTubePlayerView) findViewById(R.id.youTubeVideoView);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // cueVideo loads the video without starting playback. When the player is being restored it
        // keeps its earlier video and position, so nothing is cued again.
        if (!wasRestored)
        {
            youTubePlayer.cueVideo(videoString);
        }
    }
}
