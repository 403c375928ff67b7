package jf.media;

/**
 * The player states that the players keep, so that calls not valid in a state are skipped.
 */
public enum MediaPlayerStatus {
	Idle, Started, Paused, PlaybackFinished, Stopped, Error, End
}
