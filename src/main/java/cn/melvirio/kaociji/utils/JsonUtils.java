/*
 * Checks and unpacks fastjson replies: filterJson gates on the code field, and parseJson maps the
 * data array onto a class.
 */
package cn.melvirio.kaociji.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析{"code":…,"message":…,"data":[…]}形式的返回
 */
public class JsonUtils {

	/** 返回可解析且code为200 */
	public static boolean filterJson(String response) {
		try {
			// Malformed text throws and yields false; a reply without code reads as 0 and also
			// yields false.
			return JSON.parseObject(response).getIntValue("code") == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/** data数组按字段名解析为clazz的列表，没有data时为空列表 */
	public static <T> List<T> parseJson(String response, Class<T> clazz) {
		// Unlike filterJson, malformed text throws here, so call this after filterJson has
		// accepted the reply.
		JSONArray data = JSON.parseObject(response).getJSONArray("data");
		return data == null ? new ArrayList<T>() : data.toJavaList(clazz);
	}
}
