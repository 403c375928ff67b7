/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a native FFmpeg player that no registry here serves and
 * that can't run on this JVM): only the members that IJKMediaPlayer calls, each handed on to
 * android.media.MediaPlayer where it has the same call. Listeners are called with this stand-in as their mp.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
	protected final MediaPlayer player = new MediaPlayer();

	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	/** Android's player has no such option, so this does nothing. */
	public void setMediaCodecEnabled(boolean enabled) {
	}

	/** Android's player has no such option, so this does nothing. */
	public void setAvCodecOption(String name, String value) {
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	@Override
	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		player.setOnPreparedListener(mp -> l.onPrepared(this));
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		player.setOnCompletionListener(mp -> l.onCompletion(this));
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		// Android's player reports no sample aspect ratio: square samples (1:1) are passed on.
		player.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height, 1, 1));
	}

	public void setOnErrorListener(OnErrorListener l) {
		player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
	}

	public void setOnInfoListener(OnInfoListener l) {
		player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
	}
}
