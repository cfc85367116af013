package imaging;

/** The dynamic range of an output surface. */
public final class RangeProfile {
}
