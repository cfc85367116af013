/*
 * Constructed with an initial capacity; declares no fields or other methods.
 */
package tracking;

public class IndexTable {

    public IndexTable(int initialCapacity) {
    }
}
