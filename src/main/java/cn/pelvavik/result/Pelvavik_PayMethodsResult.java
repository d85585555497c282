/*
 * Wraps a server reply whose data is a list of Pelvavik_PayMethodsResultData entries, beside an
 * integer status. The list is stored and returned by reference.
 */
package cn.pelvavik.result;

import java.util.List;

public class Pelvavik_PayMethodsResult {
	private int status;
	private List<Pelvavik_PayMethodsResultData> data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Pelvavik_PayMethodsResultData> getData() {
		return data;
	}

	public void setData(List<Pelvavik_PayMethodsResultData> data) {
		this.data = data;
	}
}
