package tasks;

/** The owner of a type-2 media task. */
public interface TaskOwner {
}
