/*
 * Chooses media player implementations and builds cached JPEG thumbnails for video files.
 * CreateThumbnail runs on its own thread. It reads the duration with FFmpegMediaMetadataRetriever,
 * grabs a frame, shrinks wide frames, writes a JPEG to the path from GetThumbnalPath, and then
 * passes that path to the listener.
 */
package jf.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class MediaPlayerFactory {

	/**
	 * The path is not used, and the result is always an IJKMediaPlayer.
	 */
	static public IMediaPlayer GetFitPlayer(String path){		
		return new IJKMediaPlayer();
	}
	static public IMediaPlayer GetPlayer(String name){		
		// The match is exact and case-sensitive, so null, "IJK" or any other name gives an
		// AndroidMediaPlayer.
		return "ijk".equals(name)?new IJKMediaPlayer():new AndroidMediaPlayer();	
	
	}
	
	private static Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight) { 
        Bitmap dst = src;
        // Only frames wider than 960 px are scaled, and they go to a fixed 256x256 whatever their
        // aspect: 1920x1080 becomes 256x256, while 640x360 stays as it is. The source is recycled
        // only when a new bitmap was made, so the bitmap returned is always still valid.
        if(src.getWidth() > 960){
        	dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        	if(src != dst){
        	  src.recycle();
        	}        
        }
        return dst; 
    }
	
	@SuppressLint("SdCardPath")
	public static String GetThumbnalPath(String path){
			File f = new File(path);
			// The file length is part of the key, so the same path with a different size gives a
			// different thumbnail name. Integer.toHexString writes negative hash codes as 8 hex
			// digits.
			String key = path + " size:" + f.length();
			int hashcode = key.hashCode();
			String strhash = Integer.toHexString(hashcode);
			return "/sdcard/SampleVendor/SampleApp/Thumbnails/"+strhash+".jpg";
	}
	
	public static void CreateThumbnail(final String path,final OnThumbnailUpdateListener ls){		
		new Thread(new Runnable(){
			@Override
			public void run(){
	    FFmpegMediaMetadataRetriever mmr =new FFmpegMediaMetadataRetriever(); 
	    try{
	    	mmr.setDataSource(path); 
	    }catch(IllegalArgumentException e){
	    	Log.e("MediaPlayer",path+" Set DataSource Failed!");
	    	mmr.release();
	    	return;	    	
	    }
	    
	    String time = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION); 
	    if(time == null){
	    	Log.e("MediaPlayer",path+" is not supportted format");
	    	mmr.release();
	    	return;
	    }
	    long t = Long.parseLong(time);	    	  	    
	    // getFrameAtTime takes microseconds, so a duration of "80000" ms becomes 80,000,000 µs and
	    // then 10,000,000 µs, which is 10 s in.
	    t = t * 1000;	    
	    t = t / 8;       //在时长八分之一处取一帧（微秒）
	    Bitmap bitmap = mmr.getFrameAtTime(t);
	    mmr.release();
	    if(bitmap == null){
	    	Log.e("MediaPlayer",path + " Gen Thumb BMP Failed!");
	    	mmr.release();
	    	return;
	    }	    
			bitmap =	createScaleBitmap(bitmap,256,256);
			File f = new File(GetThumbnalPath(path));				
            try {
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                bitmap.recycle();
            } catch (FileNotFoundException e) {
            	bitmap.recycle();
                e.printStackTrace();
            } catch (IOException e) {
            	bitmap.recycle();
                e.printStackTrace();
            }
            // The listener runs on this background thread and not on the caller's thread.
            ls.OnThumbnailUpdate(GetThumbnalPath(path));
		}}).start();
	}
	
	
	public interface OnThumbnailUpdateListener{
		void OnThumbnailUpdate(String thumbnailPath);
	}
	
}
