/*
 * Application subclass that, at startup, gets the exception handler instance and initialises it
 * with the application context.
 */
package cn.pelvavik.application;

import cn.pelvavik.exception.Pelvavik_AnyException;

/**
 * 异常处理拓展
 */
public class PelvavikExecptionApplication extends Pelvavik_Application {

	@Override
	public void onCreate() {
		// Parent setup runs before the handler is initialised.
		super.onCreate();
		Pelvavik_AnyException crashHandler=Pelvavik_AnyException.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
