/*
 * Wraps a server reply as an integer status and a Pelvavik_AlipayResultData body, with plain
 * getters and setters.
 */
package cn.pelvavik.result;

public class Pelvavik_AlipayResult {
	private int status;
	private Pelvavik_AlipayResultData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Pelvavik_AlipayResultData getData() {
		return data;
	}

	public void setData(Pelvavik_AlipayResultData data) {
		this.data = data;
	}
}
