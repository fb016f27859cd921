package server;

// Stand-in endpoints of the user's devices: the device models, binding a manufactured furnace by
// number and random code or by its QR code, and removing a bound device.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class DeviceApi {

	public static void register() {
		on("device_list", f -> f.get("userid"), f -> ok(table("models")));
		on("add_device", f -> f.get("userid"), f -> bind(f, f.get("devicenumber"), f.get("randomcode")));
		// A device's QR code holds its number and random code joined by a comma.
		on("saiyisao_adddevice", f -> f.get("userid"), f -> {
			String[] s = String.valueOf(f.get("encryption_str")).split(",");
			return s.length == 2 ? bind(f, s[0], s[1]) : fail(msg(f, "无效的二维码", "Invalid QR code"));
		});
		on("delete_mydevice", f -> f.get("userid"), f -> {
			JSONObject d = row("devices", "DeviceId", f.get("deviceid"));
			if (d == null || !d.getString("UserId").equals(StartApi.owner(f.get("userid")))) {
				return fail(msg(f, "设备不存在", "No such device"));
			}
			table("devices").remove(d);
			return ok(msg(f, "删除成功", "Deleted"), null);
		});
	}

	/** Binds the manufactured furnace to the user's company when number and random code match. */
	static Reply bind(Map<String, String> f, String num, String code) {
		JSONObject m = row("factory", "DeviceNum", num);
		if (m == null || !m.getString("RandomCode").equals(code)) {
			return fail(msg(f, "设备编号或随机码错误", "Wrong device number or random code"));
		}
		if (row("devices", "DeviceNum", num) != null) {
			return fail(msg(f, "该设备已被绑定", "This device is already bound"));
		}
		table("devices").add(obj("DeviceId", newId("devices", "DeviceId"), "DeviceNum", num, "Name",
				row("models", "DeviceId", m.getString("ModelId")).getString("Name"), "DeviceType", num.substring(2, 3),
				"Reamrk", f.getOrDefault("remark", ""), "is_onlink", "1", "UserId", StartApi.owner(f.get("userid"))));
		return ok(msg(f, "添加成功", "Device added"), null);
	}
}
