/*
 * Provides file helpers: a TTYC cache folder, created on demand, on external storage when it is
 * mounted and in the app's internal cache otherwise; a recursive directory size; and reading a
 * whole file into bytes.
 */
package com.evnonix.magic.utils;

import android.os.Environment;

import com.evnonix.magic.TTYCApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {

	public static String getCacheDirectory() {
		String cachePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cachePath = Environment.getExternalStorageDirectory().getPath() + "/TTYC";
		} else {
			cachePath = TTYCApplication.appContext.getCacheDir().getAbsolutePath() + "/TTYC";
		}
		File cacheFile = new File(cachePath);
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cachePath;
	}

	public static long getDirectorySize(File file){
    	long size = 0;
    	if(file.exists()){
	    	// listFiles returns null for a plain file or an unreadable directory, so both count as
	    	// 0 bytes.
	    	File[] files = file.listFiles();
	    	if(files != null && files.length != 0){
		    	for(File child : files){
		    		if(child.isDirectory()){
		    			size += getDirectorySize(child);
		    		}else{
		    			size += child.length();
		    		}
		    	}
	    	}
    	}
    	return size;
	}

	public static byte[] readFileBytes(File file) {
		byte[] buffer = null;
		if (file != null && file.exists()) {
			// The buffer is sized by the file length cast to int. Null is returned for a null or
			// missing file and on any read error.
			int length = (int) file.length();
			buffer = new byte[length];
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				bis.read(buffer, 0, length);
				bis.close();
			} catch (FileNotFoundException e) {
				buffer = null;
				e.printStackTrace();
			} catch (IOException e) {
				buffer = null;
				e.printStackTrace();
			}
		}
		return buffer;
	}
}
