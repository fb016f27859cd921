package server;

// Stand-in endpoints of the account screens: verification codes, registration, password reset and
// change, profile edit, regions, phone change and company verification.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

public class AccountApi {

	public static void register() {
		on("GetVerifyCode", f -> f.get("tel"), f -> {
			// The code is only kept in state for the later checks and is never texted to the
			// phone, as the real service would do, so a test reads it from codes().
			String code = String.valueOf(100000 + new Random().nextInt(900000));
			codes().put(f.get("tel"), code);
			return ok(msg(f, "验证码已发送", "The code has been sent"), null);
		});
		on("user_PwdChange", f -> f.get("mobile"), f -> {
			JSONObject u = row("users", "Mobile", f.get("mobile"));
			if (!f.get("code").equals(codes().getString(f.get("mobile")))) {
				return fail(msg(f, "验证码错误", "Wrong verification code"));
			}
			if (u == null) {
				return fail(msg(f, "该手机号未注册", "This phone number is not registered"));
			}
			u.put("Password", f.get("newPwd"));
			return ok(msg(f, "密码已重置", "The password has been reset"), null);
		});
		on("user_Regiser", f -> f.get("phone"), f -> {
			if (row("users", "Mobile", f.get("phone")) != null) {
				return fail(msg(f, "该手机号已注册", "This phone number is already registered"));
			}
			if (!f.get("code").equals(codes().getString(f.get("phone")))) {
				return fail(msg(f, "验证码错误", "Wrong verification code"));
			}
			String id = newId("users", "Id");
			table("users").add(obj("Id", id, "Mobile", f.get("phone"), "Password", f.get("password"),
					"TrueNme", f.get("name"), "NickName", "", "CorporateName", f.get("corporatename"),
					"Address", f.get("address"), "BusinessLicenseImage", saveFile(f.get("businesslicense")),
					"Image", "", "Sex", "", "Birthday", "", "Authentication", "0", "ProvinceName", "",
					"CityName", "", "AreaName", "", "Role", "1", "DeviceControl", "True",
					"LandingAuthority", "True", "WhetherOpen", "True", "UserId", "0"));
			notice(id, msg(f, "注册审核", "Registration review"),
					msg(f, "您的注册资料已提交，正在审核中。", "Your registration has been submitted and is under review."));
			return ok(msg(f, "注册成功", "Registered"), null);
		});
		on("user_authentication", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("userid"));
			if (u == null) {
				return fail(msg(f, "用户不存在", "No such user"));
			}
			u.put("TrueNme", f.get("truename"));
			u.put("CorporateName", f.get("corporatename"));
			u.put("Address", f.get("address"));
			u.put("BusinessLicenseImage", saveFile(f.get("businesslicenseimage")));
			u.put("Authentication", "0");
			notice(u.getString("Id"), msg(f, "企业认证审核", "Company verification review"),
					msg(f, "您的企业认证资料已提交，正在审核中。", "Your company details have been submitted and are under review."));
			return ok(msg(f, "提交成功", "Submitted"), null);
		});
		on("user_authnewmobile", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("userid"));
			JSONObject other = row("users", "Mobile", f.get("newphone"));
			if (u == null || !f.get("code").equals(codes().getString(f.get("newphone")))
					|| !f.get("oldcode").equals(codes().getString(u.getString("Mobile")))) {
				return fail(msg(f, "验证码错误", "Wrong verification code"));
			}
			if (other != null && other != u) {
				return fail(msg(f, "该手机号已被使用", "This phone number is already in use"));
			}
			u.put("Mobile", f.get("newphone"));
			return ok(msg(f, "手机号已更换", "The phone number has been changed"), null);
		});
		on("edit_userinfo", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("userid"));
			if (u == null) {
				return fail(msg(f, "用户不存在", "No such user"));
			}
			if (!f.get("truename").isEmpty()) {
				u.put("TrueNme", f.get("truename"));
			}
			u.put("NickName", f.get("nickname"));
			u.put("Sex", f.get("sex"));
			u.put("Birthday", f.get("birthday"));
			for (Object p : table("areas")) {
				JSONObject province = (JSONObject) p;
				for (Object c : province.getJSONArray("city")) {
					JSONObject city = (JSONObject) c;
					for (Object a : city.getJSONArray("area")) {
						JSONObject area = (JSONObject) a;
						if (area.getString("Id").equals(f.get("area")) && city.getString("Id").equals(f.get("city_id"))
								&& province.getString("Id").equals(f.get("proince_id"))) {
							u.put("ProvinceName", province.getString("AreaName"));
							u.put("CityName", city.getString("AreaName"));
							u.put("AreaName", area.getString("AreaName"));
						}
					}
				}
			}
			if (!f.get("base64Pic").isEmpty()) {
				u.put("Image", saveFile(f.get("base64Pic")));
			}
			return ok(msg(f, "保存成功", "Saved"), null);
		});
		on("area", f -> "area", f -> ok(table("areas")));
		on("password_modification", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("userid"));
			if (u == null || !u.getString("Password").equals(f.get("oldpassword"))) {
				return fail(msg(f, "原密码错误", "The old password is wrong"));
			}
			u.put("Password", f.get("newpassword"));
			return ok(msg(f, "密码修改成功", "The password has been changed"), null);
		});
	}

	/** The last code sent to each phone number. */
	static JSONObject codes() {
		return table("codes", new JSONObject());
	}

	/** A review message for the user (Type "2"), its Content Base64 as the message screens decode it. */
	static void notice(String userId, String title, String content) {
		table("notices").add(obj("Id", newId("notices", "Id"), "UserId", userId, "Type", "2", "Title", title,
				"Content", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)),
				"AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "IsRead", "0"));
	}
}
