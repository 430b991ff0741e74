/*
 * Raw HashMap subclass that adds no members and only gives a distinct type.
 */
package app.core;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
