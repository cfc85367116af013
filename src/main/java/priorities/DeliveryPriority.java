/*
 * Priority levels declared in the order DEFAULT, VERY_LOW, HIGHEST, which fixes their ordinals.
 */
package priorities;

public enum DeliveryPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
