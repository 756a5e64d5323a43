/*
 * Holds the classified section's shared state and helpers in static members, so every screen in
 * the process reads and writes the same ids and page counts through these getters and setters.
 * Network calls go through post, which sends caller-built form fields to the address from
 * getBaseUrl on the shared Volley queue from EtemaadStorageClass and hands the reply string back
 * on success. replaceString and getImageString prepare server text and image addresses for
 * display.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ECStorageClass {

    /**
     * Static, so a value set on one screen stays for the whole process until set again; pid and
     * pageId start as null, the other ids as empty strings and both page counts as 20.
     */
    private static String pid ;
    private static String pageId;
    private static String bdid = "";
    private static int brandsPageCount = 20 ;
    private static String catid = "" ;
    private static String scatid = "";
    private static String sscatid = "" ;
    private static int catPageCount = 20;
    private static String cfdid ="";


    /**
     * Letters A to Z and digits 1 to 9; the arrays are public and mutable, so a change to an entry
     * is seen by every other user.
     */
    public static String[] alpha = { "A", "B", "C", "D", "E", "F", "G",
                                        "H", "I", "J", "K", "L", "M", "N",
                                        "O", "P", "Q", "R", "S", "T", "U",
                                        "V", "W", "X", "Y", "Z"};

    public static String[] num = {"1","2","3","4","5","6","7","8","9"};


    /**
     * Passes the classified webservice address through EtemaadStorageClass.serverUrl, with a
     * separate branch for devices below Lollipop.
     */
    public static String getBaseUrl(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return EtemaadStorageClass.serverUrl("https://www.ads.newspaper.example/json/webservices.php");
        }else {
        return  EtemaadStorageClass.serverUrl("https://www.ads.newspaper.example/json/webservices.php");
        }
    }

    /** Posts the form fields to the classified server with a progress dialog (saying wait) that closes on any reply. */
    public static void post(Activity activity, String wait, final Map<String, String> params, final Response.Listener<String> listener) {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", wait, false);
        // Both callbacks dismiss the dialog first, so it closes whether the request succeeds or
        // fails; on failure the caller's listener is not called at all.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the caller's map is sent
                // as it stands at that moment.
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(activity).add(stringRequest);
    }

    /**
     * Turns list markup into plain lines before parsing: each "<li>" becomes the entity "&#149 "
     * and each "</li>" a line break, so "<li>A</li><li>B</li>" becomes "&#149 A<br/>&#149 B<br/>";
     * empty "<div><br></div>" blocks are removed. A null input throws NullPointerException.
     */
    public static Spanned replaceString(String oldString) {
        String newString = oldString.replace("<li>","&#149 ").replace("</li>","<br/>")
                .replace("<div><br></div>","")
                .replace("<div><br></div><div><br></div>","<div><br></div>");
        return Html.fromHtml(newString);
    }

    public static String getImageString(String image){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return image.replace("https", "http");
        }else {
            return image;
        }
    }

    /**
     * The setters do no checking, so null or empty ids are stored as given.
     */
    public static String getPid() {
        return pid;
    }

    public static void setPid(String pid) {
        ECStorageClass.pid = pid;
    }

    public static String getPageId() {
        return pageId;
    }

    public static void setPageId(String pageId) {
        ECStorageClass.pageId = pageId;
    }

    public static String getBdid() {
        return bdid;
    }

    public static void setBdid(String bdid) {
        ECStorageClass.bdid = bdid;
    }


    public static int getBrandsPageCount() {
        return brandsPageCount;
    }

    public static void setBrandsPageCount(int brandsPageCount) {
        ECStorageClass.brandsPageCount = brandsPageCount;
    }


    public static String getCatid() {
        return catid;
    }

    public static void setCatid(String catid) {
        ECStorageClass.catid = catid;
    }

    public static String getScatid() {
        return scatid;
    }

    public static void setScatid(String scatid) {
        ECStorageClass.scatid = scatid;
    }

    public static String getSscatid() {
        return sscatid;
    }

    public static void setSscatid(String sscatid) {
        ECStorageClass.sscatid = sscatid;
    }

    public static int getCatPageCount() {
        return catPageCount;
    }

    public static void setCatPageCount(int catPageCount) {
        ECStorageClass.catPageCount = catPageCount;
    }

    public static String getCfdid() {
        return cfdid;
    }

    public static void setCfdid(String cfdid) {
        ECStorageClass.cfdid = cfdid;
    }
}
