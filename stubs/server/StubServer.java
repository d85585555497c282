/*
 * StubServer: the stand-in for the platform's sign-in and billing service (a plain stand-in, not a
 * rebuild of it). JDK only. It keeps its state in memory and answers every request from that state and
 * the request (routes by the `a` parameter whatever the host;
 * paths /spreadcode.php and /control). The build starts it before the tests:
 *   java -cp target/stub-server StubServer target/stub-tls.p12 changeit
 * and it listens with TLS on 127.0.0.1:443 (if the port is taken, another stand-in already serves: exit 0).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	static final String APP_KEY = "pelvavikdemokey"; // the manifest's AppKey (AppID 10001)
	static final String CUS_QQ = "800012345", CUS_TEL = "4006001234";

	static class Account {
		String name, md5, phone = "", realname = "", idcard = "";
		int points;
		boolean real, guest, findOk;
	}

	static class Order {
		String orderNo, gameOrderNo, user, usemoney;
		boolean paid;
	}

	final SecureRandom rnd = new SecureRandom();
	final Map<String, Account> accounts = new HashMap<>();
	final Map<String, Account> guestsByImei = new HashMap<>();
	final Map<String, Account> codes = new HashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Set<String> roles = new HashSet<>(), usedSpread = new HashSet<>();
	final List<String> exceptions = new ArrayList<>();
	final Map<String, List<Map<String, String>>> log = new HashMap<>();
	int noticeDisplay, noticeUpdate, guestSeq, orderSeq;
	String noticeContent = "", noticeUrl = "", discode = "0", disnum = "10", zvflag = "";
	boolean payStop;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			ks.load(in, args[1].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, args[1].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server;
		try {
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		} catch (BindException e) {
			System.out.println("StubServer: 127.0.0.1:443 is in use, another stand-in already serves");
			return;
		}
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		StubServer stub = new StubServer();
		server.createContext("/", stub::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("StubServer: listening on https://127.0.0.1:443");
	}

	void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new LinkedHashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=utf-8";
			synchronized (this) {
				if (path.equals("/control")) {
					body = control(p).getBytes(StandardCharsets.UTF_8);
				} else {
					String a = path.equals("/spreadcode.php") ? "spreadcode" : p.getOrDefault("a", "");
					log.computeIfAbsent(a, k -> new ArrayList<>()).add(p);
					if (a.equals("getcode")) {
						body = captcha();
						type = "image/png";
					} else {
						body = route(a, p).getBytes(StandardCharsets.UTF_8);
					}
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			into.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	String route(String a, Map<String, String> p) {
		String acc = p.getOrDefault("account", "");
		Account u = accounts.get(acc);
		switch (a) {
		case "register":
			if (u != null) return msg(0, "Account_Existed");
			if (!acc.matches("[A-Za-z0-9_]{4,20}")) return msg(0, "Account_Format_Error");
			if (!p.getOrDefault("phonecode", "").matches("1[0-9]{10}")) return msg(0, "Phone_ForMat_Error");
			u = new Account();
			u.name = acc;
			u.md5 = p.getOrDefault("md5Password", "");
			u.phone = p.get("phonecode");
			accounts.put(acc, u);
			return msg(1, "Success");
		case "login_ordin":
			if (u == null) return msg(0, "Account_Not_Exist");
			if (u.md5.isEmpty() || !u.md5.equalsIgnoreCase(p.getOrDefault("md5Password", "")))
				return msg(0, "Account_Password_Error");
			return login(1, "Success", u);
		case "login_fast": {
			String imei = p.getOrDefault("imei", "");
			Account g = guestsByImei.get(imei);
			if (g == null) {
				g = new Account();
				do g.name = "guest" + (100001 + guestSeq++); while (accounts.containsKey(g.name));
				g.md5 = "";
				g.guest = true;
				accounts.put(g.name, g);
				guestsByImei.put(imei, g);
			}
			if (!g.guest) return reply(0, obj("msgCode", "zyQuickLogin_Account", "tmpUserName", g.name, "guest", 0));
			return login(1, "QuickLogin_VistorAccount", g);
		}
		case "getatoken": {
			Account c = codes.remove(p.getOrDefault("code", ""));
			if (c == null) return reply(0, obj("MsgCode", "Code_Error"));
			return reply(1, obj("AccessToken", token(), "ChannelData", c.name, "MsgCode", "Success"));
		}
		case "logout":
			return reply(1, obj("code", token(), "msgCode", "Success"));
		case "getandroidorder":
			return order(p);
		case "useSelfItg": {
			String t = p.getOrDefault("tradeno", "");
			Order o = orders.get(t);
			if (o == null)
				for (Order x : orders.values()) if (t.equals(x.gameOrderNo)) o = x;
			if (o == null) return msg(0, "Order_Not_Exist");
			if (o.paid) return msg(0, "Order_Paid");
			Account owner = accounts.get(o.user);
			BigDecimal fee = num(p.get("totalfee"));
			if (owner == null || fee == null || fee.signum() < 0) return msg(0, "Param_Error");
			int need = fee.setScale(0, RoundingMode.CEILING).intValueExact();
			if (owner.points < need) return msg(0, "Integral_Lack");
			owner.points -= need;
			o.paid = true;
			return reply(1, obj("msgCode", "Success", "money", owner.points));
		}
		case "paymentls":
			return reply(1, "[" + obj("Code", 1, "ShowName", "支付宝", "PriceRange", "1-5000") + ","
					+ obj("Code", 2, "ShowName", "微信", "PriceRange", "1-3000") + "]");
		case "changpwd": {
			if (u == null) return msg(0, "Account_Not_Exist");
			String np = p.getOrDefault("newpassword", "");
			if (np.isEmpty()) return msg(0, "Password_Format_Error");
			if (p.containsKey("zyOldPassword")) {
				if (!u.md5.equalsIgnoreCase(p.get("zyOldPassword"))) return msg(0, "OldPassword_Error");
			} else if (!u.findOk) {
				return msg(0, "Findpwd_Required");
			}
			u.findOk = false;
			u.md5 = np;
			return msg(1, "Success");
		}
		case "findpwd":
			if (u == null) return msg(0, "Account_Not_Exist");
			if (u.phone.isEmpty() || !u.phone.equals(p.getOrDefault("phonecode", ""))) return msg(0, "Phone_Error");
			u.findOk = true;
			return msg(1, "Success");
		case "bindaccount": {
			Account g = accounts.get(p.getOrDefault("tmpUserName", ""));
			if (g == null || !g.guest) return msg(0, "Account_Not_Exist");
			if (u != null) return msg(0, "Account_Existed");
			if (!acc.matches("[A-Za-z0-9_]{4,20}")) return msg(0, "Account_Format_Error");
			accounts.remove(g.name);
			g.name = acc;
			g.md5 = p.getOrDefault("md5Password", "");
			g.guest = false;
			accounts.put(acc, g);
			return msg(1, "Success");
		}
		case "bindidcard": {
			if (u == null) return msg(0, "Account_Not_Exist");
			String name = p.getOrDefault("realname", "").trim(), id = p.getOrDefault("idcard", "");
			if (name.isEmpty() || !id.matches("[0-9]{17}[0-9Xx]")) return msg(0, "IdCard_Error");
			u.real = true;
			u.realname = name;
			u.idcard = id;
			return msg(1, "Success");
		}
		case "notice":
			return reply(1, obj("isdisplay", noticeDisplay, "content", noticeContent, "isUpdate", noticeUpdate,
					"url", noticeUrl));
		case "getgamedata":
			roles.add(p.getOrDefault("userId", "") + "|" + p.getOrDefault("servercode", "") + "|"
					+ p.getOrDefault("roleId", ""));
			return msg(1, "Success");
		case "init":
			return msg(1, "Success");
		case "exception":
			exceptions.add(p.getOrDefault("error", ""));
			return msg(1, "Success");
		case "spreadcode": {
			String code = p.getOrDefault("SpreadCode", "").trim();
			String role = p.getOrDefault("UserId", "") + "|" + p.getOrDefault("ServerCode", "") + "|"
					+ p.getOrDefault("RoleId", "");
			if (code.isEmpty()) return reply(0, q("推荐码不能为空"));
			if (!roles.contains(role)) return reply(0, q("角色不存在"));
			if (!usedSpread.add(role + "|" + code)) return reply(0, q("推荐码已使用"));
			return reply(1, q("领取完成"));
		}
		case "zvpay": {
			String uid = p.getOrDefault("uid", ""), no = p.getOrDefault("orderNo", "");
			BigDecimal fen = num(p.get("money"));
			if (uid.isEmpty() || no.isEmpty() || fen == null || fen.signum() <= 0)
				return reply(0, obj("msg", "uid, orderNo and money > 0 are required"));
			String yuan = fen.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
			String payData = "partner=\"2088000000000000\"&seller_id=\"seller@shop.example\"&out_trade_no=\"" + no
					+ "\"&subject=\"order " + no + "\"&body=\"role " + p.getOrDefault("roleId", "") + "\"&total_fee=\""
					+ yuan + "\"&notify_url=\"https://pay.zenvoza.example/notify\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			return reply(1, obj("payData", payData, "flagMsg", zvflag));
		}
		default:
			return msg(0, "Unknown_Action");
		}
	}

	String login(int status, String msgCode, Account u) {
		String code = token();
		codes.put(code, u);
		int flag = u.real ? 0 : 1;
		return reply(status, obj("msgCode", msgCode, "code", code, "codeExpire", flag, "money", u.points, "nauth", flag,
				"cusqq", CUS_QQ, "cusTel", CUS_TEL, "guest", u.guest ? 1 : 0, "tmpUserName", u.name));
	}

	String order(Map<String, String> p) {
		if (payStop) return reply(0, obj("MsgCode", "Pay_Stop"));
		BigDecimal amount = num(p.get("amount"));
		if (amount == null || amount.signum() <= 0) return reply(0, obj("MsgCode", "Amount_Error"));
		Account u = accounts.get(p.getOrDefault("userid", ""));
		int points = u == null ? 0 : u.points;
		BigDecimal due = amount.multiply(new BigDecimal(disnum)).divide(BigDecimal.TEN);
		int use = Math.min(points, due.setScale(0, RoundingMode.FLOOR).intValue());
		long now = System.currentTimeMillis() / 1000;
		String stime = String.valueOf(now - 86400), etime = String.valueOf(now + 86400), nowtime = String.valueOf(now);
		Order o = new Order();
		o.orderNo = "PV" + now + String.format("%04d", ++orderSeq);
		o.gameOrderNo = p.getOrDefault("gameorderno", "");
		o.user = p.getOrDefault("userid", "");
		o.usemoney = String.valueOf(use);
		orders.put(o.orderNo, o);
		String sign = md5(("Discode=" + discode + "&Disnum=" + disnum + "&Etime=" + etime + "&Nowtime=" + nowtime
				+ "&Stime=" + stime + "&key=" + APP_KEY).toLowerCase());
		return reply(1, obj("OrderNo", o.orderNo, "Discode", discode, "Disnum", disnum, "Stime", stime, "Etime", etime,
				"Nowtime", nowtime, "Dissign", sign, "Money", String.valueOf(points), "Usemoney", o.usemoney,
				"Amount", due.subtract(BigDecimal.valueOf(use)).setScale(2, RoundingMode.HALF_UP).toPlainString(),
				"MsgCode", "Success"));
	}

	String control(Map<String, String> p) {
		String op = p.getOrDefault("op", "");
		Account u = accounts.get(p.getOrDefault("account", ""));
		switch (op) {
		case "points": {
			BigDecimal v = num(p.get("value"));
			if (u == null || v == null) return reply(0, obj("msg", "unknown account or bad value"));
			u.points = v.intValue();
			return reply(1, obj("points", u.points));
		}
		case "discount":
			discode = p.getOrDefault("discode", "0");
			disnum = discode.equals("0") ? "10" : p.getOrDefault("disnum", "10");
			return reply(1, obj("discode", discode, "disnum", disnum));
		case "paystop":
			payStop = "1".equals(p.get("value"));
			return reply(1, obj("paystop", payStop ? 1 : 0));
		case "notice":
			noticeDisplay = "1".equals(p.get("isdisplay")) ? 1 : 0;
			noticeContent = noticeDisplay == 1 ? p.getOrDefault("content", "") : "";
			noticeUpdate = noticeDisplay == 1 && "1".equals(p.get("isUpdate")) ? 1 : 0;
			noticeUrl = noticeDisplay == 1 ? p.getOrDefault("url", "") : "";
			return reply(1, obj("isdisplay", noticeDisplay));
		case "zvflag":
			zvflag = p.getOrDefault("value", "");
			return reply(1, obj("flagMsg", zvflag));
		case "account":
			if (u == null) return obj("exists", false);
			return obj("exists", true, "md5Password", u.md5, "phone", u.phone, "points", u.points, "realname",
					u.real ? 1 : 0, "guest", u.guest ? 1 : 0);
		case "log": {
			StringBuilder sb = new StringBuilder("[");
			for (Map<String, String> m : log.getOrDefault(p.getOrDefault("a", ""), Collections.emptyList())) {
				if (sb.length() > 1) sb.append(',');
				List<Object> kv = new ArrayList<>();
				m.forEach((k, v) -> { kv.add(k); kv.add(v); });
				sb.append(obj(kv.toArray()));
			}
			return sb.append(']').toString();
		}
		default:
			return reply(0, obj("msg", "unknown op"));
		}
	}

	byte[] captcha() throws Exception {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(rnd.nextInt(160), rnd.nextInt(160), rnd.nextInt(160)));
			int h = 6 + rnd.nextInt(20);
			g.fillRect(6 + i * 18, 30 - h - 2, 12, h);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	String token() {
		return String.format("%032x", new java.math.BigInteger(128, rnd));
	}

	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new java.math.BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String msg(int status, String msgCode) {
		return reply(status, obj("msgCode", msgCode));
	}

	static String reply(int status, String data) {
		return "{\"status\":" + status + ",\"data\":" + data + "}";
	}

	/** A JSON object from key/value pairs: a String value is quoted, a number or boolean is written as is. */
	static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (i > 0) sb.append(',');
			Object v = kv[i + 1];
			sb.append(q((String) kv[i])).append(':').append(v instanceof String || v == null ? q((String) v) : v);
		}
		return sb.append('}').toString();
	}

	static String q(String s) {
		if (s == null) return "\"\"";
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else if (c == '\t') sb.append("\\t");
			else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}
}
