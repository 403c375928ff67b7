/*
 * Gives both players one listener and a shared status, and turns the numeric error and info codes
 * their players report into named listener events. AndroidMediaPlayer forwards its MediaPlayer
 * callbacks to OnErrorEvent and OnInfoEvent, and reads status to decide which calls to pass on.
 */
package jf.media;

/**
 * What both players share: the listener, the mirrored status, and the names under which error and
 * info codes reach the listener.
 */
public abstract class AbstructMediaPlayer implements IMediaPlayer {
	/**
	 * Set it through SetMediaPlayerListener before Play, because every event path here calls it
	 * without a null check.
	 */
	protected AndroidMediaPlayerListener listener;
	/**
	 * Package-private, so the tests in jf.media can read it. Starting at Idle lets the first Play
	 * skip the reset.
	 */
	MediaPlayerStatus status = MediaPlayerStatus.Idle; 
	@Override
	public void SetMediaPlayerListener(AndroidMediaPlayerListener l) {
		listener = l;
	}

	/**
	 * Status becomes Error before the listener hears of it, so a listener that calls IsPlaying
	 * from inside the event already gets false.
	 */
	protected void OnErrorEvent(int what, int extra) {
		status = MediaPlayerStatus.Error;
		// Codes are named after the MediaPlayer MEDIA_ERROR_* constants. Unlisted
		// codes send what and extra joined by "-", e.g. what=-38, extra=0 gives
		// "-38-0".
		switch(what){
		case 1:
			listener.OnPlayerEvent("MEDIA_ERROR_UNKNOWN","");
			break;
		case 100:
			listener.OnPlayerEvent("MEDIA_ERROR_SERVER_DIED","");
			break;
		case 200:
			listener.OnPlayerEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK","");
			break;
		case -1004:
			listener.OnPlayerEvent("MEDIA_ERROR_IO","");
			break;
		case -1007:
			listener.OnPlayerEvent("MEDIA_ERROR_MALFORMED","");
			break;
		case -1010:
			listener.OnPlayerEvent("MEDIA_ERROR_UNSUPPORTED","");
			break;
		case -110:
			listener.OnPlayerEvent("MEDIA_ERROR_TIMED_OUT","");
			break;
		default:
			listener.OnPlayerEvent("Other Error",what+"-"+extra);
		}
	}

	/**
	 * Info codes leave status alone. Unlisted codes go out as "Other Info" with the value
	 * what-extra, e.g. what=12345 and extra=6 give "12345-6".
	 */
	protected void OnInfoEvent(int what, int extra) {
		switch(what){
		case 1:
			listener.OnPlayerEvent("MEDIA_INFO_UNKNOWN","");
			break;
		case 2:
			listener.OnPlayerEvent("MEDIA_INFO_STARTED_AS_NEXT","");
			break;
		case 3:
			listener.OnPlayerEvent("MEDIA_INFO_VIDEO_RENDERING_START","");
			break;
		case 700:
			listener.OnPlayerEvent("MEDIA_INFO_VIDEO_TRACK_LAGGING","");
			break;
		case 701:
			listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_START","");
			break;
		case 702:
			listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_END","");
			break;
		case 800:
			listener.OnPlayerEvent("MEDIA_INFO_BAD_INTERLEAVING","");
			break;
		case 801:
			listener.OnPlayerEvent("MEDIA_INFO_NOT_SEEKABLE","");
			break;
		case 802:
			listener.OnPlayerEvent("MEDIA_INFO_METADATA_UPDATE","");
			break;
		case 803:
			listener.OnPlayerEvent("MEDIA_INFO_EXTERNAL_METADATA_UPDATE","");
			break;
		case 900:
			listener.OnPlayerEvent("MEDIA_INFO_TIMED_TEXT_ERROR","");
			break;
		case 901:
			listener.OnPlayerEvent("MEDIA_INFO_UNSUPPORTED_SUBTITLE","");
			break;
		case 902:
			listener.OnPlayerEvent("MEDIA_INFO_SUBTITLE_TIMED_OUT","");
			break;
		default:
			listener.OnPlayerEvent("Other Info",what+"-"+extra);
		}
	}
}
