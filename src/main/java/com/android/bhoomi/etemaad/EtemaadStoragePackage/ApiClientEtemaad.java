package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the two editions: the base is the directory of the weekly (English) or daily
 * (Urdu) script, whose file name DealsInterface posts to. Replies are delivered on the main thread.
 */
public class ApiClientEtemaad {

    private static Retrofit retrofitWeekly;
    private static Retrofit retrofitDaily;

    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Retrofit getApiClientWeekly() {
        String base = directory(EtemaadStorageClass.getBaseUrlWeekly());
        if (retrofitWeekly == null || !retrofitWeekly.baseUrl().toString().equals(base)) {
            retrofitWeekly = build(base);
        }
        return retrofitWeekly;
    }

    public static Retrofit getApiClientDaily() {
        String base = directory(EtemaadStorageClass.getBaseUrlDaily());
        if (retrofitDaily == null || !retrofitDaily.baseUrl().toString().equals(base)) {
            retrofitDaily = build(base);
        }
        return retrofitDaily;
    }

    private static String directory(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    private static Retrofit build(String base) {
        return new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN)
                .build();
    }
}
