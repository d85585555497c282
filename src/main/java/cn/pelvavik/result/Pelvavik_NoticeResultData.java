/*
 * Holds a notice result: a display flag, the content text, an update flag and a url, each with a
 * getter and setter.
 */
package cn.pelvavik.result;

import android.util.Log;

public class Pelvavik_NoticeResultData {
	
	private int isdisplay;
	private String content;
	private int isUpdate;
	private String url;
	
	
	public String getContent() {
		return content;
	}
	public void setContent(String mycontent) {
		this.content = mycontent;
	}
	public int getIsdisplay() {
		// Every read of the display flag writes it to the Android log under the tag "leyoudata".
		// Calling this getter in a loop fills the log.
		Log.i("leyoudata", "isdisplay:"+isdisplay);
		return isdisplay;
	}
	public void setIsdisplay(int myisdisplay) {
		this.isdisplay = myisdisplay;
	}
	public int getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(int myUpdate) {
		this.isUpdate = myUpdate;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String myurl) {
		this.url = myurl;
	}


}
