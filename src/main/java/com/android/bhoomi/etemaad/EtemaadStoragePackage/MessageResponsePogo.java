package com.android.bhoomi.etemaad.EtemaadStoragePackage;

/** The reply to a comment posted from a notification's article. */
public class MessageResponsePogo {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
