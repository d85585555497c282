/*
 * Callback given to doKysdSdkChange before the logout screen starts; receives a code.
 */
package cn.pelvavik.util;

public interface Pelvavik_ResponseDataToChange {
	public void setResponseDataToChange(String code);
}
