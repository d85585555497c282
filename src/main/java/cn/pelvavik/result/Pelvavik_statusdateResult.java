/*
 * Unlike the other result wrappers, data here is a plain string instead of a nested object. status
 * defaults to 0 until it is set.
 */
package cn.pelvavik.result;

/**
 * data 为服务器返回的提示文字
 */
public class Pelvavik_statusdateResult {
	private int status;
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
