/*
 * Wraps a server reply as an integer status and a Pelvavik_CodeResultData body. The form
 * activities read data's msgCode to choose the outcome.
 */
package cn.pelvavik.result;

public class Pelvavik_CodeResult {
	private int status;
	private Pelvavik_CodeResultData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Pelvavik_CodeResultData getData() {
		return data;
	}

	public void setData(Pelvavik_CodeResultData data) {
		this.data = data;
	}
}
