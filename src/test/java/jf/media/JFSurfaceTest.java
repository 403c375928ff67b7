/*
 * Checks on Robolectric that Init(3) makes 3 the native ID and binds a Surface that stays valid
 * until release. After release, the Surface from GetSurface reports itself invalid.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JFSurfaceTest {
	@Test
	public void initBindsAValidSurfaceToTheTextureAndReleaseReleasesIt() {
		JFSurface surface = new JFSurface();
		surface.Init(3);
		assertEquals(3, surface.GetNativeID());
		assertTrue(surface.GetSurface().isValid());
		surface.release();
		assertFalse(surface.GetSurface().isValid());
	}
}
