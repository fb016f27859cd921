package server;

// Stand-in endpoints of the message centre: unread counts, push notices (type 1), review messages
// (type 2) and a notice's detail, with read state kept per user.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MessageApi {

	public static void register() {
		on("user_unreadmessage_list", f -> f.get("userid"), f -> {
			int sys = unread(f.get("userid"), "2"), push = unread(f.get("userid"), "1");
			return ok(obj("unreadmessage", "" + (sys + push), "unreadsystemmessage", "" + sys, "unreadpushmessage", "" + push));
		});
		on("user_noticelist", f -> f.get("userid"), f -> ok(replies(page(inbox(f.get("userid"), "1"), f), false)));
		on("user_audit_list", f -> f.get("userid"), f -> ok(replies(page(inbox(f.get("userid"), "2"), f), true)));
		on("notice_detail", f -> f.get("id"), f -> {
			JSONObject n = row("notices", "Id", f.get("id"));
			if (n == null) {
				return fail(msg(f, "消息不存在", "No such message"));
			}
			n.put("IsRead", "1");
			return ok(replies(List.of(n), false));
		});
	}

	/**
	 * The user's notices of a type, newest first. A notice for everyone (UserId "0") is first
	 * copied to each user as an own row ("From" = its Id), which then holds that user's read state.
	 */
	static List<JSONObject> inbox(String userId, String type) {
		if (row("users", "Id", userId) != null) {
			for (JSONObject n : rows("notices", "UserId", "0")) {
				boolean copied = false;
				for (JSONObject c : rows("notices", "From", n.getString("Id"))) {
					copied |= userId.equals(c.getString("UserId"));
				}
				if (!copied) {
					JSONObject c = new JSONObject(true);
					c.putAll(n);
					c.put("Id", newId("notices", "Id"));
					c.put("UserId", userId);
					c.put("IsRead", "0");
					c.put("From", n.getString("Id"));
					table("notices").add(c);
				}
			}
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : rows("notices", "UserId", userId)) {
			if (type.equals(n.getString("Type"))) {
				out.add(n);
			}
		}
		out.sort(Comparator.comparing((JSONObject n) -> n.getString("AddTime")).thenComparing(n -> n.getIntValue("Id")).reversed());
		return out;
	}

	static int unread(String userId, String type) {
		int count = 0;
		for (JSONObject n : inbox(userId, type)) {
			count += "1".equals(n.getString("IsRead")) ? 0 : 1;
		}
		return count;
	}

	/** The rows as the app reads them; markRead marks them read (a review message is read once listed). */
	static List<Object> replies(List<?> rows, boolean markRead) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : rows) {
			JSONObject n = (JSONObject) o;
			out.add(obj("Id", n.getString("Id"), "Title", n.getString("Title"), "Content", n.getString("Content"),
					"Addtime", n.getString("AddTime"), "IsRead", n.getString("IsRead")));
			if (markRead) {
				n.put("IsRead", "1");
			}
		}
		return out;
	}
}
