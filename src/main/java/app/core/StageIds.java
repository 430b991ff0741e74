/*
 * Declares an abstract subtype of GroupedIds that adds no members of its own.
 */
package app.core;

public abstract class StageIds extends GroupedIds {
}
