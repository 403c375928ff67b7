/*
 * Plays a registered clip through players from MediaPlayerFactory on Robolectric's MediaPlayer
 * shadow. It checks the events the players send, recorded as "name" or "name:value", and their
 * status rules. Time passes only through idleFor, which runs the main looper's queued callbacks up
 * to the new clock, so each check sees exactly the events due by then.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
	static final String URL = "http://media.example/clip.mp4";
	final Context context = RuntimeEnvironment.getApplication();
	final List<String> events = new ArrayList<>();
	final JFSurface surface = new JFSurface();
	/**
	 * A 10000 ms clip whose preparation takes 100 ms, which is why each test idles 100 ms before
	 * expecting "On Prepared".
	 */
	ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 100);

	@Before
	public void setUp() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
		surface.Init(7);
	}

	IMediaPlayer play(String kind, String url) {
		IMediaPlayer player = MediaPlayerFactory.GetPlayer(kind);
		player.SetMediaPlayerListener((event, value) -> events.add(value.isEmpty() ? event : event + ":" + value));
		player.Play(url, surface, context);
		return player;
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String last() {
		return events.get(events.size() - 1);
	}

	@Test
	public void ijkPlaysPausesSeeksAndFinishes() {
		IMediaPlayer player = play("ijk", URL);
		assertTrue(player instanceof IJKMediaPlayer);
		idleFor(100);
		assertEquals("On Prepared", last());
		assertTrue(player.IsPlaying());
		assertEquals(10000, player.Duration());

		// After 1000 ms of play the position is 1000. Seeking to 4000 leaves 6000 ms, so idling
		// 6000 more reaches the 10000 ms end.
		idleFor(1000);
		player.Pause();
		assertFalse(player.IsPlaying());
		assertEquals(1000, player.CurrentPos());
		player.Seek(4000);
		idleFor(0);
		assertEquals("Seek Compelte", last());
		player.Resume();
		assertTrue(player.IsPlaying());
		idleFor(6000);
		assertEquals("Playback Finished", last());
		assertFalse(player.IsPlaying());

		// Resume from PlaybackFinished restarts playback.
		player.Resume();
		assertTrue(player.IsPlaying());
	}

	@Test
	public void aUrlThatCannotOpenIsReported() {
		// This URL has no registered media info, so setting it as the data source fails at once
		// and the event arrives before any idling.
		IMediaPlayer ijk = play("ijk", "http://media.example/missing.mp4");
		assertEquals("URL can not open", last());
		assertFalse(ijk.IsPlaying());
	}

	@Test
	public void errorAndInfoCodesReachTheListenerByName() {
		List<ShadowMediaPlayer> created = new ArrayList<>();
		// Keeps the shadow of each MediaPlayer created, so the test can fire callbacks on the one
		// behind the player.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
		IMediaPlayer player = play("ijk", URL);
		idleFor(100);
		events.clear();
		ShadowMediaPlayer shadow = created.get(0);
		shadow.invokeInfoListener(701, 0);
		shadow.invokeInfoListener(12345, 6);
		// The error listener returns false, so the shadow goes on to call completion, which gives
		// the fourth event.
		shadow.invokeErrorListener(-1004, 0);
		// An unhandled error is followed by completion.
		assertEquals(List.of("MEDIA_INFO_BUFFERING_START", "Other Info:12345-6", "MEDIA_ERROR_IO",
				"Playback Finished"), events);

		events.clear();
		shadow.invokeErrorListener(-38, 0);
		assertEquals(List.of("Other Error:-38-0", "Playback Finished"), events);
	}

	@Test
	public void callsNotValidInTheStateAreSkipped() {
		IJKMediaPlayer player = (IJKMediaPlayer) play("ijk", URL);
		// Before onPrepared, Pause and Seek are dropped.
		player.Pause();
		player.Seek(100);
		idleFor(100);
		assertEquals(List.of("On Prepared"), events);

		// Stopped admits neither Resume nor Seek, so no event and no status change follow.
		player.Stop();
		player.Resume();
		player.Seek(100);
		idleFor(100);
		assertEquals(MediaPlayerStatus.Stopped, player.status);
		assertEquals(List.of("On Prepared"), events);

		// Play on a used player resets it first and plays again.
		player.Play(URL, surface, context);
		idleFor(100);
		assertEquals(List.of("On Prepared", "On Prepared"), events);
		assertTrue(player.IsPlaying());

		player.Release();
		assertFalse(player.IsPlaying());
	}

	@Test
	public void androidPlayerPlaysAndReportsAUrlThatCannotOpen() {
		// A null kind yields the Android player. 10000 ms after preparing, it has finished the
		// whole clip.
		IMediaPlayer player = play(null, URL);
		assertTrue(player instanceof AndroidMediaPlayer);
		idleFor(100);
		assertTrue(player.IsPlaying());
		idleFor(10000);
		assertEquals(List.of("On Prepared", "Playback Finished"), events);

		play("android", "http://media.example/missing.mp4");
		assertEquals("URL can not open", last());
	}
}
