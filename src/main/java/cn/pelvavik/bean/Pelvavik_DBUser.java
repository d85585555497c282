/*
 * Column-name constants for a stored game user table: username, password, a saved flag, account
 * type and last update time. The nested User class implements BaseColumns, so it also inherits the
 * standard _ID and _COUNT column names.
 */
package cn.pelvavik.bean;

import android.provider.BaseColumns;

/**
 * 游戏用户表
 *
 */

public final class Pelvavik_DBUser {
	public static final class User implements BaseColumns {
        /* 用户名 */
        public static final String USERNAME = "username";
        /* 密码 */
        public static final String PASSWORD = "password";
        /* 是否保存用户信息 */
        public static final String ISSAVED="issaved";
        /*类型是手机还是用户 */
        public static final String ACCOUNTTYPE = "accounttype";
        /* 最后更新时间 */
        public static final String LAST_UPDATE_TIME = "last_update_time";

        /**
         * Each static getter returns its constant unchanged, for callers that prefer method
         * access.
         */
        public static String getUsername(){
        	return USERNAME;
        }
        
        public static String getPassword(){
        	return PASSWORD;
        }
        
        public static String getIssaved(){
        	return ISSAVED;
        }
        
        public static String getAccounttype(){
        	return ACCOUNTTYPE;
        }
        
        public static String getLastUpdateTime(){
        	return LAST_UPDATE_TIME;
        }
    }
}
