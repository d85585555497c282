/*
 * Wraps a server reply as an integer status and a Pelvavik_AnyCodeResultData body. Nothing is
 * checked or converted when the values are set.
 */
package cn.pelvavik.result;

public class Pelvavik_AnyCodeResult {
	private int status;
	private Pelvavik_AnyCodeResultData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Pelvavik_AnyCodeResultData getData() {
		return data;
	}

	public void setData(Pelvavik_AnyCodeResultData data) {
		this.data = data;
	}
}
