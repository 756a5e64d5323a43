/*
 * Holds process-wide static state for the matrimony screens and a few helpers around it. The state
 * covers the last JSON object and array handed over by a caller, paging counters, two profile ids,
 * the search filter selections, the chosen gender, a login/register flag and a readable search
 * summary. Callers write the state with setters and read it back from other screens, and values
 * live until they are overwritten or the process ends. HomeFragment, for example, stores the
 * gender, the summary, the result array and the profile page count, then opens the profile list.
 * The helpers check connectivity, turn HTML fragments into styled text and supply the web-service
 * URL.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class ERishtayStorageClass {
    /**
     * Last JSON object and array stored by a caller; both stay null until a setter is called, so
     * readers must handle null.
     */
    private static JSONObject object;

    private static JSONArray array;

    /**
     * Page counters all start at 20; HomeFragment resets pageCountProfiles to 20 on each new quick
     * search, matching the "pgct" value of 20 it posts.
     */
    private static int pageCount = 20;

    private static int pageCountBride = 20;

    private static int pageCountGroom = 20;

    private static String profileId = "";

    private static String idProfile = "";

    private static int pageCountProfiles = 20;

    /**
     * Filter selections are kept as plain strings, and an empty string means no choice made; the
     * age range alone has defaults, 18 to 30.
     */
    private static String minAgeSelect = "18";
    private static String maxAgeSelecct = "30";
    private static String religionSelect = "";
    private static String casteSelect = "";
    private static String maritalStatusSelect = "";
    private static String motherTongueSelect = "";
    private static String minHeightSelect = "";
    private static String maxHeightSelect = "";
    private static String complexionSelect = "";
    private static String educationSelect = "";
    private static String occupationSelect = "";
    private static String countryIdSelect = "";
    private static String stateIdSelect = "";
    private static String cityIdSelect = "";
    /**
     * Gender of the profiles being looked for, "m" or "f"; HomeFragment checks the groom radio for
     * "m", the bride radio for "f", and falls back to groom for any other value.
     */
    private static String genderHome = "m";
    /**
     * Defaults to 0; HomeFragment sets 0 from the login tile and 1 from the register tile just
     * before starting LoginRegisterActivity.
     */
    private static int regLogin;
    /**
     * Readable summary of the last quick search, such as "Groom, 18-30, <religion>", built by
     * HomeFragment before it sends the query.
     */
    private static String searchString = "";

    public static int getRegLogin() {
        return regLogin;
    }

    public static void setRegLogin(int regLogin) {
        ERishtayStorageClass.regLogin = regLogin;
    }

    public static String getSearchString() {
        return searchString;
    }

    public static void setSearchString(String searchString) {
        ERishtayStorageClass.searchString = searchString;
    }

    /**
     * Returns false when there is no active network at all, otherwise whatever connected state the
     * active network reports.
     */
    public static boolean isNetworkConnectionAvailable(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null){
            return info.isConnected();
        }else {
            return false;
        }
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount) {
        ERishtayStorageClass.pageCount = pageCount;
    }

    /**
     * Replacements run in order: "<li>A</li>" first becomes "&#149 A<br/>", then empty
     * "<div><br></div>" blocks are dropped, and only then is the result parsed by Html.fromHtml; a
     * null str throws NullPointerException.
     */
    public static Spanned getConverted(String str) {
        String content = str.replace("<li>", "&#149 ").replace("</li>", "<br/>").replace("<div><br></div>", "").replace("<div><br></div><div><br></div>","<div><br></div>");
        return Html.fromHtml(content);
    }


    public static String getProfileId() {
        return profileId;
    }

    public static void setProfileId(String profileId) {
        ERishtayStorageClass.profileId = profileId;
    }

    public static String getIdProfile() {
        return idProfile;
    }

    public static void setIdProfile(String idProfile) {
        ERishtayStorageClass.idProfile = idProfile;
    }

    public static JSONObject getObject() {
        return object;
    }

    public static void setObject(JSONObject object) {
        ERishtayStorageClass.object = object;
    }

    public static JSONArray getArray() {
        return array;
    }

    public static void setArray(JSONArray array) {
        ERishtayStorageClass.array = array;
    }

    public static int getPageCountProfiles() {
        return pageCountProfiles;
    }

    public static void setPageCountProfiles(int pageCountProfiles) {
        ERishtayStorageClass.pageCountProfiles = pageCountProfiles;
    }

    public static String getMinAgeSelect() {
        return minAgeSelect;
    }

    public static void setMinAgeSelect(String minAgeSelect) {
        ERishtayStorageClass.minAgeSelect = minAgeSelect;
    }

    public static String getMaxAgeSelecct() {
        return maxAgeSelecct;
    }

    public static void setMaxAgeSelecct(String maxAgeSelecct) {
        ERishtayStorageClass.maxAgeSelecct = maxAgeSelecct;
    }

    public static String getReligionSelect() {
        return religionSelect;
    }

    public static void setReligionSelect(String religionSelect) {
        ERishtayStorageClass.religionSelect = religionSelect;
    }

    public static String getCasteSelect() {
        return casteSelect;
    }

    public static void setCasteSelect(String casteSelect) {
        ERishtayStorageClass.casteSelect = casteSelect;
    }

    public static String getMaritalStatusSelect() {
        return maritalStatusSelect;
    }

    public static void setMaritalStatusSelect(String maritalStatusSelect) {
        ERishtayStorageClass.maritalStatusSelect = maritalStatusSelect;
    }

    public static String getMotherTongueSelect() {
        return motherTongueSelect;
    }

    public static void setMotherTongueSelect(String motherTongueSelect) {
        ERishtayStorageClass.motherTongueSelect = motherTongueSelect;
    }

    public static String getMinHeightSelect() {
        return minHeightSelect;
    }

    public static void setMinHeightSelect(String minHeightSelect) {
        ERishtayStorageClass.minHeightSelect = minHeightSelect;
    }

    public static String getMaxHeightSelect() {
        return maxHeightSelect;
    }

    public static void setMaxHeightSelect(String maxHeightSelect) {
        ERishtayStorageClass.maxHeightSelect = maxHeightSelect;
    }

    public static String getComplexionSelect() {
        return complexionSelect;
    }

    public static void setComplexionSelect(String complexionSelect) {
        ERishtayStorageClass.complexionSelect = complexionSelect;
    }

    public static String getEducationSelect() {
        return educationSelect;
    }

    public static void setEducationSelect(String educationSelect) {
        ERishtayStorageClass.educationSelect = educationSelect;
    }

    public static String getOccupationSelect() {
        return occupationSelect;
    }

    public static void setOccupationSelect(String occupationSelect) {
        ERishtayStorageClass.occupationSelect = occupationSelect;
    }

    public static String getCountryIdSelect() {
        return countryIdSelect;
    }

    public static void setCountryIdSelect(String countryIdSelect) {
        ERishtayStorageClass.countryIdSelect = countryIdSelect;
    }

    public static String getStateIdSelect() {
        return stateIdSelect;
    }

    public static void setStateIdSelect(String stateIdSelect) {
        ERishtayStorageClass.stateIdSelect = stateIdSelect;
    }

    public static String getCityIdSelect() {
        return cityIdSelect;
    }

    public static void setCityIdSelect(String cityIdSelect) {
        ERishtayStorageClass.cityIdSelect = cityIdSelect;
    }

    public static String getGenderHome() {
        return genderHome;
    }

    public static void setGenderHome(String genderHome) {
        ERishtayStorageClass.genderHome = genderHome;
    }

    public static int getPageCountBride() {
        return pageCountBride;
    }

    public static void setPageCountBride(int pageCountBride) {
        ERishtayStorageClass.pageCountBride = pageCountBride;
    }

    public static int getPageCountGroom() {
        return pageCountGroom;
    }

    public static void setPageCountGroom(int pageCountGroom) {
        ERishtayStorageClass.pageCountGroom = pageCountGroom;
    }

    /**
     * Both branches pass the same address to EtemaadStorageClass.serverUrl, so the SDK level does
     * not change the result; every request in HomeFragment posts here and picks its operation with
     * the "mname" parameter.
     */
    public static String getBaseUrl(){
        if (Build.VERSION.SDK_INT<21){
            return EtemaadStorageClass.serverUrl("https://portal.example/json/webservices.php");
        } else {
            return EtemaadStorageClass.serverUrl("https://portal.example/json/webservices.php");
        }
    }
}
