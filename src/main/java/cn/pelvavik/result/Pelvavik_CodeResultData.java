/*
 * Plain data holder for a code result. It has string fields such as code, state, message code,
 * contact details and a temporary user name, and int fields for expiry, money, nauth and guest,
 * each with a getter and setter. No field has an initializer, so an unset string reads as null and
 * an unset int reads as 0. A stored 0 therefore looks the same as a value that was never set. The
 * setters do no checking or conversion.
 */
package cn.pelvavik.result;

public class Pelvavik_CodeResultData
{
	private String code;
	private String state;
	private int codeExpire;
	private String msgCode;
	private int money;
	private int nauth;
	private String cusqq;
	private String cusTel;
	private int guest;
	private String tmpUserName;  
	public String getTmpUserName() {
		return tmpUserName;
	}

	public void setTmpUserName(String tmpUserName) {
		this.tmpUserName = tmpUserName;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public int getCodeExpire()
	{
		return codeExpire;
	}

	public void setCodeExpire(int codeExpire)
	{
		this.codeExpire = codeExpire;
	}

	public String getMsgCode()
	{
		return msgCode;
	}

	public void setMsgCode(String msgCode)
	{
		this.msgCode = msgCode;
	}

	public int getMoney()
	{
		return money;
	}

	public void setMoney(int money)
	{
		this.money = money;
	}

	public int getNauth()
	{
		return nauth;
	}

	public void setNauth(int nauth)
	{
		this.nauth = nauth;
	}

	public String getCusqq()
	{
		return cusqq;
	}

	public void setCusqq(String cusqq)
	{
		this.cusqq = cusqq;
	}

	public String getCusTel()
	{
		return cusTel;
	}

	public void setCusTel(String cusTel)
	{
		this.cusTel = cusTel;
	}

	public int getGuest()
	{
		return guest;
	}

	public void setGuest(int guest)
	{
		this.guest = guest;
	}
}
