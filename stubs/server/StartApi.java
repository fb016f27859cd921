package server;

// Stand-in endpoints of the start path: languages and texts, login, user check, version, user
// info, the user's devices, device connect, home banners.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartApi {

	public static void register() {
		on("language_list", f -> "language_list", f -> table("languages").isEmpty()
				? fail(msg(f, "暂无可选语言", "No language available")) : ok(table("languages")));
		on("languagepage_list", f -> f.get("language_id"), f -> {
			String k = "2".equals(f.get("language_id")) ? "en" : "zh";
			List<Object> out = new ArrayList<Object>();
			for (Map.Entry<String, Object> p : table("texts", new JSONObject()).entrySet()) {
				for (Object t : (JSONArray) p.getValue()) {
					JSONObject o = (JSONObject) t;
					out.add(obj("Page", Integer.valueOf(p.getKey()), "Sort", o.getInteger("sort"), "Name", o.getString(k)));
				}
			}
			return ok(out);
		});
		on("user_Login", f -> f.get("phone"), f -> {
			JSONObject u = row("users", "Mobile", f.get("phone"));
			if (u == null || !u.getString("Password").equals(f.get("password"))) {
				return fail(msg(f, "手机号或密码错误", "Wrong phone number or password"));
			}
			return ok(msg(f, "登录成功", "Logged in"), user(u));
		});
		on("VerifyUserId", f -> f.get("userid"), f -> {
			String id = f.get("userid");
			return id == null || id.isEmpty() || id.equals("0") || row("users", "Id", id) != null ? ok(null)
					: fail(msg(f, "该帐号已不存在，请重新登录", "This account no longer exists, please log in again"));
		});
		on("version_number", f -> "version_number", f -> ok(table("version", new JSONObject())));
		on("userinfo", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("userid"));
			return u == null ? fail(msg(f, "用户不存在", "No such user")) : ok(user(u));
		});
		on("mydevice_list", f -> f.get("userid"), f -> ok(page(rows("devices", "UserId", owner(f.get("userid"))), f)));
		on("gwl_contact", f -> f.get("devicenumber"), f -> {
			JSONObject d = row("devices", "DeviceNum", f.get("devicenumber"));
			if (d == null) {
				return fail(msg(f, "设备不存在", "No such device"));
			}
			return "1".equals(d.getString("is_onlink")) ? ok(msg(f, "连接成功", "Connected"), null)
					: fail(msg(f, "设备不在线", "The device is offline"));
		});
		on("banner_list", f -> ok(table("banners")));
	}

	/** The user row as the app reads it: everything but the password. */
	public static JSONObject user(JSONObject u) {
		JSONObject c = new JSONObject(true);
		c.putAll(u);
		c.remove("Password");
		return c;
	}

	/** The id whose devices and staff a user works with: the company owner's (a staff's UserId). */
	public static String owner(String userId) {
		JSONObject u = row("users", "Id", userId);
		return u != null && "2".equals(u.getString("Role")) ? u.getString("UserId") : userId;
	}
}
