package selection;

/** A resolution strategy. */
public class SizeFilter {
}
