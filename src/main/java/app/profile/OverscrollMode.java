package app.profile;

public enum OverscrollMode {
    ALWAYS(0),
    IF_CONTENT_SCROLLS(1),
    NEVER(2),
    UNKNOWN(3);

    /**
     * Kind 1 matches none of 17, 18 or 19, so construct() here returns a LinkedHashMap.
     */
    public static final ProfileInstallHelper sharedCallback = new ProfileInstallHelper(1);
    public final int code;

    OverscrollMode(int code) {
        this.code = code;
    }
}
