/*
 * Runs an in-app purchase through Google Play billing for a product the server names, driving
 * IabHelper through a chain of asynchronous callbacks. The public pay() stores the activity, pay
 * type and url, registers this object for activity results, shows a progress dialog and starts
 * billing setup. Once setup succeeds, inventory is queried and every owned purchase is consumed;
 * only then does the private pay() ask the user controller for an order. The order supplies the
 * product number and notify url for the purchase flow, whose result comes back through
 * onActivityResult, is consumed, and ends with a success flag in the app controller's temp data.
 * Any failing step goes through fail(), which hides the progress and shows a toast.
 */
package com.app.googlepay;

import android.content.Intent;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.PaymentsGoogleP;
import com.app.ui.BaseActivity;
import com.app.ui.IActivityResult;
import com.app.util.MLog;
import com.example.googlepay.R;

import java.util.List;

public class GooglePayManager implements IActivityResult {
    private final String sdkName = "google";
    private BaseActivity activity = null;
    // The helper object
    private IabHelper mHelper = null;
    /**
     * Passed to launchPurchaseFlow; the activity result carrying this code is the one handed to
     * the helper through onActivityResult.
     */
    private static final int RC_REQUEST = 10001; // arbitrary request code for google

    /**
     * Both are kept by the public pay() for the order request that the private pay() makes several
     * callbacks later.
     */
    private String payType = "";
    private String url = "";

    public GooglePayManager() {
        // The helper is bound to the activity the app controller reports as current at
        // construction time, not to the one later passed to pay().
        mHelper = new IabHelper(ControllerFactory.getAppController().getCurrentActivity());
        mHelper.enableDebugLogging(true);
        ControllerFactory.getAppController().registerPaySDK(sdkName);
    }

    public boolean pay(BaseActivity activity, String payType, String url) {
        this.activity = activity;
        // Routes this activity's results to onActivityResult here, which the purchase flow
        // launched later depends on.
        this.activity.setActivityResult(this);
        this.payType = payType;
        this.url = url;
        // Progress appears before setup starts; each failure path and the final consume success
        // hide it again.
        startProcess();
        try {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        MLog.e("Problem setting up in-app billing: " + result);
                        fail();
                        return;
                    }
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null)
                        return;
                    // IAB is fully set up. Now, let's get an inventory of stuff we
                    // own.
                    MLog.d("Setup successful. Querying inventory.");
                    // Inventory comes next so that leftover purchases can be consumed before a new
                    // one is bought.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        } catch (Exception e) {
            // A synchronous exception from startSetup fails the payment, but pay() still returns
            // true.
            fail();
            if (MLog.debug)
                e.printStackTrace();
        }
        // Returns true in every case; the outcome is reported only through the progress dialog,
        // the toast and the temp data.
        return true;
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we
    // own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            MLog.d("Query inventory finished.");
            // A failed query ends the payment; on success the batch consume below reports only to
            // mConsumeMultiFinishListener, with null for the per-purchase listener.
            if (result.isFailure()) {
                fail();
                MLog.e("Failed to query inventory: " + result);
                return;
            }
            // Consume everything still owned before starting a new purchase
            mHelper.consumeAsyncInternal(inventory.getAllPurchases(), null,
                    mConsumeMultiFinishListener);
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null)
                return;
            if (result.isFailure()) {
                MLog.e("Error purchasing: " + result);
                fail();
                return;
            } else {
                MLog.d("Purchase is gas. Starting gas consumption.");
                // Consuming lets Play sell the same product again, and success is declared only
                // after this consume completes.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            MLog.d("Consumption finished. Purchase: " + purchase + ", result: "
                    + result);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            // A null result counts as a failure, the same as an unsuccessful one.
            if (result == null || !result.isSuccess()) {
                MLog.e("Error while consuming: " + result);
                fail();
                return;
            }
            // The success flag goes into the app controller's temp data under "sdk_result"; no
            // toast is shown on success.
            ControllerFactory.getAppController().setTempData("sdk_result", "success");
            stopProcess();
        }
    };

    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishListener = new IabHelper.OnConsumeMultiFinishedListener() {

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) {
            // The order request is made once the batch ends, whatever each per-purchase result
            // says.
            pay();
        }
    };

    private void pay(){
        ControllerFactory.getUserController().getPaymentGoogle(url, payType, new RequestDataCallback<PaymentsGoogleP>(){

            @Override
            public void dataCallback(PaymentsGoogleP obj) {
                // Only a non-null response with ErrorNone continues; anything else fails the
                // payment.
                if (obj == null || obj.getError_code() != obj.ErrorNone) {
                    fail();
                    return;
                } else {
                    // The notify url and the product number both come from the same server
                    // response, and the url is set on the helper before the flow starts.
                    mHelper.notifyUrl = obj.notify_url;
                    mHelper.launchPurchaseFlow(activity, obj.google_product_no,
                            RC_REQUEST, mPurchaseFinishedListener, "");
                }

            }});
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Returns true only when the helper claims the result, so results this class did not
        // launch are left to the activity.
        if (mHelper == null)
            return false;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the activity that the public pay() stores; every caller of fail() runs after that
     * assignment.
     */
    private void fail() {
        stopProcess();
        Toast.makeText(activity,
                activity.getString(R.string.pay_fail),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Both progress helpers do nothing until pay() has stored an activity.
     */
    private void startProcess() {
        if (activity != null) {
            activity.showProgress(activity
                    .getString(R.string.pay_process));
        }
    }

    private void stopProcess() {
        if (activity != null) {
            activity.hideProgress();
        }
    }
}
