/*
 * Shows a fixed text about points: how they are earned, a rate of 1 point to 1 yuan, and their use
 * as a deduction at payment. Both the confirm and back buttons just finish the activity.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;

@SuppressLint("NewApi")
public class PelvavikSDK_jifenActivity extends PelvavikSDK_BaseActivity {
	
	private TextView jifen_info;

	@Override
	protected void onCreate(Bundle arg0) {
		// The layout is set before super.onCreate runs, so the base class's onCreate already finds
		// the content view in place.
		this.setContentView(Pelvavik_MResource.getIdByName(getApplication(),"layout", "leyousdk_jifen"));
		super.onCreate(arg0);
		initview();
	}

	private void initview() {
    TextView jifen_info_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_jifen_info_tv"));
    // The text uses "\n" line breaks and tab runs to indent each answer under its bracketed
    // heading.
    String info ="【如何获得】：\n "+
					"\t\t\t\t\t积分可通过平台活动免费获得！\n\n【积分比例】：\n"+
					"\t\t\t\t\t1积分=1元\n\n" +
					"【使用方法】：\n"+
					"\t\t\t\t\t支付界面充值可进行抵扣！";
    jifen_info_tv.setText(info);
    TextView xl_jifen_activity_queding_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_jifen_activity_queding_tv"));
    xl_jifen_activity_queding_tv.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();			
		}
	});
    TextView xl_jifen_activity_back_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_jifen_activity_back_tv"));
    xl_jifen_activity_back_tv.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();			
		}
	});
	}

	/**
	 * Empty handler; it does nothing when clicked.
	 */
	public void ReturnGame(View view){
    }
	public void qx_click(View view){
    }
}
