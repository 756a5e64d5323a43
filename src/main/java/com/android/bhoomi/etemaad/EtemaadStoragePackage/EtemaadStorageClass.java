package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import android.os.Build;

/**
 * The news screens' shared state, and the one place that points the app's server URLs at the
 * server the setting names.
 */
public class EtemaadStorageClass {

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

    public static String getImageString(String image) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return image.replace("https", "http");
        } else {
            return image;
        }
    }
}
