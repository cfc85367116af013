package app.profile;

public enum AllowMode {
    ALWAYS_ALLOW(0),
    COMPATIBILITY_MODE(1),
    NEVER_ALLOW(2);

    /**
     * Built with kind 0, which AppServiceFactory.construct() maps to its default LinkedTreeMap
     * branch.
     */
    public static final AppServiceFactory sharedFactory = new AppServiceFactory(0);
    public final int code;

    AllowMode(int code) {
        this.code = code;
    }
}
