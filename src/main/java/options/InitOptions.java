/*
 * Options type with no fields or behaviour of its own.
 */
package options;

public class InitOptions {
}
