package server;

// Stand-in endpoint of the settings screens: the "about us" page.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SettingsApi {

	public static void register() {
		on("aboutus", f -> "aboutus", f -> {
			JSONObject a = table("about", new JSONObject());
			String html = msg(f, a.getString("zh"), a.getString("en"));
			return ok(obj("aboutus", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8))));
		});
	}
}
