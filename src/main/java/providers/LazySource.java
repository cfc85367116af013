/*
 * Supplies an object on demand through its single get method.
 */
package providers;

public interface LazySource {

    Object get();
}
