package jf.media;

import android.content.Context;

/**
 * A player as MediaPlayerFactory hands it out. Events reach the listener as OnPlayerEvent(name, value).
 */
public interface IMediaPlayer {
	void SetMediaPlayerListener(AndroidMediaPlayerListener l);
	void Play(String url,JFSurface surface,Context c);
	boolean IsPlaying();
	void Pause();
	void Resume();
	void Seek(int msec);
	void Release();
	void Stop();
	int CurrentPos();
	int Duration();
	void Reset();
	void SetVolume(float leftVolume, float rightVolume);
	void SetFrameSkip(int maxskip);
}
