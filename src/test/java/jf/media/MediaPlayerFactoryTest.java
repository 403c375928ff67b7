/*
 * Runs MediaPlayerFactory.CreateThumbnail on Robolectric's MediaMetadataRetriever shadow. Each
 * test waits on a one-slot queue, with a timeout, for the path the callback reports. Setup makes
 * any missing folders above the thumbnail path, and teardown deletes the thumbnail and those
 * folders again.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFactoryTest {
	static final String VIDEO = "/videos/level1.mp4";
	final BlockingQueue<String> written = new ArrayBlockingQueue<>(1);
	final File folder = new File(MediaPlayerFactory.GetThumbnalPath(VIDEO)).getParentFile();
	File top;

	@Before
	public void makeThumbnailsFolder() {
		// The host app owns this folder, so the test makes it, and later removes what it made.
		for (File f = folder; !f.exists(); f = f.getParentFile()) {
			top = f;
		}
		folder.mkdirs();
	}

	@After
	public void removeWhatWasWritten() {
		new File(MediaPlayerFactory.GetThumbnalPath(VIDEO)).delete();
		// Deletes upward from the thumbnail folder. It stops after top, or as soon as a delete
		// fails, e.g. on a folder that still holds other files.
		for (File f = folder; top != null && f.delete() && !f.equals(top); f = f.getParentFile()) {
		}
	}

	@Test
	public void thumbnailIsA256SquareJpegOfTheFrameAtAnEighth() throws Exception {
		ShadowMediaMetadataRetriever.addMetadata(VIDEO, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "80000");
		// 10,000,000 µs is 10 s, one eighth of the 80,000 ms duration, so this is the frame the
		// test name expects. Its 1280x720 size differs from the 256x256 checked below.
		ShadowMediaMetadataRetriever.addFrame(VIDEO, 10000000L, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		MediaPlayerFactory.CreateThumbnail(VIDEO, written::add);

		String path = written.poll(10, TimeUnit.SECONDS);
		assertEquals(MediaPlayerFactory.GetThumbnalPath(VIDEO), path);
		byte[] jpeg = Files.readAllBytes(new File(path).toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(256, thumb.getWidth());
		assertEquals(256, thumb.getHeight());
	}

	@Test
	public void aFileWithNoDurationGetsNoThumbnail() throws Exception {
		MediaPlayerFactory.CreateThumbnail(VIDEO, written::add);
		assertNull(written.poll(1, TimeUnit.SECONDS));
	}
}
