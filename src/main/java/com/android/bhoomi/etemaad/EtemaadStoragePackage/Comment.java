/*
 * Holds one entry of a CommentsPojo reply's data list, filled by Gson from matching JSON keys;
 * getters only.
 */
package com.android.bhoomi.etemaad.EtemaadStoragePackage;

/** One comment on an article. */
public class Comment {
    private String name;
    private String date;
    private String comment;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }
}
