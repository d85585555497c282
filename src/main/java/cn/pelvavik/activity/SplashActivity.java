/*
 * Plays a fade on a splash image and closes itself when the fade ends. onCreate sets the layout,
 * finds the image, then loads the alpha_splash animation, attaches it to the image and registers
 * the activity as its listener.
 */
package cn.pelvavik.activity;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.result.Pelvavik_AnyResponseDataToLogin;

/*
 * 开机动画界面
 */
public class SplashActivity extends PelvavikSDK_BaseActivity implements Animation.AnimationListener {
	private AlphaAnimation aa;

	private ImageView img;
	public static Pelvavik_AnyResponseDataToLogin responseDataToLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_splash"));
		initview();
		initanim();
	}

	private void initanim() {
		aa = (AlphaAnimation) AnimationUtils.loadAnimation(SplashActivity.this, Pelvavik_MResource.getIdByName(
				getApplication(), "anim", "alpha_splash"));
		img.setAnimation(aa);
		// The listener is registered here, before the first frame is drawn, so the end of the fade
		// always reaches onAnimationEnd.
		aa.setAnimationListener(SplashActivity.this);
	}

	private void initview() {
		img = (ImageView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "main_img"));

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Finishing on animation end is the only way this screen closes on its own.
		finish();
	}

	

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		

	}

}
