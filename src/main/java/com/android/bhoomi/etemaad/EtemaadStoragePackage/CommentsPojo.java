package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import java.util.ArrayList;

/** The comments of an article; the message is the count text shown above them. */
public class CommentsPojo {
    private String status;
    private String message;
    private ArrayList<Comment> data;

    public ArrayList<Comment> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
