/*
 * An empty marker type passed to a group listener's end callback.
 */
package groups;

public class GroupEnd {
}
