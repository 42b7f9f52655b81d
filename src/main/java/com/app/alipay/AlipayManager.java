/*
 * Runs an Alipay payment as a singleton. pay() stores the activity and a PayTask, shows a progress
 * dialog and calls check(), which asks the SDK on a new thread whether an account exists and posts
 * the outcome to mHandler. The handler calls requestOrder(), whose callback fills the shared pay
 * field from the server's PaymentsP and starts AliPayThread to build, sign and submit the order
 * string. The payment result comes back to mHandler, which picks a toast from the status code and
 * hides the progress on failure. The activity, pay and payTask fields are shared by all these
 * steps, so a later pay() call replaces the activity and PayTask that a payment still in flight
 * will use.
 */
package com.app.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.example.alipay.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
  * 支付宝支付的管理类
  * 该文件为集成支付宝类 入口 唯一的获取类方法 AlipayManager.getInstance()
  * 提供了参数动态化获取功能：通过网络请求获取到相关的商品信息参数；
  */
public class AlipayManager {

	public final static int ALIPAY_INSTALL_SUBMIT = 0;
	public final static int ALIPAY_INSTALL_CANCEL = 1;
	public final static int ALIPAY_ERROR_SIGN = 2;
	public final static int ALIPAY_ERROR_GENERAL = 3;
	public final static int ALIPAY_SUCCESS = 4;

    /**
     * Created in pay() from the current activity and used by the submit thread inside
     * AliPayThread, so it must be set before requestOrder starts that thread.
     */
    PayTask payTask = null;
	/**
	 * 支付消息状态标识
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Message code posted by check() once the account lookup finishes; its obj is a PayInfo.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * 支付宝SDK 在客户端的 管理IOC
	 */
	private static AlipayManager instance=null;

	private AlipayManager() {
		// sdkName is a compile-time constant, so it already holds its value here even though it is
		// declared below the constructor.
		ControllerFactory.getAppController().registerPaySDK(sdkName);
	}

	final private  String sdkName="alipay_sdk";

	private Alipay pay = null;

	private BaseActivity activity = null;

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that first calls getInstance(); both background threads of a payment report to it through
	 * messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {

                switch (msg.what)
                {
                    case SDK_PAY_FLAG:
                    {
                        // msg.obj is the string returned by PayTask.pay in AliPayThread, and the
                        // status is read from it through PayResult.
                        PayResult payResult = new PayResult((String) msg.obj);

                        String resultStatus = payResult.getResultStatus();


                       	// Without an activity there is nothing to show a toast on, so the result
                       	// is dropped.
                       	if(activity==null)
                       	{
							if(MLog.debug){
			          	        Log.e("XX", "activity==null !");
			          	    }
							break;
                       	}

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Only status 9000 records success in the app controller's temporary
                            // data under sdk_result; 8000 shows the same toast but records
                            // nothing.
                            ControllerFactory.getAppController().setTempData("sdk_result","success");
                            Toast.makeText(activity,
                                    activity.getString(R.string.alipay_success), Toast.LENGTH_SHORT).show();
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(activity,
                                        activity.getString(R.string.alipay_success), Toast.LENGTH_SHORT).show();

                            } else {

                                // Any status other than 9000 and 8000 ends here with the failure
                                // toast, an analytics event and the progress hidden.
                                Toast.makeText(activity,
                                        activity.getString(R.string.alipay_fail), Toast.LENGTH_SHORT).show();
								MobclickAgent.onEvent(activity, "zfb_03");
                                sendLoadAction();
                                stopProcess();
                            }
                        }
                        break;
                    }
                    case SDK_CHECK_FLAG: {
                        PayInfo pi=(PayInfo)msg.obj;
                        // Continues with the order request for the ids carried over from check().
                        requestOrder(pi.payType,pi.orderId);
                        break;
                    }
                    // Error codes; AliPayThread posts -2 when building, signing or encoding the
                    // order throws.
                    case -1:
                    case -2:
                    case -3:
                        stopProcess();
                        sendLoadAction();

                        break;
                    default:
                        break;
                }
			}catch (Exception e){
                // Any exception while handling a message still hides the progress, through
                // showToast, and shows the failure text.
                sendLoadAction();
                showToast(R.string.alipay_fail);
				e.printStackTrace();
			}
		};
	};

	/**
	 * Carries the ids from pay() across the check thread and back to the handler.
	 */
	private class PayInfo
	{
		private String payType;
		private String orderId;
		private boolean isExist;
	}


	/**
	 * 获得支付宝SDK封装IOC
 	 */
	public static synchronized AlipayManager getInstance() {
		
		if (instance == null) {
			synchronized (AlipayManager.class) {
				instance = new AlipayManager();
			}
		}

		return instance;
	}


 //
 // 下面是 支付宝 必须的内部接口
 //

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(Alipay pay) {
	
		String subject = pay.getSubject();
		String body = pay.getSubject();
		// The fee is turned into a string as is, so its own formatting reaches total_fee
		// unchanged.
		String price =  (pay.getFeeCount())+"";
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + pay.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + pay.getSeller() + "\"";

		// 商户网站唯一订单号
		String orderId = pay.getOrderId();
		// When the server supplied no payment number, a locally generated one from getOutTradeNo
		// is used instead.
		if(TextUtils.isEmpty(orderId))
		{
			orderId = getOutTradeNo();
		}
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + pay.getNotifyUrl() + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。

		orderInfo += "&return_url=\"m.alipay.com\"";
		if(MLog.debug){
	        MLog.d("XX", "orderInfo:" + orderInfo);
	    }
		return orderInfo;
	}


	/**
	 * get the out_trade_no for an order. 生成商户订单号,该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	String getOutTradeNo() {
		// Ten digits of month, day and time come first.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// The random int is appended in decimal and substring keeps 15 characters, that is, the
		// first five characters of that int, a leading minus sign counting as one when it is
		// negative.
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the private key taken from the server response, so pay must already be filled
		// in by requestOrder.
		return SignUtils.sign(content, pay.getRsaPrivate());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	 // get the character set . 获取商户网站当前所使用的编码 固定为utf-8
	String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * Runs the account lookup on a new thread, and the result returns to mHandler as
	 * SDK_CHECK_FLAG.
	 */
	public void check(final BaseActivity activity, final String payType, final String orderId){
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				PayInfo pi=new PayInfo();
				pi.isExist=isExist;
				pi.payType=payType;
				pi.orderId=orderId;
				msg.obj = pi;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	private void requestOrder(String payType,String orderId)
	{
		// Fetches payment details for orderId under the sdkName registered in the constructor.
		ControllerFactory.getUserController().getPayments(orderId, sdkName, new RequestDataCallback<PaymentsP>(){
			@Override
			public void dataCallback(PaymentsP obj) {
				// A missing response ends the attempt by hiding the progress.
				if (obj == null)
				{
					stopProcess();
					sendLoadAction();
					if(MLog.debug)
						Log.d("XX", "obj == null");
				}
				else
				{
					// A fresh Alipay replaces the shared pay field, which AliPayThread then reads
					// through checkInfo, getOrderInfo and sign.
					pay = new Alipay();
					pay.setFeeCount(obj.getAmount());
					pay.setOrderId(obj.getPayment_no());
					pay.setSubject(obj.getProduct_name());
					pay.setNotifyUrl(obj.getNotify_url());
					pay.setPartner(obj.getPartner());
					pay.setSeller(obj.getSeller());
					pay.setRsaPrivate(obj.getSecret_key());
					pay.setRsaPublic(obj.getPublic_key());
					new AliPayThread().start();

					if(activity!=null){
						MobclickAgent.onEvent(activity, "zfb_02");
					}
				}
			}
		});
	}

	/**
	 * 开始支付：显示进度条，检查支付宝账户后请求订单信息并调起支付
	 */
	public boolean pay(BaseActivity activity, final String payType,final String orderId) {

		// Returns false only for a null activity; otherwise it returns true at once, and the
		// payment finishes later through callbacks.
		if(activity==null)
		{
			if(MLog.debug){
		        Log.e("XX", "activity==null !");
		    }
			return false;
		}
		else
		{
			this.activity = activity;
			payTask = new PayTask(this.activity);
		}

		startProcess();
		check(activity,payType,orderId);
		return true;
	}


	/**
	 * 开启进行支付进度条
	 */
	private void startProcess() {
		if (activity!=null)
			activity.showProgress(activity.getString(R.string.alipay_process));
	}

	/**
	 * 关闭进行支付业务的进度条
	 */
	private void stopProcess() {
		if (activity!=null)
		{
			activity.hideProgress();
		}
	}

    private boolean checkInfo() {

		// Partner and seller are both required; without them AliPayThread stops before building
		// the order.
		return (pay != null && !TextUtils.isEmpty(pay.getPartner()) && !TextUtils.isEmpty(pay.getSeller()));
	}

    private void sendLoadAction(){
	}

    class AliPayThread extends Thread {

		public AliPayThread() {
		}

		@Override
		public void run() {
			if(MLog.debug){
		        MLog.d("XX", "根据订单信息开始进行支付");
		    }
			try {
				if (!checkInfo()) {
					sendLoadAction();
					stopProcess();
				} else {
					// 根据订单信息开始进行支付
					String orderInfo = getOrderInfo(pay);

					// 对订单做RSA 签名
					String sign = sign(orderInfo);

					if(MLog.debug && sign==null)
					{
						MLog.e("XX", "签名失败! ");
					}

					// 仅需对sign 做URL编码
					sign = URLEncoder.encode(sign, "UTF-8");
					// 完整的符合支付宝参数规范的订单信息
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
							+ getSignType();

					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 调用支付接口，获取支付结果
							String result = payTask.pay(payInfo);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(-2);
			}
		}
	}

	private void showToast(int msgResId) {
		// Hides the progress before showing the long failure toast.
		stopProcess();
		Toast.makeText(activity, msgResId, Toast.LENGTH_LONG).show();
	}
}
