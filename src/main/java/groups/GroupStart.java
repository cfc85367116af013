/*
 * An empty marker type passed to a group listener's start callback.
 */
package groups;

public class GroupStart {
}
