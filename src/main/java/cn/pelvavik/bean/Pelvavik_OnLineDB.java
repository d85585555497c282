/*
 * Column-name constants for an online-record table: username, user ID, online time and record
 * time. OnLineInfo implements BaseColumns, which adds the standard _ID and _COUNT names, and each
 * static getter simply returns its matching constant.
 */
package cn.pelvavik.bean;

import android.provider.BaseColumns;

public final class Pelvavik_OnLineDB {
	public static final class OnLineInfo implements BaseColumns{
		/* 用户名 */
		public static final String USERNAME="username";
		/* 用户ID */
		public static final String USERID="userid";
		/* 上线时间 */
		public static final String ONLINETIME="onlinetime";
		/* 记录时间 */
		public static final String DATETIME="datetime";
		
        public static String getUsername(){
        	return USERNAME;
        }
        
        public static String getUserid(){
        	return USERID;
        }
        
        public static String getOnlineTime(){
        	return ONLINETIME;
        }
        
        public static String getDatetime(){
        	return DATETIME;
        }
	}
}
