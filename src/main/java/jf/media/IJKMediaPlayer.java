/*
 * Adapts the ijkplayer IjkMediaPlayer to the AbstructMediaPlayer interface, using an inherited
 * status value to decide which controls take effect. Play resets the player when needed, binds it
 * to the Surface of a JFSurface, starts asynchronous preparation and registers callbacks. Those
 * callbacks turn ijkplayer events into listener.OnPlayerEvent messages and status changes.
 * Playback starts on its own once preparation completes, and Pause, Resume and Seek then act only
 * in the states they check.
 */
package jf.media;

import android.content.Context;
import android.util.Log;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKMediaPlayer extends AbstructMediaPlayer {
	/**
	 * One native player is created with this object and reused by every Play call through reset;
	 * nothing here creates a new one after Release.
	 */
	protected IjkMediaPlayer  mp = new IjkMediaPlayer();

	@Override
	public void Play(String url,JFSurface surface,Context c) {		
		// A data source can only be set on an idle player, so any earlier session is reset before
		// the new URL is applied.
		if(status != MediaPlayerStatus.Idle){
			mp.reset();
			status = MediaPlayerStatus.Idle;
		}	
		
		try {
			Log.i("jfplayer",""+surface.GetSurface());
			mp.setSurface( surface.GetSurface());
			// Turns on hardware decoding through Android MediaCodec.
			mp.setMediaCodecEnabled(true);
			mp.setDataSource(url);
			// Returns at once, and the result arrives later through the prepared or error
			// callbacks registered below.
			mp.prepareAsync();					
          } catch (Exception e) {
         	e.printStackTrace();
        		// A failure in binding the surface, setting the source or preparing gives the same
        		// fixed message and the Error status, and the method still goes on to register the
        		// listeners.
        		listener.OnPlayerEvent("URL can not open","");
        		status = MediaPlayerStatus.Error;
          }
		// Listeners are set again on every Play call, which replaces the ones from the previous
		// call on the same player.
		mp.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
				status = MediaPlayerStatus.PlaybackFinished;
				listener.OnPlayerEvent("Playback Finished","");
				
			}
		});
		mp.setOnBufferingUpdateListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener(){
			@Override
			public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
				// The percentage goes out as a decimal string in the second argument, so 45 is
				// sent as "45".
				listener.OnPlayerEvent("Buffer Updating",""+percent);
			}
		});
		mp.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {					
					// Error codes go to the inherited handler, and the status is not changed here.
					OnErrorEvent(what, extra);
				return false;
			}
		});
		mp.setOnSeekCompleteListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener(){

			@Override
			public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
				listener.OnPlayerEvent("Seek Compelte","");
			}


		});
		
		mp.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener(){
			@Override
			public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
				OnInfoEvent(what, extra);
				return false;
			}

		});
		
		
		mp.setOnVideoSizeChangedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener(){

			@Override
			public void onVideoSizeChanged(tv.danmaku.ijk.media.player.IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
					// The size is sent as "width-height", so 1280 by 720 becomes "1280-720"; the
					// sample aspect ratio values are dropped.
					listener.OnPlayerEvent("Video Size Changed",width+"-"+height);	
			}		
		});		
		mp.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
				// Playback starts automatically, so the caller does not need to call Resume after
				// Play.
				mp.start();				
				status = MediaPlayerStatus.Started;				
				listener.OnPlayerEvent("On Prepared","");
			}
		});
	}

	@Override
	public boolean IsPlaying() {
		// In Error or End the answer is false without calling mp, so a released player is never
		// queried.
		return ( (status == MediaPlayerStatus.Error) || (status == MediaPlayerStatus.End) || (status == MediaPlayerStatus.End) )?false:mp.isPlaying();
	}

	@Override
	public void Pause() {
		// Pause is ignored in any state other than Started, for example while the player is still
		// preparing.
		if(status == MediaPlayerStatus.Started){
			status = MediaPlayerStatus.Paused;
			mp.pause();
		}
	}

	@Override
	public void Resume() {
		// PlaybackFinished is accepted, so a video that has finished can be started again.
		if( (status == MediaPlayerStatus.Paused)  || (status == MediaPlayerStatus.PlaybackFinished) ){
			status = MediaPlayerStatus.Started;
			mp.start();
		}
		
	}

	@Override
	public void Seek(int msec) {
		// A seek in any other state, such as during preparation, is dropped silently, and the
		// status stays the same in every case.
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
		status = MediaPlayerStatus.Stopped;
		mp.stop();		
		
	}

	@Override
	public int CurrentPos() {
		// The position in milliseconds is cast from long to int, which wraps past
		// Integer.MAX_VALUE ms, about 24.8 days; Duration casts the same way.
		return (int)mp.getCurrentPosition();
	}

	@Override
	public int Duration() {	
		return (int)mp.getDuration();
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
		// The integer is passed to the FFmpeg codec option as its decimal string, so 8 becomes
		// "8".
		mp.setAvCodecOption("skip_frame",""+maxskip);
	}

}
