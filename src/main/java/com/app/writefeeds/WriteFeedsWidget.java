/*
 * Runs a compose screen for posting a feed entry: text capped at 240 characters with a
 * remaining-count label, a photo grid backed by the static list SelectPhotoBtimp.tempSelectBitmap,
 * and an optional location row. Tapping the grid cell after the last photo opens a bottom popup to
 * choose camera or album, and tapping a photo opens the gallery, all through the host
 * IWriteFeedsWidgetView. Results from those screens come back through onActivityResult_2, which
 * adds captured photos and refreshes the grid through updateUI and the handler. Posting goes to
 * WriteFeedsPresenter.toPostFeeds, guarded by isCanClick until postSuccess or requestDataFail
 * reopens it. setWidgetView must run first, and getPresenter must have created the presenter
 * before onCreateContent runs with location saved as on.
 */
package com.app.writefeeds;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.SelectImageItem;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.LocationB;
import com.app.selectphoto.FileUtils;
import com.app.selectphoto.PublicWay;
import com.app.selectphoto.SelectPhotoGridAdapter;
import com.app.widget.expansion.SwitchButton;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SelectPhotoBtimp;
import com.example.usersfeedswidget.R;

/**
 * 描述：发表动态的Widget
 * 
 */
public class WriteFeedsWidget extends BaseWidget implements
		IWriteFeedsView, View.OnClickListener {
	/**
	 * Decoded in onCreateContent and recycled in both onDestroy and onfinish; being static, it is
	 * shared by every instance of this widget.
	 */
	public static Bitmap bimap = null;
	private IWriteFeedsWidgetView iWriteview;
	private TextView txt_top_center;
	private TextView btn_num_dynamic;
	private Button btn_top_left;
	private Button btn_top_right;
	private EditText edit_write_wrietdynamic;
	private GridView grid_photo_wrietdynamic;
	private SelectPhotoGridAdapter gridAdapter;
	private PopupWindow pw_selectPhoto = null;
	private LinearLayout lin_pw = null;
	private RelativeLayout rel_parent_pw = null;
	private Button btn_camera_pw = null;
	private Button btn_photo_pw = null;
	private Button btn_cancel_pw = null;
	private View parentView = null;
	/**
	 * Request codes sent to the host's camera, gallery and album screens and matched again in the
	 * onActivityResult_2 switch, next to the literal 0x000003 for location settings.
	 */
	final private int TAKE_PICTURE = 0x000000;
	final private int GALLERY_PICTURE = 0x000001;
	final private int ALBUM_PICTURE = 0x000002;
	private WriteFeedsPresenter presenter = null;
	/**
	 * Enforced by the EditText LengthFilter and used to work out Rest_Length.
	 */
	public final int MAX_LENGTH = 240;
	/**
	 * Set to false when a post starts, so repeated taps send only one request; postSuccess and
	 * requestDataFail set it back to true.
	 */
	private boolean isCanClick = true;
	/**
	 * Characters still allowed. It starts at 240 and is recomputed on every text change.
	 */
	private int Rest_Length = MAX_LENGTH;
	private RelativeLayout rel_position_writefeeds = null;
	private TextView txt_position_writefeeds = null;
	private SwitchButton settingpostion_switchbutton_writefeeds = null;
	public boolean is_myPosition = false;
    public WriteFeedsWidget(Context context) {
        super(context);
    }

    public WriteFeedsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WriteFeedsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

   

   

    @Override
    protected void addViewAction() {
    	// The switch listener fetches a location only when it is checked, the permission check
    	// passes and GPS is on; otherwise nothing happens until the user returns. Unchecking hides
    	// the position row and saves the off state to config.
    	btn_top_left.setOnClickListener(this);
        btn_top_right.setOnClickListener(this);
        settingpostion_switchbutton_writefeeds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(settingpostion_switchbutton_writefeeds.isChecked()){
					if(iWriteview.checkPermission()){
						if(presenter.isGpsOpen()){
							presenter.getLocation();
						}
					}
				}else{
					rel_position_writefeeds.setVisibility(View.GONE);
					RuntimeData.getInstance().getConfigData().setIs_position(false);
					RuntimeData.getInstance().saveConfigData();
				}
			}
		});
    }

    @Override
    protected void onCreateContent() {
    	// Loaded before the layout so the shared placeholder bitmap exists before the photo grid
    	// adapter is created.
    	bimap = BitmapFactory.decodeResource(getResources(),R.drawable.select_photo_bg);
    	loadLayout(R.layout.widget_writefeeds);
        // the popup is shown over this widget: a detached copy of the layout has no window
        parentView = this;
        btn_top_left = (Button ) findViewById(R.id.btn_top_left);
        txt_top_center = (TextView) findViewById(R.id.txt_top_center);
        btn_top_right = (Button ) findViewById(R.id.btn_top_right);
        btn_top_left.setBackgroundResource(R.drawable.img_left_top_writedynamic);
        btn_top_right.setText(getString(R.string.txt_writedynamic_right));
        btn_num_dynamic=(TextView)findViewById(R.id.btn_num_dynamic);
        txt_top_center.setText(getString(R.string.txt_writedynamic_title));
        rel_position_writefeeds = (RelativeLayout) findViewById(R.id.rel_position_writefeeds);
        txt_position_writefeeds = (TextView) findViewById(R.id.txt_position_writefeeds);
        settingpostion_switchbutton_writefeeds = (SwitchButton) findViewById(R.id.settingpostion_switchbutton_writefeeds);
        btn_top_left.setVisibility(View.VISIBLE);
        btn_top_right.setVisibility(View.VISIBLE);
        txt_top_center.setVisibility(View.VISIBLE);
        // Restores the saved switch state. When it was on, a location is requested at once, and
        // the row stays hidden until toUpdateUI receives a non-null LocationB.
        settingpostion_switchbutton_writefeeds.setChecked(RuntimeData.getInstance().getConfigData().isIs_position());
        if(RuntimeData.getInstance().getConfigData().isIs_position()){
        	presenter.getLocation();
		}
        edit_write_wrietdynamic = (EditText) findViewById(R.id.edit_write_wrietdynamic);
        // The filter keeps the text at no more than 240 characters, so Rest_Length does not drop
        // below 0 through typing.
        edit_write_wrietdynamic.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(MAX_LENGTH) });
		editTextChange();
        grid_photo_wrietdynamic = (GridView) findViewById(R.id.grid_photo_wrietdynamic);
        initSelectPhotoWidget();
    }
    
    /**
     * The watcher callbacks fire in order before, on, after. beforeTextChanged shows the old
     * count, onTextChanged recomputes it, and afterTextChanged shows the new one. For example,
     * typing a third character into an empty field ends with "237". The label is not set until the
     * first edit.
     */
    public void editTextChange(){
		edit_write_wrietdynamic.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Rest_Length = MAX_LENGTH - edit_write_wrietdynamic.getText().length();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				btn_num_dynamic.setText(Rest_Length+"");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				btn_num_dynamic.setText(Rest_Length+"");
			}
		});
    }

    /**
     * Builds the camera/album popup from item_popupwindows and wires the photo grid. The empty
     * BitmapDrawable background, together with focusable and outside-touchable, lets a touch
     * outside the popup dismiss it.
     */
    private void initSelectPhotoWidget() {
    	pw_selectPhoto = new PopupWindow(this);
    	View view = inflate(getContext(), R.layout.item_popupwindows, null);
    	lin_pw = (LinearLayout) view.findViewById(R.id.lin_pw);
    	pw_selectPhoto.setWidth(LayoutParams.FILL_PARENT);
    	pw_selectPhoto.setHeight(LayoutParams.WRAP_CONTENT);
    	pw_selectPhoto.setBackgroundDrawable(new BitmapDrawable());
    	pw_selectPhoto.setFocusable(true);
    	pw_selectPhoto.setOutsideTouchable(true);
    	pw_selectPhoto.setContentView(view);
    	rel_parent_pw = (RelativeLayout) view.findViewById(R.id.rel_parent_pw);
    	btn_camera_pw = (Button) view.findViewById(R.id.writereview_camera_pw);
    	btn_photo_pw = (Button) view.findViewById(R.id.writereview_photo_pw);
    	btn_cancel_pw = (Button) view.findViewById(R.id.writereview_cancel_pw);
    	grid_photo_wrietdynamic.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	
    	rel_parent_pw.setOnClickListener(this);
    	btn_camera_pw.setOnClickListener(this);
    	btn_photo_pw.setOnClickListener(this);
    	btn_cancel_pw.setOnClickListener(this);
    	
    	// Both adapter callbacks act on the shared selection. loading goes through updateUI, and
    	// deletePictures removes the item and decrements max so that max follows the list size.
    	gridAdapter = new SelectPhotoGridAdapter(getContext()) {
			
			@Override
			public void loading() {
		    	WriteFeedsWidget.this.updateUI();
			}
			
			@Override
			public void deletePictures(int position, View v) {
				SelectPhotoBtimp.tempSelectBitmap.remove(position);
				SelectPhotoBtimp.max--;
				gridAdapter.notifyDataSetChanged();
			}
		};
	    gridAdapter.update();
	    grid_photo_wrietdynamic.setAdapter(gridAdapter);
	    grid_photo_wrietdynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	    		// Hides the soft keyboard before the popup or gallery appears. This is skipped
	    		// when no view has focus, because there is then no window token.
	    		InputMethodManager imm = (InputMethodManager) iWriteview.getActivity().getSystemService(
	    		    Context.INPUT_METHOD_SERVICE);
	    		if (iWriteview.getActivity().getCurrentFocus() != null) {
	       			imm.hideSoftInputFromWindow(iWriteview.getActivity().getCurrentFocus()
	      			        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    		}
				// The cell at index list size is the one after the last photo: with 3 photos,
				// positions 0 to 2 open the gallery at that index and position 3 opens the popup.
				if(position ==  SelectPhotoBtimp.tempSelectBitmap.size()){
					lin_pw.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_in));
					// Shown at the bottom of this widget itself.
					pw_selectPhoto.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	    		} else {
	    			iWriteview.toGallery(GALLERY_PICTURE,position);
	    		}
			}
		});
	}

    /**
     * Keeps SelectPhotoBtimp.max in step with the list size before refreshing. If they already
     * match, only a refresh is posted. Otherwise max grows by exactly one, so with max 2 and 3
     * items it becomes 3. Both branches post message 1, so the adapter is refreshed on the
     * handler's thread.
     */
    public void updateUI(){
    	if(SelectPhotoBtimp.max == SelectPhotoBtimp.tempSelectBitmap.size()){
        	Message message = new Message();
    		message.what = 1;
    		handler.sendMessage(message);
    	}else{
    		SelectPhotoBtimp.max+=1;
    		Message message = new Message();
    		message.what = 1;
    		handler.sendMessage(message);
    	}
    }
    
    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that builds this widget. Only what == 1 triggers a grid refresh.
     */
    public  Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) { 
                case 1: 
                	gridAdapter.notifyDataSetChanged();
                	break;
            }  
            super.handleMessage(msg);  
        }  
    };  
	    
	

    @Override
    public void setWidgetView(IView iView) {
    	// The cast throws ClassCastException if the view is not an IWriteFeedsWidgetView. Every
    	// delegating method below needs this field set.
    	iWriteview = (com.app.writefeeds.IWriteFeedsWidgetView) iView;
    }

    @Override
    protected void onAfterCreate() {
    }

    @Override
    public Presenter getPresenter() {
        // Created lazily and then reused, so onCreateContent, the location switch and posting all
        // share one presenter.
        if(presenter == null){
            presenter = new WriteFeedsPresenter(this);
        }
        return presenter;
    }
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
	public void startRequestData() {
		iWriteview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iWriteview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String arg0) {
		// Reopens the post button so the user can retry after a failed request.
		isCanClick = true;
		iWriteview.requestDataFail(arg0);
	}

	@Override
	public Activity getActivity() {
		return iWriteview.getActivity();
	}

	@Override
	public void toGallery(int requestCode, int position) {
		iWriteview.toGallery(requestCode, position);
	}

	 @Override
		public void onClick(View v) {
			int id = v.getId();
			// Each popup branch dismisses the popup and clears the slide-in animation started when
			// it opened. Camera and album pass their request codes so the results return to
			// onActivityResult_2.
			if (id == R.id.rel_parent_pw) {
				pw_selectPhoto.dismiss();
				lin_pw.clearAnimation();
			} else if (id == R.id.writereview_camera_pw) {
				iWriteview.toCarmea(TAKE_PICTURE);
				pw_selectPhoto.dismiss();
				lin_pw.clearAnimation();
			} else if (id == R.id.writereview_photo_pw) {
				iWriteview.toAlbum(ALBUM_PICTURE);
				pw_selectPhoto.dismiss();
				lin_pw.clearAnimation();
			} else if (id == R.id.writereview_cancel_pw) {
				pw_selectPhoto.dismiss();
				lin_pw.clearAnimation();
			} else if (id == R.id.btn_top_left) {
				// The top-left button finishes every non-null activity in PublicWay.activityList
				// and empties the shared selection before closing, so no photos carry over to the
				// next compose screen.
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					if (null != PublicWay.activityList.get(i)) {
						PublicWay.activityList.get(i).finish();
						
					}
				}
				if(null!=SelectPhotoBtimp.tempSelectBitmap&&SelectPhotoBtimp.tempSelectBitmap.size()!=0){
					SelectPhotoBtimp.tempSelectBitmap.clear();
				}
				iWriteview.onfinish();
			} else if (id == R.id.btn_top_right) {
				String postContent = edit_write_wrietdynamic.getText().toString();
				// Text of only spaces counts as empty. A post made of "   " and no photos shows
				// the toast, while the same text with one photo is posted.
				if(TextUtils.isEmpty(postContent.trim()) && SelectPhotoBtimp.tempSelectBitmap.size() == 0){
					iWriteview.showsToast(getResources().getString(R.string.txt_send_comment_null));
				}else{
					if(isCanClick){
						isCanClick = false;
						// The row is visible only after toUpdateUI received a location, so its
						// text is sent only then; otherwise an empty location string is passed.
						if(rel_position_writefeeds.getVisibility() == View.VISIBLE){
							presenter.toPostFeeds(postContent,txt_position_writefeeds.getText().toString());
						}else{
							presenter.toPostFeeds(postContent,"");
						}
					}
				}
			}
		}
	 
	 
	   /**
	    * Back closes the screen, finishes listed activities and drops the selection, and is
	    * consumed. Other keys are left to the activity and the system.
	    */
	   @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Does the same cleanup as the top-left button, but here the host is told to
				// finish before the listed activities are finished and the selection is cleared.
				iWriteview.onfinish();
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					if (null != PublicWay.activityList.get(i)) {
						PublicWay.activityList.get(i).finish();
						
					}
				}
				if(null!=SelectPhotoBtimp.tempSelectBitmap&&SelectPhotoBtimp.tempSelectBitmap.size()!=0){
					SelectPhotoBtimp.tempSelectBitmap.clear();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);

		}
	   
	   
	   
		public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		   // A null result intent returns false, except from the location settings (0x000003),
		   // which return none.
		   if (null == data && requestCode != 0x000003) {
				return false;
			}
			// Every path returns false, so the caller gets no signal back; all the work is done
			// through side effects on the shared list, the grid and the switch.
			switch (requestCode) {
			case TAKE_PICTURE:
				// The size is checked before the new item is added, so a list already holding 9
				// photos still accepts one more here.
				if (SelectPhotoBtimp.tempSelectBitmap.size() <= 9 && resultCode == iWriteview.getActivity().RESULT_OK) {
					// A millisecond timestamp names the file written by FileUtils.saveBitmap.
					String name = String.valueOf(System.currentTimeMillis());
					Bundle bundle = data.getExtras();
					// The camera returns a Bitmap under the "data" extra. If no Uri comes with it,
					// the bitmap is inserted into MediaStore to get one for the path lookup.
					Bitmap bm = (Bitmap) bundle.get("data");
					FileUtils.saveBitmap(bm, name);
					String path = "";
					Uri uri = data.getData();
					if (uri == null) {
						ContentResolver resolver = getContext()
								.getContentResolver();
						uri = Uri.parse(MediaStore.Images.Media.insertImage(
								resolver, bm, null, null));
					}
					@SuppressWarnings("deprecation") Cursor cursor = getContext()
							.getContentResolver()
							.query(uri, null, null, null, null);
					// The path is read from the MediaStore DATA column and stays "" when the query
					// returns no cursor or no rows.
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
					if (cursor != null) {
						cursor.close();
					}
					SelectImageItem takePhoto = new SelectImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(path);
					SelectPhotoBtimp.tempSelectBitmap.add(takePhoto);
					// Adding the item puts the list one ahead of max, so updateUI raises max by
					// one and refreshes the grid.
					updateUI();

				}
				break;
			case GALLERY_PICTURE:
				// No result data is read here; these branches only bring max and the grid in step
				// with the shared list.
				updateUI();
				break;
			case ALBUM_PICTURE:
				updateUI();
				break;
			case 0x000003:
				// On return from location settings, a location is fetched if GPS is now on;
				// otherwise the switch is turned back off.
				if(presenter.isGpsOpen()){
					presenter.getLocation();
				}else{
					settingpostion_switchbutton_writefeeds.setChecked(false);
				}
				break;
			default:
				break;
			}
		   return false;
	   }


	@Override
	public void toCarmea(int arg0) {
		iWriteview.toCarmea(arg0);
	}


	@Override
	public void toAlbum(int arg0) {
		iWriteview.toAlbum(arg0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bimap.recycle();
	}


	@Override
	public void showsToast(String arg0) {
		iWriteview.showsToast(arg0);
	}


	@Override
	public void onfinish() {
		bimap.recycle();
		iWriteview.onfinish();
	}


	@Override
	public void postSuccess(FeedsB arg0) {
		// After a successful post, the listed activities are finished and the selection is
		// emptied, as on close, and the post button is reopened before the host is told.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
				
			}
		}
		if(null!=SelectPhotoBtimp.tempSelectBitmap&&SelectPhotoBtimp.tempSelectBitmap.size()!=0){
			SelectPhotoBtimp.tempSelectBitmap.clear();
		}
		isCanClick = true;
		iWriteview.postSuccess(arg0);
	}


	@Override
	public void toSetting() {
		iWriteview.toSetting();
	}


	@Override
	public void toUpdateUI(LocationB locationB) {
		// A null location turns the switch off. Otherwise the row shows country and city joined by
		// a space, so "France" and "Paris" give "France Paris".
		if(locationB == null){
			settingpostion_switchbutton_writefeeds.setChecked(false);
		}else{
			rel_position_writefeeds.setVisibility(View.VISIBLE);
			txt_position_writefeeds.setText(locationB.country + " " + locationB.city);
		}
	}


	@Override
	public boolean checkPermission() {
		return iWriteview.checkPermission();
	}
}
