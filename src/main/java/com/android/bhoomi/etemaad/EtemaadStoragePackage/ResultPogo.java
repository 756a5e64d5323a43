package com.android.bhoomi.etemaad.EtemaadStoragePackage;

/** The reply to a posted comment. */
public class ResultPogo {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
