/*
 * Shows the image at the passed path in a movable, zoomable view. The right title button saves the
 * square under the ClipView frame as a JPEG and returns its path with RESULT_OK. The back button
 * finishes without setting a result.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.login.R;
import com.app.util.StringUtils;
import com.app.widget.ClipImageView;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 正方形裁剪：图片可以拖动缩放，确定后截取 ClipView 中间的方框，保存后把路径返回
 */
public class CropActivity extends Activity {

	/** 传入和返回的图片路径 */
	public static final String EXTRA_PATH = "path";

	private ClipImageView imgCrop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		imgCrop = (ClipImageView) findViewById(R.id.img_crop);
		// The image is loaded through getSmallBitmap rather than decoded from the full file.
		imgCrop.setImageBitmap(StringUtils.getSmallBitmap(getIntent().getStringExtra(EXTRA_PATH)));
		Button btnBack = (Button) findViewById(R.id.btn_top_left);
		btnBack.setBackgroundResource(R.drawable.back_arrow);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnOk = (Button) findViewById(R.id.btn_top_right);
		btnOk.setText(R.string.app_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});
	}

	private void crop() {
		int width = imgCrop.getWidth();
		int height = imgCrop.getHeight();
		// The view is drawn as it is shown, so the crop keeps the user's pan and zoom; RGB_565 has
		// no alpha channel.
		Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		imgCrop.draw(new Canvas(full));
		// 与 ClipView 的方框一致：左右各留 BORDERDISTANCE，上下居中
		int side = width - ClipView.BORDERDISTANCE * 2;
		// For example, a 720 by 1280 view with a border distance of 60 gives side 600 and a square
		// from (60, 340) to (660, 940).
		Bitmap clip = Bitmap.createBitmap(full, ClipView.BORDERDISTANCE, (height - side) / 2, side, side);
		File file = new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
		finish();
	}
}
