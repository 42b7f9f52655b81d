/*
 * Shows every image found on the device in a grid and lets the user pick up to PublicWay.num of
 * them. onCreate copies the shared selection in SelectPhotoBtimp.tempSelectBitmap into the
 * page-local list tempSelectBitmap_album. init then flattens AlbumHelper's buckets into dataList
 * for the grid adapter, and initListener makes grid toggles add or remove items only in the local
 * list. Only the finish button's AlbumSendListener writes the local list back into the shared one,
 * so leaving through the back button keeps the shared selection unchanged. A broadcast with action
 * "data.broadcast.action" redraws the grid; its receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.album.AlbumGridViewAdapter;
import com.app.album.AlbumHelper;
import com.app.album.ImageBucket;
import com.app.model.dao.bean.SelectImageItem;
import com.app.selectphoto.PublicWay;
import com.app.selectphoto.R;
import com.app.util.SelectPhotoBtimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的activity
 * 
 */
public class AlbumActivity extends Activity {
	// 显示手机里的所有图片的列表适配器
	private AlbumGridViewAdapter gridImageAdapter;
    
	private Button imgBtn_top_left_gallery = null;
	private TextView txt_top_center_gallery = null;
	private TextView txt_nophoto_album = null;
	private GridView gv_photo_album = null;
	private Button btn_ok_album = null;
	/**
	 * Holds the launching intent; PreviewListener reuses it to start GalleryActivity and
	 * AlbumSendListener returns it with setResult.
	 */
	private Intent intent = null;
	private Button btn_preview_album = null;
	private Context mContext = null;

	// 装载所有图片的集合
	private ArrayList<SelectImageItem> dataList = null;
	// 所有图片bucket的集合
	public static List<ImageBucket> contentList = null;
	// 缩略图
	public static Bitmap bitmap = null;
	private AlbumHelper helper = null;

	/**
	 * Order matters: the layout must be set before init looks up views, and initListener and
	 * isShowOkBt use the adapter and buttons that init creates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		// 加入到activity list集合中
		PublicWay.activityList.add(this);
		// 当前activity的上下文对象
		mContext = this;
		// 注册广播接收者
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Paired with the unregisterReceiver call in onDestroy, so each created page registers
		// exactly once.
		registerReceiver(broadcastReceiver, filter);
		// 获取缩略图bitmap
		bitmap = BitmapFactory.decodeResource(getResources(),
				com.yiyuans.app.yyygweex.R.drawable.plugin_camera_no_pictures);
		// Copies rather than aliases the shared list, so toggles on this page stay local until the
		// finish button copies them back.
		if(SelectPhotoBtimp.tempSelectBitmap != null && SelectPhotoBtimp.tempSelectBitmap.size() != 0){
			for (int i = 0; i < SelectPhotoBtimp.tempSelectBitmap.size(); i++) {
				tempSelectBitmap_album.add(SelectPhotoBtimp.tempSelectBitmap
						.get(i));
			}
		}
		// 进行相关的初始化操作
		init();
		// Must follow init, because it attaches to gridImageAdapter and btn_ok_album, which are
		// null before init runs.
		initListener();
		// 根据已选图片设置ok按钮的显示
		isShowOkBt();
	}
	// 初始化相关信息
	private void init() {
		// 获取操作图片的实例对象
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// 获取所有bucket对象数据
		contentList = helper.getImagesBucketList(true);
		// Grid positions index straight into this list, so its order is bucket order, then the
		// order within each bucket.
		dataList = new ArrayList<SelectImageItem>();
		// 获取所有image对象数据
		for (int i = 0; i < contentList.size(); i++) {
			// For example, buckets holding 3 and 2 images give positions 0-2 for the first bucket
			// and 3-4 for the second.
			dataList.addAll(contentList.get(i).imageList);
		}
		
		imgBtn_top_left_gallery = (Button) findViewById(com.app.login.R.id.btn_top_left);
		txt_top_center_gallery = (TextView) findViewById(com.app.login.R.id.txt_top_center);
		// Closing here skips AlbumSendListener, so picks made on this page are dropped.
		imgBtn_top_left_gallery.setOnClickListener(new CancelListener());
		btn_preview_album = (Button) findViewById(R.id.btn_preview_album);

		imgBtn_top_left_gallery
				.setBackgroundResource(com.app.login.R.drawable.back_arrow);
		imgBtn_top_left_gallery.setVisibility(View.VISIBLE);
		txt_top_center_gallery.setText(getResources().getString(com.app.login.R.string.album));
		// 进行预览事件，当用户选择图片时，点击预览按钮，方便查看所选图片，可以进行取消与上传
		btn_preview_album.setOnClickListener(new PreviewListener());
		intent = getIntent();
		intent.getExtras();
		
		gv_photo_album = (GridView) findViewById(R.id.gv_photo_album);
		// The adapter is given the shared list, not tempSelectBitmap_album.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				SelectPhotoBtimp.tempSelectBitmap);
		gv_photo_album.setAdapter(gridImageAdapter);
		txt_nophoto_album = (TextView) findViewById(R.id.txt_nophoto_album);
		// 提示没有图片
		gv_photo_album.setEmptyView(txt_nophoto_album);
		btn_ok_album = (Button) findViewById(R.id.btn_ok_album);
		// The label reads the finish text plus "(selected/limit)"; with 2 shared picks and a limit
		// of 9 it ends in "(2/9)".
		btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed) 
				+ "(" + SelectPhotoBtimp.tempSelectBitmap.size() + "/"
				+ PublicWay.num + ")");

	}

	/**
	 * 收到广播后刷新图片列表
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws the existing items; dataList is not reloaded.
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 其他的一些监听事件的初始化
	 */
	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// The limit is checked before isChecked, so at the limit every tap forces
						// the toggle off. A tap on an already chosen item still removes it: with a
						// limit of 9 and 9 chosen, the count drops to 8/9. A tap on an unchosen
						// item shows the limit toast instead.
						if (tempSelectBitmap_album.size() >= PublicWay.num) {
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(dataList.get(position))) {
								Toast.makeText(
										AlbumActivity.this,
										getResources().getString(com.app.login.R.string.only_choose_num),200)
										.show();
							}
							return;
						}
						if (isChecked) {
							// 宽或高小于300的图片不允许选择

							Bitmap bitmapTest = BitmapFactory
									.decodeFile(dataList.get(position).imagePath);
							// A file that cannot be decoded gives null, and the tap then returns
							// without selecting anything.
							if (bitmapTest != null) {
								float width = bitmapTest.getWidth();
								float height = bitmapTest.getHeight();
								Log.i("val", "width...." + width+ ".....height" + height);
								// Both sides must be at least 300 pixels; a 1024x200 image is
								// rejected because its height is below 300.
								if (width < 300 || height < 300) {
									Toast.makeText(
											AlbumActivity.this,
											getResources().getString( com.app.login.R.string.txt_photo_small), Toast.LENGTH_LONG)
											.show();
									return;
								}

							} else {
								return;
							}
							chooseBt.setVisibility(View.VISIBLE);
							tempSelectBitmap_album.add(dataList.get(position));
							btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed)
											+ "(" + tempSelectBitmap_album
													.size() + "/" + PublicWay.num
											+ ")");
						} else {

							// Matches on image path, not object identity. If the path occurs more
							// than once, j ends on the last match and only that entry is removed.
							int j = -1;
							for (int i = 0; i < tempSelectBitmap_album.size(); i++) {
								if (tempSelectBitmap_album.get(i).getImagePath().equals(
										dataList.get(position).getImagePath())) {
									j = i;
								}
							}
							if (j >= 0)
								tempSelectBitmap_album.remove(j);
							chooseBt.setVisibility(View.GONE);
							btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed)
											+ "(" + tempSelectBitmap_album .size() + "/" + PublicWay.num + ")");

						}
						// Updates the buttons from the local count, unlike isShowOkBt, which reads
						// the shared list.
						isShowOkBtn();
					}
				});

		btn_ok_album.setOnClickListener(new AlbumSendListener());
	}

	/**
	 * Removes the item and refreshes the counter label, returning true, only when contains finds
	 * it in the local list; otherwise nothing changes and it returns false.
	 */
	private boolean removeOneData(SelectImageItem imageItem) {
		if (tempSelectBitmap_album.contains(imageItem)) {
			tempSelectBitmap_album.remove(imageItem);
			btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed)
	                + "(" + tempSelectBitmap_album.size() + "/"
	                + PublicWay.num + ")");
			return true;
		}
		return false;
	}

	// 从预览界面传递过来，当有图片进行选择时，都会显示完成按钮，菜单按钮
	public void isShowOkBt() {
		// Reads the shared list, so it reflects picks already confirmed or changed on the preview
		// page, not unsaved toggles here.
		if (SelectPhotoBtimp.tempSelectBitmap.size() > 0) {
			btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed) + "(" + SelectPhotoBtimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			btn_preview_album.setPressed(true);
			btn_ok_album.setPressed(true);
			btn_preview_album.setClickable(true);
			btn_ok_album.setClickable(true);
			btn_ok_album.setTextColor(Color.WHITE);
			btn_preview_album.setTextColor(Color.WHITE);
		} else {
			btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed) + "(" + SelectPhotoBtimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			btn_preview_album.setPressed(false);
			btn_preview_album.setClickable(false);
			btn_ok_album.setPressed(false);
			btn_ok_album.setClickable(false);
			// Grey text marks both buttons as inactive while nothing is selected.
			btn_ok_album.setTextColor(Color.parseColor("#E1E0DE"));
			btn_preview_album.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	// 根据本页已选图片更新完成和预览按钮的显示状态
	public void isShowOkBtn() {
		// Same button states as isShowOkBt, but driven by the local selection, so it tracks each
		// toggle on this page.
		if (this.tempSelectBitmap_album.size() > 0) {
			btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed)
					+ "(" + tempSelectBitmap_album.size() + "/"
					+ PublicWay.num + ")");
			btn_preview_album.setPressed(true);
			btn_ok_album.setPressed(true);
			btn_preview_album.setClickable(true);
			btn_ok_album.setClickable(true);
			btn_ok_album.setTextColor(Color.WHITE);
			btn_preview_album.setTextColor(Color.WHITE);
		} else {
			btn_ok_album.setText(getResources().getString(com.app.login.R.string.txt_finish_feed)
					+ "(" + tempSelectBitmap_album.size() + "/"
					+ PublicWay.num + ")");
			btn_preview_album.setPressed(false);
			btn_preview_album.setClickable(false);
			btn_ok_album.setPressed(false);
			btn_ok_album.setClickable(false);
			btn_ok_album.setTextColor(Color.parseColor("#E1E0DE"));
			btn_preview_album.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	// 取消监听器
	private class CancelListener implements View.OnClickListener {
		// 取消按钮的监听事件处理
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	// 预览按钮的监听
	private class PreviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Preview opens only when the shared list has entries, and passes the string "1" as
			// "position".
			if (SelectPhotoBtimp.tempSelectBitmap.size() > 0) {
				intent.putExtra("position", "1");
				intent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		}

	}
	
	/**
	 * Initialised at declaration, so it already exists when onCreate copies the shared picks into
	 * it.
	 */
	private ArrayList<SelectImageItem> tempSelectBitmap_album = new ArrayList<SelectImageItem>();

	// 完成按钮的监听
	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
			// 清空原来的图片，重新赋值
			if (SelectPhotoBtimp.tempSelectBitmap != null
					&& SelectPhotoBtimp.tempSelectBitmap.size() != 0) {
				// Clearing first makes the shared list an exact copy of the local one, with no
				// leftover or duplicated entries.
				SelectPhotoBtimp.tempSelectBitmap.clear();
			}
			for (int i = 0; i < tempSelectBitmap_album.size(); i++) {
				SelectPhotoBtimp.tempSelectBitmap
						.add(tempSelectBitmap_album.get(i));
			}
			// Returns result code 2 with the launching intent to the caller.
			setResult(2, intent);
			finish();
		}
	}
	@Override
	protected void onRestart() {
		// Refreshes the buttons from the shared list whenever the page comes back from the stopped
		// state, such as after the preview page closes.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除注册广播接收者
		unregisterReceiver(broadcastReceiver);
	}
}
