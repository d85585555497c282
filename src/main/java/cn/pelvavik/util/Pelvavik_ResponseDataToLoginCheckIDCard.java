/*
 * Login callback from doKysdSdkLoginNewFanli; receives a code and an idcardtype value.
 */
package cn.pelvavik.util;

public interface Pelvavik_ResponseDataToLoginCheckIDCard {
	public void setPelvavik_ResponseDataToLoginCheckIDCard(String code, int idcardtype);
}
