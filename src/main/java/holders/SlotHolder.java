package holders;

/**
 * Kind 13 holds an open ZipFile in first and its ZipEntry in second; the caller closes the file.
 */
public final class SlotHolder {

    /**
     * Fixed at construction; it tells readers how to cast first and second.
     */
    public final int kind;
    public Object first;
    public Object second;

    public SlotHolder(int kind) {
        this.kind = kind;
    }
}
