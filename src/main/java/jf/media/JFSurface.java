/*
 * Wraps an OpenGL texture name in a SurfaceTexture and a Surface so that a player can decode video
 * frames into that texture. Init must run before the getters or updateTexImage, because until then
 * the fields are null.
 */
package jf.media;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

public class JFSurface {	 
	
	protected int gltexid;
	protected SurfaceTexture st;
	protected Surface surface;
	
	  public class JFColor{
		public  float R;
		public  float G;
		public  float B;
  }
	/**
	 * Nanosecond timestamp of the last frame taken in; it is 0 until updateTexImage first runs.
	 */
	long lastTimestamp = 0;
	public void Init(int texid){
		Init(texid,null);
	}
	
	public void Init(int texid,SurfaceTexture.OnFrameAvailableListener frame_available_listener) {
		gltexid = texid;
		 st = new SurfaceTexture(texid);
		 surface = new Surface(st);
		Log.w("ndk","Surface Created:"+surface.isValid());
		if(frame_available_listener != null){
			 st.setOnFrameAvailableListener(frame_available_listener);
		}		 	
	}
	
	public Surface GetSurface(){
		return surface;
	}
	
	
	public SurfaceTexture  GetSurfaceTexture(){
		return st;
	}
	
	public int GetNativeID(){
		return gltexid;
	}
	
	/**
	 * Must be called on the thread whose GL context owns the texture, and it takes in the newest
	 * decoded frame.
	 */
	public void updateTexImage() {
		st.updateTexImage();
		lastTimestamp = st.getTimestamp();
	}

	@SuppressLint("NewApi")
	public void ClearImage(float x,float y) {
	}

	public void release() {
		surface.release();
		st.release();
	}

}
