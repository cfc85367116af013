/*
 * Marks a LazySource under its own type; it adds no members.
 */
package suppliers;

import providers.LazySource;

public interface ValueSupplier extends LazySource {
}
