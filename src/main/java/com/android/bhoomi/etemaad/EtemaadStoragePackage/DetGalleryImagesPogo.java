package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import java.util.List;

/** The extra pictures of an article. */
public class DetGalleryImagesPogo {
    private String status;
    private List<DetImages> data;

    public List<DetImages> getData() {
        return data;
    }
}
