package measurement;

/** Where a consent setting came from, with its one-character code. */
public enum ConsentSource {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7');

    /**
     * Each source's code character; no two constants share one.
     */
    public final char symbol;

    ConsentSource(char symbol) {
        this.symbol = symbol;
    }
}
