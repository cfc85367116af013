package selection;

/** An aspect ratio strategy: the preferred ratio and the fallback rule. */
public class AspectRule {
    /** 4:3 (0), fallback AUTO (1). */
    public static final AspectRule DEFAULT = new AspectRule(0, 1);

    public final int preferredAspectRatio;
    public final int fallbackRule;

    /**
     * Private, so DEFAULT is the only instance this class makes.
     */
    private AspectRule(int preferredAspectRatio, int fallbackRule) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackRule = fallbackRule;
    }
}
