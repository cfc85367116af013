/*
 * Concatenates three strings in order; a null part becomes the text "null".
 */
package strings;

public final class Texts {
    private Texts() {
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
