package androidx.fragment.app;

/** The transition of an operation; a() completes the operation once the transition has run. */
public final class m_2 {
    public final k0_2 operation;

    public m_2(k0_2 operation) {
        this.operation = operation;
    }

    public final void a() {
        operation.completed = true;
    }
}
