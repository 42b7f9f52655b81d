/*
 * Tools for a selected photo: scaling a bitmap down to at most 1080 pixels on its longer side, and
 * re-saving a large file as a smaller JPEG. The scale factors are held in static fields, so each
 * call to imageHandle overwrites them.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.app.model.dao.bean.SelectImageItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPhotoBtimp {
	public static int max=0;
	public static ArrayList<SelectImageItem> tempSelectBitmap = new ArrayList<SelectImageItem>();
	private static float maxWidth = 1080;
	private static float maxHeight = 1080;
	static float fitSize;
	static float hfitSize;
	/**
	 * 压缩图片，最大压缩到1080*1080
	 * @param imgPath
	 * @return
	 */
	public static Bitmap imageHandle(String imgPath) {
		/**解析图片**/
		Bitmap mBitmap = BitmapFactory.decodeFile(imgPath);
		/**判断图片的大小是否大于1080*1080，如果小，则不进行处理**/
		float imgWidth = mBitmap.getWidth();
		float imgHeight = mBitmap.getHeight();
		// An image that fits within 1080 in both dimensions is returned as decoded, without
		// scaling.
		if (Math.max(imgWidth, imgHeight) > maxWidth || Math.min(imgWidth, imgHeight) > maxHeight) {
			// Example: 2160x1080 gives ratios 2 and 1, so scales 0.5 and 1.0. The smaller scale is
			// used on both axes, giving 1080x540, so the aspect ratio is kept.
			fitSize = imgWidth / maxWidth;
			hfitSize = imgHeight / maxHeight;
			if ((imgWidth/fitSize)>maxWidth) {
				fitSize=fitSize*(fitSize/maxWidth);
			}
			if ((imgHeight/hfitSize)>maxHeight) {
				hfitSize=hfitSize*(hfitSize/maxHeight);
			}
			//换算成缩放比例
			fitSize=(imgWidth/fitSize)/imgWidth;
			hfitSize=(imgHeight/hfitSize)/imgHeight;
			// For a 1500x800 image the scales are 0.72 and 1.35. The smaller one is applied to
			// both axes, giving about 1080x576, so a side already under 1080 never forces
			// enlargement.
			fitSize = hfitSize = Math.min(fitSize, hfitSize);
			Matrix matrix = new Matrix();
			matrix.postScale(fitSize, hfitSize);
			// The filter flag is true, so scaling smooths the pixels instead of sampling the
			// nearest ones.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			Log.i("val", "压缩过后的宽。。。。" + mBitmap.getWidth());
			Log.i("val", "压缩过后的高。。。。" + mBitmap.getHeight());
		}else{
			Log.i("val", "宽。。。。" + mBitmap.getWidth());
			Log.i("val", "高。。。。" + mBitmap.getHeight());
		}
		return mBitmap;
	}
	
	public static File saveBitmap2File(String path) throws IOException{
		// The image must be decoded before the FileOutputStream below truncates this same file, or
		// there would be nothing left to compress.
		Bitmap mBitmap = BitmapFactory.decodeFile(path);
		//图片绝对路径
		File imgFile = new File(path); 
		//图片大小
		long imgLen = imgFile.length();
		//如果图片大小大于1024Kb进行压缩
		if(imgLen / 1024 > 1024){
			// The limit uses integer kilobytes, so a file of at least 1025 × 1024 = 1,049,600
			// bytes is rewritten.
			if (imgLen / 1024 > 1024){
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
				// Overwrites the original file in place as a JPEG at quality 50, whatever format
				// it had before.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				bos.flush();
				bos.close();
				imgLen = imgLen / 1024;
			}
			Log.i("val", "压缩的大小     "+imgFile.length());
		}else{
			Log.i("val", "没有压缩的大小     "+imgFile.length());
		}
		return imgFile;
	}
}
