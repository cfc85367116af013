/*
 * Declares no fields or methods; instances carry only their type.
 */
package tracking;

public class EntryTable {
}
