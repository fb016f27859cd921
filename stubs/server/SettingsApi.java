package server;

// Stand-in endpoints of the settings screens: the language list (none answers a failure) and the
// "about us" page.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SettingsApi {

	public static void register() {
		on("language_list", f -> "language_list", f -> table("languages").isEmpty()
				? fail(msg(f, "暂无可选语言", "No language available")) : ok(table("languages")));
		on("aboutus", f -> "aboutus", f -> {
			JSONObject a = table("about", new JSONObject());
			String html = msg(f, a.getString("zh"), a.getString("en"));
			return ok(obj("aboutus", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8))));
		});
	}
}
