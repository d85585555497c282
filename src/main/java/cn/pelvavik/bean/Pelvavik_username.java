/*
 * A plain bean holding one saved account name, with a getter and a setter.
 */
package cn.pelvavik.bean;

/**
 * 一个已保存的账号名
 */
public class Pelvavik_username {
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
