package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A list reply: status, message and the items under "data". */
public class BusinessPogo {
    private String status;
    private String message;
    @SerializedName("data")
    private ArrayList<Businss> bizData;

    public ArrayList<Businss> getBizData() {
        return bizData;
    }
}
