/*
 * Routes a push payload to a screen, and separately keeps a background service running. pushAction
 * reads the serialized message from the intent extras and picks one of three outcomes. It can open
 * a user detail screen or a chat screen, both through startActivity. Otherwise it falls back to
 * actApp, which brings an existing task of this app forward or launches the configured start
 * screen. serviceCheck is not part of that path.
 */
package com.app.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.app.controller.ControllerFactory;
import com.app.model.ActionMessageType;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.Form;
import com.app.model.form.UIDForm;
import com.app.model.protocol.MsgP;

import java.io.Serializable;
import java.util.List;

public class ReceiverMain {

	/**
	 * 从透传进行推送方式
	 * @param activity
	 * @param intent
	 * @param receiver
	 */
	public static void pushAction(Context activity, Intent intent, Receiver receiver) {
		// A missing bundle, a missing "param" entry or a value that is not a MsgP all leave p
		// null, and then nothing is started at all.
		Bundle bundle = intent.getExtras();
		MsgP p = null;
		if (bundle != null) {
			Serializable se = bundle.getSerializable("param");
			if (se != null) {
				try {
					p = (MsgP) se;
				} catch (Exception e) {
				}
			}
		}

		if (p != null) {
			// A user message opens the receiver's detail class with a UIDForm carrying the user
			// id. A chat message needs a locally stored chat user for sender_id. Without one, it
			// only brings the app forward, as does any other message type.
			if (p.isModelUser()) {
				UIDForm f = new UIDForm();
				f.setUid(p.user.id);
				startActivity(activity, receiver.getDetailClass(), f);
			} else if (p.isModelChat()) {
				ChatUserB b = DaoManagerUser.Instance().getChatUserB(p.chat.sender_id);
				if (b != null) {
					startActivity(activity, receiver.getChatClass(), b);
				} else {
					actApp(activity);
				}
			} else {
				actApp(activity);
			}
		}
	}

	private static void startActivity(Context activity, Class<?> clazz, Form form) {
		
		Intent intent = new Intent(activity, clazz);
		// NEW_TASK lets the launch work from a non-Activity context such as a receiver's.
		// SINGLE_TOP reuses the target if it is already on top of its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (form != null) {
			Bundle bundle = new Bundle();
			// The form is stored under the same "param" key that pushAction reads.
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	private static void actApp(Context activity) {

		ActivityManager mAm = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks and acts only on the first one whose top activity belongs
		// to this package.
		List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
		boolean result = false;
		for (ActivityManager.RunningTaskInfo rti : taskList) {
			if (!rti.topActivity.getPackageName().equals(
					activity.getPackageName()))
				continue;
			// On Honeycomb and later the whole task is moved to front as it is. On older releases
			// its top activity class is loaded by name and relaunched. A class that cannot be
			// loaded is only logged, and the task still counts as found.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mAm.moveTaskToFront(rti.id, 0);
			else {
				
				try {
					Intent resultIntent = new Intent(activity, Class.forName(rti.topActivity.getClassName()));
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(resultIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}				
			}					
			result = true;
			break;
		}
		// When no task of this app was found, the configured start activity is launched as MAIN
		// with the LAUNCHER category.
		if (!result) {
			Intent resultIntent = new Intent(activity, ControllerFactory.getAppController().getAppConfig().startActivity);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.setAction(Intent.ACTION_MAIN); 
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
			activity.startActivity(resultIntent);
		}
	}

	/**
	 * 保持service一直开启
	 */
	public static void serviceCheck(Context context, Class<?> service) {
		
        // The application context is used for the start, and MESSAGE_CHECK is passed under "type"
        // for the service to read.
        Intent intent = new Intent(context, service);
        intent.putExtra("type", ActionMessageType.MESSAGE_CHECK);
        context.getApplicationContext().startService(intent);
	}
}
