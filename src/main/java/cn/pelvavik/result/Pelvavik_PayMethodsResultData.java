/*
 * Holds one payment method entry: an int code, a display name, and a price range kept as an
 * unparsed string, with plain getters and setters.
 */
package cn.pelvavik.result;

public class Pelvavik_PayMethodsResultData
{
	private int Code;
	private String ShowName;
	private String PriceRange;
	
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getShowName() {
		return ShowName;
	}

	public void setShowName(String showName) {
		ShowName = showName;
	}

	public String getPriceRange() {
		return PriceRange;
	}

	public void setPriceRange(String priceRange) {
		PriceRange = priceRange;
	}



	
}
