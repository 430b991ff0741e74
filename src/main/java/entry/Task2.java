package entry;

/** One ad response the repository keeps; its file is name + ".response.json". */
public final class Task2 {
    public final TaskKey key;
    public final String name;

    public Task2(TaskKey key, String name) {
        this.key = key;
        this.name = name;
    }
}
