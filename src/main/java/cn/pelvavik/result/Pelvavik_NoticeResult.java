/*
 * Wraps a server reply as an integer status and a Pelvavik_NoticeResultData body, with plain
 * getters and setters.
 */
package cn.pelvavik.result;

public class Pelvavik_NoticeResult {
	private int status;
	private Pelvavik_NoticeResultData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Pelvavik_NoticeResultData getData() {
		return data;
	}

	public void setData(Pelvavik_NoticeResultData data) {
		this.data = data;
	}
}
