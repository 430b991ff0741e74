/*
 * Holds the UUID key bytes, and initializing this class also forces TypeRegistry to initialize.
 */
package app.core;

import java.util.HashMap;

public abstract class IdConstants {
    public static final byte[] UUID_BYTES;

    static {
        HashMap registry = TypeRegistry.ENTRIES;
        UUID_BYTES = "uuid".getBytes();
    }
}
