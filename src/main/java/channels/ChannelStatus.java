/*
 * Empty class with no fields or methods; instances carry identity only.
 */
package channels;

public class ChannelStatus {
}
