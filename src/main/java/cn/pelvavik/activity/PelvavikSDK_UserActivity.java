/*
 * Shows the user-center screen for the account last stored in the inherited userdbhelper. onCreate
 * inflates the layout by name, reads that account, then calls initview and updateview. initview
 * fills in the account, coin balance, real-name status and guest-binding status from inherited
 * fields (m_money, m_nauth, m_guest) and sets click handlers that open the points,
 * customer-service, ID-verification, password and binding screens. updateview looks up the same
 * labels again and works out the binding status from stored-user queries, overwriting what
 * initview set. Some handlers finish this screen after starting the next one, so going back does
 * not return here.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_KysdCookies;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_UrlHelper;

@SuppressLint("NewApi")
public class PelvavikSDK_UserActivity extends PelvavikSDK_BaseActivity {

	private EditText notifi_oldpwd;
	private EditText notifi_newpwd;
	private EditText notifi_renewpwd;
	private EditText notifi_captcha;
	private ImageView captcha_image;
	private TextView t_youke_bind_name;
	private String account = "";
	private Pelvavik_KysdCookies cookies = new Pelvavik_KysdCookies();

	private static PelvavikSDK_UserActivity instance;

	// 用户中心
	private TextView t_user_userid;
	private TextView t_user_coin;
	private TextView t_authentication;
	private TextView t_youke_bind;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	String paraString = "";
	Runnable showCapthaRunnable = new Runnable() {
		public void run() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is found by its resource name at runtime, so "leyousdk_user_activity" must
		// exist as a layout in the app package or the lookup fails.
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout",
				"leyousdk_user_activity"));
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);

		// Element 0 of the last stored user is taken as the account name; with no stored user,
		// account stays "" and the labels below show empty text.
		String[] userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {
			account = userinfo[0];
		}
		initview();
		// Runs after initview and can replace its binding label: a non-guest with stored users and
		// no quick user gets a blank label from initview, then "已绑定" here.
		updateview();
	}

	/**
	 * 接口回调
	 * 
	 * @param zytxSDKListener
	 */
	public void setListener(PelvavikSDKListener zytxSDKListener) {
		// Stores the listener in the inherited mSDKlistener field; no method in this class reads
		// it back.
		mSDKlistener = zytxSDKListener;
	}

	/**
	 * Finds each view again instead of relying on initview's fields, so it works whichever runs
	 * first; the coin label is not refreshed here.
	 */
	public void updateview() {
		t_user_userid = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_user_userid_tv"));
		t_user_userid.setText(account);
		t_youke_bind = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_useractivity_bind_tv"));
		t_youke_bind_name = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id",
						"xl_useractivity_phonenumber"));
		
		// 设置判断是否绑定游戏账号
		String[] userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {
			boolean hasUsers =userdbhelper.HasUsers();
			// Both operands of & are always evaluated. A stored quick user gives "未绑定"; otherwise
			// any stored users give "已绑定"; with neither, the label keeps its previous text.
			if (!userdbhelper.HasQuickUser() & hasUsers) {
				t_youke_bind.setText("已绑定");
			}if(userdbhelper.HasQuickUser() ){
				t_youke_bind.setText("未绑定");
			}
			t_youke_bind_name.setText(account);
		}
		// Runs after the stored-user check, so a guest flag of 1 always ends with "未绑定" whatever
		// the database said.
		if (m_guest == 1) {
			t_youke_bind.setText("未绑定");
			t_youke_bind_name.setText(account);
		}
		t_authentication = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id",
						"xl_useractivity_authentication_tv"));
		// Only the value 1 means unverified; any other value, such as 0, shows "已认证".
		if (m_nauth == 1) {
			t_authentication.setText("未认证");
		} else {
			t_authentication.setText("已认证");
		}
	}

	/**
	 * Creates the static instance with the constructor on first call; onCreate never assigns
	 * instance, so this object is not the one the system starts and shows.
	 */
	static public PelvavikSDK_UserActivity getInstance() {
		if (instance == null) {
			instance = new PelvavikSDK_UserActivity();
		}
		return instance;
	}

	private void initview() {
		t_user_userid = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_user_userid_tv"));
		t_user_userid.setText(account);
		t_user_coin = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_user_coin_tv"));
		// Balance is shown once as a decimal integer and changes only when initview runs again.
		t_user_coin.setText(Integer.toString(m_money));

		// 设置判断是否实名认证
		t_authentication = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id",
						"xl_useractivity_authentication_tv"));
		if (m_nauth == 1) {
			t_authentication.setText("未认证");
		} else {
			t_authentication.setText("已认证");
		}

		// 设置判断是否绑定游戏账号
		t_youke_bind = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_useractivity_bind_tv"));
		t_youke_bind_name = (TextView) findViewById(Pelvavik_MResource
				.getIdByName(getApplication(), "id",
						"xl_useractivity_phonenumber"));
		// Non-guests get both binding labels cleared; updateview may fill them in afterwards.
		if (m_guest == 1) {
			t_youke_bind.setText("未绑定");
			t_youke_bind_name.setText(account);
		} else {
			t_youke_bind.setText("");
			t_youke_bind_name.setText("");
		}

		// The gift and message entries are hidden and get no click handlers.
		TextView xl_useractivity_mygift_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_useractivity_mygift_tv"));
		xl_useractivity_mygift_tv.setVisibility(View.GONE);
		
		TextView xl_useractivity_openmsg_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_useractivity_openmsg_tv"));
		xl_useractivity_openmsg_tv.setVisibility(View.GONE);
				
		TextView xl_user_activity_back_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_user_activity_back_tv"));
		xl_user_activity_back_tv.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		//赚积分跳转
		ImageView xl_user_topay=(ImageView) findViewById(Pelvavik_MResource.getIdByName(getApplication(),"id", "xl_user_topay"));
		xl_user_topay.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),PelvavikSDK_jifenActivity.class);
				startActivity(intent);
				
			}
		});

		// 设置跳转到客服
		TextView xl_useractivity_userservice_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_useractivity_userservice_tv"));
		xl_useractivity_userservice_tv.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (getApplication(),PelvavikSDK_UserServiceActivity.class);
				startActivity(intent);
				
			}
		});
		
		//设置实名认证
		RelativeLayout xl_useractivity_authentication_rl = (RelativeLayout) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_useractivity_authentication_rl"));
		xl_useractivity_authentication_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guests are checked first, then an m_nauth other than 1 counts as already
				// verified, so only a non-guest with m_nauth == 1 reaches the ID screen, with
				// account passed as the "username" extra.
				if (m_guest == 1) {
					Toast.makeText(getApplication(), "您是游客登录，请先绑定账号！",
							Toast.LENGTH_SHORT).show();
				} else if(m_nauth != 1){
					Toast.makeText(getApplication(), "您已进行实名认证，无需再次认证！",
							Toast.LENGTH_SHORT).show();
				}else {
					 Intent intent = new Intent();
					 intent.setClass(getApplication(),PelvavikSDK_BindIDCardActivity.class);
					 intent.putExtra("username", account);
					 startActivity(intent);
					 finish();
				}
			}
		});
		
		
		// 设置修改密码
		TextView xl_useractivity_changepw_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_useractivity_changepw_tv"));
		xl_useractivity_changepw_tv.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				
				// Only the guest flag blocks password change; real-name status is not checked.
				if (m_guest == 1) {
					Toast.makeText(getApplication(), "您是游客登录，请先绑定账号！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent (getApplication(),PelvavikSDK_notifipwd_activity.class);
					startActivity(intent);
				}
			}
		});
		
		LinearLayout xl_useractivity_bind_ll =(LinearLayout) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_useractivity_bind_ll"));
		xl_useractivity_bind_ll.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// With no stored user, or with a stored quick user, the binding screen opens and
				// this one finishes; a stored user without a quick user only gets the "非游客账号"
				// toast.
				String[] userinfo = userdbhelper.GetLastUser();
				if (userinfo != null) {
					if (userdbhelper.HasQuickUser()) {

						boolean hasUsers =userdbhelper.HasUsers();
						if (!userdbhelper.HasQuickUser() & hasUsers) {
							Toast.makeText(getApplication(), "您已绑定账号，无需绑定",
									Toast.LENGTH_SHORT).show();
						}else {
							Log.i("pelvavik", "触发了游客绑定Touch");
							Intent intent = new Intent(getApplication(),PelvavikSDK_BangDActivity.class);
							startActivity(intent);
							finish();
						}

					} else {
						Toast.makeText(getApplication(), "非游客账号，无需绑定",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Log.i("pelvavik", "触发了游客绑定Touch");
					Intent intent = new Intent(getApplication(),PelvavikSDK_BangDActivity.class);
					startActivity(intent);
					finish();
				}
				
			}

		});
		
		

	}

	// 赚积分说明
	public void click_jifenshuoming(View v) {
		// Only logs; the points screen itself is opened by the xl_user_topay listener in initview.
		Log.i("pelvavik", "触发了积分说明Touch");

	}

	// 实名认证
	public void click_shimingrenzheng(View v) {
		Log.i("pelvavik", "触发了实名认证Touch");
	}

	// 修改密码
	public void click_xiugaimima(View v) {
		Log.i("pelvavik", "触发了修改密码Touch");
	}

	// 游客绑定
	public void click_xiukebangding(View v) {

	}

	// 客服中心
	public void click_kefuzhongxin(View v) {

	}
	

	/**
	 * Opens the exit screen without finishing this one, so it stays on the back stack.
	 */
	public void quite_yes_click(View v) {
		Intent intent = new Intent(this, PelvavikSDK_Exit_Activity.class);
		startActivity(intent);
	}

	public void ReturnGame(View v) {
		finish();
	}


}
