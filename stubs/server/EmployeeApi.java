package server;

// Stand-in endpoints of staff management: the owner's staff list, add, edit, delete, and a staff
// member's operation record.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EmployeeApi {

	public static void register() {
		on("staff_list", f -> f.get("userid"), f -> {
			List<Object> out = new ArrayList<Object>();
			for (JSONObject u : rows("users", "UserId", f.get("userid"))) {
				out.add(StartApi.user(u));
			}
			return ok(page(out, f));
		});
		on("add_staff", f -> f.get("userid"), f -> {
			if (inUse(f)) {
				return fail(msg(f, "该手机号已被使用", "This phone number is already in use"));
			}
			JSONObject u = new JSONObject(true);
			u.putAll(row("users", "Id", f.get("userid")));
			u.putAll(obj("Id", newId("users", "Id"), "NickName", "", "Image", "", "Sex", "", "Birthday", "",
					"Role", "2", "UserId", f.get("userid")));
			table("users").add(set(u, f));
			return ok(msg(f, "添加成功", "Added"), null);
		});
		on("edit_staff", f -> f.get("userid"), f -> {
			JSONObject u = row("users", "Id", f.get("staffid"));
			if (u == null || !u.getString("UserId").equals(f.get("userid"))) {
				return fail(msg(f, "员工不存在", "No such employee"));
			}
			if (inUse(f)) {
				return fail(msg(f, "该手机号已被使用", "This phone number is already in use"));
			}
			set(u, f);
			return ok(msg(f, "修改成功", "Saved"), null);
		});
		on("delete_mystaff", f -> f.get("idstr"), f -> {
			if (f.get("idstr").isEmpty()) {
				return fail(msg(f, "请选择要删除的员工", "Please select the employees to delete"));
			}
			List<String> ids = Arrays.asList(f.get("idstr").split(","));
			table("users").removeIf(o -> ids.contains(((JSONObject) o).getString("Id"))
					&& f.get("userid").equals(((JSONObject) o).getString("UserId")));
			return ok(msg(f, "删除成功", "Deleted"), null);
		});
		on("staffrecord_list", f -> f.get("userid"), f -> {
			List<Object> out = new ArrayList<Object>();
			for (JSONObject r : rows("operations", "UserId", f.get("userid"))) {
				out.add(0, obj("DeviceNumber", r.get("DeviceNum"), "AddTime", r.get("Time"), "Operation", r.get("Operation")));
			}
			out = page(out, f);
			return out.isEmpty() ? fail(msg(f, "暂无数据", "No data")) : ok(out);
		});
	}

	/** Whether another user has the form's mobile. */
	static boolean inUse(Map<String, String> f) {
		JSONObject m = row("users", "Mobile", f.get("mobile"));
		return m != null && !m.getString("Id").equals(f.get("staffid"));
	}

	/** Writes the form's fields to the user; a blank password leaves the user's as it is. */
	static JSONObject set(JSONObject u, Map<String, String> f) {
		u.putAll(obj("TrueNme", f.get("name"), "Mobile", f.get("mobile"),
				"LandingAuthority", flag(f, "landing"), "DeviceControl", flag(f, "devicecontrol"),
				"WhetherOpen", flag(f, "whetheropen")));
		if (!f.get("password").isEmpty()) {
			u.put("Password", f.get("password"));
		}
		return u;
	}

	static String flag(Map<String, String> f, String key) {
		return "1".equals(f.get(key)) ? "True" : "False";
	}
}
