package com.app.controller.impl;

import com.app.controller.ControllerFactory;
import com.app.controller.IADController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ADB;

import java.util.HashMap;
import java.util.List;

/**
 * Ads of the app's own server (/api/media), kept per position once loaded.
 */
public class ADControllerImpl implements IADController {
	private static ADControllerImpl _instance = null;

	private HashMap<ADB.ADPosition, List<ADB>> ads = new HashMap<ADB.ADPosition, List<ADB>>();

	/** reply of /api/media read as ADB items */
	private static class ADListP extends BaseProtocol {
		List<ADB> advertisings;
	}

	public static ADControllerImpl getInstance() {
		if (_instance == null) {
			_instance = new ADControllerImpl();
		}
		return _instance;
	}

	private ADControllerImpl() {
	}

	/**
	 * One request per position; location 0 is the splash ad (FunctionRouterImpl.SaveAdInfo), so a
	 * position asks for its ordinal + 1.
	 */
	@Override
	public void loadADFromServer() {
		for (final ADB.ADPosition position : ADB.ADPosition.values()) {
			String url = RuntimeData.getInstance().getURL("/api/media?location=" + (position.ordinal() + 1));
			HTTPCaller.Instance().get(ADListP.class, "loadAD", url,
					RuntimeData.getInstance().getServerHeader(), new RequestDataCallback<ADListP>() {
						@Override
						public void dataCallback(ADListP obj) {
							if (obj != null && obj.getError() == BaseProtocol.ErrorNone && obj.advertisings != null) {
								ads.put(position, obj.advertisings);
							}
						}
					});
		}
	}

	@Override
	public List<ADB> getAD(ADB.ADPosition position) {
		return ads.get(position);
	}

	/**
	 * Reports the click, then acts by type: 1 download, 2 web view, 3 browser.
	 */
	@Override
	public void advClick(String url, int type, int id) {
		ControllerFactory.getUserController().uploadAdv(id, new RequestDataCallback<GeneralResultP>() {
		});
		if (type == 1) {
			down(url);
		} else if (type == 2) {
			ControllerFactory.getAppController().getFunctionRouter().openWebView(url);
		} else if (type == 3) {
			ControllerFactory.getAppController().getFunctionRouter().openBrowser(url);
		}
	}

	@Override
	public void down(String url) {
		ControllerFactory.getAppController().getFunctionRouter().down(url, "", "", true);
	}
}
