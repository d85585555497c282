/*
 * Holds the data body of a reply as thirteen String fields, each with a getter and a setter that
 * assign or return it without checks.
 */
package cn.pelvavik.result;

/**
 * 登录 token / 下单的返回数据（字段名与服务器 JSON 一致）
 */
public class Pelvavik_AnyCodeResultData {
	/**
	 * Fields start with a capital letter. Setters can therefore assign by bare name, because the
	 * lower-case parameter does not shadow the field.
	 */
	private String AccessToken;
	private String ChannelData;
	private String OrderNo;
	private String Discode;
	private String Disnum;
	/**
	 * Etime, Nowtime and Stime are kept as text. Any comparison or arithmetic on them has to parse
	 * them first.
	 */
	private String Etime;
	private String Nowtime;
	private String Stime;
	private String Dissign;
	/**
	 * Money, Usemoney and Amount are kept as text, and no number format is enforced here.
	 */
	private String Money;
	private String Usemoney;
	private String Amount;
	private String MsgCode;

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getChannelData() {
		return ChannelData;
	}

	public void setChannelData(String channelData) {
		ChannelData = channelData;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getDiscode() {
		return Discode;
	}

	public void setDiscode(String discode) {
		Discode = discode;
	}

	public String getDisnum() {
		return Disnum;
	}

	public void setDisnum(String disnum) {
		Disnum = disnum;
	}

	public String getEtime() {
		return Etime;
	}

	public void setEtime(String etime) {
		Etime = etime;
	}

	public String getNowtime() {
		return Nowtime;
	}

	public void setNowtime(String nowtime) {
		Nowtime = nowtime;
	}

	public String getStime() {
		return Stime;
	}

	public void setStime(String stime) {
		Stime = stime;
	}

	public String getDissign() {
		return Dissign;
	}

	public void setDissign(String dissign) {
		Dissign = dissign;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getUsemoney() {
		return Usemoney;
	}

	public void setUsemoney(String usemoney) {
		Usemoney = usemoney;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getMsgCode() {
		return MsgCode;
	}

	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}
}
