/*
 * Static values stay set until the next displayed notice overwrites them.
 */
package cn.pelvavik.util;

/**
 * 公告内容，由 Pelvavik_SdkInterface.doIsDisplayNotice 填入，公告页读取。
 */
public class Pelvavik_NoticeisUpdate {
	public static String mycontent;
	public static int myisUpdate;
	public static String pelvavikUpdateURL;
}
