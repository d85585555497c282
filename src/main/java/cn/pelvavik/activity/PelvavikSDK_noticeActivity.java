/*
 * Shows a notice whose text and update flag are copied from static fields of
 * Pelvavik_NoticeisUpdate when the screen is created. When the flag is 1, the button opens the
 * update address in a viewer. For any other value the button closes the notice. The back key is
 * swallowed, so with flag 1 the notice stays on screen after the button is pressed.
 */
package cn.pelvavik.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_NoticeisUpdate;

public class PelvavikSDK_noticeActivity extends PelvavikSDK_BaseActivity{
	
	private static String	myAppName = "";
	
	/**
	 * Defaults to 2, which is treated as "no update" until onCreate copies the real flag.
	 */
	private static int myisUpdate = 2;
	private static String pelvavikUpdateURL ="";
	private static String msgContent ="";
	private static PelvavikSDK_noticeActivity pelvavikNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(),"layout", "leyousdk_notice_layout"));
		
        this.setFinishOnTouchOutside(false);
		PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The application label is used only in the log line below.
        myAppName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString(); 
		
		TextView noticeText = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_notice_info"));
		Log.e("pelvavik", "开始加载公告页的内容，应用名称："+myAppName);
		// Each "|" in the notice text becomes a line break, so "A|B" shows as two lines.
		// LinkMovementMethod then makes links in the text clickable.
		msgContent = Pelvavik_NoticeisUpdate.mycontent.replace("|", "\n");
		myisUpdate = Pelvavik_NoticeisUpdate.myisUpdate;
		noticeText.setText(msgContent);
		noticeText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Lazily creates one instance through the constructor and caches it. onCreate never assigns
	 * this field, so the cached object is not the activity shown on screen.
	 */
	public static PelvavikSDK_noticeActivity getInstance(){
		if (pelvavikNotice ==null) {
			pelvavikNotice = new PelvavikSDK_noticeActivity();
		}
		return pelvavikNotice;
	}
	
	public void pelvavik_notice_click(View view){
		// In the update case the notice opens the address but is not finished, so it stays beneath
		// the viewer.
		if (myisUpdate ==1) {
			pelvavikUpdateURL =Pelvavik_NoticeisUpdate.pelvavikUpdateURL;
			Uri uri =Uri.parse(pelvavikUpdateURL);
			Intent intent =new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}else{
		finish();
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key keeps the notice from being dismissed that way.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
