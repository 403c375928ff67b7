/*
 * Runs SDKUtil against a Robolectric activity. It covers hiding and showing the system bars on the
 * focused view, and the environment check's codes for given releases, VM versions and memory
 * sizes. It also covers the start-up submit, checked against the queries a local SubmitServer
 * records and the lines logged.
 */
package jf.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import example.submit.SubmitServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
	/**
	 * These are the flags SystemUiHider maps its two hide flags to. Masking with BARS ignores any
	 * other bits the view has.
	 */
	static final int BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	@Test
	public void hideAndShowSetAndClearTheBarFlagsOnTheFocusedView() {
		View view = new View(activity);
		activity.setContentView(view);
		// SDKUtil is expected to act on the activity's focused view, so this view is made the
		// current focus.
		shadowOf(activity).setCurrentFocus(view);

		SDKUtil.HideSystemUI(activity);
		// Hide and Show are expected to take effect through the main looper, so its queued work
		// runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BARS, view.getSystemUiVisibility() & BARS);
		assertTrue(logged("JFSDK", "onVisibilityChange:false"));

		SDKUtil.ShowSystemUI(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getSystemUiVisibility() & BARS);
		assertTrue(logged("JFSDK", "onVisibilityChange:true"));
	}

	void setMemory(long bytes) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.totalMem = bytes;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	int check(String release) {
		ShadowBuild.setVersionRelease(release);
		return SDKUtil.CheckSDKEnv(activity);
	}

	@Test
	public void checkSDKEnvComparesReleaseNumbersAndMemory() {
		// 2L << 30 is 2 GiB of total memory. The 512L << 20 below is 512 MiB, which is expected to
		// give -3.
		setMemory(2L << 30);
		assertEquals(0, check("15"));
		assertEquals(-1, check("4.2"));
		String vm = System.getProperty("java.vm.version");
		try {
			System.setProperty("java.vm.version", "2.1.0");
			// With release 4.4.2 the expected code depends on the VM version alone: -2 for 2.1.0
			// and 0 for 1.6.0.
			assertEquals(-2, check("4.4.2"));
			System.setProperty("java.vm.version", "1.6.0");
			assertEquals(0, check("4.4.2"));
		} finally {
			// Putting the saved value back in finally keeps later tests on the JVM's own version
			// even if an assertion fails.
			System.setProperty("java.vm.version", vm);
		}
		setMemory(512L << 20);
		assertEquals(-3, check("15"));
	}

	@Test
	public void initSubmitsThePackageToTheServer() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// The space in the version name shows up as "+" in the expected query, as form encoding
		// writes it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.2 beta";
		ShadowBuild.setModel("Pixel 9");
		ShadowBuild.setVersionRelease("15");
		SubmitServer server = new SubmitServer();
		// Stopping in finally frees the port even if Init throws. The assertions expect the
		// request to have been made before Init returned.
		try {
			SDKUtil.Init(activity);
		} finally {
			server.stop();
		}
		assertEquals(List.of("n=" + activity.getPackageName() + "&d=a1b2&a=15&m=Pixel+9&v=1.2+beta"), server.queries);
		assertTrue(logged("vfsdk", "submit Successful"));
	}

	@Test
	public void initWithNoServerLogsFailure() {
		SDKUtil.Init(activity);
		assertTrue(logged("vfsdk", "submit failed"));
	}
}
