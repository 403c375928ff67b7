/*
 * Stand-in for FFmpegMediaMetadataRetriever (native FFmpeg code built only for Android, which
 * can't run on this JVM): only the members that MediaPlayerFactory calls, each handed on to
 * android.media.MediaMetadataRetriever.
 */
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class FFmpegMediaMetadataRetriever {
	/** The duration in milliseconds, as a decimal string. */
	public static final String METADATA_KEY_DURATION = "duration";

	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	public void setDataSource(String path) throws IllegalArgumentException {
		retriever.setDataSource(path);
	}

	/** Answers null for a key it doesn't know, as for a value the file lacks. */
	public String extractMetadata(String key) {
		return METADATA_KEY_DURATION.equals(key) ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) : null;
	}

	/** timeUs is in microseconds. */
	public Bitmap getFrameAtTime(long timeUs) {
		return retriever.getFrameAtTime(timeUs);
	}

	public void release() {
		try {
			retriever.release();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}
}
