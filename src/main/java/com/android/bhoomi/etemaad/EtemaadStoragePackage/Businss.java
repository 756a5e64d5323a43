/*
 * Gson fills each field by matching its name to a key of an item in a BusinessPogo reply's data
 * list, since no field carries a SerializedName annotation; the class has getters only, so an item
 * stays as parsed.
 */
package com.android.bhoomi.etemaad.EtemaadStoragePackage;

/** One news item of a list reply. */
public class Businss {
    private String title;
    private String content;
    private String image;
    private String date;
    /**
     * The page, subpage and item ids stay strings, the same type DealsInterface takes for its id
     * fields.
     */
    private String pageid;
    private String id;
    private String subpageid;
    private String videocode;
    private String url;
    private String author;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getPageid() {
        return pageid;
    }

    public String getId() {
        return id;
    }

    public String getSubpageid() {
        return subpageid;
    }

    public String getVideocode() {
        return videocode;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }
}
