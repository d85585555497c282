/*
 * Callback given to doKysdSdkExit before the exit screen starts; receives a code.
 */
package cn.pelvavik.util;

public interface Pelvavik_ResponseDataToExit {
	public void setResponseDataToExit(String code);
}
