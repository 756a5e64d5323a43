// Stub server backend for the e-Classified host (www.ads.newspaper.example): a stand-in for the
// real classified web service, which can't be had here. It answers the app's `mname` operations
// over the Store's classified_* tables, seeded from stubs/data/classified.json.
package etemaad.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ClassifiedBackend implements StubServer.Backend {
    private static final String SESSION_OVER = "Your Login session finished. Please Login Again";
    private final Store store;

    ClassifiedBackend(Store store) {
        this.store = store;
    }

    @Override
    public Map<String, Object> handle(String mname, Map<String, String> f) {
        switch (mname) {
            case "categories": return categories();
            case "brands": return brands(f);
            case "classifieds": return classifieds(f);
            case "classifieddetails": return details(f);
            case "search": return search(f);
            case "login": return login(f);
            case "myfavourites": return myFavourites(f);
            case "myclassifieds": return myClassifieds(f);
            case "updateclassified": return update(f);
            case "deleteclassifieds": return delete(f);
            case "managegallery": return gallery(f);
            case "addgallery": return addPhoto(f);
            case "editgallery": return editPhoto(f);
            case "deletegallery": return deletePhoto(f);
            default: return null;
        }
    }

    private static String s(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String field(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    /** The user id of the request's session, or null. */
    private String user(Map<String, String> f) {
        Map<String, Object> row = store.find("classified_sessions", "session", field(f, "session"));
        return row == null ? null : s(row, "userid");
    }

    private List<Map<String, Object>> photos(String cfdid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.table("classified_photos")) {
            if (s(p, "cfdid").equals(cfdid)) out.add(p);
        }
        return out;
    }

    private String firstImage(String cfdid) {
        List<Map<String, Object>> p = photos(cfdid);
        return p.isEmpty() ? "No Image" : s(p.get(0), "image");
    }

    /** One ad as the listing adapters read it. */
    private Map<String, Object> listing(Map<String, Object> ad) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s(ad, "cfdid"));
        row.put("title", s(ad, "title"));
        row.put("city", s(ad, "city"));
        row.put("state", s(ad, "state"));
        row.put("amount", s(ad, "amount"));
        row.put("image", firstImage(s(ad, "cfdid")));
        return row;
    }

    private Map<String, Object> categories() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : store.table("classified_categories")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("catid", s(c, "catid"));
            row.put("category", s(c, "category"));
            row.put("image", s(c, "image"));
            data.add(row);
        }
        return Store.ok("data", data);
    }

    /** Brands of a category by name, those starting with `alpha` when given, at most `pgct`. */
    private Map<String, Object> brands(Map<String, String> f) {
        String catid = field(f, "catid");
        String alpha = field(f, "alpha").toLowerCase(Locale.ROOT);
        int max = f.containsKey("pgct") ? Integer.parseInt(field(f, "pgct")) : Integer.MAX_VALUE;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> b : store.table("classified_brands")) {
            if (s(b, "catid").equals(catid) && s(b, "name").toLowerCase(Locale.ROOT).startsWith(alpha)) all.add(b);
        }
        all.sort(Comparator.comparing(b -> s(b, "name").toLowerCase(Locale.ROOT)));
        if (all.isEmpty()) return Store.fail(alpha.isEmpty() ? "No brands in this category" : "No brands starting with " + alpha.toUpperCase(Locale.ROOT));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> b : all.subList(0, Math.min(max, all.size()))) {
            int noc = 0;
            for (Map<String, Object> ad : store.table("classified_ads")) {
                if (s(ad, "bdid").equals(s(b, "bdid")) && s(ad, "catid").equals(catid)) noc++;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("bdid", s(b, "bdid"));
            row.put("name", s(b, "name"));
            row.put("noc", String.valueOf(noc));
            row.put("logo", s(b, "logo"));
            data.add(row);
        }
        return Store.ok("data", data);
    }

    /** The ads of a category, of one brand when `bdid` is given, newest first. */
    private Map<String, Object> classifieds(Map<String, String> f) {
        String catid = field(f, "catid");
        String bdid = field(f, "bdid");
        List<Map<String, Object>> data = new ArrayList<>();
        List<Map<String, Object>> ads = new ArrayList<>(store.table("classified_ads"));
        ads.sort(Comparator.comparing((Map<String, Object> a) -> Long.parseLong(s(a, "cfdid"))).reversed());
        for (Map<String, Object> ad : ads) {
            if (s(ad, "catid").equals(catid) && (bdid.isEmpty() || s(ad, "bdid").equals(bdid))) data.add(listing(ad));
        }
        if (data.isEmpty()) return Store.fail("No classifieds found");
        return Store.ok("data", data);
    }

    /** One ad as blocks of title / HTML content / image, and the other ads of its category. */
    private Map<String, Object> details(Map<String, String> f) {
        Map<String, Object> ad = store.find("classified_ads", "cfdid", field(f, "pid"));
        if (ad == null) return Store.fail("This classified is no longer available");
        String cfdid = s(ad, "cfdid");
        List<Map<String, Object>> blocks = new ArrayList<>();
        List<Map<String, Object>> photos = photos(cfdid);
        blocks.add(block(s(ad, "title"), s(ad, "description"), photos.isEmpty() ? "No Image" : s(photos.get(0), "image")));
        if (!s(ad, "amount").isEmpty()) blocks.add(block("Price", s(ad, "amount"), "No Image"));
        String place = s(ad, "state").equals("Not Known") ? s(ad, "city") : s(ad, "city") + ", " + s(ad, "state");
        blocks.add(block("Location", place, "No Image"));
        for (int i = 1; i < photos.size(); i++) blocks.add(block("", "", s(photos.get(i), "image")));
        Map<String, Object> seller = store.find("classified_users", "userid", s(ad, "userid"));
        if (seller != null) blocks.add(block("Posted by", s(seller, "name"), "No Image"));
        List<Map<String, Object>> related = new ArrayList<>();
        for (Map<String, Object> other : store.table("classified_ads")) {
            if (s(other, "catid").equals(s(ad, "catid")) && !s(other, "cfdid").equals(cfdid)) related.add(listing(other));
        }
        return Store.ok("title", s(ad, "title"), "data", blocks, "related", related);
    }

    private static Map<String, Object> block(String title, String content, String image) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("title", title);
        b.put("content", content);
        b.put("image", image);
        return b;
    }

    /** Ads whose title or description holds every word of `keyword`. */
    private Map<String, Object> search(Map<String, String> f) {
        String keyword = field(f, "keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) return Store.fail("Please enter a word to search");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> ad : store.table("classified_ads")) {
            String text = (s(ad, "title") + " " + s(ad, "description")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : keyword.split("\\s+")) all &= text.contains(w);
            if (all) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("tid", s(ad, "cfdid"));
                row.put("tit", s(ad, "title"));
                data.add(row);
            }
        }
        if (data.isEmpty()) return Store.fail("No classifieds found for \"" + field(f, "keyword") + "\"");
        return Store.ok("data", data);
    }

    private Map<String, Object> login(Map<String, String> f) {
        String email = field(f, "email");
        if (email.isEmpty() || field(f, "password").isEmpty()) return Store.fail("Please enter your email and password");
        Map<String, Object> u = store.find("classified_users", "email", email.toLowerCase(Locale.ROOT));
        if (u == null || !s(u, "password").equals(f.get("password"))) return Store.fail("Wrong email or password");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("session", UUID.randomUUID().toString());
        session.put("userid", s(u, "userid"));
        store.table("classified_sessions").add(session);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("session", session.get("session"));
        data.put("name", s(u, "name"));
        data.put("email", s(u, "email"));
        return Store.ok("data", data, "message", "Welcome " + s(u, "name"));
    }

    private Map<String, Object> myFavourites(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> fav : store.table("classified_favourites")) {
            Map<String, Object> ad = store.find("classified_ads", "cfdid", s(fav, "cfdid"));
            if (s(fav, "userid").equals(userid) && ad != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("cfdid", s(ad, "cfdid"));
                row.put("title", s(ad, "title"));
                row.put("image", firstImage(s(ad, "cfdid")));
                data.add(row);
            }
        }
        if (data.isEmpty()) return Store.fail("You have no favourite classifieds yet");
        return Store.ok("data", data);
    }

    /** The session user's ads with their editable fields; only the ad `cfdid` when given. */
    private Map<String, Object> myClassifieds(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        String cfdid = field(f, "cfdid");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> ad : store.table("classified_ads")) {
            if (s(ad, "userid").equals(userid) && (cfdid.isEmpty() || s(ad, "cfdid").equals(cfdid))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"cfdid", "title", "description", "amount", "city", "state"}) row.put(k, s(ad, k));
                data.add(row);
            }
        }
        if (data.isEmpty()) return Store.fail(cfdid.isEmpty() ? "You have not posted any classifieds" : "This classified is not yours");
        return Store.ok("data", data);
    }

    /** The session user's ad `cfdid`, or null. */
    private Map<String, Object> ownAd(Map<String, String> f, String userid) {
        Map<String, Object> ad = store.find("classified_ads", "cfdid", field(f, "cfdid"));
        return ad != null && s(ad, "userid").equals(userid) ? ad : null;
    }

    private Map<String, Object> update(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> ad = ownAd(f, userid);
        if (ad == null) return Store.fail("This classified is not yours");
        if (field(f, "title").isEmpty()) return Store.fail("Please enter a title");
        for (String k : new String[]{"title", "description", "amount", "city", "state"}) {
            if (f.containsKey(k)) ad.put(k, field(f, k));
        }
        return Store.ok("message", "Classified updated");
    }

    private Map<String, Object> delete(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> ad = ownAd(f, userid);
        if (ad == null) return Store.fail("This classified is not yours");
        String cfdid = s(ad, "cfdid");
        store.table("classified_ads").remove(ad);
        store.table("classified_photos").removeIf(p -> s(p, "cfdid").equals(cfdid));
        store.table("classified_favourites").removeIf(p -> s(p, "cfdid").equals(cfdid));
        return Store.ok("message", "Classified deleted");
    }

    private Map<String, Object> gallery(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> ad = ownAd(f, userid);
        if (ad == null) return Store.fail("This classified is not yours");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : photos(s(ad, "cfdid"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", s(p, "ptid"));
            row.put("image", s(p, "image"));
            data.add(row);
        }
        return Store.ok("data", data, "message", data.size() + " photos");
    }

    private Map<String, Object> addPhoto(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> ad = ownAd(f, userid);
        if (ad == null) return Store.fail("This classified is not yours");
        if (field(f, "photo").isEmpty()) return Store.fail("Please select the Image Again");
        if (photos(s(ad, "cfdid")).size() >= 4) return Store.fail("Only four photos are allowed");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("ptid", store.nextId("classified_photos", "ptid"));
        p.put("cfdid", s(ad, "cfdid"));
        p.put("image", store.saveImage(f.get("photo")));
        store.table("classified_photos").add(p);
        return Store.ok("message", "Photo added");
    }

    /** The session user's photo `ptid`. */
    private Map<String, Object> ownPhoto(Map<String, String> f, String userid) {
        Map<String, Object> p = store.find("classified_photos", "ptid", field(f, "ptid"));
        if (p == null) return null;
        Map<String, Object> ad = store.find("classified_ads", "cfdid", s(p, "cfdid"));
        return ad != null && s(ad, "userid").equals(userid) ? p : null;
    }

    private Map<String, Object> editPhoto(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> p = ownPhoto(f, userid);
        if (p == null || !s(p, "cfdid").equals(field(f, "cfdid"))) return Store.fail("No such photo in this classified");
        if (field(f, "photo").isEmpty()) return Store.fail("Please Select the Image Again");
        p.put("image", store.saveImage(f.get("photo")));
        return Store.ok("message", "Photo replaced");
    }

    private Map<String, Object> deletePhoto(Map<String, String> f) {
        String userid = user(f);
        if (userid == null) return Store.fail(SESSION_OVER);
        Map<String, Object> p = ownPhoto(f, userid);
        if (p == null || !s(p, "cfdid").equals(field(f, "cfdid"))) return Store.fail("No such photo in this classified");
        store.table("classified_photos").remove(p);
        return Store.ok("message", "Photo deleted");
    }
}
