/*
 * Saves a bitmap as a JPEG at quality 90 in an image folder under the public pictures directory.
 */
package com.app.selectphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 拍照的图片存放在此目录 */
	public static final File SDPATH = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES), "image");

	/**
	 * 把拍到的图片保存为 SDPATH/name.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			// The folder is created on first use, so the first save works on a fresh device.
			if (!SDPATH.exists())
				SDPATH.mkdirs();
			// The name gets the suffix .JPEG, so "a" becomes a.JPEG; a file of that name is
			// overwritten.
			FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// A write failure is only printed, so the caller gets no signal.
			e.printStackTrace();
		}
	}
}
