/*
 * Pay callback from doKysdSdkPay; receives an integer result code.
 */
package cn.pelvavik.util;

public interface Pelvavik_ResponseDataToPay {
	public void setzytx_ResponseDataToPay(int code);
}
