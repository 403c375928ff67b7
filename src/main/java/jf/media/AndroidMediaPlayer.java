/*
 * Drives one android.media.MediaPlayer. Play resets the player if it was used, sets the surface
 * and the source, and starts async preparation. It then registers listeners that turn each
 * callback into a named listener event. The status field follows the player: onPrepared moves it
 * to Started, completion to PlaybackFinished and errors to Error. Pause, Resume and Seek act only
 * in the states they check.
 */
package jf.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Wraps Android's own MediaPlayer with the same status rules and events as IJKMediaPlayer.
 */
public class AndroidMediaPlayer extends AbstructMediaPlayer {
	/**
	 * Created once and reused by every Play call.
	 */
	protected MediaPlayer mp = new MediaPlayer();

	@Override
	public void Play(String url,JFSurface surface,Context c) {
		// A player that has been used must be reset to Idle before it accepts a new data source.
		if(status != MediaPlayerStatus.Idle){
			mp.reset();
			status = MediaPlayerStatus.Idle;
		}

		try {
			mp.setSurface(surface.GetSurface());
			mp.setDataSource(c, Uri.parse(url));
			// Playback starts in onPrepared, which also sets status to Started.
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			listener.OnPlayerEvent("URL can not open","");
			status = MediaPlayerStatus.Error;
		}
		// These are set after prepareAsync because the prepared, completion and error callbacks
		// arrive later through the looper, so none is missed. They are registered on the failure
		// path too.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				status = MediaPlayerStatus.PlaybackFinished;
				listener.OnPlayerEvent("Playback Finished","");
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.OnPlayerEvent("Buffer Updating",""+percent);
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				OnErrorEvent(what, extra);
				// Unhandled, as in IJKMediaPlayer: the player then reports completion.
				return false;
			}
		});
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener(){
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.OnPlayerEvent("Seek Compelte","");
			}
		});
		mp.setOnInfoListener(new MediaPlayer.OnInfoListener(){
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				OnInfoEvent(what, extra);
				return false;
			}
		});
		mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener(){
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// The value is width-height, e.g. "1280-720".
				listener.OnPlayerEvent("Video Size Changed",width+"-"+height);
			}
		});
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				status = MediaPlayerStatus.Started;
				listener.OnPlayerEvent("On Prepared","");
			}
		});
	}

	@Override
	public boolean IsPlaying() {
		// In Error and End this answers false without asking mp, because MediaPlayer does not
		// allow isPlaying in Error and a released player can't be queried.
		return ( (status == MediaPlayerStatus.Error) || (status == MediaPlayerStatus.End) )?false:mp.isPlaying();
	}

	@Override
	public void Pause() {
		// Only a Started player pauses, so a Pause before onPrepared, while status is still Idle,
		// is dropped.
		if(status == MediaPlayerStatus.Started){
			status = MediaPlayerStatus.Paused;
			mp.pause();
		}
	}

	@Override
	public void Resume() {
		// From PlaybackFinished, start plays the clip again from the beginning.
		if( (status == MediaPlayerStatus.Paused)  || (status == MediaPlayerStatus.PlaybackFinished) ){
			status = MediaPlayerStatus.Started;
			mp.start();
		}
	}

	@Override
	public void Seek(int msec) {
		// Idle, Stopped, Error and End are left out. Before onPrepared or after Stop there is no
		// prepared media to seek in.
		if( status == MediaPlayerStatus.Paused 	|| status == MediaPlayerStatus.PlaybackFinished || status == MediaPlayerStatus.Started){
			mp.seekTo(msec);
		}
	}

	@Override
	public void Release() {
		status = MediaPlayerStatus.End;
		mp.release();
	}

	@Override
	public void Stop() {
		// After Stop, Resume and Seek are skipped. Only another Play, which resets the player
		// first, plays again.
		status = MediaPlayerStatus.Stopped;
		mp.stop();
	}

	@Override
	public int CurrentPos() {
		return mp.getCurrentPosition();
	}

	@Override
	public int Duration() {
		return mp.getDuration();
	}

	@Override
	public void Reset() {
		mp.reset();
	}

	@Override
	public void SetVolume(float leftVolume, float rightVolume) {
		mp.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void SetFrameSkip(int maxskip) {
		// android.media.MediaPlayer has no frame-skip option, so this does nothing.
	}

}
