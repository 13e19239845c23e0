/*
 * Provides mixed helpers: dp-to-pixel conversion, phone number masking, reading a text asset, and
 * a persistent id kept in hidden .ttycmagicid files. The id is written to the app files directory
 * and to a list of system and public directories. It is read back from the same list in the same
 * order, so it can be recovered from whichever copy still exists. Each location is read or written
 * independently; exceptions are printed and swallowed, never thrown to the caller.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evnonix.magic.TTYCApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public final class StorageUtils {

	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String maskPhoneNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = "";
		} else if (phoneNumber.length() >= 8) {
			// Chars 3 to 6 become four asterisks, so "12345678901" gives "123****8901". Numbers
			// shorter than 8 chars are returned unchanged, and null or empty input becomes the
			// empty string.
			phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
		}
		return phoneNumber;
	}

	public static String getStorageId() {
		String storageId = null;
		storageId = readStorageId(TTYCApplication.appContext.getFilesDir());
		// The first copy longer than 10 chars wins. Shorter or unreadable copies count as absent,
		// and the next location is tried. A null result means no location holds a usable id.
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStorageDirectory());
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getRootDirectory());
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getDataDirectory());
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getDownloadCacheDirectory());
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		storageId = readStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		if (storageId != null && storageId.length() > 10)
			return storageId;
		return null;
	}

	/**
	 * Writes the same id into every location that getStorageId reads, so any one surviving
	 * copy can be found later.
	 */
	public static void saveStorageId(String storageId) {
		writeStorageId(TTYCApplication.appContext.getFilesDir(), storageId);
		writeStorageId(Environment.getExternalStorageDirectory(), storageId);
		writeStorageId(Environment.getRootDirectory(), storageId);
		writeStorageId(Environment.getDataDirectory(), storageId);
		writeStorageId(Environment.getDownloadCacheDirectory(), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), storageId);
		writeStorageId(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), storageId);
	}

	private static String readStorageId(File rootDirectory) {
		String storageId = null;
		// A null directory makes getAbsolutePath throw, and the catch turns that into a null
		// result.
		try {
			String idPath = rootDirectory.getAbsolutePath() + "/.ttycmagicid";
			File idFile = new File(idPath);
			if (idFile.exists()) {
				FileInputStream fin = new FileInputStream(idFile);
				try {
					// available() sizes the buffer for the whole file. The id is kept only if the
					// file is non-empty and a single read filled the buffer; otherwise null is
					// returned.
					int length = fin.available();
					byte[] buffer = new byte[length];
					int finLength = fin.read(buffer);
					if (length != 0 && length == finLength)
						storageId = EncodingUtils.getString(buffer, "UTF-8");
				} finally {
					fin.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageId;
	}

	private static void writeStorageId(File rootDirectory, String storageId) {
		try {
			// Null or missing directories are skipped, and an existing id file is overwritten. A
			// directory that cannot be written only prints the exception, and the caller moves on
			// to the next location.
			if (rootDirectory != null && rootDirectory.exists()) {
				String idPath = rootDirectory.getAbsolutePath() + "/.ttycmagicid";
				File idFile = new File(idPath);
				FileOutputStream fos = new FileOutputStream(idFile);
				try {
					fos.write(EncodingUtils.getBytes(storageId, "UTF-8"));
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readAssetText(String filepath) {
		String res = null;
		try {
			InputStream is = TTYCApplication.getInstance().getResources().getAssets().open(filepath);
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			try {
				// Starting from "" means an empty asset gives "", while any failure, including a
				// missing asset, gives null.
				res = "";
				String line = null;
				while ((line = bufReader.readLine()) != null) {
					// readLine drops line terminators and none are added back, so "a\nb" becomes
					// "ab".
					res += line;
				}
			} finally {
				// Closing the reader also closes the asset stream beneath it.
				bufReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}
}
