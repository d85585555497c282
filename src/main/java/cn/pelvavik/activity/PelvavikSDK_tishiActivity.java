/*
 * Shows a notice whose text comes from the static info_tx, which set_Data fills from a code before
 * the screen opens. Both the confirm text and the back image close the activity.
 */
package cn.pelvavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;

public class PelvavikSDK_tishiActivity extends PelvavikSDK_BaseActivity {

	private TextView xl_login_pw_et;
	/**
	 * Shared across instances and launches; it starts empty and keeps its last value until
	 * set_Data recognises a new code.
	 */
	public static String info_tx="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_tishi"));
		super.onCreate(savedInstanceState);
		TextView xl_tishi_info = (TextView)findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_tishi_info"));
		xl_tishi_info.setText(info_tx);
		
		TextView xl_tishi_queding_tv = (TextView)findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_tishi_queding_tv"));
		xl_tishi_queding_tv.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView xl_register_back_img = (ImageView)findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_register_back_img"));
		xl_register_back_img.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	/**
	 * 赋值 内容
	 */
	public static void  set_Data(String tx){
		// Only Pay_Stop and Jifen_Info change the text; any other value, including null, leaves
		// info_tx as it was.
		if("Pay_Stop".equals(tx)){
			info_tx = "当前游戏已关闭充值";
		}else if("Jifen_Info".equals(tx)){
			info_tx = "如何获得：积分可通过平台活动免费获得！\n1积分=1元\n使用方法：支付界面充值可进行抵扣！";
		}
		
		
		
	}

	public void ReturnGame(View view) {
		this.finish();
	}

}
