/*
 * Holds the data part of an order reply: a message code, a guid, a notify URL and an order number.
 * All four are strings, and the setters assign them without checks.
 */
package cn.pelvavik.result;

public class Pelvavik_AlipayResultData {
	private String msgCode;
	private String guid;
	private String notifyUrl;
	private String orderNo;

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
