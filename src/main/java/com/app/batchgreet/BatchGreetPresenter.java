/*
 * Loads up to six users to greet, tracks which ones are selected, and sends one batch greeting for
 * the selected users. getGreetUsers sets a sex-specific tip and then requests the list; a failed,
 * erroneous or empty reply goes to skip, which stamps lastBatchGreetTime on the saved local user
 * and routes to the main screen. The userChecked flags are shared between the grid adapter,
 * through getChecked and setCheck, and greet, which collects the ids of the checked users. greet
 * calls skip right after starting its request, so leaving the screen does not wait for the reply.
 */
package com.app.batchgreet;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BatchGreetB;
import com.app.model.protocol.bean.UserGreetB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class BatchGreetPresenter extends Presenter {

	private IBatchGreetView iview = null;
	private IUserController userController = null;
	private List<UserGreetB> users = null;
	
	/**
	 * One flag per slot, all selected at the start; the length of 6 matches the six-user cap
	 * applied in getGreetUsers, which keeps greet's index within the array.
	 */
	private boolean[] userChecked = new boolean[] {true, true, true, true, true, true};

	public BatchGreetPresenter(IBatchGreetView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}
	
	public void getGreetUsers() {
		iview.startRequestData();
		// A sex value of 1 selects the male tip; any other value selects the female tip.
		if (userController.getCurrentLocalUser().getSex() == 1) {
			iview.maleTip();
		} else {
			iview.femaleTip();
		}
		
		userController.getUserBatchGreet(new RequestDataCallback<BatchGreetB>() {
			@Override
			public void dataCallback(BatchGreetB obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						// More than six users are cut to a view of the first six; for example, 9
						// users leave indexes 0 to 5.
						if (obj.getUsers() != null && obj.getUsers().size() > 6) {
							if (users != null) {
								users.clear();
								users = null;
							}
							users = obj.getUsers().subList(0, 6);
							iview.dataChange();
						} else if (obj.getUsers() == null || obj.getUsers().size() == 0){
							skip();
						} else {
							users = obj.getUsers();
							iview.dataChange();
						}
					} else {
						skip();
					}
				} else {
					skip();
				}
			}
		});
	}

	public int getCount() {
		return users == null ? 0 : users.size();
	}
	
	public UserGreetB getItem(int postion) {
		// Has no bounds check, so position must be below getCount.
		return users == null ? null : users.get(postion);
	}
	
	public boolean getChecked(int position) {
		// Positions outside 0 to 5 read as unchecked.
		return (position > -1 && position < userChecked.length) ? userChecked[position] : false;
	}
	
	/**
	 * When unchecking, counts the checked flags among the shown users and stops at 2; if exactly
	 * one is checked, the change is refused and the view shows the must-select-one prompt. For
	 * example, with flags true,false,false and 3 users, count is 1 and the call returns false.
	 * Otherwise it returns true only for a position from 0 to 5.
	 */
	public boolean setCheck(int position, boolean check) {
		boolean result = false;
		if (!check) {
			int count = 0;
			for (int i = 0; i < getCount() && i < userChecked.length; i++) {
				if (userChecked[i]) {
					count += 1;
				}
				if (count > 1) {
					break;
				}
			}
			if (count == 1) {
				iview.mustSelectOne(userController.getCurrentLocalUser().getSex());
				return false;
			}
		}
		
		if (position > -1 && position < userChecked.length) {
			userChecked[position] = check;
			result = true;
		}
		
		return result;
	}
	
	public void greet() {
		if (users != null && users.size() > 0) {
			// The capacity matches the most users that can be shown.
			List<String> uids = new ArrayList<String>(6);
			for (int i = 0; i < users.size(); i++) {
				if (userChecked[i]) {
					uids.add(users.get(i).getId());
				}
			}
			
			userController.batchGreets(uids, new RequestDataCallback<GeneralResultP>() {
				
				@Override
				public void dataCallback(GeneralResultP obj) {
					iview.requestDataFinish();
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == obj.ErrorNone) {
							UserDetailP userDetailP = userController.getCurrentLocalUser();
							userDetailP.lastBatchGreetTime = System.currentTimeMillis();
							userController.setCurrentLocalUser(userDetailP);
							userController.saveCurrentLocalUser();
							iview.showBatchGreetToasts();
						} else {
							iview.showToastss(obj.getError_reason());
						}
					}
				}
			});
		}
		// Runs whether or not there are users, immediately after issuing the request and before
		// its reply arrives.
		skip();
	}
	
	/**
	 * Marks now as the last batch-greet time on the local user and persists it, so that state is
	 * saved before navigating to the main screen.
	 */
	public void skip() {
		UserDetailP userDetailP = userController.getCurrentLocalUser();
		userDetailP.lastBatchGreetTime = System.currentTimeMillis();
		userController.setCurrentLocalUser(userDetailP);
		userController.saveCurrentLocalUser();
		iview.toMain();
	}

}
