/*
 * Builds the given set by calling its build method and returns the result.
 */
package sets;

import building.BuildingSet;

public final class SetFactory {

    public static BuildingSet build(BuildingSet set) {
        return set.build();
    }
}
