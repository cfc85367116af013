package measurement;

/** The consent kinds, in the order they are encoded. */
public enum ConsentType {
    /**
     * Declaration order is the encoded order, so reordering constants changes the encoding.
     */
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
