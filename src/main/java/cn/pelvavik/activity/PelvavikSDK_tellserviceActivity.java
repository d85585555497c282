/*
 * Shows a customer-service contact screen: onCreate sets the layout, writes a fixed contact
 * message into the info text, and ReturnGame closes the activity.
 */
package cn.pelvavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;

public class PelvavikSDK_tellserviceActivity extends PelvavikSDK_BaseActivity {

	private TextView xl_forget_pw_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_tellservicenew"));
		super.onCreate(savedInstanceState);
		xl_forget_pw_info = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_forget_pw_info"));
		xl_forget_pw_info.setText("请联系客服QQ：123456789");
	}

	public void ReturnGame(View view) {
		this.finish();
	}

}
