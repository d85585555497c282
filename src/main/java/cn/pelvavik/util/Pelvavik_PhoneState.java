/*
 * Device details whose getters decide the reported keys. Pelvavik_JSONHelper.toJSON lower-cases
 * the fourth letter of each getter name, so getScreenHight gives "screenHight" and getRam_max
 * gives "ram_max". The two int fields default to 0 and are always written, while a null String is
 * left out. Renaming a getter changes the key, and reading the JSON back needs matching setter
 * names.
 */
package cn.pelvavik.util;

/**
 * 手机信息（BaseActivity 与 PelvavikSDKBaseUser 共用），经 Pelvavik_JSONHelper.toJSON 上报。
 */
public class Pelvavik_PhoneState {
	private String imei;
	private String iesi;
	private String mac;
	private String phoneType;
	private String ram_max;
	private int screenWidth;
	private int screenHight;
	private String cpu_max;
	private String system_version;
	private String cpu_avaliable;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIesi() {
		return iesi;
	}

	public void setIesi(String iesi) {
		this.iesi = iesi;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getRam_max() {
		return ram_max;
	}

	public void setRam_max(String ram_max) {
		this.ram_max = ram_max;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHight() {
		return screenHight;
	}

	public void setScreenHight(int screenHight) {
		this.screenHight = screenHight;
	}

	public String getCpu_max() {
		return cpu_max;
	}

	public void setCpu_max(String cpu_max) {
		this.cpu_max = cpu_max;
	}

	public String getSystem_version() {
		return system_version;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public String getCpu_avaliable() {
		return cpu_avaliable;
	}

	public void setCpu_avaliable(String cpu_avaliable) {
		this.cpu_avaliable = cpu_avaliable;
	}
}
