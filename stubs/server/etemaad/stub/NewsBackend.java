// Stub server part: the news backends. The weekly (English) and daily (Urdu) editions' script and
// the notification feed (ios.php) answer their `mname` operations over the Store's tables news,
// gallery, comments, notifications and epaper (seeded from stubs/data/news.json). Comments posted
// on any of the three hosts go into one table, keyed by the article's id and page id.
package etemaad.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class NewsBackend implements StubServer.Backend {
    private static final String[] ITEM = {"title", "content", "image", "date", "pageid", "id", "subpageid",
            "videocode", "url", "author"};
    private final Store store;
    /** The notification feed answers "no comments" as a failure; the editions as an empty list. */
    private final boolean feed;

    NewsBackend(Store store, boolean feed) {
        this.store = store;
        this.feed = feed;
    }

    @Override
    public Map<String, Object> handle(String mname, Map<String, String> f) {
        String lang = f.getOrDefault("lang", "eng");
        switch (mname) {
            case "catnews":
                if (f.get("pageid") == null) return Store.fail("pageid is missing");
                return list(r -> is(r, "lang", lang) && is(r, "pageid", f.get("pageid"))
                        && String.valueOf(r.get("videocode")).isEmpty(), 0, count(f.get("count"), 20));
            case "videos":
                return list(r -> is(r, "lang", lang) && !String.valueOf(r.get("videocode")).isEmpty(),
                        0, count(f.get("count"), 20));
            case "relatednews": {
                int limit = count(f.get("limit"), 10);
                int page = Math.max(1, count(f.get("page"), 1));
                return list(r -> is(r, "lang", lang) && is(r, "pageid", f.get("pageid")) && !is(r, "id", f.get("id")),
                        (page - 1) * limit, limit);
            }
            case "search": {
                String word = f.getOrDefault("search", "").trim().toLowerCase();
                if (word.isEmpty()) return Store.ok("message", "Nothing to search for", "data", new ArrayList<>());
                return list(r -> is(r, "lang", lang) && (text(r, "title").contains(word) || text(r, "content").contains(word)),
                        0, count(f.get("count"), 20));
            }
            case "detnewsgallery": {
                List<Map<String, Object>> images = new ArrayList<>();
                for (Map<String, Object> r : store.table("gallery")) {
                    if (is(r, "id", f.get("id"))) images.add(pick(r, "image"));
                }
                return Store.ok("data", images);
            }
            case "showcomments":
                return comments(f, lang);
            case "comments":
                return postComment(f, lang);
            case "notifications": {
                Map<String, Object> item = store.find("news", "id", f.get("id"));
                if (item == null) return Store.fail("No news with id " + f.get("id"));
                List<Map<String, Object>> data = new ArrayList<>();
                data.add(pick(item, ITEM));
                return Store.ok("data", data);
            }
            case "epaper": {
                List<Map<String, Object>> pages = store.table("epaper").stream().filter(r -> is(r, "lang", lang))
                        .sorted(Comparator.comparingInt(r -> Integer.parseInt(String.valueOf(r.get("page")))))
                        .map(r -> pick(r, "subheading", "url", "date")).collect(Collectors.toList());
                if (pages.isEmpty()) return Store.fail("No e-paper for " + lang);
                return Store.ok("data", pages);
            }
            default:
                return null;
        }
    }

    /** News items matching the filter, newest first, from the offset, at most count. */
    private Map<String, Object> list(Predicate<Map<String, Object>> filter, int offset, int count) {
        List<Map<String, Object>> items = store.table("news").stream().filter(filter)
                .sorted(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed())
                .skip(offset).limit(count).map(r -> pick(r, ITEM)).collect(Collectors.toList());
        return Store.ok("message", items.size() + " items", "data", items);
    }

    private Map<String, Object> comments(Map<String, String> f, String lang) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : store.table("comments")) {
            if (is(r, "id", f.get("id")) && is(r, "pageid", f.get("pageid"))) data.add(pick(r, "name", "date", "comment"));
        }
        if (data.isEmpty() && feed) return Store.fail("No comments yet. Be the first to comment.");
        String count = lang.equals("urdu") ? data.size() + " تبصرے" : data.size() + " Comments";
        return Store.ok("message", count, "data", data);
    }

    private Map<String, Object> postComment(Map<String, String> f, String lang) {
        for (String k : new String[] {"name", "email", "comment"}) {
            if (f.getOrDefault(k, "").trim().isEmpty()) return Store.fail("Please give your " + k);
        }
        Map<String, Object> article = store.find("news", "id", f.get("id"));
        if (article == null || !is(article, "pageid", f.get("pageid"))) return Store.fail("No news with id " + f.get("id"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", f.get("id"));
        c.put("pageid", f.get("pageid"));
        c.put("subpageid", article.get("subpageid"));
        c.put("name", f.get("name"));
        c.put("email", f.get("email"));
        c.put("comment", f.get("comment"));
        c.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        store.table("comments").add(c);
        return Store.ok("message", lang.equals("urdu") ? "آپ کا تبصرہ شائع ہو گیا" : "Thank you, your comment is posted");
    }

    private static boolean is(Map<String, Object> r, String k, String v) {
        return v != null && String.valueOf(r.get(k)).equals(v);
    }

    private static String text(Map<String, Object> r, String k) {
        return String.valueOf(r.get(k)).toLowerCase();
    }

    private static int count(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k) == null ? "" : String.valueOf(r.get(k)));
        return m;
    }
}
