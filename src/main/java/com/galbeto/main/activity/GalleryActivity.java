/*
 * Shows the shared SelectPhotoBtimp list in a ViewPager with an "n/total" title, which is
 * refreshed on page changes and after deletes. Delete removes the current entry, lowers
 * SelectPhotoBtimp.max, broadcasts "data.broadcast.action" and rebuilds the pages. When the list
 * becomes empty, or on back, the screen closes.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.selectphoto.R;
import com.app.util.SelectPhotoBtimp;

/**
 * 预览已选图片: pages through SelectPhotoBtimp.tempSelectBitmap from the index in "ID"; the
 * shown picture can be taken out of the selection.
 */
public class GalleryActivity extends Activity {
	private ViewPager pager;
	private TextView txt_title;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery_viewpager);
		txt_title = (TextView) findViewById(R.id.gallery_title);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// The list is read live, so a removal shows once notifyDataSetChanged runs.
				return SelectPhotoBtimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(GalleryActivity.this);
				img.setImageBitmap(SelectPhotoBtimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a delete.
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		// Also called directly, because at index 0 the page does not change and the listener would
		// not set the title.
		showTitle();
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
	}

	private void showTitle() {
		txt_title.setText((pager.getCurrentItem() + 1) + "/" + SelectPhotoBtimp.tempSelectBitmap.size());
	}

	/** Takes the shown picture out of the selection and tells the album grid. */
	private void delete() {
		// Guards the remove below, which needs a current entry.
		if (SelectPhotoBtimp.tempSelectBitmap.isEmpty())
			return;
		// The list is cut at the current index. Deleting page 2 of 3 leaves two entries, and the
		// pager stays at index 1, so it shows the former third picture as 2/2.
		SelectPhotoBtimp.tempSelectBitmap.remove(pager.getCurrentItem());
		SelectPhotoBtimp.max--;
		sendBroadcast(new Intent("data.broadcast.action"));
		if (SelectPhotoBtimp.tempSelectBitmap.isEmpty()) {
			back();
			return;
		}
		// getItemPosition returns POSITION_NONE, so every page is rebuilt and no view keeps the
		// removed bitmap.
		adapter.notifyDataSetChanged();
		showTitle();
	}

	private void back() {
		// The result is RESULT_OK whether or not anything was deleted.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through back so the result is set the same way as the back button.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
