/*
 * Holds a template element's rule for showing: two raw state codes plus an optional extra spec.
 */
package app.condition;

import app.spec.TaskWrapper;

/**
 * When a template element shows. visibleState and audioState are raw 1 for any, 2 for visible or
 * muted only, and 3 for hidden or unmuted only; spec, if set, adds a fullscreen or time rule.
 */
public final class Condition {
    public final TaskWrapper spec;
    /**
     * Kept as a raw int, so codes outside 1 to 3 are not rejected here.
     */
    public final int visibleState;
    public final int audioState;

    public Condition(TaskWrapper spec, int visibleState, int audioState) {
        this.spec = spec;
        this.visibleState = visibleState;
        this.audioState = audioState;
    }
}
