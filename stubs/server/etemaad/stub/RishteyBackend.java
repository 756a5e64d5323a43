package etemaad.stub;

import java.util.Map;

/** The e-Rishtey backend (host portal.example): members, their profiles, photos, favourites and sessions. */
class RishteyBackend implements StubServer.Backend {
    private final Store store;

    RishteyBackend(Store store) {
        this.store = store;
    }

    @Override
    public Map<String, Object> handle(String mname, Map<String, String> f) {
        Map<String, Object> reply = account(mname, f);
        return reply != null ? reply : browse(mname, f);
    }

    // ---- account side: login, registration, my account, profile, photos, favourites list ----
    private Map<String, Object> account(String mname, Map<String, String> f) {
        switch (mname) {
            default:
                return null;
        }
    }

    // ---- browse side: profiles (list and single), gallery, favourites add/remove, content pages ----
    private Map<String, Object> browse(String mname, Map<String, String> f) {
        switch (mname) {
            default:
                return null;
        }
    }
}
