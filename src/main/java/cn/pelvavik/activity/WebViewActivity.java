/*
 * Shows a web page with JavaScript turned off. The address and title come from the intent extras
 * "url" and "title"; the title replaces the back text, and tapping that text closes the activity.
 */
package cn.pelvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;

public class WebViewActivity extends Activity {

	// webview
	private WebView xl_webview_activity_wv;
	// 标题
	private TextView xl_webview_activity_back_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_webview_activity"));
		initView();
	}

	private void initView() {

		xl_webview_activity_wv = (WebView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_webview_activity_wv"));
		xl_webview_activity_back_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_webview_activity_back_tv"));

		xl_webview_activity_wv.setWebChromeClient(new WebChromeClient());
		// Scripts on the loaded page do not run.
		xl_webview_activity_wv.getSettings().setJavaScriptEnabled(false);
		xl_webview_activity_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		xl_webview_activity_back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取intent里的值
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		// 加载URL 和标题
		if (!Pelvavik_StringTools.StringisNull(title)) {

			xl_webview_activity_back_tv.setText(title);

		}
		// Without a usable url extra nothing is loaded and the view stays blank.
		if (!Pelvavik_StringTools.StringisNull(url)) {

			xl_webview_activity_wv.loadUrl(url);
		}

	}

}
