package com.android.bhoomi.etemaad.EtemaadStoragePackage;

/** One extra picture of an article (a URL, or "No Image"). */
public class DetImages {
    private String image;

    public String getImage() {
        return image;
    }
}
