/*
 * Shows a payment summary for an order whose values setZytx_PayData stored beforehand, and starts
 * payment from it. onCreate parses and rounds those stored strings for display, hides the discount
 * rows when the discount code is "0", and sends a signed server query for the payment method list.
 * Tapping pay does one of two things. If the payable amount is exactly "0.00", a signed GET
 * settles the order with points. Otherwise an Alipay order string is built, signed and passed to
 * PayTask on a worker thread, and its raw result comes back to mHandler. Result handlers report
 * through mResponseDataToPay or mSDKlistener and then close the activity.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_AlipayResult;
import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.result.Pelvavik_PayMethodsResult;
import cn.pelvavik.result.Pelvavik_PayMethodsResultData;
import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_BaseHelper;
import cn.pelvavik.util.Pelvavik_ExeUri;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_Md5Algorithm;
import cn.pelvavik.util.Pelvavik_MobileSecurePayer;
import cn.pelvavik.util.Pelvavik_PayOrder;
import cn.pelvavik.util.Pelvavik_ResponseDataToPay;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PelvavikSDK_payActivityNew extends PelvavikSDK_BaseActivity {

	/**
	 * Stores the listener that payisItg reports to with codes 18 and 19. payisItg calls it without
	 * a null check, so it must be set before a points payment completes.
	 */
	public void setListener(PelvavikSDKListener pelvavikSDKListener) {
		mSDKlistener = pelvavikSDKListener;
	}

	/**
	 * Chooses the branch taken in alipayCallback on status 1. Value 2 builds and sends the gesture
	 * order, and value 1 only logs.
	 */
	private static int zytx_code;
	/**
	 * Holds the single instance handed out by getInstance.
	 */
	private static PelvavikSDK_payActivityNew leyousdk;
	/**
	 * Base address for both server GETs; the sorted, signed query string is appended after "?".
	 */
	private static String PAYMETHOD_URL = "https://sdk-api.example/index.php";
	public Map<String, String> map;
	private ListView zytx_pay_methods;
	ArrayList<Integer> android_paymethods;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	/**
	 * Shared by payisItg and initAsyncTask, and each overwrites it just before building its URL.
	 */
	String paraString = "";
	/**
	 * Only chooses which of two toast texts is shown when alipayCallback gets a null response.
	 */
	public Boolean isNetworkAvailable = false;
	/**
	 * Filled by alipayCallback when the server returns status 1, and read by
	 * constructGesturePayOrder; alipay also passes notifyUrl into getOrderInfo.
	 */
	private String amount, orderNo, notifyUrl;

	// 是否预授权支付
	private boolean is_preauth = false;

	/**
	 * Message code shared by mHandler and lialHandler, so each switch recognises a payment result
	 * message.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only the status part of the parsed result decides the outcome, and each branch
				// ends by finishing the activity.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Deducts the points used from m_money, truncated to a whole number: a
					// mPayUseMoney of "12.8" removes 12.
					m_money = m_money
							- (int) Float.parseFloat(mPayUseMoney);
					mResponseDataToPay.setzytx_ResponseDataToPay(PAYSUCCESS);
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						mResponseDataToPay.setzytx_ResponseDataToPay(PAYING);
						finish();
					} else {
						// 支付取消
						if (TextUtils.equals(resultStatus, "6001")) {
							// Cancel and other failures are reported with the literals 1 and 2,
							// while success and pending use the named constants.
							mResponseDataToPay.setzytx_ResponseDataToPay(1);
							finish();
						} else {
							// 其他值判断为支付失败
							mResponseDataToPay.setzytx_ResponseDataToPay(2);
							finish();
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Receives the server's reply to an order request; a null response is treated as a network
	 * problem.
	 */
	Pelvavik_ExeUri.HttpConnectionCallback alipayCallback = new Pelvavik_ExeUri.HttpConnectionCallback() {
		@Override
		public void execute(String response) {
			if (response == null) {
				if (isNetworkAvailable) {
					Toast.makeText(PelvavikSDK_payActivityNew.this,
							"您的网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PelvavikSDK_payActivityNew.this,
							"网络不给力哦", Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.i("sjj", response + "======response=========");
				try {
					Pelvavik_AlipayResult alipayResult = Pelvavik_JSONHelper.parseObject(
							response, Pelvavik_AlipayResult.class);
					Log.i("sjj", alipayResult + "======alipayResult=========");
					int status = alipayResult.getStatus();
					Log.i("sjj", status + "=======status========");
					// Status 0 means the server refused the order, and msgCode picks a fixed
					// message or shows the raw code and guid.
					if (status == 0) {
						String msgCode = alipayResult.getData().getMsgCode();
						Log.i("sjj", msgCode + "======msgCode=========");
						String guidString = alipayResult.getData().getGuid();
						if (msgCode.equals("UserId_NotExist")) {
							Toast.makeText(getApplication(), "您的角色不存在",
									Toast.LENGTH_SHORT).show();
						} else if (msgCode.equals("Amount_Error")) {
							Toast.makeText(getApplication(), "总金额超出范围",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PelvavikSDK_payActivityNew.this,
									msgCode + "+" + guidString,
									Toast.LENGTH_LONG).show();
						}
						Log.i("pelvavik", msgCode + "+" + guidString);
					} else if (status == 1) {
						// Status 1 saves the server's order number and notify address into fields
						// that constructGesturePayOrder reads afterwards.
						notifyUrl = alipayResult.getData().getNotifyUrl();
						orderNo = alipayResult.getData().getOrderNo();
						amount = conversionValuation(mAmount);
						Log.i("pelvavik", "orderNo=" + orderNo + ",notifyUrl="
								+ notifyUrl);
						String paychannelidEnd = PelvavikSDK_ChannelUtil
								.checkChannel(getApplication());
						Log.e("pelvavik——activity", "支付获取的id=" + channelid
								+ "分渠道号：" + paychannelidEnd);
						if (zytx_code == 1) {
							Log.e("pelvavik——activity", "微信支付获取");
						} else if (zytx_code == 2) {
							String content4Pay = Pelvavik_JSONHelper
									.toJSON(constructGesturePayOrder());
							Pelvavik_MobileSecurePayer msp = new Pelvavik_MobileSecurePayer();
							// is_preauth selects both the payer call and the handler. Pre-auth
							// results go to lialHandler, which reads ret_code JSON, and normal
							// results go to mHandler.
							if (is_preauth) {
								boolean bRet = msp.payPreAuth(content4Pay,
										lialHandler, SDK_PAY_FLAG,
										PelvavikSDK_payActivityNew.this, false);
								Log.i(PelvavikSDK_payActivityNew.class
										.getSimpleName(), String.valueOf(bRet));
							} else {
								boolean bRet = msp.pay(content4Pay, mHandler,
										SDK_PAY_FLAG,
										PelvavikSDK_payActivityNew.this, false);
								Log.i(PelvavikSDK_payActivityNew.class
										.getSimpleName(), String.valueOf(bRet));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(
				PelvavikSDK_payActivityNew.this, "layout",
				"leyousdk_pay_activity"));

		// Each amount is rounded to two decimals by scaling by 100, rounding, and dividing back:
		// 12.346 becomes 1234.6, then 1235, then 12.35. Float.parseFloat throws on null or
		// non-numeric input, so setZytx_PayData must have stored numeric strings before this runs.
		final float mPayMoney_float = Float.parseFloat(mPayMoney);
		float mPayMoney_float_end = ((float) Math.round(mPayMoney_float * 100)) / 100;
		TextView xl_pay_sum_jifen_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_sum_jifen_tv"));
		xl_pay_sum_jifen_tv.setText(String.valueOf(mPayMoney_float_end));

		// 原价
		final float yuanjia_account = Float.parseFloat(mAmount);
		float yuanjia_account_end = ((float) Math.round(yuanjia_account * 100)) / 100;
		TextView xl_vqspay_price_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_vqspay_price_tv"));
		xl_vqspay_price_tv.setText(String.valueOf(yuanjia_account_end));

		// 积分抵扣
		final float mPayUseMoney_account = Float.parseFloat(mPayUseMoney);
		// Points are rounded to one decimal instead of two: 3.46 becomes 34.6, then 35, then 3.5.
		float mPayUseMoney_end = ((float) Math
				.round(mPayUseMoney_account * 10)) / 10;
		TextView xl_pay_jifen_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_jifen_tv"));
		xl_pay_jifen_tv.setText("-" + mPayUseMoney_end);

		// 需支付
		final float need_account = Float.parseFloat(mAmount);
		final float need_money = Float.parseFloat(mPayUseMoney);
		// The payable amount is the original price minus the points value: 30 and 3.5 give 26.5.
		final float end_account = need_account - need_money;
		float end_account_end = ((float) Math.round(end_account * 100)) / 100;
		TextView xl_pay_need_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_need_tv"));
		xl_pay_need_tv.setText(String.valueOf(end_account_end));

		// 需支付
		TextView xl_pay_end_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_end_tv"));
		// The final amount is shown exactly as passed in mPayAmount, not recomputed from the
		// values above.
		xl_pay_end_tv.setText(mPayAmount);

		// 需支付——
		TextView xl_pay_total_price_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_total_price_tv"));
		xl_pay_total_price_tv.setText(mPayAmount);

		// 折扣
		TextView xl_pay_zhekou_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_zhekou_tv"));
		xl_pay_zhekou_tv.setText(mDisnum + "折");

		// 隐藏折服，最终支付
		String dis_str = "0";
		// A discount code of "0" hides both the discount row and the final-payment row.
		if (mDiscode.equals(dis_str)) {
			LinearLayout xl_pay_list_end_ll = (LinearLayout) findViewById(Pelvavik_MResource
					.getIdByName(getApplication(), "id", "xl_pay_list_end_ll"));
			xl_pay_list_end_ll.setVisibility(View.GONE);

			LinearLayout xl_pay_list_zhekou_ll = (LinearLayout) findViewById(Pelvavik_MResource
					.getIdByName(getApplication(), "id",
							"xl_pay_list_zhekou_ll"));
			xl_pay_list_zhekou_ll.setVisibility(View.GONE);
		}

		TextView xl_vqspay_activity_back_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id",
						"xl_vqspay_activity_back_tv"));
		xl_vqspay_activity_back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		TextView xl_pay_topay_tv = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id", "xl_pay_topay_tv"));
		xl_pay_topay_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String type_str = "0.00";
				// Exact string comparison, so only "0.00" goes to the points-only path; "0" or
				// "0.0" go to Alipay.
				if (mPayAmount.equals(type_str)) {
					payisItg();
				}else{
					alipay(String.valueOf(2));
				}
			}
		});
		// Runs on every creation, so each time the screen opens it sends one more server query.
		initAsyncTask();
	}

	public void payleftButOnclick(View v) {
		finish();
	}

	/**
	 * Static, so a caller can store the order before the activity exists; onCreate reads these
	 * fields. mAmountDis copies mPayAmount, so Alipay charges the final payable amount rather than
	 * the original mAmount.
	 */
	public static void setZytx_PayData(String appid, String gameorderno,
			String userid, String servercode, String productid,
			String productdata, String productName, String amount,
			 String Disnum
			 ,String Discode
			 ,String Money
			 ,String Usemoney
			 ,String PayAmount
			,Pelvavik_ResponseDataToPay responseDataToPay) {
		mappid = appid;
		mgameoederno = gameorderno;
		mUserId = userid;
		mServercode = servercode;
		mProductId = productid;
		mProductdata = productdata;
		mProductdataEncoded = false;
		mproductName = productName;
		mAmount = amount;
		mDisnum = Disnum;
		mDiscode = Discode;
		mPayMoney = Money;
		mPayUseMoney = Usemoney;
		mPayAmount = PayAmount;
		mAmountDis=mPayAmount;
		Log.i("mAmountDis","mAmountDis===="+mAmountDis);
		mResponseDataToPay = responseDataToPay;
	}

	public static void setzytx_ResponseDataToPay(
			Pelvavik_ResponseDataToPay pelvavik_ResponseDataToPay) {

	}

	/**
	 * Creates one shared instance on the first call and returns that same instance on later calls.
	 */
	public static PelvavikSDK_payActivityNew getInstance() {
		if (leyousdk == null) {
			leyousdk = new PelvavikSDK_payActivityNew();
		}
		return leyousdk;
	}

	public void pay_now(View view) {

	}

	/**
	 * The TreeMap keeps keys in natural order, so the MD5 signature covers gamecode, totalfee and
	 * tradeno in that order. The sign is computed before m, c and a are added, so those routing
	 * keys are left out of the signature.
	 */
	public void payisItg() {
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});

		map.put("gamecode", mappid);
		map.put("tradeno", mgameoederno);
		// The fee sent is the points amount, not the order total.
		map.put("totalfee", mPayUseMoney);
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));
		map.put("m", "pay");
		map.put("c", "index");
		map.put("a", "useSelfItg");
		paraString = urlHelper.MapToString(map);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... arg0) {
				// Any exception leaves content null, and onPostExecute then shows the
				// network-failure toast and stops.
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				HttpResponse hr;
				String content = null;
				try {

					hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", content + "+content");
				return content;
			}

			protected void onPostExecute(String result) {
				if (result == null) {
					Toast.makeText(PelvavikSDK_payActivityNew.this,
							"获取支付方式失败，请检查网络设置", Toast.LENGTH_SHORT).show();
					return;
				}
				Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
				Log.i("anySDKdemo", "AnySDK获取订单" + result);
				try {
					// If parsing throws, the default codeResult built just above is kept.
					codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				int status = codeResult.getStatus();
				Log.i("anysdk", "获取订单结果值" + status);
				// Status 1 deducts the points, as mHandler does on success, and reports 18. Status
				// 0 reports 19 and PAYFAIL. Any other status leaves the activity open with no
				// callback.
				if (status == 1) {
					m_money = m_money
							- (int) Float.parseFloat(mPayUseMoney);
					mSDKlistener.onCallBack(18);
					Toast.makeText(getApplication(), "支付成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				if (status == 0) {
					mSDKlistener.onCallBack(19);
					Toast.makeText(getApplication(), "支付失败",
							Toast.LENGTH_SHORT).show();
					mResponseDataToPay.setzytx_ResponseDataToPay(PAYFAIL);
					finish();
				}
				super.onPostExecute(result);
			}
		};

		String url = PAYMETHOD_URL + "?" + paraString;
		task.execute(url);
		Log.i("pelvavik", url);
	}

	/**
	 * Only gamecode and opsource are signed; userid and the routing keys are added after the sign,
	 * so they are outside it.
	 */
	public void initAsyncTask() {

		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});
		map.put("gamecode", mappid);
		map.put("opsource", opsource);
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));
		map.put("userid", mUserId);
		map.put("m", "pay");
		map.put("c", "index");
		map.put("a", "paymentls");
		Log.i("pelvavik", "initAsyncTask");
		paraString = urlHelper.MapToString(map);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				HttpResponse hr;
				String content = null;
				try {

					hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", content + "+content");
				return content;
			}

			protected void onPostExecute(String result) {
				Log.i("pelvavik", String.valueOf(result));
				if (result == null) {
					Toast.makeText(PelvavikSDK_payActivityNew.this,
							"获取支付方式失败，请检查网络设置", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					Pelvavik_PayMethodsResult _zytxpaymethodsResult = new Pelvavik_PayMethodsResult();
					_zytxpaymethodsResult = Pelvavik_JSONHelper.parseObject(
							result, Pelvavik_PayMethodsResult.class);

					int status = _zytxpaymethodsResult.getStatus();
					Log.i("sjj", status + "============" + result);
					// On status 1 the returned methods are copied into a local list that is only
					// logged and then dropped.
					if (status == 1) {
						List<Pelvavik_PayMethodsResultData> zytxpaymethodsresultdata = _zytxpaymethodsResult
								.getData();

						List<Pelvavik_PayMethodsResultData> savepaymethod = new ArrayList<Pelvavik_PayMethodsResultData>();

						for (Pelvavik_PayMethodsResultData paymethod : zytxpaymethodsresultdata) {
							savepaymethod.add(paymethod);
							Log.i("pelvavik", "zhifufangfa1" + savepaymethod);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onPostExecute(result);
			}
		};

		String url = PAYMETHOD_URL + "?" + paraString;
		task.execute(url);
		Log.i("pelvavik", url);

	}

	/**
	 * Returns a "yyyy-MM-ddHH:mm:ss" timestamp followed by two random letters. 97 plus a value in
	 * [0, 26) casts to a character from 'a' to 'z'.
	 */
	@SuppressLint("SimpleDateFormat")
	private String genOutTradNo() {

		char c1 = (char) (97 + Math.random() * 26);
		char c2 = (char) (97 + Math.random() * 26);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		String mgameOrderNo = format.format(date);
		return mgameOrderNo + String.valueOf(c1) + String.valueOf(c2);
	}

	/**
	 * Uses mAmountDis as total_fee and the game's order number as out_trade_no. The signature is
	 * taken over the exact order string, then only the signature is URL-encoded before sign and
	 * sign_type are appended. PayTask.pay blocks, so it runs on a new thread.
	 */
	public void alipay(String rechargeServiceId){
		Log.i("123", "开始支付======1=======");

		 String orderInfo = getOrderInfo(mproductName,mproductName,mAmountDis,mgameoederno,notifyUrl);

			String sign = AilpaySignOrd.sign(orderInfo);
			try {
				/**
				 * 仅需对sign 做URL编码
				 */
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			/**
			 * 完整的符合支付宝参数规范的订单信息
			 */
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();
			
			// 弹框，在支付宝客户端弹出框输入密码
			Runnable payRunnable = new Runnable() {  
			    
	            @Override  
	            public void run() {  
	                // 构造PayTask 对象  
	                PayTask alipay = new PayTask(PelvavikSDK_payActivityNew.this);  
	                // 调用支付接口，获取支付结果  
	                String result = alipay.pay(payInfo, true);  
	                
	                // Tagging the message with SDK_PAY_FLAG routes it to the result branch of
	                // mHandler's switch.
	                Message msg = new Message();  
	                msg.what = SDK_PAY_FLAG;  
	                msg.obj = result;  
	                mHandler.sendMessage(msg);  
	            }  
	        };  
	  
	        // 必须异步调用  
	        Thread payThread = new Thread(payRunnable);  
	        payThread.start();  

	}
	
	/**
	 * Closes the dialog when it is cancelled.
	 */
	protected DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dlg) {
			dlg.dismiss();
		}
	};
	
	
	/**
	 * Handles JSON results from the pre-auth payer by reading ret_code and ret_msg. "0000" shows a
	 * success dialog. "2008" shows a dialog only when result_pay is PROCESSING, ignoring case.
	 * Anything else shows ret_msg. Unlike mHandler, it neither finishes the activity nor updates
	 * mResponseDataToPay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case SDK_PAY_FLAG:
					JSONObject objContent = Pelvavik_BaseHelper.string2JSON(strRet);

					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					if ("0000".equals(retCode)) {
						Pelvavik_BaseHelper.showDialog(PelvavikSDK_payActivityNew.this, "提示",
								"支付成功，交易状态码：" + retCode,
								android.R.drawable.ic_dialog_alert);
					} else if ("2008".equals(retCode)) {
						// 处理中
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							Pelvavik_BaseHelper.showDialog(PelvavikSDK_payActivityNew.this, "提示",
									objContent.optString("ret_msg")
											+ "交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					} else {
						Pelvavik_BaseHelper.showDialog(PelvavikSDK_payActivityNew.this, "提示",
								retMsg + "，交易状态码:" + retCode,
								android.R.drawable.ic_dialog_alert);
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Built at field initialisation, when the activity is constructed, so it shares mHandler's
	 * looper.
	 */
	private Handler lialHandler = createHandler();

	/***************** 手势支付相关操作 ***********************/

	@SuppressLint("SimpleDateFormat")
	protected Pelvavik_PayOrder constructGesturePayOrder() {
		// A 14-digit timestamp, used as the order creation time.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String timeString = dataFormat.format(date);
		Pelvavik_PayOrder order = new Pelvavik_PayOrder();

		// 业务合作商
		order.setBusi_partner("101001");
		// 商户订单号
		order.setNo_order(orderNo);
		// 订单创建时间
		order.setDt_order(timeString);
		// 支付金额
		order.setMoney_order(amount);
		// 回写地址
		order.setNotify_url(notifyUrl);
		// 签名方式
		order.setSign_type("MD5");
		order.setSign_type("RSA");
		// 风控
		order.setRisk_item(construcRiskItem());

		if (is_preauth) {
			order.setOid_partner("YOUR_PREAUTH_PARTNER_ID");
		} else {
			order.setOid_partner("YOUR_PARTNER_ID");
		}

		// The sign is computed only after every other field is set, so a field changed after this
		// point is not covered by it. is_preauth chooses the MD5 key just as it chose the partner
		// id.
		String content = Pelvavik_BaseHelper.sortParam(order);

		String sign = null;

		if (is_preauth) {
			sign = Pelvavik_Md5Algorithm.getInstance().sign(content,
					"YOUR_PREAUTH_MD5_KEY");
		} else {
			sign = Pelvavik_Md5Algorithm.getInstance().sign(content,
					"YOUR_MD5_KEY");
		}

		order.setSign(sign);

		return order;
	}

	/**
	 * 下单前风控参数可以传递的参数
	 */
	private String construcRiskItem() {
		// Returns the risk fields as a JSON string. If a put throws, the fields added so far are
		// still returned.
		JSONObject mRiskItem = new JSONObject();
		try {
			// 交易的货品类别
			mRiskItem.put("frms_ware_category", "1999");
			// 用户在商户中的ID
			mRiskItem.put("user_info_mercht_userno", mUserId);
			// 用户在商户中的注册时间
			mRiskItem.put("user_info_dt_register ", "4.0");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRiskItem.toString();
	}

	public void pay(String mproductName, String mProductdata, String amount,
			String orderNo, String notifyUrl) {

	}

	/**
	 * 创建订单信息
	 */
	public static String getOrderInfo(String mproductName, String mProductdata,
			String amount, String orderNo, String notifyUrl) {

		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

		orderInfo += "&subject=" + "\"" + mproductName + "\"";

		orderInfo += "&body=" + "\"" + mproductName + "\"";

		orderInfo += "&total_fee=" + "\"" + amount + "\"";

		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		return orderInfo;
	}

	/**
	 * 获取签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
}
