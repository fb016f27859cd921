package server;

// Stand-in endpoints of the message board and the repair applications: messages with photos, the
// company's replies and the owners' answers, applications with photos and a video.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BoardApi {

	public static void register() {
		on("message_list", f -> f.get("userid"), f -> list("messages", "UserId", f));
		on("add_message", f -> f.get("userid"), f -> {
			table("messages").add(obj("Id", newId("messages", "Id"), "UserId", f.get("userid"), "Content", f.get("content"),
					"Addtime", now(), "image_list", images(f.get("pic")), "reply", new JSONArray()));
			return ok(msg(f, "留言成功", "Message posted"), null);
		});
		on("delete_mymessage", f -> f.get("messageid"), f -> {
			JSONObject m = row("messages", "Id", f.get("messageid"));
			if (m == null || !m.getString("UserId").equals(f.get("userid"))) {
				return fail(msg(f, "只能删除自己的留言", "You can only delete your own messages"));
			}
			table("messages").remove(m);
			return ok(msg(f, "删除成功", "Deleted"), null);
		});
		// An answer to the company's reply: type "1" (official) is on the message board, the other
		// types (fault cause, handling) on a repair application.
		on("messagereply", f -> f.get("userid"), f -> {
			boolean board = "1".equals(f.get("type"));
			JSONObject t = row(board ? "messages" : "repairs", "Id", f.get("messageid"));
			if (t == null || !f.get("userid").equals(t.getString(board ? "UserId" : "UerId"))) {
				return fail(msg(f, "只能回复自己的留言", "You can only answer on your own messages"));
			}
			t.getJSONArray(board ? "reply" : "comment_list").add(obj("Type", f.get("type"), "Content", f.get("content"),
					"User_id", f.get("userid")));
			return ok(msg(f, "回复成功", "Reply sent"), null);
		});
		on("applyrepairs_list", f -> f.get("userid"), f -> list("repairs", "UerId", f));
		on("applyrepairs_detail", f -> f.get("id"), f -> {
			JSONObject r = row("repairs", "Id", f.get("id"));
			return r == null ? fail(msg(f, "报修申请不存在", "No such application")) : ok(out(r, "UerId", f));
		});
		on("add_applyrepairs", f -> f.get("userid"), f -> {
			String id = newId("repairs", "Id");
			String media = "";
			if (!f.get("media").isEmpty()) {
				media = "/upload/video" + id + ".mp4";
				write(media, f.get("media"));
			}
			table("repairs").add(obj("Id", id, "UerId", f.get("userid"), "DeviceType", f.get("devicetype"),
					"Number", f.get("number"), "Contacts", f.get("contacts"), "ContactWay", f.get("contactway"),
					"Remark", f.get("remark"), "Media", media, "Addtime", now(), "image_list", images(f.get("pic")),
					"comment_list", new JSONArray()));
			return ok(msg(f, "提交成功", "Submitted"), null);
		});
	}

	/** The rows of the user (all rows for an empty userid), newest first, one page; an empty page fails. */
	static Reply list(String table, String owner, Map<String, String> f) {
		String user = f.getOrDefault("userid", "");
		List<Object> rows = new ArrayList<Object>();
		for (Object o : table(table)) {
			if (user.isEmpty() || user.equals(((JSONObject) o).getString(owner))) {
				rows.add(0, out((JSONObject) o, owner, f));
			}
		}
		List<Object> p = page(rows, f);
		return p.isEmpty() ? fail(msg(f, "暂无数据", "No data")) : ok(p);
	}

	/** A row as the app reads it: with the author's name and avatar, and the device type's name. */
	static JSONObject out(JSONObject r, String owner, Map<String, String> f) {
		JSONObject o = new JSONObject(true);
		o.putAll(r);
		JSONObject u = row("users", "Id", r.getString(owner));
		if (u != null) {
			o.put("NickName", u.getString("NickName").isEmpty() ? u.getString("TrueNme") : u.getString("NickName"));
			o.put("Image", u.getString("Image"));
		}
		if (r.containsKey("DeviceType")) {
			o.put("DeviceType", "2".equals(r.getString("DeviceType")) ? msg(f, "烤瓷炉", "Porcelain furnace")
					: msg(f, "高温炉", "High-temperature furnace"));
		}
		return o;
	}

	static JSONArray images(String pic) throws Exception {
		JSONArray a = new JSONArray();
		for (String p : saveFiles(pic)) {
			a.add(obj("Image", p));
		}
		return a;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
