/*
 * Wraps a game SDK's lifecycle in a lazily created singleton. init reads the channel and app ids
 * from metadata, encodes the device info, and posts a delayed message that reports initialization
 * to the listener. login, LoginoutAnySDK, pay, submitGameUserInfo and mInit each fill a key-sorted
 * TreeMap, add an MD5 "sign" computed over it with APPKEY, and send it on an AsyncTask. Results
 * reach the game through PelvavikNewSDKListener codes: 1 init, 3 login, 8 exit, 16 logout,
 * 18/19/20 pay. is_show_floatview records whether onResume should re-add the floating view, which
 * is shown after login and removed on pause, exit and logout.
 */
package cn.pelvavik.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.pelvavik.activity.PelvavikSDK_ChannelUtil;
import cn.pelvavik.activity.PelvavikSDK_payActivityNew;
import cn.pelvavik.anyinterface.PelvavikNewSDKListener;
import cn.pelvavik.bean.PelvavikSDKUserInfo;
import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.result.Pelvavik_AnyCodeResult;
import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_ResponseDataToChange;
import cn.pelvavik.util.Pelvavik_ResponseDataToExit;
import cn.pelvavik.util.Pelvavik_ResponseDataToLoginCheckIDCard;
import cn.pelvavik.util.Pelvavik_ResponseDataToPay;
import cn.pelvavik.util.Pelvavik_SdkInterface;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.view.KysdFloatingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class PelvavikSDK_inference extends PelvavikSDKBaseUser {

	/**
	 * Holds the single instance; it is set on the first getInstance call and never replaced.
	 */
	private static PelvavikSDK_inference instance;
	Pelvavik_UrlHelper urlhelper = new Pelvavik_UrlHelper();
	/**
	 * Shared by all request builders: each one overwrites it with its own serialized parameters
	 * just before starting its task.
	 */
	String paraString = "";

	/**
	 * Set to true only by a successful login and back to false by init, exit and logout; onResume
	 * reads it.
	 */
	Boolean is_show_floatview = false;// 是否已经显示悬浮窗，默认是false

	/**
	 * The message code the constructor's handler reacts to; init posts it.
	 */
	final int INIT = 100;

	private Handler anyHandler;

	/**
	 * The Handler(Callback) constructor binds to the Looper of the thread that first calls
	 * getInstance, so that thread needs a Looper (normally the main thread).
	 */
	private PelvavikSDK_inference() {

		anyHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case INIT:

					// If setListener has not run by the time the delayed INIT message arrives, no
					// callback is made and only a toast is shown.
					if (manySDKlistener != null) {
						manySDKlistener.onCallBack(1, getUserInfo(null));

					} else {
						Toast.makeText(mcontext, "初始化完成后，请立即设置监听！", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PelvavikSDK_inference getInstance() {
		if (instance == null) {
			instance = new PelvavikSDK_inference();
		}
		return instance;
	}


	public void setGameOrientation(String sdkGameOrientation) {

		Pelvavik_SdkInterface.setGameOrientation(sdkGameOrientation);

		
	}

	/**
	 * Must run before the other methods, because it sets mcontext, the channel fields, mappid and
	 * floatview, which they all read.
	 */
	public void init(Context context) {

		Log.i("anyleyou", "anyinference=====init 开始");

		Pelvavik_SdkInterface.doIsDisplayNotice(context); // 判断是否显示公告

		floatview = KysdFloatingView.createView(context);
		// Resets the flag so that onResume does not show the floating view before a new login.
		is_show_floatview = false; // 初始化的时候，设置不显示CP给的悬浮窗位图
		mcontext = context;
		mstate = Pelvavik_AnySDKUtil.getUUID();
		mchannelld = Pelvavik_MetaDataUtil.getMetaDataValue("ChannelId", mcontext); /* 渠道 */

		// The channel key is only sent by pay; the other requests sign with APPKEY.
		mchannelkey = Pelvavik_MetaDataUtil.getMetaDataValue("ChannelKey", mcontext); /* 渠道秘钥 */
		mappid = Pelvavik_MetaDataUtil.getMetaDataValue("AppID", mcontext); /* APPID */
		mgameVersion = Pelvavik_AnySDKUtil.getVersionCode(mcontext); /* 版本号 */

		// The one-second delay gives the caller time to call setListener before code 1 is
		// reported.
		anyHandler.sendEmptyMessageDelayed(INIT, 1000);
		// The Base64 output is made safe for a query string: '+', '/' and '=' become '*', '-' and
		// '.', and line breaks are removed, so "ab+/=" would become "ab*-.".
		manyphoneInfo = Pelvavik_AnySDKUtil.getBASE64(getAllPhoneInfo()).replace('+', '*').replace('/', '-').replace('=', '.')
				.replaceAll("\r|\n", "").trim();

		PelvavikSDK_payActivityNew payactivitynew = PelvavikSDK_payActivityNew.getInstance();

		// Forwards only codes 18 and 19 from the pay activity to the game listener; any other code
		// is ignored.
		payactivitynew.setListener(new PelvavikSDKListener() {

			@Override
			public void onCallBack(int code) {

				switch (code) {

				case 18:
					manySDKlistener.onCallBack(18, null);
					break;
				case 19:
					manySDKlistener.onCallBack(19, null);
					break;

				default:
					break;
				}

			}
		});

	}

	@Override
	public void onResume() {

		// Re-adds the view only after a login has set the flag, so a game paused and resumed
		// before login shows nothing.
		if (is_show_floatview)
			floatview.addKysdFloatingView();
		// sdk+ 如果显示浮窗就show show显示浮窗，如果不显示就不要显示。

	}

	@Override
	public void onPause() {

		// Runs without checking the flag, so the view is removed on every pause.
		floatview.removeKysdFloatingView();
		// 这代码写死，绝对控制游戏暂停时，退出浮窗

	}

	@Override
	public void onStop() {

	}

 
	/**
	 * Sends the device registration fields as a POST form; the response body is only logged, and
	 * no callback is made.
	 */
	public void mInit() { 
		// The keys are ordered by String.compareTo, so the sign helper and the serializer always
		// see the same key order.
		map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		map.put("channelId", mchannelld);
		map.put("gamecode", mappid);
		map.put("imei", Pelvavik_AnySDKUtil.getIMEI(mcontext));

		String networkOpertatorString = Pelvavik_AnySDKUtil.getBASE64(Pelvavik_AnySDKUtil.getSimType(mcontext)).replace('+', '*').replace('/', '-')
				.replace('=', '.').replaceAll("\r|\n", "").trim();
		map.put("networkoperator", networkOpertatorString);

		map.put("networkingway", Pelvavik_AnySDKUtil.getNetWorkType(mcontext) + "");
		map.put("gameversion", mgameVersion);
		map.put("deviceinfo", manyphoneInfo);
		map.put("extra", "");
		map.put("state", Pelvavik_AnySDKUtil.getUUID());

		// Computed after every other entry has been put, so the sign covers all fields of this
		// request.
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, APPKEY));

		paraString = urlhelper.MapToString(map);
		List<NameValuePair> valuepairs = new ArrayList<NameValuePair>();
		// The TreeMap iterates in key order, so the form fields follow the same order as the
		// signed data.
		for (Map.Entry<String, String> entry : map.entrySet()) {

			valuepairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

		}
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				String content = null;
				DefaultHttpClient client = null;
				try {
					client = new DefaultHttpClient();
					// The URL string passed to execute is not used here; the form is posted to
					// OpenAnySDKURL.
					HttpPost request = new HttpPost(OpenAnySDKURL);
					HttpEntity entity = new UrlEncodedFormEntity(valuepairs, "UTF-8");
					request.setEntity(entity);
					request.setHeader("Cntent-type", "application/x-www-form-urlencoded");
					request.setHeader("Accept", "application/json");

					HttpResponse response = client.execute(request);

					content = EntityUtils.toString(response.getEntity(), "UTF-8");

				} catch (Exception e) {
					// A network or encoding failure leaves content null, and null is returned.
					Log.i("anydemo", "mInit|==5====" + e);
				}
				Log.i("anydemo", "mInit|===4===" + content);
				return content;

			}

		};
		task.execute(OpenAnySDKURL + "?" + paraString);
		Log.i("anydemo", "mInit|URL====" + OpenAnySDKURL + "?" + paraString);

	}

	// 设置SDK回调监听
	public void setListener(PelvavikNewSDKListener pelvavikAnySDKListener) {

		manySDKlistener = pelvavikAnySDKListener;

	}

	// 登陆客户请求登陆，在客户端
	public void login() {

		// The login UI is run by Pelvavik_SdkInterface; the request below starts only when its
		// callback delivers a code and an id-card type.
		Log.i("anysdk", "开始登陆啦");

		Pelvavik_SdkInterface.doKysdSdkLoginNewFanli(mcontext, new Pelvavik_ResponseDataToLoginCheckIDCard() {

			@Override
			public void setPelvavik_ResponseDataToLoginCheckIDCard(String code, int idcardtype) {
				// The code is wrapped as "code=<value>" before encoding, so a code of 123 is sent
				// as the encoding of "code=123".
				String channeldata = "code=" + code;// 先需要转成待加密的字符串，符合规范
				String mchannelData = Pelvavik_AnySDKUtil.getKysdBase64(channeldata);
				// 再对字符串进行BASE64编码
				Log.i("anysdk", "登录成功啦，准备接收返回信息");

				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareTo(rhs);
					}
				});

				String idcardT = String.valueOf(idcardtype);

				map.put("channelid", mchannelld);
				map.put("gamecode", mappid);
				map.put("channeldata", mchannelData);
				map.put("code", code);
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				map.put("idcardtype", idcardT);
				// Must stay the last put, because the sign is computed over every entry already in
				// the map.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, APPKEY));

				paraString = urlhelper.MapToString(map);
				List<NameValuePair> paraList = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					paraList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}

				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... params) {
						HttpClient hc = new DefaultHttpClient();
						// params[0] is LoginForGetTokenAnySDKURL with paraString appended
						// directly; no '?' is inserted, unlike in pay and mInit.
						HttpGet get = new HttpGet(params[0]);
						String content = null;
						try {
							HttpResponse response = hc.execute(get);
							// A failed request leaves content null, and that null is passed on to
							// onPostExecute.
							content = EntityUtils.toString(response.getEntity(), "UTF-8");

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("anysdk", "Pelvavik_AnySDKUSser|login---获取token结果");
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Pelvavik_AnyCodeResult codeResult = new Pelvavik_AnyCodeResult(); // 用来装解析过的JSON串的对象部分数据。

						try {
							codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_AnyCodeResult.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// status comes from the parsed response; the default object created above
						// is used if parsing throws.
						int status = codeResult.getStatus();
						Log.i("anysdk", "Pelvavik_AnySDKUSser|login---status=" + status);

						// Only status 1 builds the user info, shows the floating view and reports
						// code 3 to the game.
						if (status == 1) {
							String maccessToken = codeResult.getData().getAccessToken();
							String mchannelData = codeResult.getData().getChannelData();

							PelvavikSDKUserInfo userInfo = new PelvavikSDKUserInfo();
							userInfo.setAccessToken(maccessToken);
							userInfo.setChannelData(mchannelData);
							userInfo.setAppId(mappid);
							userInfo.setChannelld(mchannelld);

							// The check keeps a repeated login from adding the floating view
							// twice.
							if (!is_show_floatview) {
								is_show_floatview = true;
								floatview.addKysdFloatingView();
							}

							manySDKlistener.onCallBack(3, userInfo);
						}
						// This is logged for every status, not only for 1.
						Log.i("anysdk", "Pelvavik_AnySDKUSser|登陆成功");
						// Status 0 is only logged; the game listener hears nothing about a failed
						// login.
						if (status == 0) {

							Log.i("anysdk", "登陆失败！");

						}

					}
				};

				task.execute(LoginForGetTokenAnySDKURL + paraString);
				Log.i("anysdk", "开始获取token啦" + LoginForGetTokenAnySDKURL);

			}

		});

	}

	// 登出，在后台记录用户登出。
	public void LoginoutAnySDK(String muserId, String rolelevel, String rolename, String mserverCode) {

		// Sends the logout record signed the same way; the parsed reply does not change any state
		// or reach the listener.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		map.put("channelid", mchannelld);
		map.put("gamecode", mappid);
		map.put("servercode", mserverCode);
		map.put("userid", muserId);
		map.put("state", Pelvavik_AnySDKUtil.getUUID());

		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, APPKEY));

		paraString = urlhelper.MapToString(map);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				String content = null;
				try {
					HttpResponse response = hc.execute(get);
					content = EntityUtils.toString(response.getEntity(), "UTF-8");

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("anysdk", "退出AnySDK这是doinBackground里content:" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {

				Pelvavik_AnyCodeResult codeResult = new Pelvavik_AnyCodeResult(); // 用来装解析过的JSON串的对象部分数据。
				try {
					codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_AnyCodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onPostExecute(result);
			}
		};
		// As with login, the query string is appended with no '?' in between.
		task.execute(LoginOutAnySDKURL + paraString);
		Log.i("anysdk", "AnySDK退出" + LoginOutAnySDKURL + paraString);
	}

	/**
	 * The floating view is released only after the SDK's exit dialog reports back, and then the
	 * game receives code 8.
	 */
	public void exit() {

		Pelvavik_SdkInterface.doKysdSdkExit(mcontext, new Pelvavik_ResponseDataToExit() {

			@Override
			public void setResponseDataToExit(String ResponseExit) {

				// 在退出的时候，CP释放悬浮窗
				is_show_floatview = false;
				// Clearing the flag first keeps a later onResume from re-adding the view.
				floatview.removeKysdFloatingView();

				manySDKlistener.onCallBack(8, null);
			}
		});

	}

	// 注销
	public void logout() {

		// Switching account clears the floating view state and reports code 16; the game must call
		// login again to show the view.
		Pelvavik_SdkInterface.doKysdSdkChange(mcontext, new Pelvavik_ResponseDataToChange() {

			@Override
			public void setResponseDataToChange(String ResponseChange) {

				// 在注销的时候，CP释放悬浮窗
				is_show_floatview = false;
				floatview.removeKysdFloatingView();

				manySDKlistener.onCallBack(16, null);
			}
		});

	}

	/**
	 * 获取订单并发起支付
	 */
	public void pay(String gameOrderNo, String userId, String Amount, String productId, String productdata, String productname,
			String mserverCode, String roleid, String rolename, String rolebalance, String roleLevel, String roleVip, Context context) {

		// Uses the same URL-safe Base64 change as the device info, so the raw productdata is never
		// sent in the query.
		String mproductDatas = Pelvavik_AnySDKUtil.getBASE64(productdata).replace('+', '*').replace('/', '-').replace('=', '.').replaceAll("\r|\n", "")
				.trim();
		
		//支付获取子渠道号
		String PaychannelidEnd = PelvavikSDK_ChannelUtil.checkChannel(mcontext);
		
		// When a sub-channel is reported, the instance's channel id and key are overwritten, so
		// later login, logout and submit requests also carry the new channel id.
		if( PelvavikSDK_ChannelUtil.channelTrumpetIdF!="none"){
			
			mchannelld = PelvavikSDK_ChannelUtil.channelTrumpetIdF;
			mchannelkey = PelvavikSDK_ChannelUtil.channelTrumpetKey;
		}
		
		Log.i("anysdk", "支付获取渠道号"+mchannelld+"分渠道号"+PaychannelidEnd);

		// Ascending String order puts, for example, "amount" before "braChanId" before "channelId"
		// before "channelKey" ('I' is 73 and 'K' is 75).
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		// amount and oamount both receive the same caller-supplied Amount.
		map.put("payment", "2");
		map.put("gameorderno", gameOrderNo);
		map.put("channelId", mchannelld);
		map.put("braChanId", PaychannelidEnd);
		map.put("channelKey", mchannelkey);
		map.put("gamecode", mappid);
		map.put("userid", userId);
		map.put("servercode", mserverCode);
		map.put("amount", Amount);
		map.put("oamount", Amount);
		map.put("productid", productId);
		map.put("productdata", mproductDatas);
		map.put("isDis", "1");
		map.put("isItg", "1");
		map.put("state", Pelvavik_AnySDKUtil.getUUID());
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, APPKEY));
		// m, c and a are added after the sign, so they are serialized into the query but are not
		// covered by it.
		map.put("m", "pay");
		map.put("c", "index");
		map.put("a", "getandroidorder");

		paraString = urlhelper.MapToString(map);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);

				String content = null;
				try {
					HttpResponse response = hc.execute(get);
					content = EntityUtils.toString(response.getEntity(), "UTF-8");

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("anysdk", "AnySDK获取订单接口结果" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {

				Pelvavik_AnyCodeResult codeResult = new Pelvavik_AnyCodeResult(); // 用来装解析过的JSON串的对象部分数据。

				Log.i("anySDKdemo", "AnySDK获取订单" + result);

				try {
					codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_AnyCodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				int status = codeResult.getStatus();

				Log.i("anysdk", "获取订单结果值" + status);

				// On status 1 the server order number is stored in morderNo before the discount
				// check.
				if (status == 1) {

					morderNo = codeResult.getData().getOrderNo();

					// The five discount fields are signed again here, in key order, with APPKEY,
					// so they can be checked against the server's dissign.
					Map<String, String> zkmap = new TreeMap<String, String>(new Comparator<String>() {
						@Override
						public int compare(String obj1, String obj2) {
							return obj1.compareTo(obj2);
						}
					});
					zkmap.put("Discode", codeResult.getData().getDiscode());
					zkmap.put("Disnum", codeResult.getData().getDisnum());
					zkmap.put("Etime", codeResult.getData().getEtime());
					zkmap.put("Nowtime", codeResult.getData().getNowtime());
					zkmap.put("Stime", codeResult.getData().getStime());

					String zklocalsign = Pelvavik_AnySDK_Util_MD5.getMD5SignData(zkmap, APPKEY);
					String dissign = codeResult.getData().getDissign();

					// If the signatures differ, payment stops with only a log line, and the game
					// gets no callback.
					if (!dissign.equals(zklocalsign)) {

						Log.i("anysdk", "获取订单折扣信息出错");
						return;
					}

					Pelvavik_SdkInterface.doKysdSdkPay(mcontext, mappid, morderNo, userId, mserverCode, productId, productdata, productname, Amount, codeResult
							.getData().getDisnum(), codeResult.getData().getDiscode(), codeResult.getData().getMoney(), codeResult.getData().getUsemoney(), codeResult
							.getData().getAmount(), new Pelvavik_ResponseDataToPay() {

						@Override
						public void setzytx_ResponseDataToPay(int code) {
							Log.i("anysdk", "获取订单结果值" + code);

							// The SDK's pay codes are mapped as 0 to 18, 1 to 19 and 2 to 20; any
							// other code is ignored.
							if (code == 0) {

								manySDKlistener.onCallBack(18, null);

							} else if (code == 1) {

								manySDKlistener.onCallBack(19, null);

							} else if (code == 2) {

								manySDKlistener.onCallBack(20, null);

							}

						}

					});
				}

				// For status 0 a toast is shown only when the message code is exactly "Pay_Stop";
				// any other failure is silent.
				if (status == 0) {

					String r_msg_code = codeResult.getData().getMsgCode();

					String r_msg_error = "Pay_Stop";
					if (r_msg_code.equals(r_msg_error)) {

						Pelvavik_SdkInterface.doKysdSdkToast(mcontext, r_msg_code);
					}
				}

				super.onPostExecute(result);
			}
		};
		// Unlike login and logout, a '?' is inserted between the URL and the parameters.
		task.execute(GetAnySdkOrderURL + "?" + paraString);
		Log.i("anysdk", "AnySDK获取订单接口" + GetAnySdkOrderURL);
	}

	// 提交游戏角色信息：用户ID，角色ID，等级，角色名，服务器编号，服务器名

	public void submitGameUserInfo(final String userId, final String roleId, String roleLevel, final String roleName, final String serverCode,
			String serverName) {

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		map.put("channelid", mchannelld);
		map.put("gamecode", mappid);
		map.put("servercode", serverCode);
		// The key is "userId" with a capital I, and "roleId" likewise, so both sort ahead of every
		// key that starts with a lowercase letter.
		map.put("userId", userId);
		map.put("state", Pelvavik_AnySDKUtil.getUUID());

		map.put("imei", Pelvavik_AnySDKUtil.getIMEI(mcontext));
		map.put("rolelevel", roleLevel);
		map.put("rolename", roleName);
		map.put("servername", serverName);
		map.put("roleId", roleId);

		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, APPKEY));

		paraString = urlhelper.MapToString(map);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				String content = null;
				try {
					HttpResponse response = hc.execute(get);
					content = EntityUtils.toString(response.getEntity(), "UTF-8");

					// Runs on the background thread, and only when the request and the body read
					// did not throw; the role name is passed in Base64 form.
					Pelvavik_SdkInterface.doSdkUserInfo(userId, serverCode, Pelvavik_AnySDKUtil.getKysdBase64(roleName), roleId);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("anydemo", "AnySDK收集游戏账号信息" + content);
				return content;
			}
		};
		// The query string is again appended with no '?'.
		task.execute(SubmitGameUserInfoURL + paraString);

		Log.v("anydemo", "提交信息--" + SubmitGameUserInfoURL + paraString);

	}
}
