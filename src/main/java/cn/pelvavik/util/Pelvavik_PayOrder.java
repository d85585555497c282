/*
 * Holds the fields of one pay order, all as strings, the amount included.
 * Pelvavik_BaseHelper.sortParam reads every field except sign and leaves out null or empty ones.
 * Pelvavik_JSONHelper.toJSON would name keys after the getters, such as "busi_partner" from
 * getBusi_partner, so renaming a getter changes those keys.
 */
package cn.pelvavik.util;

/**
 * 手势支付订单（constructGesturePayOrder 填写）
 */
public class Pelvavik_PayOrder {
	private String busi_partner;
	private String dt_order;
	private String money_order;
	private String no_order;
	private String notify_url;
	private String oid_partner;
	private String risk_item;
	private String sign_type;
	/**
	 * sortParam never reads this field, so setting it does not change the string that sortParam
	 * builds.
	 */
	private String sign;

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getRisk_item() {
		return risk_item;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
