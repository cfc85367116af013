/*
 * Substring helpers over any CharSequence; each converts its input to a String first.
 */
package text;

public final class StringSearch {
    private StringSearch() {
    }

    public static boolean contains(CharSequence s, CharSequence needle) {
        return s.toString().contains(needle);
    }

    /** The first index of needle at or after start, or -1. */
    public static int indexOf(int start, CharSequence s, String needle, boolean ignoreCase) {
        String text = s.toString();
        if (!ignoreCase) {
            // String.indexOf treats a negative start as 0 and returns -1 when start is past the
            // end.
            return text.indexOf(needle, start);
        }
        // Start is clamped at 0, and the loop stops where the needle no longer fits. Example: "ab"
        // in "xAB" from 0 fails at i=0 and matches at i=1.
        for (int i = Math.max(start, 0); i + needle.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, needle, 0, needle.length())) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isBlank(CharSequence s) {
        // trim drops leading and trailing characters up to the space character, so only those
        // count as blank.
        return s.toString().trim().isEmpty();
    }
}
