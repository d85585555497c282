/*
 * Maps JSON text onto beans by reflection. parseObject builds the bean with its no-argument
 * constructor, finds a setter for each key and converts the value through readValue, which
 * recurses into nested objects and lists. toJSON turns public getters into keys. Keys with no
 * setter and JSON nulls are skipped, so those fields keep their defaults, and conversion or setter
 * failures surface as JSONException.
 */
package cn.pelvavik.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pelvavik_JSONHelper {

	/**
	 * JSON 文本转成 bean：每个 key 交给同名 setter（首字母不分大小写）。
	 * 文本为 null 或不是 JSON 对象时抛 JSONException。
	 */
	public static <T> T parseObject(String text, Class<T> clazz) throws JSONException {
		// Null becomes a JSONException so that callers catching only that type, such as the notice
		// fetch, treat a missing reply as a parse failure.
		if (text == null) {
			throw new JSONException("null text");
		}
		return parseObject(new JSONObject(text), clazz);
	}

	private static <T> T parseObject(JSONObject json, Class<T> clazz) throws JSONException {
		T bean;
		try {
			// Needs an accessible no-argument constructor; any failure here is reported only by
			// class name.
			bean = clazz.newInstance();
		} catch (Exception e) {
			throw new JSONException("cannot create " + clazz.getName());
		}
		Method[] methods = clazz.getMethods();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Method setter = findSetter(methods, key);
			if (setter == null || json.isNull(key)) {
				continue;
			}
			Object value = readValue(json.get(key), setter.getParameterTypes()[0],
					setter.getGenericParameterTypes()[0]);
			try {
				setter.invoke(bean, value);
			} catch (Exception e) {
				throw new JSONException(key + ": " + e);
			}
		}
		return bean;
	}

	/**
	 * Matches "set" plus the key, with only the first letter compared case-insensitively:
	 * "isdisplay" or "Isdisplay" finds setIsdisplay, but "ISDISPLAY" does not. The first match in
	 * getMethods order wins.
	 */
	private static Method findSetter(Method[] methods, String key) {
		if (key.length() == 0) {
			return null;
		}
		for (Method m : methods) {
			String name = m.getName();
			if (m.getParameterTypes().length == 1 && name.length() == key.length() + 3
					&& name.startsWith("set")
					&& name.substring(4).equals(key.substring(1))
					&& Character.toLowerCase(name.charAt(3)) == Character.toLowerCase(key.charAt(0))) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Chooses the conversion from the setter's declared type. Any value becomes a String through
	 * toString, so 5 gives "5". Numbers go through toNumber, so "12.7" set into an int gives 12.
	 * Booleans take a Boolean or true/false in any case. A List needs a JSONArray and a declared
	 * element class. Anything else must be a JSONObject, which is parsed as a nested bean.
	 */
	private static Object readValue(Object raw, Class<?> type, Type genericType) throws JSONException {
		if (type == String.class) {
			return raw.toString();
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(toNumber(raw).intValue());
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(toNumber(raw).longValue());
		}
		if (type == float.class || type == Float.class) {
			return Float.valueOf(toNumber(raw).floatValue());
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(toNumber(raw).doubleValue());
		}
		if (type == boolean.class || type == Boolean.class) {
			if (raw instanceof Boolean) {
				return raw;
			}
			if ("true".equalsIgnoreCase(raw.toString()) || "false".equalsIgnoreCase(raw.toString())) {
				return Boolean.valueOf(raw.toString());
			}
			throw new JSONException("not a boolean: " + raw);
		}
		if (List.class.isAssignableFrom(type)) {
			if (!(raw instanceof JSONArray) || !(genericType instanceof ParameterizedType)) {
				throw new JSONException("not a list: " + raw);
			}
			Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			Class<?> itemClass = (Class<?>) itemType;
			JSONArray array = (JSONArray) raw;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(readValue(array.get(i), itemClass, itemClass));
			}
			return list;
		}
		if (raw instanceof JSONObject) {
			return parseObject((JSONObject) raw, type);
		}
		throw new JSONException("cannot read " + raw + " as " + type.getName());
	}

	private static Number toNumber(Object raw) throws JSONException {
		if (raw instanceof Number) {
			return (Number) raw;
		}
		try {
			return Double.valueOf(raw.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("not a number: " + raw);
		}
	}

	/**
	 * bean 的 getter 值组成 JSON 对象（getXxx -> "xxx"，null 值不写）。
	 */
	public static String toJSON(Object bean) {
		// Only public getters without parameters count, getClass excepted. The key lower-cases the
		// fourth letter, so getNo_order gives "no_order". A getter that throws is logged and left
		// out.
		JSONObject json = new JSONObject();
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			if (!name.startsWith("get") || name.length() < 4 || name.equals("getClass")
					|| m.getParameterTypes().length != 0) {
				continue;
			}
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			try {
				json.put(key, m.invoke(bean));
			} catch (Exception e) {
				Log.i("pelvavik", "toJSON " + key + ": " + e);
			}
		}
		return json.toString();
	}
}
