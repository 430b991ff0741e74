package model;

/** A piece of work to schedule, by its id. */
public final class WorkSpec {
    public final String id;

    public WorkSpec(String id) {
        this.id = id;
    }
}
