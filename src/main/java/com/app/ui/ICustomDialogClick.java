package com.app.ui;

import android.view.View;

/**
 * 对话框按钮回调，which：0 确定，1 取消
 */
public interface ICustomDialogClick {
	void onClick(View view, int which);
}
