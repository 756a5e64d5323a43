/*
 * Runs an animated launch screen whose tiles appear one after another and each open one part of
 * the app. The app-name fade-in starts a chain of zoom animations. Each end listener reveals
 * further tiles (news, e-paper, Urdu news, Rishtey, update, classified) and starts the next zoom.
 * The English and Urdu news tiles set the shared lang_change flag before opening MainActivity;
 * news screens such as SearchActivity read that flag. All tiles except e-paper empty the cache
 * directory after launching their screen. Pausing and destroying the activity call
 * EtemaadStorageClass.freeMemory(), and destroying it also empties the cache.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.EClassifiedActivityies.MainActivityClassified;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;

import java.io.File;

/**
 * The ConstraintLayout tiles take the clicks. The ImageViews inside some of them are made visible
 * by the animation end listeners as the chain reaches them.
 */
public class SplashActivity extends AppCompatActivity {
    ImageView splash;
    ImageView imageViewClassified;
    ImageView imageViewRishtey;
    ImageView imageViewNews;
    ImageView imageViewEpaper;
    ImageView imageViewUr,imageViewUpdate;
    ConstraintLayout constraintLayoutNews;
    ConstraintLayout constraintLayoutUrduNews;
    ConstraintLayout constraintLayoutEpaper;
    ConstraintLayout constraintLayoutRishtey;
    ConstraintLayout constraintLayoutClassified;
    ConstraintLayout constraintLayoutUpdate;
    TextView textViewAppName,textViewUpdate1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and fullscreen is set before setContentView, because
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        constraintLayoutNews=findViewById(R.id.constraintLayoutNews);
        constraintLayoutUrduNews=findViewById(R.id.constraintLayoutUrduNews);
        constraintLayoutEpaper=findViewById(R.id.constraintLayoutEpaper);
        constraintLayoutRishtey=findViewById(R.id.constraintLayoutRishtey);
        constraintLayoutClassified=findViewById(R.id.constraintLayoutClassified);
        constraintLayoutUpdate=findViewById(R.id.constraintLayoutUpdate);
        splash=findViewById(R.id.splash);
        textViewAppName=findViewById(R.id.imageView);
        imageViewClassified=findViewById(R.id.imageView9);
        imageViewRishtey=findViewById(R.id.imageView10);
        imageViewNews=findViewById(R.id.en1);
        imageViewEpaper=findViewById(R.id.en3);
        imageViewUr=findViewById(R.id.ur1);
        imageViewUpdate=findViewById(R.id.imageViewUpdate);
        textViewUpdate1=findViewById(R.id.textViewUpdate1);
        // The update tile stays hidden until the e-paper zoom ends and makes it visible.
        constraintLayoutUpdate.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The fade-in is attached with setAnimation rather than started directly, so it plays when
        // the view is next drawn. Its end listener drives the rest of the chain.
        textViewAppName.setAnimation(animation);
        textViewAppName.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade-in ends, the news tile is shown and the e-paper zoom starts. The
                // news tile is zoomed at the same time, and its own end listener continues the
                // chain.
                if(constraintLayoutNews.getVisibility()==View.GONE)
                    constraintLayoutNews.setVisibility(View.VISIBLE);
                startAnimationEpaper();
                imageViewNews.setVisibility(View.VISIBLE);
                Animation animationZoom = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
                constraintLayoutNews.startAnimation(animationZoom);
                constraintLayoutNews.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end of the news zoom reveals the Rishtey and Urdu news tiles and
                        // zooms both. Their listeners then go on to reveal the e-paper, update and
                        // classified tiles.
                        if(constraintLayoutRishtey.getVisibility()==View.GONE)
                            constraintLayoutRishtey.setVisibility(View.VISIBLE);
                        imageViewRishtey.setVisibility(View.VISIBLE);
                        if(constraintLayoutUrduNews.getVisibility()==View.GONE)
                            constraintLayoutUrduNews.setVisibility(View.VISIBLE);
                        imageViewUr.setVisibility(View.VISIBLE);
                        startAnimationUrduNews();
                        startAnimationRishtey();


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // These run in onCreate, before any animation can end. News, Urdu news and Rishtey
        // therefore start hidden, while classified is visible from the start and slides in with
        // the translate animation started at the end of onCreate.
        constraintLayoutNews.setVisibility(View.GONE);
        constraintLayoutUrduNews.setVisibility(View.GONE);
        constraintLayoutClassified.setVisibility(View.VISIBLE);
        constraintLayoutRishtey.setVisibility(View.GONE);


        constraintLayoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lang_change of 0 selects English for the news screens; the Urdu tile below
                // sets 1. The cache is emptied right after startActivity, which only queues the
                // new screen.
                EtemaadStorageClass.setLang_change(0);
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                clearApplicationData();
            }
        });
        constraintLayoutUrduNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EtemaadStorageClass.setLang_change(1);
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                clearApplicationData();
            }
        });
        constraintLayoutEpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other tiles, opening the e-paper screen does not empty the cache.
                startActivity(new Intent(SplashActivity.this,EpaperActivity.class));
            }
        });
        constraintLayoutRishtey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivityRishtey.class));
                clearApplicationData();
            }
        });
        constraintLayoutClassified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivityClassified.class));
                clearApplicationData();
            }
        });

        Animation animationTranslate = AnimationUtils.loadAnimation(this, R.anim.translate);
        constraintLayoutClassified.startAnimation(animationTranslate);
    }

    public void updateApp(View view){
        // The method is public and takes a View, matching a click handler's signature. It opens
        // the app's store listing through a market URI first.
        Uri marketUri = Uri.parse("market://details?id=com.brightstar.bhoomi.etemaad");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // No market app installed; fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.brightstar.bhoomi.etemaad")));
        }
    }

    /**
     * Zooms the Urdu news tile. When that ends, the e-paper tile is made visible and zoomed again,
     * and the update tile is zoomed alongside it.
     */
    private void startAnimationUrduNews(){
        Animation animationZoom = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
        constraintLayoutUrduNews.startAnimation(animationZoom);
        constraintLayoutUrduNews.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(constraintLayoutEpaper.getVisibility()==View.GONE)
                    constraintLayoutEpaper.setVisibility(View.VISIBLE);
                imageViewNews.setVisibility(View.VISIBLE);
                Animation animationZoom1 = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
                constraintLayoutEpaper.startAnimation(animationZoom1);
                Animation animationZoom2 = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
                constraintLayoutUpdate.startAnimation(animationZoom2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Called when the fade-in ends. When the e-paper zoom finishes, the Rishtey and update tiles
     * and their images are shown and Rishtey is zoomed. That zoom is started without an end
     * listener of its own.
     */
    private void startAnimationEpaper(){
        Animation animationZoom = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
        constraintLayoutEpaper.startAnimation(animationZoom);
        constraintLayoutEpaper.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(constraintLayoutRishtey.getVisibility()==View.GONE)
                    constraintLayoutRishtey.setVisibility(View.VISIBLE);
                if(constraintLayoutUpdate.getVisibility()==View.GONE)
                    constraintLayoutUpdate.setVisibility(View.VISIBLE);
                imageViewEpaper.setVisibility(View.VISIBLE);
                imageViewUpdate.setVisibility(View.VISIBLE);
                Animation animationZoom1 = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
                constraintLayoutRishtey.startAnimation(animationZoom1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Called from the news zoom end. Its end reveals the classified tile and its image and zooms
     * that tile, which closes the chain.
     */
    private void startAnimationRishtey(){
        Animation animationZoom = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
        constraintLayoutRishtey.startAnimation(animationZoom);
        constraintLayoutRishtey.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(constraintLayoutClassified.getVisibility()==View.GONE)
                    constraintLayoutClassified.setVisibility(View.VISIBLE);
                imageViewClassified.setVisibility(View.VISIBLE);
                Animation animationZoom1 = AnimationUtils.loadAnimation(SplashActivity.this,R.anim.anim_zoom_in);
                constraintLayoutClassified.startAnimation(animationZoom1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when a tile opens another screen.
        EtemaadStorageClass.freeMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EtemaadStorageClass.freeMemory();
        // The cache is emptied here too, so it is cleared when the launch screen goes away even if
        // no clearing tile was tapped.
        clearApplicationData();
    }
    // Empties the cache directory, keeping any "lib" entry
    private void clearApplicationData() {
        // Each top-level cache entry except one named "lib" is removed through deleteDir. Nothing
        // is done when the cache directory does not exist.
        File cacheDirectory = getCacheDir();
        if (cacheDirectory.exists()) {
            String[] fileNames = cacheDirectory.list();
            // An empty cache directory yields an empty array, so nothing is deleted.
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(cacheDirectory, fileName));
                }
            }
        }
    }
    // Deletes a file or a directory tree recursively
    private static boolean deleteDir(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // child that cannot be deleted stops the walk and returns false, leaving the remaining
        // entries and the directory itself in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file this is the only step. For a directory it runs once all of its children
        // have been deleted, and its result becomes the return value for the caller's recursion.
        return dir.delete();
    }

}
