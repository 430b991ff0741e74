/*
 * Builds one ClassGroupSet for each group index when the class loads.
 */
package app.core;

import java.util.HashMap;

/**
 * The marker class sets by group index: 0 is the base set, 1 to 14 the groups of ClassGroupSet.
 * IdConstants loads it before anything else of its own.
 */
public final class TypeRegistry {
    public static final HashMap<Integer, ClassGroupSet> ENTRIES = new HashMap<>();

    static {
        // The bound is inclusive, giving 15 entries with keys 0 to 14.
        for (int group = 0; group <= 14; group++) {
            ENTRIES.put(group, new ClassGroupSet(group));
        }
    }

    private TypeRegistry() {
    }
}
