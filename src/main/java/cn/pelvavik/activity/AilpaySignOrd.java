/*
 * Signs an order string for Alipay with RSA over SHA-1, using a private key embedded as Base64
 * PKCS#8 text, and returns the signature as single-line Base64. The key is decoded and rebuilt on
 * every call, and nothing is cached between calls. Any failure, from a bad key or algorithm to
 * null content, is logged and returns null, so callers must check for null before putting the
 * signature into an order.
 */
package cn.pelvavik.activity;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名（RSA-SHA1，Base64）。
 */
public class AilpaySignOrd {

	/**
	 * 商户私钥，PKCS#8 格式，Base64。
	 * SAMPLE KEY: generated for this project only (openssl, RSA 1024), not a merchant key.
	 * Replace it with the merchant's own private key before any real use.
	 */
	private static final String RSA_PRIVATE = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBANjAYUlTXR+RHJsWZXxiQLTULMYS"
			+ "gei1m5i/yL1PWrAqYuN8KotknzTRTibV7avMFIi85l6YR2tn5jxoUhQoLqmwB6M8LKf32deAcUJp"
			+ "k7KdvxSqTQhlnRECWLIt2k23h0thX4uNbkAxH/fBEpdsGvPJAxnwV2OnR1oXIg74fiNCMsOVTPCL"
			+ "gYBWIKVBQWfhhia+L10zY+53W04HuC3GtrtH3S952jQDuuQxBa7bEFCDZacKzjy3XJbXwOX7/YQR"
			+ "CRaOCnqYeR/V028jpeU8aLljVjxtGCOQ4VrrezyJr3VLVGhw9lKzG0SpwpnpbcZJ4qnIW9tp+pPS"
			+ "RSEY8b2EOzHC4Gqy7Cr9AVQBIDy9LPDytmR0TNah9nDpRuW7JTvIysIVwZUCnqRnKSQJRsPyERIZ"
			+ "x9MSve2l90/075EOWsQYPdAZKrKYwHF8VkEQJUAnCS3xq5OjZI4LFtnu6Z99PtQj7qLBUzhEgxWz"
			+ "//K6a/wQi9m/I8+biMsdUfyU8q7moWlLFdj5VgnBUU8zPCoFBlDVjIkqKnZREdjncQvwmEKtqy+c"
			+ "7k87V+FOuEDt9OfF1kmqEjQt2jxSBT+QceuxAb9yXr4mirwnvoAZyMFcpT51gIVNPJFIlcrdJFTx"
			+ "CJVDoJ4U7YuCPH+Qmm82gix6O0fRD+CmtaVl0NQgn7WkUh/mx67nTwrdxAII0ommwobNhNFhT4bX"
			+ "QQCL4LEg231kg+E4ci6eADwxDOmQC/vOsGuSDpp3pFBL7ggGqmmrC1TRuUJLHympeXUMdGjAXQ0v"
			+ "PBc0KLEZ+YQG";

	/**
	 * The content is signed as UTF-8 bytes, so the same text in another encoding gives a different
	 * signature. NO_WRAP keeps the result on one line, so it can be placed in a parameter string
	 * without embedded newlines.
	 */
	public static String sign(String content) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.i("pelvavik", "sign: " + e);
			return null;
		}
	}
}
