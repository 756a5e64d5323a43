/*
 * Declares Retrofit calls that each POST a form-encoded body to webservices.php, resolved against
 * the directory base URL that ApiClientEtemaad builds for each edition. The server picks the
 * operation from the mname field, so the method name alone does not fix what runs. Each method
 * returns an unstarted Call whose body Gson turns into the named reply class.
 */
package com.android.bhoomi.etemaad.EtemaadStoragePackage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The edition script's operations (form POSTs); the field mname names the operation. */
public interface DealsInterface {

    @FormUrlEncoded
    @POST("webservices.php")
    Call<DetGalleryImagesPogo> getDetGalleryImages(@Field("lang") String lang, @Field("mname") String mname,
            @Field("pageid") String pageId, @Field("subpageid") String subPageId, @Field("id") String id);

    @FormUrlEncoded
    @POST("webservices.php")
    Call<CommentsPojo> getComments(@Field("lang") String lang, @Field("mname") String mname,
            @Field("pageid") String pageId, @Field("subpageid") String subPageId, @Field("id") String id);

    @FormUrlEncoded
    @POST("webservices.php")
    Call<BusinessPogo> getRecents(@Field("lang") String lang, @Field("mname") String mname,
            @Field("pageid") String pageId, @Field("id") String id,
            @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("webservices.php")
    Call<ResultPogo> sendComment(@Field("lang") String lang, @Field("mname") String mname,
            @Field("pageid") String pageId, @Field("subpageid") String subPageId, @Field("id") String id,
            @Field("name") String name, @Field("email") String email, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("webservices.php")
    Call<BusinessPogo> getSearchItem(@Field("lang") String lang, @Field("mname") String mname,
            @Field("search") String search, @Field("count") String count);

    /**
     * Unlike sendComment, it carries no lang or subpageid field, and its reply is read as
     * MessageResponsePogo rather than ResultPogo.
     */
    @FormUrlEncoded
    @POST("webservices.php")
    Call<MessageResponsePogo> getDeals(@Field("pageid") String pageId, @Field("mname") String mname,
            @Field("id") String id, @Field("name") String name, @Field("email") String email,
            @Field("comment") String comment);
}
