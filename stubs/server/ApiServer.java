package server;

// Stands in for the app's HTTP server: POST /apiService.asmx/<name> with form fields answers
// {"code","message","data":[...]} from in-memory state seeded from the seed-*.json files beside
// this file; stored files are served back by GET. Endpoints come from the *Api classes of this
// package, each with a public static register().

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ApiServer {

	public interface Handler {
		Reply handle(Map<String, String> form) throws Exception;
	}

	public static class Reply {
		public int code;
		public String message;
		public List<Object> data;

		public Reply(int code, String message, List<Object> data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	public static final Map<String, Handler> api = new HashMap<String, Handler>();
	public static JSONObject state;
	static File files;
	static int uploads;
	static HttpServer server;

	static {
		reset();
		StartApi.register();
		try {
			File dir = new File(ApiServer.class.getResource("ApiServer.class").toURI()).getParentFile();
			String[] names = dir.list();
			Arrays.sort(names);
			for (String n : names) {
				if (n.endsWith("Api.class") && !n.equals("StartApi.class")) {
					Class.forName("server." + n.substring(0, n.length() - 6)).getMethod("register").invoke(null);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ApiServer::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	/** Reloads the state from the seed files (arrays append, objects merge) and rewrites their "files". */
	public static synchronized void reset() {
		try {
			String d = System.getProperty("kaociji.seed_dir");
			File dir = d != null ? new File(d) : new File("stubs/server");
			if (!dir.isDirectory()) {
				dir = new File(ApiServer.class.getResource("ApiServer.class").toURI()).getParentFile();
			}
			String[] names = dir.list();
			Arrays.sort(names);
			// The state is only this in-memory object, rebuilt from the seed files on each reset,
			// so every change made through the endpoints is dropped by a reset or a restart,
			// unlike the app's real server.
			state = new JSONObject();
			for (String n : names) {
				if (n.startsWith("seed-") && n.endsWith(".json")) {
					merge(state, JSON.parseObject(new String(Files.readAllBytes(new File(dir, n).toPath()), StandardCharsets.UTF_8)));
				}
			}
			if (files == null) {
				files = Files.createTempDirectory("kaociji-files").toFile();
			}
			for (Map.Entry<String, Object> e : table("files", new JSONObject()).entrySet()) {
				write(e.getKey(), (String) e.getValue());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void merge(JSONObject to, JSONObject from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object old = to.get(e.getKey());
			if (old instanceof JSONArray && e.getValue() instanceof JSONArray) {
				((JSONArray) old).addAll((JSONArray) e.getValue());
			} else if (old instanceof JSONObject && e.getValue() instanceof JSONObject) {
				merge((JSONObject) old, (JSONObject) e.getValue());
			} else {
				to.put(e.getKey(), e.getValue());
			}
		}
	}

	/** Registers an endpoint that takes any token. */
	public static void on(String name, Handler h) {
		api.put(name, h);
	}

	/** Registers an endpoint that refuses a token other than the MD5 hex of gist(form). */
	public static void on(String name, Function<Map<String, String>, String> gist, Handler h) {
		api.put(name, f -> {
			String g = gist.apply(f);
			return md5(g == null ? "" : g).equalsIgnoreCase(f.get("token")) ? h.handle(f) : fail("token error");
		});
	}

	/** data: a List gives the array, null an empty one, any other object a one-element array. */
	public static Reply ok(Object data) {
		return ok("", data);
	}

	@SuppressWarnings("unchecked")
	public static Reply ok(String message, Object data) {
		List<Object> list = new ArrayList<Object>();
		if (data instanceof List) {
			list.addAll((List<Object>) data);
		} else if (data != null) {
			list.add(data);
		}
		return new Reply(200, message, list);
	}

	public static Reply fail(String message) {
		return new Reply(400, message, new ArrayList<Object>());
	}

	/** The Chinese or the English text, by the request's language_id ("2" = English). */
	public static String msg(Map<String, String> f, String zh, String en) {
		return "2".equals(f.get("language_id")) ? en : zh;
	}

	/** One page of rows by the form's pageindex (from 1) and pagesize; all rows without them. */
	public static List<Object> page(List<?> rows, Map<String, String> f) {
		int size = f.containsKey("pagesize") ? Integer.parseInt(f.get("pagesize")) : rows.size();
		int from = f.containsKey("pageindex") ? (Integer.parseInt(f.get("pageindex")) - 1) * size : 0;
		return new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** The state entry of that name, created as empty (e.g. new JSONArray()) when missing. */
	@SuppressWarnings("unchecked")
	public static <T> T table(String name, T empty) {
		if (!state.containsKey(name)) {
			state.put(name, empty);
		}
		return (T) state.get(name);
	}

	public static JSONArray table(String name) {
		return table(name, new JSONArray());
	}

	/** Rows of the table whose field key, as a string, equals value. */
	public static List<JSONObject> rows(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < table(table).size(); i++) {
			JSONObject r = table(table).getJSONObject(i);
			if (String.valueOf(r.get(key)).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	public static JSONObject row(String table, String key, String value) {
		List<JSONObject> r = rows(table, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	/** One more than the largest numeric id in the field key of the table. */
	public static String newId(String table, String key) {
		int max = 0;
		for (int i = 0; i < table(table).size(); i++) {
			max = Math.max(max, table(table).getJSONObject(i).getIntValue(key));
		}
		return String.valueOf(max + 1);
	}

	/** Stores a Base64 file and returns the path it is served under, e.g. "/upload/3.jpg". */
	public static synchronized String saveFile(String base64) throws IOException {
		byte[] b = Base64.getMimeDecoder().decode(base64);
		String ext = b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P' ? ".png"
				: b.length > 8 && new String(b, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp") ? ".mp4" : ".jpg";
		String path = "/upload/" + (++uploads) + ext;
		Files.write(file(path).toPath(), b);
		return path;
	}

	/** Stores each of the comma-joined Base64 files; "" gives none. */
	public static List<String> saveFiles(String commaJoined) throws IOException {
		List<String> paths = new ArrayList<String>();
		for (String s : commaJoined == null ? new String[0] : commaJoined.split(",")) {
			if (!s.trim().isEmpty()) {
				paths.add(saveFile(s));
			}
		}
		return paths;
	}

	static void write(String path, String base64) throws IOException {
		Files.write(file(path).toPath(), Base64.getMimeDecoder().decode(base64));
	}

	static File file(String path) {
		File f = new File(files, path);
		f.getParentFile().mkdirs();
		return f;
	}

	public static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	static void serve(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if (p.startsWith("/apiService.asmx/")) {
				Map<String, String> f = form(ex.getRequestURI().getRawQuery());
				f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				Handler h = api.get(p.substring(17));
				if (h == null) {
					System.err.println("ApiServer: no endpoint " + p);
					status = 404;
					out = ("no endpoint " + p).getBytes(StandardCharsets.UTF_8);
				} else {
					Reply r;
					synchronized (ApiServer.class) {
						r = h.handle(f);
					}
					out = JSON.toJSONString(obj("code", r.code, "message", r.message, "data", r.data))
							.getBytes(StandardCharsets.UTF_8);
				}
			} else {
				File f = new File(files, p);
				if (p.contains("..") || !f.isFile()) {
					status = 404;
					out = new byte[0];
				} else {
					out = Files.readAllBytes(f.toPath());
					String t = URLConnection.guessContentTypeFromName(p);
					type = t != null ? t : "application/octet-stream";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
