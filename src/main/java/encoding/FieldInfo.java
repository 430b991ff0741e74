/*
 * Describes one field of an encoded message by its name, with its annotation-derived properties in
 * a raw map.
 */
package encoding;

import java.util.Map;

/** A field of an encoded message: its name and its properties by annotation type. */
public final class FieldInfo {
    public final String name;
    public final Map properties;

    public FieldInfo(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
