/*
 * Declares one callback that receives the channel data from a login response as a single string.
 */
package cn.pelvavik.result;

public interface Pelvavik_AnyResponseDataToLogin
{
	 public void  SetZytx_AnyResponseDataToLogin(String mChannelData);
}
