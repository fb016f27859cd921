package server;

// Stand-in endpoints of customer service: news, technical lessons and newcomer guide articles
// (table "news", Type 1/2/3), the shop's categories and products (tables "categories", "products").

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class ContentApi {

	public static void register() {
		on("news_list", f -> "news_list", f -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : page(rows("news", "Type", f.get("type")), f)) {
				JSONObject n = (JSONObject) o;
				out.add(obj("Id", n.getString("Id"), "Title", t(n, "Title", f), "Content", b64(t(n, "Content", f)),
						"Addtime", n.getString("Addtime")));
			}
			return ok(out);
		});
		on("news_detail", f -> f.get("id"), f -> {
			JSONObject n = row("news", "Id", f.get("id"));
			return n == null ? fail(msg(f, "文章不存在", "No such article"))
					: ok(obj("Id", n.getString("Id"), "Title", t(n, "Title", f), "Addtime", n.getString("Addtime"),
							"Media", n.getString("Media"), "Content", b64(t(n, "Content", f))));
		});
		on("product_type", f -> "0", f -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : table("categories")) {
				out.add(obj("Id", ((JSONObject) o).getString("Id"), "Title", t((JSONObject) o, "Title", f)));
			}
			return ok(out);
		});
		on("product_list", f -> "product_list", f -> {
			String type = f.get("type"), key = f.get("keyword") == null ? "" : f.get("keyword").toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : table("products")) {
				JSONObject p = (JSONObject) o;
				if (("-1".equals(type) || p.getString("TypeId").equals(type)) && t(p, "Title", f).toLowerCase().contains(key)) {
					found.add(p);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Object o : page(found, f)) {
				JSONObject p = (JSONObject) o;
				out.add(obj("Id", p.getString("Id"), "ImageUrl", p.getJSONArray("Images").getString(0), "Title", t(p, "Title", f),
						"Price", p.getString("Price"), "Desciption", b64(t(p, "Desciption", f))));
			}
			return ok(out);
		});
		on("product_detail", f -> "id", f -> {
			JSONObject p = row("products", "Id", f.get("id"));
			return p == null ? fail(msg(f, "无产品信息", "No product information"))
					: ok(obj("Id", p.getString("Id"), "Title", t(p, "Title", f), "Price", p.getString("Price"),
							"Desciption", b64(t(p, "Desciption", f)), "ConInfo", b64(t(p, "ConInfo", f)),
							"ProductParams", b64(t(p, "ProductParams", f)), "LinkInfo", b64(t(p, "LinkInfo", f))));
		});
		on("product_image", f -> "product_image", f -> {
			JSONObject p = row("products", "Id", f.get("id"));
			List<Object> out = new ArrayList<Object>();
			for (Object i : p == null ? new ArrayList<Object>() : p.getJSONArray("Images")) {
				out.add(obj("Image", i));
			}
			return ok(out);
		});
	}

	/** The row's field in the request's language: key + "En" for English ("languageid" 2) when the row has it. */
	static String t(JSONObject r, String key, Map<String, String> f) {
		String en = key + "En";
		return "2".equals(f.get("languageid")) && r.containsKey(en) ? r.getString(en) : r.getString(key);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
