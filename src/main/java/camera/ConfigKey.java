/*
 * Empty key type passed to ConfigResolver lookups; it carries no fields.
 */
package camera;

public class ConfigKey {
}
