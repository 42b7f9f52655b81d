// Stand-in for the Google Play in-app billing helper (billing, answers unpaid): the billing service is there and
// owns nothing, but no purchase is ever made: the purchase flow ends as cancelled by the user, so nothing is paid.
package com.app.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	// the helper's code for a purchase flow the user left
	private static final int IABHELPER_USER_CANCELLED = -1005;

	public String notifyUrl;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context context) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	private static IabResult ok() {
		return new IabResult(0, "OK");
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(ok());
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(ok(), new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(IABHELPER_USER_CANCELLED, "Nothing to consume."));
	}

	void consumeAsyncInternal(List<Purchase> purchases, OnConsumeFinishedListener singleListener,
			OnConsumeMultiFinishedListener multiListener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(ok());
		}
		multiListener.onConsumeMultiFinished(purchases, results);
	}
}
