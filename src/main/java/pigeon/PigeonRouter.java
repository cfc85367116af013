package pigeon;

public final class PigeonRouter {
    private PigeonRouter() {
    }

    /** Hands call to api, if there is one. */
    public static void dispatch(PigeonCall call, PigeonApi api) {
        // With no api the call is dropped and nothing is handled.
        if (api != null) {
            api.handle(call);
        }
    }
}
