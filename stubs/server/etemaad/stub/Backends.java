package etemaad.stub;

/** Joins each original host of the app to its backend in the stub server. */
final class Backends {
    private Backends() {
    }

    static void register(StubServer server) {
        server.route("portal.example", new RishteyBackend(server.store));
    }
}
