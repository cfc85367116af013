/*
 * Lifecycle states of a keyset key, as returned by KeysetEntry.getStatus.
 */
package proto;

public enum KeyState {
    ENABLED,
    DISABLED,
    DESTROYED
}
