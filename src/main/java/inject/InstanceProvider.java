/*
 * A lazy source type used as an instance provider, adding no members.
 */
package inject;

import providers.LazySource;

public interface InstanceProvider extends LazySource {
}
