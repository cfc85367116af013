/*
 * Call type with no fields, passed to PigeonApi.handle as the unit of dispatch.
 */
package pigeon;

public class PigeonCall {
}
