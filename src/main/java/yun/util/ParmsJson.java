/*
 * Parses server replies shaped as state, info and data, after trimming any characters before the
 * first '[' or '{'. stringToGson reads state and info, then converts the data array or object into
 * the requested type with a shared Gson that leaves HTML characters unescaped.
 */
package yun.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import util.OnlyYouHelpMe;

public class ParmsJson {

	/** 用gson字符串转成对象 */
	protected static Gson gson = new GsonBuilder().disableHtmlEscaping()
			.create();

	/** int */
	public static int getValueInt(JSONObject jsonObject, String key) {
		int result = 0;
		try {
			// A missing or non-numeric key returns 0, the same as a real 0.
			result = jsonObject.getInt(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/** 转Gson (去掉前面乱码) (state int,info String ,data json对象) */
	public static <T> T stringToGson(String result, Type type) {
		T t = null;
		JSONObject jobject;
		int state;
		String info;
		// If creatObject returns null, getValueInt throws NullPointerException here and the catch
		// turns it into a null result.
		try {
			// 获取jsonObject对象
			jobject = creatObject(result);

			// 获取请求返回状态码int
			state = getValueInt(jobject, "state");

			// 获取请求返回消息String
			info = getValueStr(jobject, "info");
		} catch (Exception e) {
			return t;
		}

		// Because a missing state reads as 0, a reply without state is still treated as success.
		if (state != 0) {
			System.out.println("+++++++json解析出错，这是错误日志： +" + info);
		} else {
			String data = "";
			// data is tried as an array first, then as an object; if neither fits, null is
			// returned.
			try {
				data = jobject.getJSONArray("data").toString();
			} catch (Exception e) {
				try {
					data = jobject.getJSONObject("data").toString();
				} catch (JSONException e1) {
					return t;
				}
			}
			if (!OnlyYouHelpMe.isEmpty(data)) {
				// 转换成gson
				t = gson.fromJson(data, type);
			}
		}
		return t;
	}

	/** 返回json的过滤乱码方法 */
	public static String FilterUnicode(String str) {
		// Checks charAt(0) each pass and drops it, so leading characters are stripped until '[' or
		// '{', or until nothing is left.
		while (str.length() > 0) {
			char s = str.charAt(0);
			if (s == '[' || s == '{') {
				break;
			}
			str = str.substring(1, str.length());
		}
		return str;
	}

	/** 创建json对象 */
	public static JSONObject creatObject(String result) {
		JSONObject jobject = null;
		try {
			// 过滤乱码字符
			String ss = FilterUnicode(result);
			// If nothing remains after trimming, the JSONException is swallowed and null is
			// returned.
			jobject = new JSONObject(ss);
		} catch (JSONException e) {
		}
		return jobject;
	}


	/**
	 * 获取jsonObject对象中的key名为key的 String
	 */
	public static String getValueStr(JSONObject jsonObject, String key) {
		String result = null;
		try {
			// A missing key gives null.
			result = jsonObject.getString(key);
		} catch (JSONException e) {
		}
		return result;
	}

}
