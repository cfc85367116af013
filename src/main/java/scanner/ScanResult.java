package scanner;

/** A decoded barcode with the frame it came from. */
public class ScanResult {
    public final DecodeResult result;
    public final SourceData sourceData;

    /**
     * Pairs a result with its frame. Neither is checked for null.
     */
    public ScanResult(DecodeResult result, SourceData sourceData) {
        this.result = result;
        this.sourceData = sourceData;
    }
}
