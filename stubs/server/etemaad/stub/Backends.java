// Stub server part (a stand-in for the app's backends, which can't be had here): see StubServer.
package etemaad.stub;

/** Joins each original host of the app to its backend in the stub server. */
final class Backends {
    private Backends() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"www.weekly.news.example", "www.daily.news.example"}) server.route(host, new NewsBackend(server.store, false));
        server.route("www.news-portal.example", new NewsBackend(server.store, true));
        server.route("www.ads.newspaper.example", new ClassifiedBackend(server.store));
        server.route("portal.example", new RishteyBackend(server.store));
    }
}
