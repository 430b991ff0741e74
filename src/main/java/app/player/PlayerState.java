package app.player;

/** What an active controller state plays through: its engine. */
public interface PlayerState {
}
