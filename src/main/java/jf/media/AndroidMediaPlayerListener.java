package jf.media;

/**
 * Hears a player's events: the event's name and its value, "" when it has none.
 */
public interface AndroidMediaPlayerListener {
	void OnPlayerEvent(String event, String value);
}
