/*
 * Turns the server's JSON replies into the app's bean objects and stores the logged-in user's
 * profile. Each parse method walks its array in order and returns a new list or map, with one bean
 * per element and nothing kept between calls. Absent fields mostly become empty strings or zero
 * through the opt getters. The getJSONArray and getString calls throw JSONException on missing
 * data and abort the whole parse. Image names get NetConstant.IMAGE_PATH put in front, and Base64
 * text fields are decoded into readable strings. saveUserInfo writes the profile into the default
 * preferences and also into MyApplication.mID, which the start screen reads to choose between
 * login and the main screen.
 */
package cn.melvirio.kaociji;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.bean.GoodsInfo;
import cn.melvirio.kaociji.bean.LanguageText;
import cn.melvirio.kaociji.bean.MachStatus;
import cn.melvirio.kaociji.bean.MyRecommend;
import cn.melvirio.kaociji.bean.News;
import cn.melvirio.kaociji.bean.Replys;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProtocol {

	/**
	 * 保存用户信息
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	public static void saveUserInfo(JSONObject jsonObj) throws JSONException {
		// The id is kept in memory as well as in preferences, so code reading MyApplication.mID
		// sees the new user before any preference read.
		MyApplication.mID = jsonObj.optString("Id");
		SharedPreferences sp = SpUtils.getDefaultSharedPreferences(MyUtils
				.getContext());
		// commit() writes synchronously, so the values are on disk when this returns. The two
		// flags are stored as "1" only when the server sends exactly "True" (case-sensitive) and
		// "0" otherwise, including when the key is absent. The image fields always get the
		// IMAGE_PATH prefix, even when the server value is empty.
		sp.edit()
				.putString("user_id", jsonObj.optString("Id"))
				.putString("mobile", jsonObj.optString("Mobile"))
				.putString("trueth_name", jsonObj.optString("TrueNme"))
				.putString("nickname", jsonObj.optString("NickName"))
				.putString("company_name", jsonObj.optString("CorporateName"))
				.putString("address", jsonObj.optString("Address"))
				.putString(
						"business_image",
						NetConstant.IMAGE_PATH
								+ jsonObj.optString("BusinessLicenseImage"))
				// 头像
				.putString("avatar",
						NetConstant.IMAGE_PATH + jsonObj.optString("Image"))
				.putString("sex",
				// 性别
						jsonObj.optString("Sex"))
				.putString("birthday", jsonObj.optString("Birthday"))
				.putString("authentication",
				// 认证状态
						jsonObj.optString("Authentication"))
				.putString("province", jsonObj.optString("ProvinceName"))
				.putString("role",
				// 角色
						jsonObj.optString("Role"))
				.putString("DeviceControl",
						jsonObj.optString("DeviceControl").equals("True") ? "1"
								: "0")
				.putString(
						"LandingAuthority",
						jsonObj.optString("LandingAuthority").equals("True") ? "1"
								: "0").putString("city", jsonObj.optString("CityName"))
				.putString("area", jsonObj.optString("AreaName")).commit();

	}

	/**
	 * 萃取推荐信息
	 * 
	 * @param jsonArr
	 * @return
	 * @throws JSONException
	 */
	public static List<MyRecommend> parseRecommend(JSONArray jsonArr)
			throws JSONException {
		// Returns an empty list for an empty array.
		List<MyRecommend> recommendList = new ArrayList<MyRecommend>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			MyRecommend recom = new MyRecommend();
			recom.id = jsonObject.optString("Id");
			recom.userid = jsonObject.optString("UserId");
			recom.content = jsonObject.optString("Content");
			recom.addTime = jsonObject.optString("Addtime");
			recom.TrueNme = jsonObject.optString("NickName");
			recom.Image = NetConstant.IMAGE_PATH
					+ jsonObject.optString("Image");
			// getJSONArray throws if "image_list" is missing, so one element without it fails the
			// whole parse, unlike "reply" below, which is optional.
			JSONArray imageList = jsonObject.getJSONArray("image_list");
			recom.imageList = new ArrayList<String>();
			for (int j = 0; j < imageList.length(); j++) {
				recom.imageList.add(NetConstant.IMAGE_PATH
						+ imageList.getJSONObject(j).optString("Image"));
			}
			JSONArray replyArray = jsonObject.optJSONArray("reply");
			// The list is created even without replies, so callers never get null here.
			recom.replysList = new ArrayList<Replys>();
			if (replyArray != null)
				for (int j = 0; j < replyArray.length(); j++) {
					JSONObject replyObj = replyArray.getJSONObject(j);
					Replys rep = new Replys();
					// getString throws on a missing key, so every reply must carry Type, Content
					// and User_id.
					rep.type = replyObj.getString("Type");
					rep.content = replyObj.getString("Content");
					rep.User_id = replyObj.getString("User_id");
					// Each reply records the id of the message that owns it.
					rep.msgId = recom.id;
					recom.replysList.add(rep);
				}

			recommendList.add(recom);
		}
		return recommendList;
	}

	/**
	 * 萃取新闻信息
	 * 
	 * @param jsonArr
	 * @return
	 * @throws JSONException
	 */
	public static List<News> parseNewsList(JSONArray jsonArr)
			throws JSONException {
		List<News> newsList = new ArrayList<News>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			News news = new News();
			news.id = jsonObject.optString("Id");
			news.title = jsonObject.optString("Title");
			// Content arrives Base64-encoded. The decoded bytes become a String in the platform
			// default charset, and malformed Base64 makes Base64.decode throw
			// IllegalArgumentException rather than JSONException.
			byte[] bytes = jsonObject.optString("Content").getBytes();
			news.content = new String(Base64.decode(bytes, Base64.DEFAULT));
			news.time = jsonObject.optString("Addtime");
			newsList.add(news);
		}
		return newsList;
	}

	/**
	 * 萃取报修留言
	 * 
	 * @param jsonArr
	 * @return
	 * @throws JSONException
	 */
	public static List<MyRecommend> parseRepairMsgList(JSONArray jsonArr)
			throws JSONException {
		List<MyRecommend> recommendList = new ArrayList<MyRecommend>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			MyRecommend recom = new MyRecommend();
			recom.id = jsonObject.optString("Id");
			recom.userid = jsonObject.optString("UerId");
			recom.DeviceType = jsonObject.optString("DeviceType");
			recom.Number = jsonObject.optString("Number");
			recom.Remark = jsonObject.optString("Remark");
			// The prefix is added only when Media is non-empty, so an absent Media leaves the
			// field as it was instead of holding a bare path.
			String media = jsonObject.optString("Media");
			if (!TextUtils.isEmpty(media))
				recom.Media = NetConstant.IMAGE_PATH + media;
			recom.Addtime = jsonObject.optString("Addtime");
			recom.TrueNme = jsonObject.optString("NickName");
			// Falls back to TrueName when NickName is missing or empty.
			if (TextUtils.isEmpty(recom.TrueNme))
				recom.TrueNme = jsonObject.optString("TrueName");
			recom.Image = NetConstant.IMAGE_PATH
					+ jsonObject.optString("Image");
			recom.imageList = new ArrayList<String>();
			// Unlike parseRecommend, a missing or malformed "image_list" here is swallowed and
			// leaves imageList empty, along with any images read before the failure.
			try {
				JSONArray imageList = jsonObject.getJSONArray("image_list");
				for (int j = 0; j < imageList.length(); j++) {
					recom.imageList.add(NetConstant.IMAGE_PATH
							+ imageList.getJSONObject(j).optString("Image"));
				}
			} catch (Exception e) {

			}
			JSONArray replyArray = jsonObject.optJSONArray("comment_list");
			recom.replysList = new ArrayList<Replys>();
			if (replyArray != null)
				for (int j = 0; j < replyArray.length(); j++) {
					JSONObject replyObj = replyArray.getJSONObject(j);
					Replys rep = new Replys();
					rep.type = replyObj.getString("Type");
					rep.User_id = replyObj.getString("User_id");
					rep.content = replyObj.getString("Content");
					rep.msgId = recom.id;
					// Every comment gets the owner's name, not the commenter's.
					rep.nickname = recom.TrueNme;
					recom.replysList.add(rep);
				}

			recommendList.add(recom);
		}
		return recommendList;
	}

	/**
	 * 萃取语言文字信息
	 * 
	 * @param jsonArr
	 * @return
	 * @throws JSONException
	 */
	public static Map<Integer, Map<Integer, LanguageText>> parseLangTextList(
			JSONArray jsonArr) throws JSONException {
		// Builds a two-level lookup, page to sort to text. For example, {Page:2, Sort:5} is
		// reached as map.get(2).get(5), and missing Page or Sort values land under key 0.
		Map<Integer, Map<Integer, LanguageText>> langTextList = new HashMap<Integer, Map<Integer, LanguageText>>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			LanguageText langItem = new LanguageText();
			langItem.page = jsonObject.optInt("Page");
			langItem.sort = jsonObject.optInt("Sort");
			langItem.name = jsonObject.optString("Name");
			Map<Integer, LanguageText> pageMap = langTextList
					.get(langItem.page);
			// Creates each page's inner map on first use.
			if (pageMap == null) {
				pageMap = new HashMap<Integer, LanguageText>();
				langTextList.put(langItem.page, pageMap);
			}
			// A later element with the same page and sort replaces the earlier one.
			pageMap.put(langItem.sort, langItem);
		}
		return langTextList;
	}

	public static List<GoodsInfo> parGoodsList(JSONArray jsonArr)
			throws JSONException {
		List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			GoodsInfo goodsInfo = new GoodsInfo();
			goodsInfo.id = jsonObject.optString("Id");
			goodsInfo.image = NetConstant.IMAGE_PATH
					+ jsonObject.optString("ImageUrl");
			goodsInfo.title = jsonObject.optString("Title");
			goodsInfo.price = jsonObject.optString("Price");
			// The description is Base64-decoded the same way as the news content.
			goodsInfo.desc = new String(Base64.decode(jsonObject
					.optString("Desciption").getBytes(), Base64.DEFAULT));
			goodsList.add(goodsInfo);
		}
		return goodsList;
	}

	public static List<EquipmentB> parseEquipment(JSONArray jsonArr)
			throws JSONException {
		List<EquipmentB> equipmentList = new ArrayList<EquipmentB>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			EquipmentB equipment = new EquipmentB();
			equipment.id = jsonObject.optString("DeviceId");
			equipment.DeviceNum = jsonObject.optString("DeviceNum");
			equipment.Name = jsonObject.optString("Name");
			equipment.DeviceType = jsonObject.optString("DeviceType");
			equipment.Reamrk = jsonObject.optString("Reamrk");
			// Online only when the value is exactly the string "1".
			equipment.is_onlink = jsonObject.optString("is_onlink").equals("1");
			equipmentList.add(equipment);
		}
		return equipmentList;
	}

	public static List<MachStatus> parseMachStatus(JSONArray jsonArr)
			throws JSONException {
		List<MachStatus> machList = new ArrayList<MachStatus>();
		for (int i = 0; i < jsonArr.length(); i++) {
			MachStatus status = new MachStatus();
			JSONObject jsonObject = jsonArr.getJSONObject(i);
			// optInt yields 0 for missing or non-numeric fields.
			status.id = jsonObject.optInt("Id");
			status.Style = jsonObject.optInt("Style");
			status.Value = jsonObject.optInt("Value");
			machList.add(status);
		}
		return machList;
	}

	public static List<MachStatus> parseHighMachStatus(JSONArray jsonArr)
			throws JSONException {
		List<MachStatus> machList = new ArrayList<MachStatus>();
		// Reads only the first element. An empty array makes getJSONObject(0) throw JSONException.
		JSONObject jsonObject = jsonArr.getJSONObject(0);
		// Always produces 8 entries, one per numbered field group. For i=0 it reads Swsl1, Sjwd1
		// and Sjsj1 and sets pNum "1", and for i=7 it reads the ...8 keys. Every entry repeats the
		// same program number from Cxh.
		for (int i = 0; i < 8; i++) {
			MachStatus status = new MachStatus();
			status.programNum = jsonObject.optString("Cxh");
			status.pNum = (i + 1) + "";
			status.tempPercent = jsonObject.optString("Swsl" + (i + 1));
			status.temprature = jsonObject.optString("Sjwd" + (i + 1));
			status.keeyTempTime = jsonObject.optString("Sjsj" + (i + 1));
			machList.add(status);
		}
		return machList;
	}

}
