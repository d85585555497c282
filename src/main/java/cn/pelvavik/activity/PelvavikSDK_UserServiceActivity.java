/*
 * Shows the customer-service contacts taken from the inherited fields m_cusQQ and m_cusTel, and a
 * back label that closes the screen. onCreate inflates the layout by name before initview looks up
 * its views.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;

@SuppressLint("NewApi")
public class PelvavikSDK_UserServiceActivity extends PelvavikSDK_BaseActivity {

	private TextView service_qq;
	private TextView service_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_userservice_activity"));
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		initview();
	}


	private void initview() {
		service_qq = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_userserver_qq1"));
		service_qq.setText("客服QQ："+ m_cusQQ);
		// A phone value of exactly "0" hides the phone row; any other value is shown after
		// "客服热线：". m_cusTel must not be null, because equals is called on it.
		if (m_cusTel.equals("0")) {
			service_tel = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_userserver_phone"));
			service_tel.setVisibility(View.GONE);
		}else {
			service_tel = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_userserver_phone"));
			service_tel.setText("客服热线："+ m_cusTel);
		}
		
		
		TextView xl_userservice_activity_back_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "xl_userservice_activity_back_tv"));
		xl_userservice_activity_back_tv.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
	}


	/**
	 * Empty handler; going back is handled by the listener on xl_userservice_activity_back_tv.
	 */
	public void Pelvavik_back(View view) {
	
	}
}
