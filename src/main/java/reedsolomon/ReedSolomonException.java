package reedsolomon;

/** A codeword that cannot be corrected. */
public class ReedSolomonException extends Exception {
    /**
     * Checked, so every caller of a decode must handle an uncorrectable codeword.
     */
    public ReedSolomonException(String message) {
        super(message);
    }
}
