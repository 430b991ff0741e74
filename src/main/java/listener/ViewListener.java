package listener;

/** A presenter as the session store sees it: told of sound setting changes. */
public interface ViewListener {
}
