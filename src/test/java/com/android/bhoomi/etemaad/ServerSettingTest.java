package com.android.bhoomi.etemaad;

import static org.junit.Assert.assertEquals;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The setting etemaad.server points every server URL at one server, keeping the host as the first path segment. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
    @After
    public void unset() {
        System.clearProperty("etemaad.server");
    }

    @Test
    public void serverUrlsFollowTheSettingAndStayAsWrittenWithoutIt() {
        assertEquals("https://portal.example/json/webservices.php", ERishtayStorageClass.getBaseUrl());
        System.setProperty("etemaad.server", "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/portal.example/json/webservices.php", ERishtayStorageClass.getBaseUrl());
        assertEquals("http://127.0.0.1:9/www.ads.newspaper.example/json/webservices.php", ECStorageClass.getBaseUrl());
    }
}
