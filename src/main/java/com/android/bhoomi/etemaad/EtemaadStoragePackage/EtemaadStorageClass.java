package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The news screens' shared state, and the one place that points the app's server URLs at the
 * server the setting names.
 */
public class EtemaadStorageClass {

    /** The first search query, set by MainActivity before it starts SearchActivity. */
    public static String searchData = "";

    // 0 = English (weekly edition), 1 = Urdu (daily edition)
    private static int lang_change = 0;
    private static String category = "";
    private static String pageIdFrag = "";
    private static int businessPageCount = 20;
    private static int searchPageCount = 20;

    // The article the detail screens show
    private static String title = "";
    private static String content = "";
    private static String image = "No Image";
    private static String date = "";
    private static String author = "";
    private static String pageId = "";
    private static String subPageId = "";
    private static String topicId = "";
    private static String videoUrl = "";
    private static String shareUrl = "";

    private static long lastCollect;

    private static RequestQueue requestQueue;

    /**
     * The app's one Volley queue. A queue made for each request starts dispatcher threads of its
     * own that are never stopped.
     */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * The setting: with the system property etemaad.server set (e.g. http://127.0.0.1:8099), a
     * server URL https://HOST/PATH or http://HOST/PATH becomes ${etemaad.server}/HOST/PATH;
     * unset, the URL stays as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("etemaad.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + "/" + url.replaceFirst("^https?://", "");
    }

    /** An image on the code's own hosts (*.example) loads from the server the setting names. */
    public static String getImageString(String image) {
        image = image != null && image.matches("https?://[^/]+\\.example/.*") ? serverUrl(image) : image;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return image.replace("https", "http");
        } else {
            return image;
        }
    }

    /** The English (weekly) edition's script. */
    public static String getBaseUrlWeekly() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return serverUrl("https://www.weekly.news.example/json/webservices.php");
        } else {
            return serverUrl("https://www.weekly.news.example/json/webservices.php");
        }
    }

    /** The Urdu (daily) edition's script. */
    public static String getBaseUrlDaily() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return serverUrl("https://www.daily.news.example/json/webservices.php");
        } else {
            return serverUrl("https://www.daily.news.example/json/webservices.php");
        }
    }

    /** mname of a category's list. */
    public static String getCatNews() {
        return "catnews";
    }

    /** mname of an article's related news. */
    public static String getRelatedNews() {
        return "relatednews";
    }

    public static String getEngLang() {
        return "eng";
    }

    public static String getUrduLang() {
        return "urdu";
    }

    /**
     * Asks the VM to collect garbage; it is called after every row bind and screen teardown, so
     * it asks at most once in ten seconds. Stored values stay: the next screen reads them.
     */
    public static void freeMemory() {
        long now = System.currentTimeMillis();
        if (now - lastCollect > 10000) {
            lastCollect = now;
            System.gc();
        }
    }

    public static int getLang_change() {
        return lang_change;
    }

    public static void setLang_change(int lang_change) {
        EtemaadStorageClass.lang_change = lang_change;
    }

    public static String getCategory() {
        return category;
    }

    public static void setCategory(String category) {
        EtemaadStorageClass.category = category;
    }

    public static String getPageIdFrag() {
        return pageIdFrag;
    }

    public static void setPageIdFrag(String pageIdFrag) {
        EtemaadStorageClass.pageIdFrag = pageIdFrag;
    }

    public static int getBusinessPageCount() {
        return businessPageCount;
    }

    public static void setBusinessPageCount(int businessPageCount) {
        EtemaadStorageClass.businessPageCount = businessPageCount;
    }

    public static int getSearchPageCount() {
        return searchPageCount;
    }

    public static void setSearchPageCount(int searchPageCount) {
        EtemaadStorageClass.searchPageCount = searchPageCount;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        EtemaadStorageClass.title = title;
    }

    public static String getContent() {
        return content;
    }

    public static void setContent(String content) {
        EtemaadStorageClass.content = content;
    }

    public static String getImage() {
        return image;
    }

    public static void setImage(String image) {
        EtemaadStorageClass.image = image;
    }

    public static String getDate() {
        return date;
    }

    public static void setDate(String date) {
        EtemaadStorageClass.date = date;
    }

    public static String getAuthor() {
        return author;
    }

    public static void setAuthor(String author) {
        EtemaadStorageClass.author = author;
    }

    public static String getPageId() {
        return pageId;
    }

    public static void setPageId(String pageId) {
        EtemaadStorageClass.pageId = pageId;
    }

    public static String getSubPageId() {
        return subPageId;
    }

    public static void setSubPageId(String subPageId) {
        EtemaadStorageClass.subPageId = subPageId;
    }

    public static String getTopicId() {
        return topicId;
    }

    public static void setTopicId(String topicId) {
        EtemaadStorageClass.topicId = topicId;
    }

    public static String getVideoUrl() {
        return videoUrl;
    }

    public static void setVideoUrl(String videoUrl) {
        EtemaadStorageClass.videoUrl = videoUrl;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        EtemaadStorageClass.shareUrl = shareUrl;
    }
}
