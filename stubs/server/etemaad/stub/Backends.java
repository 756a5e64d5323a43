package etemaad.stub;

/** Joins each original host of the app to its backend in the stub server. */
final class Backends {
    private Backends() {
    }

    static void register(StubServer server) {
        // Each section adds its hosts here, e.g. server.route("portal.example", new RishteyBackend(server.store));
        server.route("www.ads.newspaper.example", new ClassifiedBackend(server.store));
    }
}
