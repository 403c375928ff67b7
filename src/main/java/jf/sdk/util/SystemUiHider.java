package jf.sdk.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars through the system UI flags of an anchor view, and tells a
 * listener when their visibility changes.
 */
public class SystemUiHider {
	/** Hide the status bar. */
	public static final int FLAG_HIDE_STATUS_BAR = 0x2;
	/** Hide the navigation bar. */
	public static final int FLAG_HIDE_NAVIGATION = 0x4;

	protected View mAnchorView;
	/** The View.SYSTEM_UI_FLAG_* bits that hide() sets and show() clears. */
	protected int mHideFlags;
	protected OnVisibilityChangeListener mOnVisibilityChangeListener;

	public interface OnVisibilityChangeListener {
		void onVisibilityChange(boolean visible);
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
		return new SystemUiHider(anchorView, flags);
	}

	protected SystemUiHider(View anchorView, int flags) {
		mAnchorView = anchorView;
		if ((flags & FLAG_HIDE_STATUS_BAR) != 0) {
			mHideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
			mHideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	/** Passes the anchor's system UI visibility changes on to the listener, when one is set. */
	public void setup() {
		mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int vis) {
				if (mOnVisibilityChangeListener != null) {
					mOnVisibilityChangeListener.onVisibilityChange((vis & mHideFlags) == 0);
				}
			}
		});
	}

	public void hide() {
		mAnchorView.setSystemUiVisibility(mAnchorView.getSystemUiVisibility() | mHideFlags);
	}

	public void show() {
		mAnchorView.setSystemUiVisibility(mAnchorView.getSystemUiVisibility() & ~mHideFlags);
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		mOnVisibilityChangeListener = listener;
	}
}
