// Stub server part (a stand-in for the e-Rishtey web service, which can't be had here): see StubServer.
package etemaad.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The e-Rishtey backend (host portal.example): members, their profiles, photos, favourites and sessions. */
class RishteyBackend implements StubServer.Backend {
    private final Store store;

    RishteyBackend(Store store) {
        this.store = store;
        store.image(BROWSE_NO_PHOTO.substring("https://".length()));
    }

    @Override
    public Map<String, Object> handle(String mname, Map<String, String> f) {
        Map<String, Object> reply = account(mname, f);
        return reply != null ? reply : browse(mname, f);
    }

    // ---- account side: login, registration, my account, profile, photos, favourites list ----
    private Map<String, Object> account(String mname, Map<String, String> f) {
        switch (mname) {
            case "login":
                return accountLogin(f);
            case "forgotpassword":
                return accountForgotPassword(f);
            case "checkmail":
                return accountByEmail(f.get("email")) == null
                        ? Store.ok("message", "This email address is available")
                        : Store.fail("This email address is already registered");
            case "registration":
                return accountRegistration(f);
            case "userprofile":
                return accountUserProfile(f);
            case "changepassword":
                return accountChangePassword(f);
            case "addfamily":
                return accountAddDetails(f, "family", ACCOUNT_FAMILY_FIELDS, "Your family details are saved");
            case "addpartner":
                return accountAddDetails(f, "partner", ACCOUNT_PARTNER_FIELDS, "Your partner preferences are saved");
            case "userphotos":
                return accountUserPhotos(f);
            case "addphotos":
            case "editphotos":
            case "deletephotos":
                return accountPhotoChange(mname, f);
            case "myfavourites":
                return accountMyFavourites(f);
            case "updateprofile":
                return accountUpdateProfile(f);
            default:
                return null;
        }
    }

    private static final String[] ACCOUNT_REQUIRED = {"email", "newpass", "createdby", "mtongue", "name", "mobile",
            "gender", "marital", "dob", "age", "caste", "religion", "citizen", "country", "state", "city", "height",
            "weight", "physical", "blood", "eduqua", "occupation", "emptype"};
    private static final String[] ACCOUNT_PROFILE_FIELDS = {"createdby", "mtongue", "name", "mobile", "gender", "marital",
            "dob", "age", "caste", "children", "status", "religion", "citizen", "country", "state", "city", "code",
            "phone", "food", "complexion", "bodytype", "height", "weight", "physical", "blood", "eduqua",
            "occupation", "emptype", "currency", "income", "aboutme"};
    /** What a member may change on the update screen (not the e-mail, gender, birth date or place). */
    private static final String[] ACCOUNT_UPDATABLE = {"name", "mobile", "code", "phone", "createdby", "mtongue",
            "marital", "religion", "caste", "height", "weight", "physical", "blood", "eduqua", "occupation", "emptype",
            "currency", "income", "food", "complexion", "bodytype", "aboutme"};
    private static final String[] ACCOUNT_FAMILY_FIELDS = {"fvalue", "ftype", "ftname", "focc", "mocc", "nob", "nos",
            "nobm", "nosm", "aboutfamily"};
    private static final String[] ACCOUNT_PARTNER_FIELDS = {"age1", "age2", "marital", "children", "status", "mtongue",
            "religion", "caste", "eduqua", "occupation", "emptype", "citizen", "country", "state", "city",
            "aboutpartner", "food", "physical", "height1", "height2"};
    private final java.security.SecureRandom accountRandom = new java.security.SecureRandom();

    private Map<String, Object> accountLogin(Map<String, String> f) {
        Map<String, Object> m = accountByEmail(f.get("username"));
        if (m == null) return Store.fail("No member is registered with this email address");
        if (!String.valueOf(m.get("newpass")).equals(f.get("newpass"))) return Store.fail("Incorrect password, please try again");
        String session = "acct-" + Long.toHexString(accountRandom.nextLong() & Long.MAX_VALUE);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("session", session);
        row.put("member", m.get("id"));
        store.table("sessions").add(row);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"email", "name", "mobile", "profileid", "gender"}) d.put(k, browseText(m, k));
        d.put("session", session);
        return Store.ok("message", "Welcome <b>" + browseText(m, "name") + "</b>, you are logged in", "data", List.of(d));
    }

    private Map<String, Object> accountForgotPassword(Map<String, String> f) {
        Map<String, Object> m = accountByEmail(f.get("username"));
        if (m == null) return Store.fail("No member is registered with this email address");
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("to", m.get("email"));
        mail.put("subject", "Reset your e-Rishtey password");
        mail.put("code", Long.toHexString(accountRandom.nextLong() & Long.MAX_VALUE));
        store.table("mails").add(mail);
        return Store.ok("message", "We have sent a password recovery mail to " + m.get("email"));
    }

    private Map<String, Object> accountRegistration(Map<String, String> f) {
        for (String k : ACCOUNT_REQUIRED) {
            if (f.getOrDefault(k, "").trim().isEmpty()) return Store.fail("Please fill in " + k);
        }
        String email = f.get("email").trim();
        if (accountByEmail(email) != null) return Store.fail("This email address is already registered");
        Map<String, Object> m = new LinkedHashMap<>();
        String id = store.nextId("members", "id");
        m.put("id", id);
        m.put("profileid", "ER" + (1000 + Long.parseLong(id)));
        m.put("email", email);
        m.put("newpass", f.get("newpass"));
        for (String k : ACCOUNT_PROFILE_FIELDS) m.put(k, f.getOrDefault(k, ""));
        store.table("members").add(m);
        return Store.ok("message", "You are registered with profile id " + m.get("profileid") + ". Please log in.");
    }

    private Map<String, Object> accountUserProfile(Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        return Store.ok("message", "Profile of " + m.get("name"), "data", accountData(m),
                "familydetails", browseFamily(m), "partnerdetails", browsePartner(m));
    }

    private Map<String, Object> accountChangePassword(Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        String np = f.getOrDefault("newpass", "");
        if (!String.valueOf(m.get("newpass")).equals(f.get("prevpass"))) return Store.fail("Your previous password is not correct");
        if (np.isEmpty() || !np.equals(f.get("cpass"))) return Store.fail("The new passwords do not match");
        m.put("newpass", np);
        return Store.ok("message", "Your password is changed");
    }

    private Map<String, Object> accountAddDetails(Map<String, String> f, String key, String[] fields, String done) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        Map<String, Object> details = new LinkedHashMap<>();
        for (String k : fields) details.put(k, f.getOrDefault(k, ""));
        m.put(key, details);
        return Store.ok("message", done);
    }

    private Map<String, Object> accountUserPhotos(Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : accountPhotos(m)) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", browseText(p, "id"));
            d.put("image", browseText(p, "image"));
            data.add(d);
        }
        return Store.ok("message", data.isEmpty() ? "You have no photos yet" : data.size() + " photos", "data", data);
    }

    private Map<String, Object> accountPhotoChange(String mname, Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        String photo = f.getOrDefault("photo", "").trim();
        if (mname.equals("addphotos")) {
            if (photo.isEmpty()) return Store.fail("No photo was received");
            if (accountPhotos(m).size() >= 4) return Store.fail("You can keep up to 4 photos; delete one first");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", store.nextId("photos", "id"));
            row.put("member", m.get("id"));
            row.put("image", store.saveImage(photo));
            store.table("photos").add(row);
            return Store.ok("message", "Your photo is added");
        }
        Map<String, Object> row = null;
        for (Map<String, Object> p : accountPhotos(m)) {
            if (browseText(p, "id").equals(f.get("ptid"))) row = p;
        }
        if (row == null) return Store.fail("This photo is not in your album");
        if (mname.equals("deletephotos")) {
            store.table("photos").remove(row);
            return Store.ok("message", "Your photo is deleted");
        }
        if (photo.isEmpty()) return Store.fail("No photo was received");
        row.put("image", store.saveImage(photo));
        return Store.ok("message", "Your photo is replaced");
    }

    private Map<String, Object> accountMyFavourites(Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> fav : store.table("favourites")) {
            Map<String, Object> p = browseText(fav, "member").equals(browseText(m, "id"))
                    ? store.find("members", "id", browseText(fav, "profile")) : null;
            if (p != null) data.add(0, browseCard(p));
        }
        return Store.ok("message", data.isEmpty() ? "You have no favourite profiles yet" : data.size() + " favourite profiles", "data", data);
    }

    private Map<String, Object> accountUpdateProfile(Map<String, String> f) {
        Map<String, Object> m = browseSessionMember(f.get("session"));
        if (m == null) return Store.fail("Your session has expired, please log in again");
        for (String k : new String[]{"name", "mobile"}) {
            if (f.containsKey(k) && f.get(k).trim().isEmpty()) return Store.fail("Please fill in " + k);
        }
        for (String k : ACCOUNT_UPDATABLE) {
            if (f.containsKey(k)) m.put(k, f.get(k));
        }
        return Store.ok("message", "Your profile is updated");
    }

    private Map<String, Object> accountByEmail(String email) {
        if (email == null) return null;
        for (Map<String, Object> m : store.table("members")) {
            if (browseText(m, "email").equalsIgnoreCase(email.trim())) return m;
        }
        return null;
    }

    /** The member's photos in upload order. */
    private List<Map<String, Object>> accountPhotos(Map<String, Object> member) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : store.table("photos")) {
            if (browseText(p, "member").equals(browseText(member, "id"))) list.add(p);
        }
        return list;
    }

    /** The `data` object of a profile reply: the keys the profile screens read. */
    private Map<String, Object> accountData(Map<String, Object> m) {
        Map<String, Object> d = browseCard(m);
        d.put("weight", browseText(m, "weight"));
        d.put("city", browsePlace("cities", "city", m.get("city")));
        d.put("state", browsePlace("states", "state", m.get("state")));
        d.put("citizenship", browsePlace("countries", "country", m.get("citizen")));
        d.put("dob", browseText(m, "dob"));
        d.put("aboutme", browseText(m, "aboutme"));
        d.put("createdby", browseText(m, "createdby"));
        d.put("religion", browseText(m, "religion"));
        d.put("caste", browseText(m, "caste"));
        d.put("profilecat", browseText(m, "mtongue"));
        d.put("occupation", browseText(m, "occupation"));
        d.put("emptype", browseText(m, "emptype"));
        d.put("salary", browseText(m, "income"));
        d.put("currency", browseText(m, "currency"));
        d.put("food", browseText(m, "food"));
        d.put("complexion", browseText(m, "complexion"));
        d.put("bodytype", browseText(m, "bodytype"));
        d.put("physicalstatus", browseText(m, "physical"));
        d.put("blood", browseText(m, "blood"));
        d.put("emailid", browseText(m, "email"));
        d.put("countrycode", browseText(m, "code"));
        d.put("mobile", browseText(m, "mobile"));
        d.put("phone", browseText(m, "phone"));
        return d;
    }

    // ---- browse side: profiles (list and single), gallery, favourites add/remove, content pages ----
    private Map<String, Object> browse(String mname, Map<String, String> f) {
        switch (mname) {
            case "countries":
                return Store.ok("data", browseRows("countries", null, null, "id", "country", "code"));
            case "states":
                return browsePlaces("states", "cid", f.get("cid"), "state", "No states are listed for this country");
            case "cities":
                return browsePlaces("cities", "sid", f.get("sid"), "city", "No cities are listed for this state");
            case "profiles":
                return f.containsKey("profileid") ? browseProfile(f) : browseProfiles(f);
            case "profilegallery":
                return browseGallery(f);
            case "addtofavrts":
            case "deletefavrts":
                return browseFavourite(mname.equals("addtofavrts"), f);
            case "pagecontent":
                return browsePage(f);
            default:
                return null;
        }
    }

    /** The image a member without photos shows (AdapterUrgentProposal hides the album button for it). */
    private static final String BROWSE_NO_PHOTO = "https://www.matrimony-host.example/images/dfimg.jpg";
    /** List filter field, member field, compared as text without case ("" or absent = no filter). */
    private static final String[][] BROWSE_TEXT_FILTERS = {{"gender", "gender"}, {"rreligion", "religion"},
            {"rcaste", "caste"}, {"rmarital", "marital"}, {"rmtongue", "mtongue"}, {"reduqua", "eduqua"},
            {"roccupation", "occupation"}, {"rcomplexion", "complexion"}, {"rcountry", "country"},
            {"rstate", "state"}, {"rcity", "city"}};

    private Map<String, Object> browsePlaces(String table, String parent, String parentId, String name, String none) {
        List<Map<String, Object>> data = browseRows(table, parent, parentId, "id", name);
        return data.isEmpty() ? Store.fail(none) : Store.ok("data", data);
    }

    /** The given fields of the table's rows (only those whose field `parent` equals `value`, if given). */
    private List<Map<String, Object>> browseRows(String table, String parent, String value, String... fields) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            if (parent != null && !browseText(row, parent).equals(value)) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : fields) d.put(k, browseText(row, k));
            data.add(d);
        }
        return data;
    }

    /** The members in list order (newest first), optionally only those of one gender. */
    private List<Map<String, Object>> browseMembers(String gender) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : store.table("members")) {
            if (gender == null || browseText(m, "gender").equalsIgnoreCase(gender)) list.add(m);
        }
        list.sort((a, b) -> Long.compare(browseNumber(browseText(b, "id")), browseNumber(browseText(a, "id"))));
        return list;
    }

    /** List mode: the first pgct members matching every filter sent. */
    private Map<String, Object> browseProfiles(Map<String, String> f) {
        int wanted = (int) Math.max(1, browseNumber(f.getOrDefault("pgct", "20")));
        List<Map<String, Object>> data = new ArrayList<>();
        int matches = 0;
        for (Map<String, Object> m : browseMembers(null)) {
            if (!browseMatches(m, f)) continue;
            matches++;
            if (data.size() < wanted) data.add(browseCard(m));
        }
        if (data.isEmpty()) return Store.fail("No profiles match your search");
        return Store.ok("message", matches + (matches == 1 ? " profile found" : " profiles found"), "data", data);
    }

    private boolean browseMatches(Map<String, Object> m, Map<String, String> f) {
        for (String[] filter : BROWSE_TEXT_FILTERS) {
            String want = f.getOrDefault(filter[0], "").trim();
            if (!want.isEmpty() && !browseText(m, filter[1]).equalsIgnoreCase(want)) return false;
        }
        long age = browseNumber(browseText(m, "age"));
        if (!f.getOrDefault("minage", "").isEmpty() && age < browseNumber(f.get("minage"))) return false;
        if (!f.getOrDefault("maxage", "").isEmpty() && age > browseNumber(f.get("maxage"))) return false;
        long height = browseInches(browseText(m, "height"));
        if (!f.getOrDefault("minht", "").isEmpty() && height < browseInches(f.get("minht"))) return false;
        return f.getOrDefault("maxht", "").isEmpty() || height <= browseInches(f.get("maxht"));
    }

    /** The summary a profile card shows. */
    private Map<String, Object> browseCard(Map<String, Object> m) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"id", "profileid", "name"}) d.put(k, browseText(m, k));
        d.put("image", browseImage(m));
        d.put("gender", browseText(m, "gender"));
        d.put("maritalstatus", browseText(m, "marital"));
        for (String k : new String[]{"age", "height", "eduqua"}) d.put(k, browseText(m, k));
        d.put("residingcountry", browsePlace("countries", "country", m.get("country")));
        return d;
    }

    /**
     * Single mode: the member named by profileid (else by id), with the neighbours of the same gender
     * in list order, partner and family details, and whether the session's member has it as a favourite.
     * Contact details only go to a logged-in member.
     */
    private Map<String, Object> browseProfile(Map<String, String> f) {
        String profileId = f.getOrDefault("profileid", "").trim();
        Map<String, Object> m = null;
        for (Map<String, Object> row : store.table("members")) {
            if (profileId.isEmpty() ? browseText(row, "id").equals(f.get("id"))
                    : browseText(row, "profileid").equalsIgnoreCase(profileId)) {
                m = row;
                break;
            }
        }
        if (m == null) return Store.fail("No profile has the id " + profileId);
        Map<String, Object> viewer = browseSessionMember(f.get("session"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("favlist", viewer != null && browseFavouriteRow(viewer, m) != null ? 1 : 0);
        for (String k : new String[]{"id", "profileid", "name", "gender", "age", "height", "weight", "religion",
                "caste", "eduqua", "occupation", "emptype", "currency", "food", "complexion", "bodytype",
                "aboutme", "createdby"}) {
            d.put(k, browseText(m, k));
        }
        d.put("image", browseImage(m));
        d.put("maritalstatus", browseText(m, "marital"));
        d.put("profilecat", browseText(m, "mtongue"));
        d.put("salary", browseText(m, "income"));
        d.put("physicalstatus", browseText(m, "physical"));
        d.put("residingcountry", browsePlace("countries", "country", m.get("country")));
        d.put("citizenship", browsePlace("countries", "country", m.get("citizen")));
        d.put("state", browsePlace("states", "state", m.get("state")));
        d.put("city", browsePlace("cities", "city", m.get("city")));
        if (viewer != null) {
            d.put("emailid", browseText(m, "email"));
            d.put("countrycode", browseText(m, "code"));
            d.put("mobile", browseText(m, "mobile"));
            d.put("phone", browseText(m, "phone"));
        }
        List<Map<String, Object>> same = browseMembers(browseText(m, "gender"));
        int at = same.indexOf(m);
        Map<String, Object> prev = at > 0 ? same.get(at - 1) : null;
        Map<String, Object> next = at + 1 < same.size() ? same.get(at + 1) : null;
        Map<String, Object> prevProfile = new LinkedHashMap<>();
        prevProfile.put("previd", prev == null ? "" : browseText(prev, "id"));
        prevProfile.put("prevprofileid", prev == null ? "" : browseText(prev, "profileid"));
        Map<String, Object> nextProfile = new LinkedHashMap<>();
        nextProfile.put("nextid", next == null ? "" : browseText(next, "id"));
        nextProfile.put("nextprofileid", next == null ? "" : browseText(next, "profileid"));
        return Store.ok("message", "Profile " + browseText(m, "profileid"), "data", d,
                "prevprofile", prevProfile, "nextprofile", nextProfile,
                "partnerdetails", browsePartner(m), "familydetails", browseFamily(m));
    }

    @SuppressWarnings("unchecked")
    private Object browsePartner(Map<String, Object> m) {
        if (!(m.get("partner") instanceof Map)) return "Not provided.";
        Map<String, Object> p = (Map<String, Object>) m.get("partner");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("aboutpartner", browseText(p, "aboutpartner"));
        d.put("age", browseText(p, "age1") + " - " + browseText(p, "age2"));
        d.put("height", browseText(p, "height1") + " - " + browseText(p, "height2"));
        d.put("maritalstatus", browseText(p, "marital"));
        d.put("residingcountry", browsePlace("countries", "country", p.get("country")));
        d.put("state", browsePlace("states", "state", p.get("state")));
        d.put("city", browsePlace("cities", "city", p.get("city")));
        d.put("food", browseText(p, "food"));
        d.put("physicalstatus", browseText(p, "physical"));
        for (String k : new String[]{"religion", "caste", "eduqua", "occupation", "emptype"}) d.put(k, browseText(p, k));
        d.put("mothertongue", browseText(p, "mtongue"));
        return d;
    }

    @SuppressWarnings("unchecked")
    private Object browseFamily(Map<String, Object> m) {
        if (!(m.get("family") instanceof Map)) return "Not provided.";
        Map<String, Object> fam = (Map<String, Object>) m.get("family");
        String[][] keys = {{"value", "fvalue"}, {"type", "ftype"}, {"fname", "ftname"}, {"foccupation", "focc"},
                {"moccupation", "mocc"}, {"noofbro", "nob"}, {"noofsis", "nos"}, {"bromarried", "nobm"},
                {"sismarried", "nosm"}};
        Map<String, Object> d = new LinkedHashMap<>();
        for (String[] k : keys) d.put(k[0], browseText(fam, k[1]));
        return d;
    }

    private Map<String, Object> browseGallery(Map<String, String> f) {
        Map<String, Object> m = store.find("members", "profileid", f.getOrDefault("profileid", ""));
        if (m == null) return Store.fail("No profile has this id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : store.table("photos")) {
            if (browseText(p, "member").equals(browseText(m, "id"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("image", browseText(p, "image"));
                data.add(d);
            }
        }
        return data.isEmpty() ? Store.fail("This profile has no photos yet") : Store.ok("data", data);
    }

    /** Adds or removes the profile in the session member's favourites; doing it twice changes nothing more. */
    private Map<String, Object> browseFavourite(boolean add, Map<String, String> f) {
        Map<String, Object> viewer = browseSessionMember(f.get("session"));
        if (viewer == null) return Store.fail("Please login to manage your favourites");
        Map<String, Object> m = store.find("members", "profileid", f.getOrDefault("profileid", ""));
        if (m == null) return Store.fail("No profile has this id");
        Map<String, Object> row = browseFavouriteRow(viewer, m);
        if (add && row == null) {
            row = new LinkedHashMap<>();
            row.put("member", browseText(viewer, "id"));
            row.put("profile", browseText(m, "id"));
            store.table("favourites").add(row);
        } else if (!add && row != null) {
            store.table("favourites").remove(row);
        }
        return Store.ok("message", browseText(m, "name") + (add ? " is added to your favourites" : " is removed from your favourites"));
    }

    private Map<String, Object> browseFavouriteRow(Map<String, Object> owner, Map<String, Object> m) {
        for (Map<String, Object> row : store.table("favourites")) {
            if (browseText(row, "member").equals(browseText(owner, "id"))
                    && browseText(row, "profile").equals(browseText(m, "id"))) return row;
        }
        return null;
    }

    private Map<String, Object> browsePage(Map<String, String> f) {
        List<Map<String, Object>> data = browseRows("pages", "page", f.getOrDefault("page", ""), "title", "content", "image");
        return data.isEmpty() ? Store.fail("This page is not available") : Store.ok("data", data);
    }

    private Map<String, Object> browseSessionMember(String session) {
        Map<String, Object> s = session == null ? null : store.find("sessions", "session", session);
        return s == null ? null : store.find("members", "id", browseText(s, "member"));
    }

    /** The member's first photo, or the no-photo image. */
    private String browseImage(Map<String, Object> m) {
        for (Map<String, Object> p : store.table("photos")) {
            if (browseText(p, "member").equals(browseText(m, "id"))) return browseText(p, "image");
        }
        return BROWSE_NO_PHOTO;
    }

    /** The name of a country, state or city by its id ("" when unknown). */
    private String browsePlace(String table, String name, Object id) {
        Map<String, Object> row = id == null ? null : store.find(table, "id", id);
        return row == null ? "" : browseText(row, name);
    }

    private static String browseText(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The leading number of a text ("28", "60 kg"), 0 when there is none. */
    private static long browseNumber(String text) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(text == null ? "" : text);
        return matcher.find() ? Long.parseLong(matcher.group()) : 0;
    }

    /** A height written "5ft 4in" in inches. */
    private static long browseInches(String text) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)\\s*ft\\s*(\\d*)").matcher(text == null ? "" : text);
        if (!matcher.find()) return browseNumber(text);
        return Long.parseLong(matcher.group(1)) * 12 + (matcher.group(2).isEmpty() ? 0 : Long.parseLong(matcher.group(2)));
    }
}
