/*
 * Static helpers that hide or show the status and navigation bars, report app and device details
 * to a remote endpoint, and check whether the device meets minimum version and memory
 * requirements. The hide and show calls share one static SystemUiHider: each call detaches the
 * previous hider and builds a fresh one anchored at the currently focused view. Init sends a
 * single synchronous GET on the calling thread and only logs the outcome. CheckSDKEnv returns 0
 * when the device passes and a negative code otherwise.
 */
package jf.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * JFSDK 工具类主要用于处理状态栏的隐藏/显示操作
 */
public class SDKUtil {
	/**
	 * Shared by HideSystemUI and ShowSystemUI; only the most recent hider is kept, and each call
	 * replaces it.
	 */
	protected static SystemUiHider mSystemUiHider;
	protected static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_STATUS_BAR | SystemUiHider.FLAG_HIDE_NAVIGATION;
	
	
	public static void HideSystemUI(Activity activity) { 
		// Clearing the listener before dropping the reference stops the old hider from logging
		// further visibility changes.
		if (mSystemUiHider != null)
		{
			mSystemUiHider.setOnVisibilityChangeListener(null);
			mSystemUiHider = null;
		}
		
        // The view that holds focus right now becomes the anchor; this may be null when no view is
        // focused.
        View anchorView = activity.getCurrentFocus();
		mSystemUiHider = SystemUiHider.getInstance(activity, anchorView, HIDER_FLAGS);
        mSystemUiHider.setup();
        mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                Log.w("JFSDK", "onVisibilityChange:" + visible);
            }
        });
        mSystemUiHider.hide();
	}    
	
	/**
	 * Follows HideSystemUI step for step, except that the new hider ends with show instead of
	 * hide.
	 */
	public static void ShowSystemUI(Activity activity) {
		if (mSystemUiHider != null)
		{
			mSystemUiHider.setOnVisibilityChangeListener(null);
			mSystemUiHider = null;
		}			
		
		View anchorView = activity.getCurrentFocus();	
		mSystemUiHider = SystemUiHider.getInstance(activity, anchorView, HIDER_FLAGS);
        mSystemUiHider.setup();
        mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                Log.w("JFSDK", "onVisibilityChange:" + visible);
            }
        });
        mSystemUiHider.show();
	}
	
	
	/**
	 * Hard-coded, so it is unrelated to the host app's versionName that Init reads.
	 */
	public static String GetSDKVersion()
	{
		return "0.8Beta";
	}
	
	/**
	 * Sends the package name, Android ID, release, model and app versionName as URL-encoded query
	 * parameters in one GET; every failure is logged, never thrown.
	 */
	public static void Init(Activity activity)
	{
		Log.w("vfsdk", "submit Start");	
		
		String packagename = activity.getPackageName();
		String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String android_model = Build.MODEL;  
        String android_version = Build.VERSION.RELEASE;
        // Stays as the value sent when the package lookup below fails.
        String version = "unkown";
		PackageManager packageManager = activity.getPackageManager();	
		PackageInfo packInfo;
		String url;
		try {
			packInfo=packageManager.getPackageInfo(activity.getPackageName(),0);
	        version=packInfo.versionName;		
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Replaces a null or empty ID with a marker so the d parameter always has a value to
		// encode.
		if (android_id == null || android_id.length() == 0)
		{
			android_id = "empty";
		}
		try {
			url = "https://submit.example/package_submit.php?n=" + URLEncoder.encode(packagename, "utf-8") + "&d=" + URLEncoder.encode(android_id, "utf-8") + "&a=" + URLEncoder.encode(android_version, "utf-8") + "&m=" + URLEncoder.encode(android_model, "utf-8") + "&v=" + URLEncoder.encode(String.valueOf(version), "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.w("vfsdk", "submit failed");
			e.printStackTrace();
			return;
		}
		HttpGet httpGet = new HttpGet(url);
		
		try {
		// Runs synchronously on the caller's thread; network errors and any other exception end up
		// in the catch below.
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			// Only 200 counts as success; any other status is logged together with its code.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				Log.w("vfsdk", "submit Successful");
			}
			else
			{
				Log.w("vfsdk", "submit failed with code:" + httpResponse.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
			Log.w("vfsdk", "submit failed");
			e.printStackTrace();
		} 
	}
	
	@SuppressLint("NewApi")
	public static int CheckSDKEnv(Activity activity)
	{
		int res = 0;
		String androidv = Build.VERSION.RELEASE;	//获取版本。2.1 2.2 2.3 4.0 
		String[] release_numbers = androidv.split("\\D+");
		int major = Integer.parseInt(release_numbers[0]);
		// Compares the release's major and minor numbers, each read up to the next non-digit. For
		// example, "4.4.2" and "4.4W.2" give 4 and 4 and pass, "15" gives 15 and passes, "4.2" fails.
		if(major >= 4 && (major != 4 || Integer.parseInt(release_numbers[1]) >= 3)) {	// Android 版本 >= 4.3
			
			if (major == 4)
			{
				// 4.x 上虚拟机主版本 >= 2 (ART) 时不支持
				String jvmver = System.getProperty("java.vm.version");
				// Reads the digits before the first dot, so "2.1.0" gives 2 and returns -2, while
				// "1.6.0" gives 1 and passes.
				int majorjvmver = Integer.parseInt(jvmver.substring(0, jvmver.indexOf(".")));
				
				if (majorjvmver >= 2)
				{
					return -2;
				}
			}
			
			ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			
			// Bytes shifted right by 10 become KiB, and 1 << 20 KiB is 1 GiB. For example,
			// 2147483648 bytes gives 2097152 and passes, while 943718400 bytes gives 921600 and
			// sets -3.
			long tm = mi.totalMem >> 10;
			if(tm < 1 << 20) {//小于1G(内存使用量从getMemoryInfo()中得到的结果可能小于实际内存容量。)
				res = -3;
			}
			
		} 
		else  {// Android版本小于 Android4.3
			res = -1;
		}
		return res;	
	}
}
